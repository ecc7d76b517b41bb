/*
 * Drives the login and home screens under Robolectric against the `server` object inherited from
 * AppTestBase, checking each outcome through visible views, alert dialogs, queued activity starts
 * and AppController's static session. Most tests begin with Journey.login, which hands back the
 * home screen after a good sign-in, and then work its drawer and menu. Static state such as
 * AppController.SessionID and the stored logged-in flag is asserted along the way, so the steps
 * inside each test must run in the order written.
 */
package com.telralor.mosmobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.Login;
import com.telralor.mosmobile.Activity.MainActivityNew;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Constants.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends AppTestBase {

    @Test
    public void goodLoginReachesHomeWithTheAgentInTheDrawerHeader() {
        MainActivityNew home = Journey.login("agent01", "secret01", "K1001");
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Demo Agent", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvNavHeaderMainName)).getText().toString());
        assertEquals("agent01", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvDistributorCode)).getText().toString());
        // The expected balance is read from the same server object the app signed in against, and
        // the header must show it after the "Balance : " prefix.
        assertEquals("Balance : " + server.getBalance("agent01"), ((TextView) nav.getHeaderView(0).findViewById(R.id.tvHeaderAccountBalance)).getText().toString());
        assertEquals("9800000001", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvMobile)).getText().toString());
        // A non-empty SessionID shows the login kept a session; the logout test below checks that
        // it is cleared again.
        assertFalse(AppController.SessionID.isEmpty());

        // "My Account" slides the drawer open; Robolectric draws no frames, so one drawing after the slide's time settles it.
        shadowOf(home).clickMenuItem(R.id.action_my_account);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.LEFT));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        Login login = start(Login.class);
        // Tapping login while every field is still blank is refused with an "Invalid Entry"
        // dialog.
        click(login, R.id.btnLogin);
        assertEquals("Invalid Entry", dialogText(R.id.tvAlertDialogTitle));

        type(login, R.id.etLoginUserName, "agent01");
        type(login, R.id.etLoginPassword, "wrong");
        type(login, R.id.etKCode, "K1001");
        click(login, R.id.btnLogin);
        // With a wrong password the dialog carries the message returned for the failed login,
        // matched only on "Invalid" so the exact wording can vary.
        assertTrue(dialogText(R.id.tvAlertDialogMessage).contains("Invalid"));
        // No activity start is queued, so the user stays on the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anOldVersionOffersTheUpdateAndCancelClosesLogin() {
        // The installed version name is lowered to "0.9" before the activity starts, so at login
        // the app reports itself as an old version and the update dialog is expected instead of
        // home.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Login login = start(Login.class);
        type(login, R.id.etLoginUserName, "agent01");
        type(login, R.id.etLoginPassword, "secret01");
        click(login, R.id.btnLogin);
        assertEquals("New Update Available", dialogText(R.id.tvAlertDialogTitle));
        // Declining the update finishes the login screen instead of going on with the sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDecline).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void rememberedCredentialsAreFilledInAndThePasswordFieldTogglesVisibility() {
        // A first good login saves the credentials, and the fresh Login screen below must show
        // them filled in.
        Journey.login("agent01", "secret01", "K1001");
        Login login = start(Login.class);
        EditText password = login.findViewById(R.id.etLoginPassword);
        assertEquals("agent01", ((TextView) login.findViewById(R.id.etLoginUserName)).getText().toString());
        assertEquals("secret01", password.getText().toString());
        // The first tap on the password field must change its input type to 144 and a second tap
        // must restore the original, so the original is captured before any tap.
        int masked = password.getInputType();
        password.performClick();
        assertEquals(144, password.getInputType());
        password.performClick();
        assertEquals(masked, password.getInputType());
    }

    @Test
    public void backWithTheDrawerOpenStaysHomeOpensSearchAndLogsOut() {
        MainActivityNew home = Journey.login("agent01", "secret01", "K1001");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);

        // Opening without animation makes the drawer open at once, so the back press below meets
        // an open drawer.
        drawer.openDrawer(Gravity.LEFT, false);
        idle();
        // Back with the drawer open must leave home running; the test checks only that the
        // activity is not finishing.
        home.onBackPressed();
        idle();
        assertFalse(home.isFinishing());

        // performIdentifierAction runs the menu's selection handling as a tap on the drawer item
        // would, and each start it queues is then read with getNextStartedActivity.
        nav.getMenu().performIdentifierAction(R.id.nav_flight, 0);
        idle();
        assertEquals(SearchFlightNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Logout empties the static session id and stores the logged-in flag as false; passing
        // true as the default to getBoolean makes a missing flag fail the check.
        assertEquals("", AppController.SessionID);
        assertFalse(home.getSharedPreferences(Constants.PREFERENCE, 0).getBoolean(Constants.PROPERTY_IS_LOGGED_IN, true));
        // Home finishes as well as starting Login.
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnHomeLeavesTheApp() {
        MainActivityNew home = Journey.login("agent01", "secret01", "K1001");
        // With the drawer closed, back finishes home and so leaves the app.
        home.onBackPressed();
        idle();
        assertTrue(home.isFinishing());
    }
}
