package com.telralor.mosmobile;

import com.telralor.mosmobile.Activity.Login;
import com.telralor.mosmobile.Activity.MainActivityNew;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.telralor.mosmobile.AppTestBase.click;
import static com.telralor.mosmobile.AppTestBase.next;
import static com.telralor.mosmobile.AppTestBase.start;
import static com.telralor.mosmobile.AppTestBase.type;

/**
 * The steps a user takes through the app, from its launcher on, shared by the job tests.
 */
public final class Journey {
    private Journey() {
    }

    /** Logs in from the launcher screen and returns the home screen it opens. */
    public static MainActivityNew login(String code, String password, String kCode) {
        Login login = start(Login.class);
        type(login, R.id.etLoginUserName, code);
        type(login, R.id.etLoginPassword, password);
        type(login, R.id.etKCode, kCode);
        click(login, R.id.btnLogin);
        return next(login, MainActivityNew.class);
    }

    /**
     * Opens Search Flight as a returning user finds it (the last search's airports and dates, which the screen keeps in
     * its preferences), sets the travellers with the +/- buttons and searches; returns the search screen.
     */
    public static SearchFlightNew search(String from, String fromCountry, String to, String toCountry, int daysAhead,
                                         Integer returnDaysAhead, int adults, int children, int infants) {
        save(Constants.FromAirportCode, from);
        save(Constants.fromAirportName, from);
        save(Constants.fromCountryName, fromCountry);
        save(Constants.ToAirportCode, to);
        save(Constants.toAirportName, to);
        save(Constants.toCountryName, toCountry);
        save(Constants.departureDate, day(daysAhead));
        save(Constants.returnDate, day(returnDaysAhead == null ? daysAhead : returnDaysAhead));
        SearchFlightNew search = start(SearchFlightNew.class);
        if (returnDaysAhead != null)
            click(search, R.id.llFlightSearchRoundTripSelected);
        for (int i = 1; i < adults; i++)
            click(search, R.id.ivAdultPlus);
        for (int i = 0; i < children; i++)
            click(search, R.id.ivChildrenPlus);
        for (int i = 0; i < infants; i++)
            click(search, R.id.ivInfanantPlus);
        click(search, R.id.btnSearchFlightSearch);
        return search;
    }

    private static void save(String key, String value) {
        PreferencesUtils.saveStringPreference(RuntimeEnvironment.getApplication(), key, value);
    }

    /** A date the given number of days from today, in the search screen's "E, dd MMM yyyy". */
    public static String day(int daysAhead) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat("E, dd MMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }
}
