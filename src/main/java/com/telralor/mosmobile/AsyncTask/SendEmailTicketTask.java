/*
 * Asks a SOAP service to email and/or text a booking's ticket, and reports the outcome in an
 * alert. onPreExecute shows a progress dialog. doInBackground builds an XML request from the
 * constructor's values and the app's session ID and wraps it in a SOAP call with an authentication
 * header. parse() then pulls the Response element's text into the static responseMessage.
 * onPostExecute closes the dialog and shows that message, or a generic server error if the call
 * threw, with flag carrying the outcome from the background thread.
 */
package com.telralor.mosmobile.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.UI.TransparentProgressDialog;
import com.telralor.mosmobile.Utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SendEmailTicketTask extends AsyncTask<String, Void, Void> {
    private String strRequest;
    private String strResponse = "";
    /**
     * Static, so it keeps the last parsed message across all instances. parse() clears it before
     * reading a reply, so a reply without a Response element leaves it empty.
     */
    public static String responseMessage = "";
    /**
     * Set to false only by an exception reaching the catch in sendMailRequestResponseCall; errors
     * caught inside parse() leave it true.
     */
    public Boolean flag = true;
    Context context;
    public String mobileNumber, referenceNumber;
    public String emailId = "";
    public Boolean isSendEmailWithoutFare;
    public Boolean isSendEmail;
    public Boolean isSendSMS;
    TransparentProgressDialog pd;

    public SendEmailTicketTask(Context context, String mobileNumber, String emailId, String referenceNumber, Boolean isSendEmailWithoutFare,
                               Boolean isSendEmail, Boolean isSendSMS) {
        this.context = context;
        this.mobileNumber = mobileNumber;
        this.emailId = emailId;
        this.referenceNumber = referenceNumber;
        this.isSendEmailWithoutFare = isSendEmailWithoutFare;
        this.isSendEmail = isSendEmail;
        this.isSendSMS = isSendSMS;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        pd = new TransparentProgressDialog(context,0,8,8,"Fare Alert","Sending...","","","","");
        pd.show();
    }

    @Override
    protected Void doInBackground(String... strings) {
        sendMailRequestResponseCall();
        return null;
    }

    protected void onPostExecute(Void file_url) {
        super.onPostExecute(file_url);
        // Alerts are raised only while the dialog is still showing, so if it was dismissed before
        // the task ended the user sees no result.
        if (pd.isShowing()) {
            pd.dismiss();
            if(flag){
                // Shown whenever no exception occurred; the message is empty if the reply had no
                // Response element.
                Utils.showAlert(context, "Success", responseMessage);
            } else {
                Utils.showAlert(context, Constants.SERVER_ERROR_HEAD, Constants.SOMETHING_WENT_WRONG);
            }
        }
    }

    /**
     * Runs on the background thread. It posts the request XML as the single string parameter
     * requestXML of EmailSMSTicket, then parses the string the service returns.
     */
    public void sendMailRequestResponseCall() {
        // The three Boolean fields are unboxed while building the request; a null one throws
        // NullPointerException here, outside the try, so it is not turned into flag = false.
        strRequest = getRequestString();
        String SOAP_ACTION = "http://tempuri.org/EmailSMSTicket";
        String METHOD_NAME = "EmailSMSTicket";
        SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
        PropertyInfo prop = new PropertyInfo();
        prop.setName("requestXML");
        prop.setValue(strRequest);
        prop.setType(String.class);
        request.addProperty(prop);

        // SOAP header carrying the interface credentials
        Element[] header = new Element[1];

        // AuthHeader holds two children, InterfaceCode then InterfaceAuthKey, both in the same
        // namespace as the method.
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element interfaceCode = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        interfaceCode.addChild(Node.TEXT, Constants.INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, interfaceCode);

        Element interfaceAuthKey = new Element().createElement("http://tempuri.org/","InterfaceAuthKey");
        interfaceAuthKey.addChild(Node.TEXT, Constants.INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, interfaceAuthKey);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // Uses ksoap2's .NET mode so the envelope is written in the form ASMX-style services read.
        envelope.dotNet = true;
        envelope.headerOut = header;
        // Left empty, so the call adds no extra HTTP headers.
        List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.URL_Verify, Constants.TIMEOUT);
        try {
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, headerList);
            // The service is expected to return a plain string; a null or non-primitive result
            // throws, which is caught below and sets flag to false.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strResponse = "";
            strResponse = response.toString();
            Utils.LOGE("test", "Send Mail  " + strResponse);
            // An empty reply is not parsed, so responseMessage keeps whatever value it already
            // held.
            if (!strResponse.equalsIgnoreCase("")) {
                // The reply is re-read as UTF-8 bytes so the pull parser can consume it as a
                // stream.
                InputStream is = new ByteArrayInputStream(strResponse.getBytes(Charset.forName("UTF-8")));
                parse(is);
                is.close();
            }
        } catch (Exception ex) {
            flag = false;
            ex.printStackTrace();
        }
    }

    /**
     * Builds the request XML with each value appended as given; the Boolean flags become the
     * literal strings True or False. Example: isSendEmail true and isSendSMS false give
     * <IsSendEmail>True</IsSendEmail><IsSendSMS>False</IsSendSMS>.
     */
    private String getRequestString() {
        StringBuilder strReq = new StringBuilder();
        strReq.append("<EmailSMSTicketRequest><RefNo>").append(referenceNumber).append("</RefNo>")
                .append("<Email>").append(emailId).append("</Email>")
                .append("<Mobile>").append(mobileNumber).append("</Mobile>")
                .append("<IsSendEmail>").append(isSendEmail ? "True" : "False").append("</IsSendEmail>")
                .append("<IsSendSMS>").append(isSendSMS ? "True" : "False").append("</IsSendSMS>")
                .append("<IsSendEmailWithoutFare>").append(isSendEmailWithoutFare ? "True" : "False").append("</IsSendEmailWithoutFare>")
                .append("<SessionID>").append(AppController.getInstance().SessionID).append("</SessionID></EmailSMSTicketRequest>");

        return strReq.toString().trim();
    }

    /**
     * Walks the reply with a namespace-aware pull parser and stores in responseMessage the text
     * that follows a Response start tag. A later TEXT event in that span, or a later Response
     * element, replaces it rather than appending. Example: <Result><Response>Ticket
     * sent</Response></Result> yields Ticket sent.
     */
    public void parse(InputStream is) {
        Boolean isResponse = false;
        responseMessage = "";
        try {
            Utils.LOGE("Test start", "come hrer");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            // A null encoding lets the parser detect it from the stream.
            xpp.setInput(is, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is only dereferenced in the tag cases.
                String tagname = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Cleared at every start tag and at </Response>. Text after a child
                        // element's start does not count, nor does text after </Response>.
                        isResponse = false;
                        if (tagname.equalsIgnoreCase("Response")) {
                            responseMessage = "";
                            Utils.LOGE("Test start", responseMessage + "comer");
                            isResponse = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("Response")) {
                            isResponse = false;
                        }
                        // Only logs; Farerules has no effect on the result.
                        if (tagname.equalsIgnoreCase("Farerules")) {
                            Utils.LOGE("Test start", responseMessage + "end tag");
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (isResponse) {
                            responseMessage = xpp.getText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
