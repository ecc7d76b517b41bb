/*
 * Runs the same SOAP round trip as the common task, but shows a search-specific progress dialog
 * and logs the exception when a call fails. The UI thread shows the dialog first, the worker
 * thread builds and sends the envelope, and the UI thread then hides the dialog and reports the
 * outcome. The outcome goes to the caller's Handler as the bare responseCode on success, or
 * appears as a generic server-error alert on failure. The response string is kept in a field and
 * returned, but it is not part of the handler message. A single Boolean carries the failure state
 * from the worker thread to onPostExecute.
 */
package com.telralor.mosmobile.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.Dialog.TransparentProgressDialogSearch;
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

public class AirCmnAsyncTaskSearch extends AsyncTask<String, String, String> {
    private Context context = null;
    private TransparentProgressDialogSearch dialog;
    /**
     * Set only on a successful call. It holds the reply with each ampersand escaped once.
     */
    private String strResponse = "";
    private String strRequest, requestXML, methodName, soapAction, title;
    private Handler _UIHandler;
    private int responseCode;
    /**
     * Cleared only by the catch block in getResponseCall, and read once in onPostExecute to pick
     * the success or error path.
     */
    private Boolean flag = true;

    /**
     * Stores the call settings for later. requestXML is used as the parameter's name, not as its
     * contents.
     */
    public AirCmnAsyncTaskSearch(Context appContext, String getStrRequest, String getRequestXML, String getMethodName, String getSoapAction, String getTitle, Handler getHandler, int getResponseCode) {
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
        // The dialog is created unconditionally, so the isShowing checks elsewhere never see a
        // null. An empty title keeps it off screen, and a null title would throw at isEmpty.
        dialog = new TransparentProgressDialogSearch(context, 0, 8, 8, title, "Fetching best fares...", "", "", "", "");
        if (!title.isEmpty())
            dialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation skips onPostExecute, so the dialog has to be closed here.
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
        // On success, only the empty message with what set to responseCode reaches the handler,
        // and the agent-price flag in Utils is cleared. On failure, the flag is left as it was and
        // the user sees an alert.
        if (flag) {
            _UIHandler.sendEmptyMessage(responseCode);
            Utils.isDisplayAgentPrice = false;

        } else {
            Utils.showAlert(context, MessageConstants.SERVER_ERROR_HEAD, MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    /**
     * The method blocks on network I/O, which is why it runs only from doInBackground.
     */
    private String getResponseCall() {
        //Set Namespace
        SoapObject rpc = new SoapObject("http://tempuri.org/", methodName);
        //Add Properties
        Utils.LOGE("rqqq", "Req ----" + strRequest);
        PropertyInfo authPropReq = new PropertyInfo();
        // The caller-supplied requestXML names the SOAP parameter, and
        // strRequest is its value.
        authPropReq.setName(requestXML);
        authPropReq.setValue(strRequest);
        authPropReq.setType(String.class);
        rpc.addProperty(authPropReq);
        //Add Header Element
        Element[] header = new Element[1];
        // Builds the AuthHeader with InterfaceCode and InterfaceAuthKey children, filled from
        // Constants, in the tempuri namespace.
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
        // Version 120 selects SOAP 1.2 in ksoap2. The single AuthHeader element becomes the
        // envelope's header block.
        envelope.headerOut = header;
        // An empty list, so the POST carries no custom HTTP headers.
        List<HeaderProperty> headerProperties = new ArrayList<>();
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.URL_Verify, Constants.TIMEOUT);
        // Debug mode keeps the raw request and response text on the transport object.
        androidHttpTransport.debug = true;
        try {
            //Calling Service
            androidHttpTransport.call(soapAction, envelope, headerProperties);
            // The cast assumes a single primitive result. Any other shape throws, and the catch
            // converts that into a failure.
            SoapPrimitive _Response = (SoapPrimitive) envelope.getResponse();
            strResponse = "";
            strResponse = _Response.toString();
            // This keeps every ampersand escaped once. "x&amp;y&z" goes to "x&y&z", then to
            // "x&amp;y&amp;z". Skipping the first step would double-escape the "&amp;" already
            // present.
            strResponse = strResponse.replaceAll("&amp;", "&");
            strResponse = strResponse.replaceAll("&", "&amp;");
            Utils.LOGE(context.getClass().getSimpleName(), strResponse);
            Log.e("GuestorLogin", "GuestorLogin Response " + strResponse);
            return strResponse;
        } catch (Exception e) {
            flag = false;
            // Unlike the common task, this logs the full stack trace before an empty string is
            // returned.
            Log.e("MYAPP", "exception", e);
            return "";
        }
    }
}
