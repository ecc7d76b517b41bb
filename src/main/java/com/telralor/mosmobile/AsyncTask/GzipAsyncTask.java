/*
 * Posts a hand-built SOAP envelope for a flight availability request over HttpURLConnection and
 * reads back a gzip-compressed reply. doInBackground embeds strRequest in a CDATA block under the
 * AuthHeader credentials, POSTs the envelope to Constants.WEB_SERVICE_DOMAIN, decompresses the
 * reply, joins its lines and escapes ampersands. Exceptions in the request, the read or the
 * cleanup set flag to false. onPostExecute then either sends responseCode to the handler or shows
 * a server-error alert. The reply text is stored in strResponse, but only the responseCode reaches
 * the handler.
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class GzipAsyncTask extends AsyncTask<String, String, String> {
    private Context context = null;
    private TransparentProgressDialog dialog;
    private String strResponse = "";
    private String strRequest, requestXML, title;
    private Handler _UIHandler;
    private int responseCode;
    /**
     * Set to false by any of the three catch blocks in doInBackground. It decides which branch
     * onPostExecute takes.
     */
    private Boolean flag = true;
    /**
     * Kept as a field so that the finally block can close the reader opened inside the try.
     */
    BufferedReader reader;

    public GzipAsyncTask(Context appContext, String getStrRequest, String getRequestXML, String getMethodName, String getSoapAction, String getTitle, Handler getHandler, int getResponseCode) {
        context = appContext;
        strRequest = getStrRequest;
        requestXML = getRequestXML;
        title = getTitle;
        responseCode = getResponseCode;
        _UIHandler = getHandler;
        Utils.LOGE("tag", "CMN CALL");
        Utils.LOGE("rrrraa", "Req CALL" + getRequestXML);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new TransparentProgressDialog(context, 0, 8, 8, title, "Processing...", "", "", "", "");
        // This task shows the dialog whatever the title, and title is not checked for emptiness.
        dialog.show();
    }

    @Override
    protected String doInBackground(String... Strings) {
        // strRequest sits inside a CDATA section, so its own markup passes as text inside
        // strRequestXML. strRequest must not contain "]]>", which would end the section early.
        String getXmlPayload = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">\n" +
                "   <soapenv:Header>\n" +
                "      <tem:AuthHeader>\n" +
                "         <tem:InterfaceCode>" + Constants.INTERFACE_CODE + "</tem:InterfaceCode>\n" +
                "         <!--Optional:-->\n" +
                "         <tem:InterfaceAuthKey>" + Constants.INTERFACE_AUTH_KEY + "</tem:InterfaceAuthKey>\n" +
                "      </tem:AuthHeader>\n" +
                "   </soapenv:Header>\n" +
                "   <soapenv:Body>\n" +
                "      <tem:GetFlightAvailibility>\n" +
                "         <!--Optional:-->\n" +
                "         <tem:strRequestXML>\n" +
                "         <![CDATA[          " + strRequest +
                "          ]]>\n" +
                "         </tem:strRequestXML>\n" +
                "      </tem:GetFlightAvailibility>\n" +
                "   </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        HttpURLConnection conn = null;
        try {
            try {
                URL url = new URL(Constants.WEB_SERVICE_DOMAIN);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDefaultUseCaches(false);
                conn.setRequestProperty("Content-Type", "text/xml");
                // Asking for gzip matches the GZIPInputStream below. A reply that is not
                // gzip-encoded makes that constructor throw an IOException, which sets flag to
                // false.
                conn.setRequestProperty("Accept-Encoding", "gzip");
                // OutputStreamWriter without a charset encodes with the platform default.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(getXmlPayload);
                wr.flush();
                wr.close();
                // GZIPInputStream reads the gzip header at construction, so a bad or empty body
                // fails here, before any line is read.
                InputStream inStream = new GZIPInputStream(conn.getInputStream());
                reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
                StringBuilder gotXML = new StringBuilder();
                String line;
                // readLine drops line breaks, so a reply of "<a>" and "</a>" on two lines is
                // joined as "<a></a>".
                while ((line = reader.readLine()) != null) {
                    gotXML.append(line);
                    // Each pass rebuilds strResponse from the raw builder rather than from the
                    // previous escaped text. After the last line, it therefore equals the whole
                    // reply escaped once; for example, "a&amp;b&c" becomes "a&amp;b&amp;c".
                    strResponse = gotXML.toString();
                    strResponse = strResponse.replaceAll("&amp;", "&");
                    strResponse = strResponse.replaceAll("&", "&amp;");
                }
            } catch (Exception e) {
                flag = false;
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                    flag = false;
                    e.printStackTrace();
                }
                // conn is null only if the URL or openConnection step threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        // Returns whatever was built before any failure, or "" if no line was read.
        return strResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Logs the reply even when the call failed.
        Log.e("response", strResponse);
        if (dialog.isShowing())
            dialog.dismiss();
        if (flag) {
            _UIHandler.sendEmptyMessage(responseCode);
            Utils.isDisplayAgentPrice = false;

        } else {
            Utils.showAlert(context, MessageConstants.SERVER_ERROR_HEAD, MessageConstants.SOMETHING_WENT_WRONG);
        }
    }
}
