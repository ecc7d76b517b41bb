/*
 * Validates a login through a SOAP 1.1 call and parses the XML reply with a SAX handler. The
 * request is trimmed and sent under the fixed parameter name strRequestXML, with the same
 * AuthHeader credentials as the other tasks. The reply has its bare ampersands escaped and, if it
 * is not empty, is fed to XmlParserLoginResponse. Any failure, including a parse error, clears
 * flag. onPostExecute reports the result to the handler as message 0 for success or 1 for failure,
 * and failure also shows an alert.
 */
package com.telralor.mosmobile.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.UI.TransparentProgressDialog;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserLoginResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoginValidationTask extends AsyncTask<String, String, String> {

    private Context context = null;
    private TransparentProgressDialog dialog;
    private String strUserAuthenticationResponse = "";
    private String strUserAuthenticationRequest, requestXML, methodName, soapAction, title;
    private Handler _UIHandler;
    private int responseCode;
    /**
     * Cleared only in the catch of getResponseCall. onPostExecute reads it to send 0 or 1 to the
     * handler.
     */
    private Boolean flag = true;

    /**
     * Stores the arguments only. getStrRequest is trimmed later, when the call is built.
     */
    public LoginValidationTask(Context appContext, String getStrRequest, String getRequestXML, String getMethodName, String getSoapAction, String getTitle, Handler getHandler, int getResponseCode) {
        context = appContext;
        strUserAuthenticationRequest = getStrRequest;
        requestXML = getRequestXML;
        methodName = getMethodName;
        soapAction = getSoapAction;
        title = getTitle;
        responseCode = getResponseCode;
        _UIHandler = getHandler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog title is always "Login". The title argument only decides whether the dialog
        // appears, and it must not be null.
        dialog = new TransparentProgressDialog(context, 0, 8, 8, "Login", "Processing...", "", "", "", "");
        if (!title.isEmpty())
            dialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Closes the dialog when the task is cancelled, because onPostExecute does not run then.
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
        if (flag) {
            // Unlike the other tasks, this sends the fixed codes 0 and 1 instead of the stored
            // responseCode.
            _UIHandler.sendEmptyMessage(0);

        } else {
            _UIHandler.sendEmptyMessage(1);
            Utils.showAlert(context, MessageConstants.SERVER_ERROR_HEAD, MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    /**
     * Public but blocking. Called on the Android main thread, the network call would throw
     * NetworkOnMainThreadException, so it is meant for doInBackground.
     */
    public String getResponseCall() {
        SoapObject rpc = new SoapObject("http://tempuri.org/", methodName);
        //Add Properties
        PropertyInfo authReq = new PropertyInfo();
        // The parameter name is fixed, so the requestXML argument plays no part in this request.
        authReq.setName("strRequestXML");
        // Trimming removes surrounding whitespace, such as leading blank lines, before the text is
        // sent. A null request would throw here, outside the try.
        authReq.setValue(strUserAuthenticationRequest.trim());
        authReq.setType(String.class);
        rpc.addProperty(authReq);
        //Add Header Element
        org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
        // A single AuthHeader carrying the InterfaceCode and InterfaceAuthKey values from
        // Constants, in the tempuri namespace.
        header[0] = new org.kxml2.kdom.Element().createElement("http://tempuri.org/", "AuthHeader");
        //Add the InterfaceCode and InterfaceAuthKey children to the header
        org.kxml2.kdom.Element Username = new org.kxml2.kdom.Element().createElement("http://tempuri.org/", "InterfaceCode");
        Username.addChild(Node.TEXT, Constants.INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, Username);
        org.kxml2.kdom.Element Password = new org.kxml2.kdom.Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        Password.addChild(Node.TEXT, Constants.INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, Password);
        //Envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        //setting SOAP Properties
        envelope.headerOut = header;
        // The envelope is created with version 110, which is ksoap2's SOAP 1.1 constant. These
        // lines name the SOAP 1.1 envelope and encoding namespaces explicitly.
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        // The endpoint and timeout come from Constants, the same ones the common tasks use.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.URL_Verify, Constants.TIMEOUT);
        androidHttpTransport.debug = true;
        Utils.LOGE("reqqqqq", "envelope " + envelope + "");
        try {
            //Calling Service
            androidHttpTransport.call(soapAction, envelope);
            // The reply must be a single primitive. Other shapes throw and take the failure path.
            SoapPrimitive _Response = (SoapPrimitive) envelope.getResponse();
            Utils.LOGE("reqqqqq", "strUserAuthenticationResponse " + _Response.toString());
            strUserAuthenticationResponse = "";
            strUserAuthenticationResponse = _Response.toString();
            // This escapes bare ampersands and keeps existing entity references. "p&amp;q&r" becomes
            // "p&amp;q&amp;r". The text is then valid for the SAX parse below.
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");
            Utils.LOGE("reqqqqq", "strUserAuthenticationResponse " + strUserAuthenticationResponse);
            // An empty reply skips parsing but still counts as success, so the handler gets 0 and
            // the method returns "".
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
                // The reply is re-encoded as UTF-8 bytes so that the SAX parser reads the same
                // text.
                InputStream inputstreamAllSaxData = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                // Do not resolve external entities from the server response
                try {
                    // Some parsers reject these features. The exception is ignored and parsing
                    // goes ahead with their defaults.
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                XmlParserLoginResponse XmlParser = new XmlParserLoginResponse();
                xmlR.setContentHandler(XmlParser);
                // A malformed reply throws here and takes the same failure path as a network
                // error.
                xmlR.parse(new InputSource(inputstreamAllSaxData));
                // Reached only when parsing succeeds.
                inputstreamAllSaxData.close();
            }
        } catch (Exception e) {
            // Logs only the exception message before the failure result is returned.
            Utils.LOGE("errrrrrrrrrr", e.getMessage());
            flag = false;
            return "";
        }
        // On success, returns the escaped reply that was parsed.
        return strUserAuthenticationResponse;
    }
}
