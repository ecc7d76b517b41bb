package com.telralor.mosmobile;

import com.telralor.mosmobile.Activity.Login;
import com.telralor.mosmobile.Activity.MainActivityNew;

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
}
