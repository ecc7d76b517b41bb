/*
 * Asks a SOAP service whether the given app version is current and reports the answer to the
 * caller through a Handler. doInBackground sends a VerifyVersionRequest holding currentVersion
 * with the same authentication header as the ticket task. parse() copies the Status element's text
 * into isUpdatedApp. onPostExecute sends empty message 4 when that text is true, 5 for any other
 * value including none, and 6 when the call threw.
 */
package com.telralor.mosmobile.AsyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.UI.TransparentProgressDialog;
import com.telralor.mosmobile.Utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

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

public class VerifyVersion extends AsyncTask<String, Void, Void> {
    private String strRequest;
    private String strResponse = "";
    /**
     * Static, so it is shared by all instances; onPreExecute clears it so an earlier run's answer
     * cannot decide this one.
     */
    public static String isUpdatedApp = "";
    /**
     * Set false only by an exception in getVersionRequestResponseCall.
     */
    public Boolean flag = true;
    Context context;
    public Boolean isCombineFareRules;
    String currentVersion;
    Handler handler;
    TransparentProgressDialog dialog;

    public VerifyVersion(Context context, String currentVersion, Handler handler) {
        this.context = context;
        this.currentVersion = currentVersion;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isUpdatedApp = "";
    }

    @Override
    protected void onCancelled() {
        // A cancelled AsyncTask does not run onPostExecute, so the handler receives no message.
        super.onCancelled();
        Utils.LOGE("test", "FR Task Cancel");
    }

    @Override
    protected Void doInBackground(String... strings) {
        getVersionRequestResponseCall();
        return null;
    }

    protected void onPostExecute(Void file_url) {
        super.onPostExecute(file_url);
        if (flag) {
            // Comparison ignores case, so True and TRUE also give message 4; empty or other text
            // gives 5.
            if (isUpdatedApp.equalsIgnoreCase("true")) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(5);
            }
        } else {
            handler.sendEmptyMessage(6);
        }
    }

    public void getVersionRequestResponseCall() {
        // Example: currentVersion 2.1 gives
        // <VerifyVersionRequest><AppVersionNo>2.1</AppVersionNo></VerifyVersionRequest>.
        strRequest =
                ("" + String.format("<VerifyVersionRequest><AppVersionNo>" + currentVersion + "</AppVersionNo></VerifyVersionRequest>")).trim();
        Utils.LOGE("aa", "strRequest : " + strRequest);
        String SOAP_ACTION = "http://tempuri.org/VerifyVersion";
        String METHOD_NAME = "VerifyVersion";
        SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);
        PropertyInfo prop = new PropertyInfo();
        prop.setName("requestXML");
        prop.setValue(strRequest);
        prop.setType(String.class);
        request.addProperty(prop);

        // SOAP header carrying the interface credentials
        Element[] header = new Element[1];

        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element interfaceCode = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        interfaceCode.addChild(Node.TEXT, Constants.INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, interfaceCode);

        Element pass = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        pass.addChild(Node.TEXT, Constants.INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, pass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);
        // No timeout is passed here, so ksoap2's default applies.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.WEB_SERVICE_DOMAIN);
        try {
            androidHttpTransport.debug = true;
            // Called without a header list, so no extra HTTP headers are sent.
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // A null or non-primitive result throws and is caught below, giving message 6.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strResponse = "";
            strResponse = response.toString();
            Utils.LOGE("aa", "strResponse : " + strResponse);
            // An empty reply skips parsing, leaving isUpdatedApp empty and producing message 5.
            if (!strResponse.equalsIgnoreCase("")) {
                InputStream is = new ByteArrayInputStream(strResponse.getBytes(Charset.forName("UTF-8")));
                parse(is);
                is.close();
            }

        } catch (Exception ex) {
            // Failure is recorded silently; nothing is logged.
            flag = false;
        }
    }

    /**
     * Stores in isUpdatedApp the text of the last TEXT event seen after a Status start tag and
     * before the next start tag. The flag is not cleared at </Status>, so text between </Status>
     * and the next start tag also replaces the value. Example: <Res><Status>true</Status></Res>
     * gives true.
     */
    public void parse(InputStream is) {
        Boolean isFareRules = false;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(is, null);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                String tagname = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        isFareRules = false;
                        if (tagname.equalsIgnoreCase("Status")) {
                            isFareRules = true;
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (isFareRules) {
                            isUpdatedApp = xpp.getText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("Status")) {
                            Utils.LOGE("Test start", isUpdatedApp + "end tag");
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
