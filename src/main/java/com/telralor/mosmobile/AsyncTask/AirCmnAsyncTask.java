/*
 * Sends one SOAP request on a background thread and then reports back to the UI through a Handler.
 * onPreExecute builds a progress dialog, doInBackground runs getResponseCall, and onPostExecute
 * closes the dialog and then either posts responseCode to the handler or shows an error alert.
 * getResponseCall wraps strRequest in a single string parameter, adds an AuthHeader that holds the
 * interface code and key, posts the envelope with ksoap2 to Constants.URL_Verify, and escapes
 * ampersands in the reply. The handler receives only responseCode as the message's what value and
 * no payload. The flag field is written on the worker thread and read in onPostExecute.
 */
package com.telralor.mosmobile.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.UI.TransparentProgressDialog;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AirCmnAsyncTask extends AsyncTask<String, String, String> {
    private Context context = null;
    private TransparentProgressDialog dialog;
    /**
     * Holds the latest reply after ampersand escaping, or "" until a call succeeds.
     */
    private String strResponse = "";
    private String strRequest, requestXML, methodName, soapAction, title;
    private Handler _UIHandler;
    private int responseCode;
    /**
     * Starts true, and only the catch in getResponseCall sets it to false. onPostExecute reads it
     * to choose between the handler message and the alert.
     */
    private Boolean flag = true;

    /**
     * Only stores the arguments. No network work starts until the task is executed.
     */
    public AirCmnAsyncTask(Context appContext, String getStrRequest, String getRequestXML, String getMethodName, String getSoapAction, String getTitle, Handler getHandler, int getResponseCode) {
        context = appContext;
        strRequest = getStrRequest;
        requestXML = getRequestXML;
        methodName = getMethodName;
        soapAction = getSoapAction;
        title = getTitle;
        responseCode = getResponseCode;
        _UIHandler = getHandler;
        Utils.LOGE("tag", "CMN CALL");
        Utils.LOGE("rrrraa", "Req CALL" + getRequestXML);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is always built, even when it stays hidden, so that onCancelled and
        // onPostExecute can call isShowing without a null check. title must not be null, because
        // isEmpty is called on it.
        dialog = new TransparentProgressDialog(context, 0, 8, 8, title, "Processing...", "", "", "", "");
        if (!title.isEmpty())
            dialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task never reaches onPostExecute, so this is the only place the dialog is
        // closed in that case.
        if (dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    protected String doInBackground(String... Strings) {
        String response = getResponseCall();
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (dialog.isShowing())
            dialog.dismiss();
        // The reply text in s is not forwarded. The handler gets only responseCode, and
        // Utils.isDisplayAgentPrice is reset on success only.
        if (flag) {
            _UIHandler.sendEmptyMessage(responseCode);
            Utils.isDisplayAgentPrice = false;

        } else {
            Utils.showAlert(context, MessageConstants.SERVER_ERROR_HEAD, MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    private String getResponseCall() {
        //Set Namespace
        SoapObject rpc = new SoapObject("http://tempuri.org/", methodName);
        //Add Properties
        Utils.LOGE("rqqq", "Req ----" + strRequest);
        PropertyInfo authPropReq = new PropertyInfo();
        // requestXML is used as the parameter name, not as the payload. The payload is
        // strRequest.
        authPropReq.setName(requestXML);
        authPropReq.setValue(strRequest);
        authPropReq.setType(String.class);
        rpc.addProperty(authPropReq);
        //Add Header Element
        Element[] header = new Element[1];
        // Builds a single AuthHeader element whose two children carry the interface credentials
        // from Constants. It is sent as the envelope's only outgoing header.
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        //Add the InterfaceCode and InterfaceAuthKey children to the header
        Element Username = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        Username.addChild(Node.TEXT, Constants.INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, Username);
        Element Password = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        Password.addChild(Node.TEXT, Constants.INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, Password);
        //Envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(120);
        //setting SOAP Properties
        envelope.dotNet = true;
        // The envelope is created with version 120, which is ksoap2's SOAP 1.2 constant. Setting
        // dotNet makes ksoap2 serialise the body in the form .NET services expect.
        envelope.headerOut = header;
        // The list stays empty, so the call adds no extra HTTP headers.
        List<HeaderProperty> headerProperties = new ArrayList<>();
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.URL_Verify, Constants.TIMEOUT);
        // With debug on, the transport keeps the raw request and response dumps.
        androidHttpTransport.debug = true;
        try {
            //Calling Service
            androidHttpTransport.call(soapAction, envelope, headerProperties);
            // The reply must be one primitive value. A complex or null reply fails here or on the
            // next call, and the catch below turns that into an empty result.
            SoapPrimitive _Response = (SoapPrimitive) envelope.getResponse();
            strResponse = "";
            strResponse = _Response.toString();
            // Decoding first and then re-encoding escapes each ampersand exactly once. For
            // example, "a&amp;b&c" becomes "a&b&c" and then "a&amp;b&amp;c". Re-encoding alone
            // would give "a&amp;amp;b&amp;c".
            strResponse = strResponse.replaceAll("&amp;", "&");
            strResponse = strResponse.replaceAll("&", "&amp;");
            // The log tag is the simple class name of the caller's Context.
            Utils.LOGE(context.getClass().getSimpleName(), strResponse);
            Log.e("GuestorLogin", "GuestorLogin Response " + strResponse);
            return strResponse;
        } catch (Exception e) {
            // Any failure, whether network, timeout, SOAP fault or cast, ends up here.
            // onPostExecute then shows the alert instead of messaging the handler.
            flag = false;
            return "";
        }
    }
}
