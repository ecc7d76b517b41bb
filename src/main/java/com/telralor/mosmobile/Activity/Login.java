/*
 * Signs a user in. The login button checks that user name and password are filled in, then saves
 * or clears them in shared preferences according to the remember-me box. When the device is
 * online, it starts a VerifyVersion task and hands it this screen's Handler. The Handler drives
 * the rest: message 4 starts LoginValidationTask, message 5 shows an update dialog, and message 0
 * saves the K-code and opens MainActivityNew. LoginValidationTask builds a VerifyLogin request XML
 * on a background thread, sends it as a SOAP 1.1 call with an AuthHeader, and parses the reply
 * with XmlParserLoginResponse. The shared flag, the static error string and the progress dialog pd
 * link that background call to the result handling on the UI thread.
 */
package com.telralor.mosmobile.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.VerifyVersion;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.UI.TransparentProgressDialog;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserLoginResponse;
import com.splunk.mint.Mint;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParserFactory;

public class Login extends Activity
{
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    EditText etUserName, etPassword, etKCode;
    CheckBox cbRememberMe;
    Button btnLogin;
    ImageView ivShowPassword;
    private ProgressDialog dialog;
    /**
     * Holds the last request XML built by either SOAP method. Both methods overwrite it.
     */
    private String strUserAuthenticationRequest;
    private XmlPullParserFactory xmlFactoryObject;
    private String strUserAuthenticationResponse = "";
    TransparentProgressDialog pd;
    /**
     * Set true before each attempt. Either SOAP method sets it false when its call or parse
     * throws. onPostExecute then only dismisses the dialog, instead of reporting an error or
     * moving on.
     */
    Boolean flag = true;
    public static Boolean isAgent = true;
    public LoginValidationTask task;
    /**
     * Static, so it outlives this instance. This class only reads it: any non-empty value is shown
     * as the login failure text after the background call.
     */
    public static String error = "";
    public int getLoginResponse = 0;
    int versionCode;
    String versionName;

    /**
     * Dispatches on msg.what. Code 0 means login succeeded, 5 means a newer version exists, and 4
     * means start the login request. Any other code is ignored.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The K-code is copied into a static on AppController before this activity
                // finishes, so the main screen can still reach it.
                AppController.kCode_Payment = etKCode.getText().toString();
                startActivity(new Intent(Login.this, MainActivityNew.class));
                finish();
            }

            else if (msg.what == 5) {
                Login.AlertDialogCustom builder = new Login.AlertDialogCustom(Login.this, "New Update Available", "Newer version is available. Please update your app.");
                builder.show();
            }

            else if (msg.what == 4) {
                // A new task is created on every message because an AsyncTask instance can be
                // executed only once.
                task = new LoginValidationTask();
                task.execute();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Mint.initAndStartSession(this,Constants.API_KEY);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        // When offline, only the alert is shown. Preferences, widget references and click
        // listeners are never set up, so the login button does nothing on this instance.
        if (!Utils.isOnline(getApplicationContext()))
        {
            Utils.showAlert(this,MessageConstants.NETWORK_PROBLEM_HEAD,MessageConstants.UNABLE_TO_CONNECT_INTERNET);
        }
        else
        {
            Utils.hideSoftKeyboard(this);
            isAgent = true;

            // Must run before setWidgetReference, which reads the saved credentials from
            // preferences. In the other order it would dereference a null field.
            preferences = getSharedPreferences(Constants.PREFERENCE, Context.MODE_PRIVATE);
            editor = preferences.edit();
            setWidgetReference();
            bindWidgetEventHandler();
        }
    }

    private void setWidgetReference()
    {
        etUserName = (EditText) findViewById(R.id.etLoginUserName);
        etPassword = (EditText) findViewById(R.id.etLoginPassword);
        cbRememberMe = (CheckBox) findViewById(R.id.cbLoginRememberMe);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        etKCode = (EditText) findViewById(R.id.etKCode);

        // The password starts masked. The field's click listener toggles it.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Empty defaults leave the fields blank on first run. Remember-me defaults to checked when
        // nothing was stored.
        etUserName.setText(preferences.getString(Constants.USER_NAME, ""));
        etPassword.setText(preferences.getString(Constants.PASSWORD, ""));
        cbRememberMe.setChecked(preferences.getBoolean(Constants.IS_REMEMBER_LOGIN, true));
    }

    private void bindWidgetEventHandler()
    {
        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Both fields must be non-empty. Whitespace-only input passes this check, because
                // only the empty string is rejected.
                if (!etUserName.getText().toString().equalsIgnoreCase("") && !etPassword.getText().toString().equalsIgnoreCase(""))
                {

                    // Reset so that a failure from an earlier attempt does not suppress this
                    // attempt's result.
                    flag = true;
                    // Credentials are saved or cleared before the online check, so this happens
                    // even when the device is offline.
                    setPreference();

                    if (Utils.isOnlineWithAlert(Login.this))
                    {
                        // Clears any entries already in the shared pgDetails list before a new
                        // login. A null list is left alone.
                        if (AppController.getInstance().pgDetails != null)
                        {
                            if (AppController.getInstance().pgDetails.size() > 0)
                            {
                                AppController.getInstance().pgDetails.clear();
                            }
                        }
                        try
                        {
                            // The version string sent for checking is name, a dot, then code. For
                            // example, name 2.1 and code 14 give 2.1.14.
                            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

                            // VerifyVersion receives this screen's handler. The login request
                            // itself starts only when message 4 reaches the handler.
                            final VerifyVersion verifyVersion = new VerifyVersion(Login.this, versionName+"."+versionCode, handler);
                            verifyVersion.execute();
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            // If the package info cannot be read, the version check is never
                            // started, so no login request follows.
                            e.printStackTrace();
                        }

                    }
                } else
                {
                    Utils.showAlert(Login.this, "Invalid Entry", "You must have to enter username and password ");
                }

            }
        });

        // Tapping the password field toggles between visible and masked input
        etPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any input type other than 144, including the masked type set at startup,
                // switches to the visible variation. Only 144 switches back to masked, so
                // successive taps alternate.
                if (etPassword.getInputType() != 144)
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else if (etPassword.getInputType() == 144)
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
    }

    /**
     * A checked box stores user name, password and the remember flag. An unchecked box removes all
     * three, so the next launch shows empty fields and the box checked again by its default.
     * commit writes synchronously on the calling thread.
     */
    private void setPreference()
    {
        if (cbRememberMe.isChecked())
        {
            editor.putString(Constants.USER_NAME, etUserName.getText().toString());
            editor.putString(Constants.PASSWORD, etPassword.getText().toString());
            editor.putBoolean(Constants.IS_REMEMBER_LOGIN,true);
            editor.commit();
        }
        else
        {
            editor.remove(Constants.USER_NAME);
            editor.remove(Constants.PASSWORD);
            editor.remove(Constants.IS_REMEMBER_LOGIN);
            editor.commit();
        }
    }

    /**
     * Wraps loginRequestResponseCall. onPreExecute shows the progress dialog on the UI thread,
     * doInBackground makes the SOAP call off it, and onPostExecute decides the outcome from flag
     * and error.
     */
    public class LoginValidationTask extends AsyncTask<String, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new TransparentProgressDialog(Login.this, 0, 8, 8, "Login", "Processing...", "", "", "","");
            pd.show();
        }

        @Override
        protected Void doInBackground(String... strings)
        {
            loginRequestResponseCall();
            return null;
        }


        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            Utils.LOGE("test", "cancel");
            if (pd.isShowing())
            {
                pd.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // Acts only while the progress dialog is still showing. With flag false, the call
            // threw and a toast was already attempted, so it only dismisses. With flag true and a
            // non-empty error, it dismisses and shows the error. With flag true and an empty
            // error, it sends message 0 and leaves the dialog for onDestroy to dismiss when the
            // activity finishes.
            if (pd != null && pd.isShowing())
            {
                if (flag)
                {
                    if (!error.equals(""))
                    {
                        pd.dismiss();
                        Utils.showAlert(Login.this, "Login", error);
                    } else
                    {
                        handler.sendEmptyMessage(0);
                    }
                } else
                {
                    pd.dismiss();
                }
            }
        }
    }


    /**
     * Same lifecycle as LoginValidationTask but runs GetAirportCodesResponseCall. That method
     * dismisses pd itself as soon as a reply arrives, so onPostExecute then finds the dialog
     * hidden and does nothing. The outcome branches here only run when the call fails before a
     * reply.
     */
    public class GetAirportCodes extends AsyncTask<String, Void, Void>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new TransparentProgressDialog(Login.this, 0, 8, 8, "Login", "Processing...", "", "", "","");
            pd.show();
        }

        @Override
        protected Void doInBackground(String... strings)
        {
            GetAirportCodesResponseCall();
            return null;
        }


        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            Utils.LOGE("test", "cancel");
            if (pd.isShowing())
            {
                pd.dismiss();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            if (pd.isShowing())
            {
                if (flag)
                {
                    if (!error.equals(""))
                    {
                        pd.dismiss();
                        Utils.showAlert(Login.this, "Login", error);
                    } else
                    {
                        handler.sendEmptyMessage(0);
                    }
                } else
                {
                    pd.dismiss();
                }
            }
        }
    }


    /**
     * Sends an empty GetAirportCodes element as strRequestXML to the same endpoint and with the
     * same AuthHeader as the login call. It parses the reply with the login response parser. On
     * any failure, flag is set false.
     */
    public void GetAirportCodesResponseCall() {
        StringBuilder stringBuilder = new StringBuilder();


        stringBuilder.append(String.format("<GetAirportCodes></GetAirportCodes>"));
        strUserAuthenticationRequest = stringBuilder.toString().trim();
        Utils.LOGE("reqqqqq", "strUserAuthenticationRequest " + strUserAuthenticationRequest);
        // The namespace and operation name must agree with the SOAPAction passed to call below.
        SoapObject request = new SoapObject("http://tempuri.org/", "GetAirportCodes");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest.trim());
        pi.setType(String.class);
        request.addProperty(pi);
        // The header is a single AuthHeader element with two text children, the interface code and
        // auth key taken from Constants.
        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");

        Element username = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        username.addChild(Node.TEXT, Constants.INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, username);

        Element pass = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        pass.addChild(Node.TEXT, Constants.INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, pass);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        // Flags the service as .NET style for ksoap2 serialization. The envelope and encoding
        // namespaces are set explicitly to the SOAP 1.1 ones.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Constants.TIMEOUT is passed in milliseconds. debug keeps request and response dumps on
        // the transport.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.URL_Verify, Constants.TIMEOUT);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call("http://tempuri.org/GetAirportCodes", envelope);
            // The reply is cast to SoapPrimitive, a single string of XML. A complex reply throws
            // ClassCastException and a null reply throws on toString; both go to the catch below.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            strUserAuthenticationResponse = "";
            strUserAuthenticationResponse = response.toString();

            if (pd.isShowing())
                pd.dismiss();
            // Normalize ampersands so that every one is escaped exactly once before parsing
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&amp;", "&");
            // Example: "A &amp; B & C" becomes "A & B & C" after the first pass and "A &amp; B
            // &amp; C" after this one.
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&", "&amp;");

            // An empty reply skips parsing and leaves flag true.
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {

                InputStream is = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));


                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                XmlParserLoginResponse XmlParser = new XmlParserLoginResponse();
                xmlR.setContentHandler(XmlParser);
                // The SAX parse pushes events into the XmlParserLoginResponse handler. This method
                // does not read the handler's state afterwards.
                xmlR.parse(new InputSource(is));
                is.close();
                InputStream mInStream = new ByteArrayInputStream(strUserAuthenticationRequest.getBytes(Charset.forName("UTF-32LE")));

            }

        } catch (Exception e) {

            // Any exception from the toast is caught and printed, so flag is still set false
            // below.
            try {
                Utils.showToast(Login.this, e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            flag = false;
        }


    }


    /**
     * Builds the VerifyLogin request XML from the three input fields and device data, then sends
     * and parses it the same way as GetAirportCodesResponseCall. This method does not dismiss the
     * progress dialog; onPostExecute does.
     */
    public void loginRequestResponseCall() {

        StringBuilder stringBuilder = new StringBuilder();


        // htmlEncode escapes characters such as <, > and & so user input cannot break the request
        // XML. For example, a password a<b is sent as a&lt;b. The IMEI, register key, MAC address
        // and version are inserted as they are.
        String distributorCode = TextUtils.htmlEncode(etUserName.getText().toString());
        String password = TextUtils.htmlEncode(etPassword.getText().toString());
        stringBuilder.append("<VerifyLoginRequest><DistributorCode>" + distributorCode + "</DistributorCode>" +
                " <Password>" + password + "</Password>" +
                " <Kcode>" + TextUtils.htmlEncode(etKCode.getText().toString()) + "</Kcode>" +
                " <IMEINos>" + Utils.getIMEI(getApplicationContext()) + "</IMEINos>" +
                "<RegisterKey>" + AppController.REGISTER_ID + "</RegisterKey><PhysicalAddress>" + Utils.getMACAddress(getApplicationContext()) + "</PhysicalAddress><VersionNo>" + AppController.VERSION_NAME_NUMBER + "</VersionNo></VerifyLoginRequest>");
        strUserAuthenticationRequest = stringBuilder.toString().trim();
        SoapObject request = new SoapObject("http://tempuri.org/", "VerifyLogin");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest.trim());
        pi.setType(String.class);
        request.addProperty(pi);
        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");

        Element username = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        username.addChild(Node.TEXT, Constants.INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, username);

        Element pass = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        pass.addChild(Node.TEXT, Constants.INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, pass);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(Constants.URL_Verify, Constants.TIMEOUT);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call("http://tempuri.org/VerifyLogin", envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            // Logs the raw reply before it is normalized.
            Utils.LOGE("reqqqqq", "strUserAuthenticationResponse " + response.toString());
            strUserAuthenticationResponse = "";
            strUserAuthenticationResponse = response.toString();

            // Normalize ampersands so that every one is escaped exactly once before parsing
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "&amp;");

            // The lookahead above escapes only bare ampersands and leaves existing entity
            // references alone. For example, "A & B &lt; C" becomes "A &amp; B &lt; C". A blank
            // reply skips parsing.
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {

                InputStream is = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));


                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                XmlParserLoginResponse XmlParser = new XmlParserLoginResponse();
                xmlR.setContentHandler(XmlParser);
                xmlR.parse(new InputSource(is));
                is.close();
                InputStream mInStream = new ByteArrayInputStream(strUserAuthenticationRequest.getBytes(Charset.forName("UTF-32LE")));

            }

        } catch (Exception e) {

            try {
                Utils.showToast(Login.this, e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            flag = false;
        }


    }

    /**
     * Returns true when any of six update dates held on AppController (station, airline, country,
     * bank, state, city) is strictly later than the date DbHandler stores. They are checked in
     * that order and the first hit wins. Equal dates do not count, so a same-day value gives
     * false. If any of the seven strings fails to parse, the ParseException is caught and the
     * result is false.
     */
    public Boolean checkIsUpdateDate()
    {
        // MMM reads month abbreviations in the device's default locale, so every stored string
        // must use that locale's month names.
        SimpleDateFormat checkInDate = new SimpleDateFormat("dd/MMM/yyyy");
        Calendar myc = Calendar.getInstance();

        try
        {
            Date lastUpdateDate = checkInDate.parse(new DbHandler(getApplicationContext()).getLastUpdateDate());
            Date stationLastUpdateDate = checkInDate.parse(AppController.getInstance().stationLastUpdateDate);
            Date airlineLastUpdateDate = checkInDate.parse(AppController.getInstance().airlineLastUpdateDate);
            Date countryLastUpdateDate = checkInDate.parse(AppController.getInstance().countryLastUpdateDate);
            Date bankLastUpdateDate = checkInDate.parse(AppController.getInstance().bankLastUpdatedDate);
            Date stateLastUpdateDate = checkInDate.parse(AppController.getInstance().stateLastUpdatedDate);
            Date cityLastUpdateDate = checkInDate.parse(AppController.getInstance().cityLastUpdatedDate);
            Utils.LOGE("Date", "condition 1 " + lastUpdateDate.compareTo(stationLastUpdateDate) + " " + countryLastUpdateDate);
            Utils.LOGE("Date", "condition 1 " + lastUpdateDate.compareTo(airlineLastUpdateDate) + " " + stationLastUpdateDate);
            Utils.LOGE("Date", "condition 2 " + lastUpdateDate.compareTo(countryLastUpdateDate) + " " + airlineLastUpdateDate);
            if (stationLastUpdateDate.compareTo(lastUpdateDate) > 0)
            {
                Utils.LOGE("Date", "valid date");
                return true;
            }
            else if (airlineLastUpdateDate.compareTo(lastUpdateDate) > 0)
            {
                Utils.LOGE("Date", "valid date");
                return true;
            }
            else if (countryLastUpdateDate.compareTo(lastUpdateDate) > 0)
            {
                Utils.LOGE("Date", "valid date");
                return true;
            }
            else if (bankLastUpdateDate.compareTo(lastUpdateDate) > 0)
            {
                Utils.LOGE("Date", "valid date");
                return true;
            }
            else if (stateLastUpdateDate.compareTo(lastUpdateDate) > 0)
            {
                Utils.LOGE("Date", "valid date");
                return true;
            }
            else if (cityLastUpdateDate.compareTo(lastUpdateDate) > 0)
            {
                Utils.LOGE("Date", "valid date");
                return true;
            }
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * A non-cancelable update prompt. Update opens the app's store listing and leaves the dialog
     * up. Cancel dismisses it and finishes Login, so the back key cannot get past it.
     */
    public class AlertDialogCustom extends Dialog {


        public AlertDialogCustom(final Context context, String title, String message) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            setCancelable(false);
            setOnCancelListener(null);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.alert_dialog_update, null);
            Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
            Button btnDecline = (Button) view.findViewById(R.id.btnDecline);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
            TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertDialogMessage);
            tvTitle.setText(title);
            tvMessage.setText(message);

            btnOk.setText("Update");
            btnDecline.setText("Cancel");
            btnDecline.setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String appPackageName = context.getPackageName();
                    try {
                        // The market scheme targets an installed store app. Without one,
                        // ActivityNotFoundException falls back to the web listing for the same
                        // package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

            btnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    Login.this.finish();
                }
            });
            setContentView(view);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses any progress dialog still open so it does not outlive the activity's window.
        // pd is then nulled for the null checks elsewhere.
        if (pd != null)
        {
            pd.dismiss();
            pd = null;
        }
    }
}
