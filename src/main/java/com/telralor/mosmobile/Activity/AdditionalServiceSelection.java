/*
 * Lets the user add meal, baggage and seat services to a booking, shown as step two of the
 * progress bar. When Utils.isChangeAdditionSelection is set, onCreate rebuilds the public static
 * station and per-passenger selection lists from XmlParserAdditionalServices. It then loads the
 * first service that has data into addOnFrame and shows a tab only for services that have data. If
 * no service has data, it goes straight to FlightPayment and closes. Station lists must be built
 * before selection lists, since each selection list makes one row per passenger for every station.
 */
package com.telralor.mosmobile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.Fragments.AdditionalServices.BaggageSelection;
import com.telralor.mosmobile.Fragments.AdditionalServices.MealSelection;
import com.telralor.mosmobile.Fragments.AdditionalServices.SeatMapSelection;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;
import com.telralor.mosmobile.stateprogressbar.StateProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

public class AdditionalServiceSelection extends AppCompatActivity
{
    /**
     * Set in onCreate and returned by getInstance; null until an instance of this screen has been
     * created, and afterwards it holds the most recently created one.
     */
    private static AdditionalServiceSelection instance;
    /**
     * One entry per meal route, taken from the parser's meal details after runs of repeated routes
     * are removed; only rebuilt when the change flag is set.
     */
    public static ArrayList<HashMap<String,String>> mealStation;
    /**
     * One row per non-infant passenger per meal route, holding that passenger's meal pick;
     * replaced whenever the flag triggers a rebuild, so earlier picks are lost.
     */
    public static ArrayList<HashMap<String,String>> mealSelectionDetails;

    /**
     * Baggage counterpart of mealStation, built the same way from the parser's baggage details.
     */
    public static ArrayList<HashMap<String,String>> baggageStation;
    public static ArrayList<HashMap<String,String>> baggageSelectionDetails;

    /**
     * Seat counterpart of mealStation; unlike meals and baggage, its entries get no TOTAL_AMOUNT
     * key at station level.
     */
    public static ArrayList<HashMap<String,String>> seatStation;
    public static ArrayList<HashMap<String,String>> seatSelectionDetails;

    FrameLayout addOnFrame;
    LinearLayout llOtherServices, llMealSelection, llBaggageSelection, llSeatSelection, llOtherServicesSelection;
    Button btnOtherServices, btnMealSelection, btnBaggageSelection, btnSeatSelection;
    Bundle bundle = new Bundle();
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 3)
            {
            }
        }
    };

    /**
     * Gives other classes the live screen, for example so they can call replaceFragment.
     */
    public static AdditionalServiceSelection getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addition_service_selection);
        instance = this;
        setTitleBar();

        // The flag is cleared at once, so later launches reuse the existing static lists until
        // some other code sets it again.
        if(Utils.isChangeAdditionSelection)
        {
            Utils.isChangeAdditionSelection = false;
            // Resets the running meal and baggage totals together with the lists, so totals from
            // an earlier pass do not carry over.
            MealSelection.mealTotal = BaggageSelection.baggageTotal = 0.0f;
            getMealStationList();
            setMealSelectionList();

            getBaggageStationList();
            setBaggageSelectionList();

            getSeatStationList();
            setSeatSelectionList();
        }
        // Views are looked up only after the lists are ready; showAvailableAdditionalService may
        // start FlightPayment and finish here, but the tab visibility call after it still runs.
        setWidgetReferences();
        bindWidgetEventHandler();
        showAvailableAdditionalService();
        showAvailableAdditionalServiceButton();
    }

    private void setTitleBar()
    {
        getSupportActionBar().setTitle(Html.fromHtml("<small>"+ MessageConstants.ADDITIONAL_SERVICE_changes +"</small>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Closes this screen when the user returns to it after the booking has been completed
        // elsewhere.
        if (Utils.isBookingCompleted)
        {
            AdditionalServiceSelection.this.finish();
        }
    }

    protected StateProgressBar stateprogressbar;
    private void setWidgetReferences()
    {
        addOnFrame = (FrameLayout)findViewById(R.id.addOnFrame);

        llOtherServices = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionOtherService);
        llMealSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionMealSelection);
        llBaggageSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionBaggageSelection);
        llSeatSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionSeatSelection);

        btnOtherServices = (Button) findViewById(R.id.btnAdditionalServicesSelectionOtherService);
        btnMealSelection = (Button) findViewById(R.id.btnAdditionalServicesSelectionMealSelection);
        btnBaggageSelection = (Button) findViewById(R.id.btnAdditionalServicesSelectionBaggageSelection);
        btnSeatSelection = (Button) findViewById(R.id.btnAdditionalServicesSelectionSeatSelection);

        llOtherServicesSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionOtherServiceSelection);

        stateprogressbar = (StateProgressBar)findViewById(R.id.usage_stateprogressbar);

        // Marks this screen as the second step of the booking flow.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
    }

    private void bindWidgetEventHandler()
    {
        llMealSelection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tab only swaps its fragment in when the parser has data for that service;
                // otherwise the tap does nothing.
                if(XmlParserAdditionalServices.mealDetails.size()>0)
                {
                    replaceFragment(new MealSelection(), null, false,false ,"");
                }
            }
        });


        llBaggageSelection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(XmlParserAdditionalServices.baggageDetails.size()>0)
                {
                    replaceFragment(new BaggageSelection(), null, false,false ,"");
                }

            }
        });

        llSeatSelection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(XmlParserAdditionalServices.seatMapDetails.size()>0)
                {
                    replaceFragment(new SeatMapSelection(), null, false,false ,"");
                }

            }
        });
    }

    /**
     * Picks the start fragment by priority: meal, then baggage, then seat. For example, with no
     * meal data and some seat and baggage data, BaggageSelection is shown first.
     */
    private void showAvailableAdditionalService()
    {
        if(XmlParserAdditionalServices.mealDetails.size()>0)
        {
            replaceFragment(new MealSelection(), null, false,false ,"");
        }
        else if(XmlParserAdditionalServices.baggageDetails.size()>0)
        {
            replaceFragment(new BaggageSelection(), null, false,false ,"");
        }
        else if(XmlParserAdditionalServices.seatMapDetails.size()>0)
        {
            replaceFragment(new SeatMapSelection(), null, false,false ,"");
        }
        else
        {
            // With no services at all, skips to payment, flags that there are no extras, and
            // passes on the email and mobile number this screen received.
            Intent intent = new Intent(AdditionalServiceSelection.this, FlightPayment.class);
            intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
            intent.putExtra(Constants.Email,getIntent().getStringExtra(Constants.Email));
            intent.putExtra(Constants.MobileNumber,getIntent().getStringExtra(Constants.MobileNumber));
            startActivity(intent);
            AdditionalServiceSelection.this.finish();
        }
    }

    /**
     * Each tab row is hidden with GONE rather than INVISIBLE, so missing services take no space in
     * the layout.
     */
    private void showAvailableAdditionalServiceButton()
    {
        if (XmlParserAdditionalServices.mealDetails.size() > 0)
        {
            llMealSelection.setVisibility(View.VISIBLE);
        }
        else
        {
            llMealSelection.setVisibility(View.GONE);
        }

        if (XmlParserAdditionalServices.baggageDetails.size() > 0)
        {
            llBaggageSelection.setVisibility(View.VISIBLE);
        }
        else
        {
            llBaggageSelection.setVisibility(View.GONE);
        }

        if (XmlParserAdditionalServices.seatMapDetails.size() > 0)
        {
            llSeatSelection.setVisibility(View.VISIBLE);
        }
        else
        {
            llSeatSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Reads mealStation, so getMealStationList must run first. POSITION is the 0-based passenger
     * index and Selection starts at "0".
     */
    private void setMealSelectionList()
    {
        mealSelectionDetails = new ArrayList<>();
        for(int i=0;i<mealStation.size();i++)
        {
            // Only non-infant passengers get rows. SearchFlightNew's instance must exist here.
            // Example: 2 routes and 3 passengers including 1 infant give 2 rows per route, 4 rows
            // in total, at positions 0 and 1.
            for(int j = 0; j< AppController.flightPassengerDetailsList.size()- SearchFlightNew.getInstance().infants; j++)
            {
                HashMap<String,String> map = new HashMap<>();
                map.put(Constants.FromAirportCode, mealStation.get(i).get(Constants.FromAirportCode));
                map.put(Constants.ToAirportCode, mealStation.get(i).get(Constants.ToAirportCode));
                map.put(Constants.POSITION,""+j);
                map.put(Constants.Selection,"0");
                map.put(Constants.TRACK_NUMBER,"");
                map.put(Constants.Amount,"");
                map.put(Constants.ServiceType, Constants.Meal);
                map.put(Constants.ServiceCode,"");
                map.put(Constants.ServiceFlightKey,"");
                map.put(Constants.SR_NUMBER,"");
                mealSelectionDetails.add(map);
            }
        }
    }

    private void getMealStationList()
    {
        mealStation = new ArrayList<>();
        for(int i=0;i<XmlParserAdditionalServices.mealDetails.size();i++)
        {
            // The parser's own map object is added, not a copy, so TOTAL_AMOUNT "0" is also
            // written into XmlParserAdditionalServices.mealDetails.
            HashMap<String,String> map = XmlParserAdditionalServices.mealDetails.get(i);
            map.put(Constants.TOTAL_AMOUNT,"0");
            mealStation.add(map);
        }

        // Drop the entries directly following each station that repeat its route
        for(int i=0; i<mealStation.size();i++)
        {
            // j stays at i+1 because each remove shifts the next entry into slot j. Codes are
            // compared ignoring case. Example: A-B, a-b, B-C, A-B becomes A-B, B-C, A-B, since
            // only adjacent repeats are dropped.
            String f_code = mealStation.get(i).get(Constants.FromAirportCode);
            String t_code = mealStation.get(i).get(Constants.ToAirportCode);
            int j = i+1;
            while(j<mealStation.size() && f_code.equalsIgnoreCase(mealStation.get(j).get(Constants.FromAirportCode)) && t_code.equalsIgnoreCase(mealStation.get(j).get(Constants.ToAirportCode)))
            {
                mealStation.remove(j);
            }
        }
    }

    /**
     * Same shape as the meal rows, but ServiceType is Constants.Baggege; reads baggageStation, so
     * getBaggageStationList must run first.
     */
    private void setBaggageSelectionList()
    {
        baggageSelectionDetails = new ArrayList<>();
        for(int i=0;i<baggageStation.size();i++)
        {
            for(int j = 0; j< AppController.flightPassengerDetailsList.size()- SearchFlightNew.getInstance().infants; j++)
            {
                HashMap<String,String> map = new HashMap<>();
                map.put(Constants.FromAirportCode, baggageStation.get(i).get(Constants.FromAirportCode));
                map.put(Constants.ToAirportCode, baggageStation.get(i).get(Constants.ToAirportCode));
                map.put(Constants.POSITION,""+j);
                map.put(Constants.Selection,"0");
                map.put(Constants.TRACK_NUMBER,"");
                map.put(Constants.Amount,"");
                map.put(Constants.ServiceType, Constants.Baggege);
                map.put(Constants.ServiceCode,"");
                map.put(Constants.ServiceFlightKey,"");
                map.put(Constants.SR_NUMBER,"");
                baggageSelectionDetails.add(map);
            }
        }
    }

    /**
     * Unlike meal and baggage rows, seat rows start with an empty Selection and also carry an
     * empty TOTAL_AMOUNT.
     */
    private void setSeatSelectionList()
    {
        seatSelectionDetails = new ArrayList<>();
        for(int i=0;i<seatStation.size();i++)
        {
            for(int j = 0; j< AppController.flightPassengerDetailsList.size()-SearchFlightNew.getInstance().infants; j++)
            {
                HashMap<String,String> map = new HashMap<>();
                map.put(Constants.FromAirportCode,seatStation.get(i).get(Constants.FromAirportCode));
                map.put(Constants.ToAirportCode,seatStation.get(i).get(Constants.ToAirportCode));
                // Seat positions are 1-based, unlike the 0-based positions of meal and baggage
                // rows, so code reading POSITION must know which list it came from.
                map.put(Constants.POSITION,""+(j+1));
                map.put(Constants.Selection,"");
                map.put(Constants.TOTAL_AMOUNT,"");
                map.put(Constants.TRACK_NUMBER,"");
                map.put(Constants.Amount,"");
                map.put(Constants.ServiceType, Constants.Seat);
                map.put(Constants.ServiceCode,"");
                map.put(Constants.ServiceFlightKey,"");
                map.put(Constants.SR_NUMBER,"");
                seatSelectionDetails.add(map);
            }
        }
    }

    /**
     * Works like getMealStationList: it writes TOTAL_AMOUNT "0" into the parser's own baggage
     * maps, then drops adjacent repeats of a route.
     */
    private void getBaggageStationList()
    {
        baggageStation = new ArrayList<>();
        for(int i=0;i<XmlParserAdditionalServices.baggageDetails.size();i++)
        {
            HashMap<String,String> map = XmlParserAdditionalServices.baggageDetails.get(i);
            map.put(Constants.TOTAL_AMOUNT,"0");
            baggageStation.add(map);
        }

        for(int i=0; i<baggageStation.size();i++)
        {
            String f_code = baggageStation.get(i).get(Constants.FromAirportCode);
            String t_code = baggageStation.get(i).get(Constants.ToAirportCode);
            int j = i+1;
            while(j<baggageStation.size() && f_code.equalsIgnoreCase(baggageStation.get(j).get(Constants.FromAirportCode)) && t_code.equalsIgnoreCase(baggageStation.get(j).get(Constants.ToAirportCode)))
            {
                baggageStation.remove(j);
            }
        }
    }

    private void getSeatStationList()
    {
        seatStation = new ArrayList<>();
        for(int i=0;i<XmlParserAdditionalServices.seatMapDetails.size();i++)
        {
            // No TOTAL_AMOUNT is added here, so the parser's seat maps are left unchanged; only
            // the adjacent-route filtering applies.
            HashMap<String,String> map = XmlParserAdditionalServices.seatMapDetails.get(i);
            seatStation.add(map);
        }

        for(int i=0; i<seatStation.size();i++)
        {
            String f_code = seatStation.get(i).get(Constants.FromAirportCode);
            String t_code = seatStation.get(i).get(Constants.ToAirportCode);
            int j = i+1;
            while(j<seatStation.size() && f_code.equalsIgnoreCase(seatStation.get(j).get(Constants.FromAirportCode)) && t_code.equalsIgnoreCase(seatStation.get(j).get(Constants.ToAirportCode)))
            {
                seatStation.remove(j);
            }
        }
    }

    /**
     * Puts the given fragment into addOnFrame, replacing whatever was there. The title argument is
     * not read, and every call in this class passes null data, no menu and the forward animation.
     */
    public void replaceFragment(Fragment myFragment, Bundle data, boolean isHaveOptionMenu, boolean isBack, String title)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction;
        transaction = fm.beginTransaction();
        // isBack chooses between two animation pairs for entering and leaving fragments.
        if (isBack)
        {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        else
        {
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        }
        // When data is null, any arguments already on the fragment are left as they were.
        if (data != null)
        {
            myFragment.setArguments(data);
        }
        myFragment.setHasOptionsMenu(isHaveOptionMenu);
        transaction.replace(R.id.addOnFrame, myFragment);
        // commit schedules the swap rather than running it at once, so the new fragment is not
        // attached when this method returns.
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isValue = false;
        switch (item.getItemId())
        {
            // The action bar's up arrow simply finishes this screen and reports the event as
            // handled; other items go to the default handling.
            case android.R.id.home:
                finish();
                isValue = true;
                break;
            default:
                isValue = super.onOptionsItemSelected(item);
                break;
        }
        return isValue;
    }
}
