/*
 * Holds app-wide state as static fields: login and agent details, the flight search results, the
 * passenger list and payment gateway data. Activities read and write these fields directly. On
 * start it begins a Mint session with Constants.API_KEY and records itself as the instance.
 * getTracker creates analytics trackers on first request and caches one per TrackerName.
 */
package com.telralor.mosmobile;

import android.app.Application;
import android.os.AsyncTask;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telralor.mosmobile.Constants.Constants;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App Level Common Variables in this app
 **/

public class AppController extends Application
{

    public static String VERSION_NAME_NUMBER = "";
    public static String REGISTER_ID = "";
    public static String IMEI = "";
    public static String MAC_ADDRESS = "";

    public static ArrayList<HashMap<String, String>> flightDetails;
    public static ArrayList<HashMap<String, String>> fareDetails;
    /**
     * Read by AdditionalServiceSelection to size its per-passenger service rows, after subtracting
     * the infant count.
     */
    public static ArrayList<HashMap<String, String>> flightPassengerDetailsList;
    public static ArrayList<HashMap<String, String>> airPortList;

    public static HashMap<String, String> pgRequestDetails;
    public static ArrayList<HashMap<String, String>> pgDetails;

    /**
     * Markup amounts kept as floats shared across screens; both start at zero.
     */
    public static float MARKUP = 0f;
    public static float TOTAL_MARKUP = 0f;

    public static ArrayList<HashMap<String, String>> availableFlightDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightFareDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnFareDetailsList;

    public static ArrayList<HashMap<String, String>> selectedFlightFareDetailsList;
    public static ArrayList<HashMap<String, String>> verifiedFlightFareDetailsList;

    public static ArrayList<HashMap<String, String>> selectedFlightDetailsList;
    public static ArrayList<HashMap<String, String>> verifiedFlightDetailsList;

    public static ArrayList<HashMap<String, String>> availableFlightAirlineList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnAirlineList;

    public static ArrayList<HashMap<String, String>> selectedFlightFareRefDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnFareRefDetailsList;

    public static ArrayList<String> BANNER_URL;
    public static float HOLD_CHARGES = 0f;
    public static int NOTIFICATION_ID = 1;
    /**
     * Holds a fixed starting value until other code overwrites it.
     */
    public static String SessionID = "MLK0000000000000004";
    public static String AccountBalance = "";
    public static String UserName = "";
    public static String kCode_Payment = "";
    public static String DistributorLogo = "";
    public static String stationLastUpdateDate = "";
    public static String airlineLastUpdateDate = "";
    public static String countryLastUpdateDate = "";
    public static String bankLastUpdatedDate = "";
    public static String stateLastUpdatedDate = "";
    public static String cityLastUpdatedDate = "";
    /**
     * Kept as the string "True" rather than a boolean, so readers must compare text.
     */
    public static String isTransPasswordMandate = "True";
    public static AsyncTask task;

    public static String AGENT_NAME = "";
    public static String AGENT_CODE = "";
    public static String AGENT_MOBILE_NUMBER = "";
    public static String EMAIL_ID = "";
    public static String COMPANY_NAME = "";
    public static String REFERENCE_NUMBER = "";
    public static String STATUS = "";
    public static String PG_REDIRECT_URL = "";
    public static String ERROR = "";
    public static String GSTno = "";
    public static String GSTemail = "";
    public static String GSTcmpname = "";
    public static String GSTmobileno = "";
    public static String GSTAddress = "";

    public static String DISTRIBUTORCODE = "";
    public boolean isLoggedIn = false;

    /**
     * Assigned in onCreate, so getInstance returns null only before the Application has been
     * created.
     */
    private static AppController instance;

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    /**
     * synchronized so that concurrent callers asking for the same TrackerName share one tracker
     * instead of each creating one.
     */
    public synchronized Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId))
        {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // APP_TRACKER is built from PROPERTY_ID and GLOBAL_TRACKER from the global_tracker XML
            // resource; any other name, here only ECOMMERCE_TRACKER, uses the ecommerce_tracker
            // resource.
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
                    : analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public static AppController getInstance()
    {
        return instance;
    }

    /**
     * Keys for the tracker cache; each name maps to at most one Tracker.
     */
    public enum TrackerName
    {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Cache behind getTracker; a public instance field, so it exists once per Application object.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Crash reporting starts before instance is set, as the first step after the framework's
        // own setup.
        Mint.initAndStartSession(this, Constants.API_KEY);
        instance = this;
    }
}
