/*
 * Hosts a navigation drawer, a toolbar and one fragment container, and swaps screens into the
 * container with replaceFragment. onCreate must run its steps in order: views are looked up first,
 * then the toolbar is installed, then the drawer header is added and the listeners are wired. Back
 * presses that the drawer does not use are broadcast as "OnBackPressed". A receiver that is
 * registered only between onResume and onPause reacts to "acknowledgement" broadcasts by popping
 * the back stack or finishing. Each resume fills the drawer header from static AppController
 * fields.
 */
package com.telralor.mosmobile.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistory;
import com.telralor.mosmobile.Activity.CancelHistory.FlightCancelHistory;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.MainScreenNew;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.PreferencesUtils;

public class MainActivityNew extends AppCompatActivity {
    DrawerLayout drawer;
    Toolbar toolbar;
    NavigationView navigationView;
    ActionBarDrawerToggle toggle;
    /**
     * Both fields are reassigned on every replaceFragment call, so they only ever hold the latest
     * manager and transaction.
     */
    FragmentManager fm;
    FragmentTransaction transaction;

    LinearLayout llLogin;
    ImageView profileImage;
    TextView tvName, tvEmail, tvDistributorCode, tvHeaderAccountBalance, tvMobile, tvTitle;
    /**
     * The inflated drawer header; every header widget below is looked up inside it.
     */
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Must run first: setSupportActionBar needs toolbar, addNavigationHeader needs
        // navigationView, and the toggle needs drawer.
        setWidgetReferences();
        setSupportActionBar(toolbar);
        addNavigationHeader();
        bindWidgetEventHandler();
        // Skipped on recreation because the fragment manager restores the container's fragment;
        // loading again would replace it and add a back-stack entry.
        if (savedInstanceState == null) loadDefaultFragment();
    }


    private void addNavigationHeader() {
        // Inflated with no parent, then attached, so the header becomes part of the drawer's
        // scrolling content.
        view = LayoutInflater.from(this)
                .inflate(R.layout.nav_header_main, null);
        navigationView.addHeaderView(view);

        // These ids are looked up on the header view, not the activity layout; onResume fills them
        // on each resume.
        llLogin = (LinearLayout)view.findViewById(R.id.llNavHeaderMainLogin);
        profileImage = (ImageView)view.findViewById(R.id.imageView);
        tvName = (TextView)view.findViewById(R.id.tvNavHeaderMainName);
        tvEmail = (TextView)view.findViewById(R.id.tvNavHeaderEmail);
        tvDistributorCode = (TextView)view.findViewById(R.id.tvDistributorCode);
        tvHeaderAccountBalance = (TextView)view.findViewById(R.id.tvHeaderAccountBalance);
        tvMobile = (TextView)view.findViewById(R.id.tvMobile);
    }
    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press. Otherwise the activity does not pop or finish
        // here; it only sends the "OnBackPressed" broadcast.
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.LEFT)) {
                drawer.closeDrawer(Gravity.LEFT);
            } else {
                Intent intent = new Intent("OnBackPressed");
                sendBroadcast(intent);
            }
        } else {
            Intent intent = new Intent("OnBackPressed");
            sendBroadcast(intent);
        }
    }

    /**
     * Both extras default to false, so an "acknowledgement" broadcast without them is treated as
     * not acknowledged and pops the back stack.
     */
    BroadcastReceiver onAcknowledgementReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isBackAsUp = intent.getBooleanExtra("isBackAsUp", false);
            boolean acknowledgement = intent.getBooleanExtra("acknowledgement", false);
            // A true acknowledgement means the back press was handled elsewhere, and nothing is
            // done here.
            if (!acknowledgement) {
                // popBackStackImmediate returns false only when there is nothing to pop. For
                // example, with one entry it pops it and the activity stays open.
                if (!getSupportFragmentManager().popBackStackImmediate()) {
                    // An empty back stack finishes the activity only when isBackAsUp is false.
                    if (isBackAsUp) {
                        if (getSupportFragmentManager()
                                .getBackStackEntryCount() == 0) {
                        }
                    } else {
                        finish();
                    }
                }

            }
        }
    };

    private void loadDefaultFragment() {
        // The title argument is only logged by replaceFragment and does not change the toolbar.
        replaceFragment(new MainScreenNew(), null, false, false, getResources().getString(R.string.app_name));
    }

    private void bindWidgetEventHandler() {
        // Ties the toolbar's home icon to the drawer. syncState sets the icon to match whether the
        // drawer is open right now.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener
                (new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(
                            MenuItem item) {
                        // Handle navigation view item clicks here.
                        int id = item.getItemId();
                        // navProfile and nav_my_booking both open FlightBookingHistory.
                        if (id == R.id.navProfile) {
                            startActivity(new Intent(MainActivityNew.this, FlightBookingHistory.class));
                        } else if (id == R.id.nav_flight) {
                            startActivity(new Intent(MainActivityNew.this, SearchFlightNew.class));
                        } else if (id == R.id.nav_my_booking) {
                            startActivity(new Intent(MainActivityNew.this, FlightBookingHistory.class));
                        } else if (id == R.id.nav_cancel_history) {
                            startActivity(new Intent(MainActivityNew.this, FlightCancelHistory.class));
                        } else if (id == R.id.nav_logout) {
                            // Logout clears the login flag in memory and in preferences, and
                            // blanks the agent code and session. It then opens Login and finishes,
                            // so Back does not return here.
                            AppController.getInstance().isLoggedIn = false;
                            PreferencesUtils.saveBooleanPreference(MainActivityNew.this, Constants.PROPERTY_IS_LOGGED_IN, false);
                            AppController.AGENT_CODE = "";
                            AppController.SessionID = "";
                            startActivity(new Intent(MainActivityNew.this, Login.class));
                            AppController.getInstance().SessionID = "";
                            finish();
                        }

                        // Runs after every item, including logout, because finish() does not stop
                        // this method.
                        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.START);
                        // Returning true marks the item as selected in the drawer.
                        return true;
                    }
                });

    }

    private void setWidgetReferences() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Alpha 0 makes the toolbar background fully transparent.
        toolbar.getBackground().setAlpha(0);

        tvTitle = (TextView)findViewById(R.id.tvTitle);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the drawer for the account item. Every item is still passed to super.
        if (item.getItemId() == R.id.action_my_account) {
            drawer.openDrawer(Gravity.LEFT);
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onPause() {
        // Paired with registerReceiver in onResume. unregisterReceiver throws if the receiver is
        // not registered, so the two calls must stay balanced.
        unregisterReceiver(onAcknowledgementReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerReceiver(onAcknowledgementReceiver, new IntentFilter("acknowledgement"));

        // The header is rebuilt from AppController's static fields on each resume, so values set
        // while another activity was in front show up on return.
        if(AppController.DistributorLogo.isEmpty()  && AppController.AGENT_MOBILE_NUMBER.contains("")){
            String uri = "drawable/ic_account_profile";
            // Resolves the drawable's id by name at runtime from the app's package.
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
            Drawable res = getResources().getDrawable(imageResource);
            profileImage.setImageDrawable(res);
        }else {
            String uri = "drawable/ic_account_profile";
            int imageResource = getResources().getIdentifier(uri, null, getPackageName());
            Drawable res = getResources().getDrawable(imageResource);
            profileImage.setImageDrawable(res);
        }

        if (AppController.DISTRIBUTORCODE.trim().isEmpty() && AppController.AGENT_MOBILE_NUMBER.contains("")) {
            // No branch here ever makes a hidden view visible again, so a field hidden once stays
            // hidden for the rest of the activity's life.
            tvDistributorCode.setVisibility(View.GONE);
        } else {
            tvDistributorCode.setText(AppController.DISTRIBUTORCODE);
        }

        if (AppController.AGENT_NAME.trim().isEmpty() && AppController.AGENT_MOBILE_NUMBER.contains("")) {
            tvTitle.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        } else {
            // The toolbar title becomes "Hello " plus the name; a name "A" gives "Hello A".
            tvTitle.setText("Hello " + AppController.AGENT_NAME);
            tvName.setText(AppController.AGENT_NAME);
        }

        if (AppController.EMAIL_ID.trim().isEmpty() && AppController.AGENT_MOBILE_NUMBER.contains("")) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setText(AppController.EMAIL_ID);
        }

        // The balance row shows only when the value is not blank; "500" shows as "Balance : 500",
        // and "   " hides the row.
        if (!AppController.AccountBalance.trim().isEmpty() && AppController.AccountBalance.contains("")) {
            tvHeaderAccountBalance.setText("Balance : " + AppController.AccountBalance);
        } else {
            tvHeaderAccountBalance.setVisibility(View.GONE);
        }

        // The mobile check uses isEmpty without trim, so a blank value such as "  " is still
        // shown.
        if (AppController.AGENT_MOBILE_NUMBER.isEmpty() && AppController.AGENT_MOBILE_NUMBER.contains("")) {
            tvMobile.setVisibility(View.GONE);
        } else {
            tvMobile.setText(AppController.AGENT_MOBILE_NUMBER);
        }
        super.onResume();
    }

    /**
     * Every call but the default screen's from onCreate adds a back-stack entry. The
     * acknowledgement receiver pops these one at a time before it finishes the activity.
     */
    public void replaceFragment(Fragment myFragment, Bundle data, boolean isHaveOptionMenu, boolean isBack, String title) {
        // The title is used only in this log line.
        Log.e("TAg", "THIUS" + title);
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();

        // isBack chooses the slide_in_left/slide_out_left animation pair; otherwise the
        // slide_left/slide_right pair is used.
        if (isBack) {
            transaction.setCustomAnimations(R.anim.slide_in_left,
                    R.anim.slide_out_left);
        } else {
            transaction.setCustomAnimations(R.anim.slide_left,
                    R.anim.slide_right);
        }
        // Arguments are set only when data is given, so a reused fragment instance keeps the
        // arguments it already had.
        if (data != null) {
            myFragment.setArguments(data);
        }
        myFragment.setHasOptionsMenu(isHaveOptionMenu);
        transaction.replace(R.id.container, myFragment);
        // On the first call the container is empty, so no entry is added. Each later call adds one
        // entry, and the receiver pops one entry per unacknowledged back press.
        if (fm.findFragmentById(R.id.container) != null)
            transaction.addToBackStack(null);
        // commit schedules the transaction to run later on the main thread. Two quick calls can
        // therefore both see the container as it was before either one runs.
        transaction.commit();
        // Closes the drawer so the new screen is visible when it is opened from the menu.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);

        }
    }
}
