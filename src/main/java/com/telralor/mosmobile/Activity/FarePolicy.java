/*
 * Shows one tab per fare rule found for the fare whose SrNo arrives in the launching intent:
 * cancellation, date change and baggage, in that order. setWidgetReferences builds the pager
 * adapter. The adapter's constructor calls the three lookup methods against
 * AppController.selectedFlightFareDetailsList and adds a fragment and title only when a lookup
 * returns a non-null value. Every fragment gets a bundle holding the same SrNo. onCreate also
 * stores the activity in a static field for getInstance. The handler only logs when it gets
 * message 0.
 */
package com.telralor.mosmobile.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Fragments.AdditionalServices.AddBaggage;
import com.telralor.mosmobile.Fragments.Cancellation;
import com.telralor.mosmobile.Fragments.DateChange;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;

public class FarePolicy extends AppCompatActivity
{

	TabLayout tab;
	ViewPager viewPager;

	/**
	 * Assigned only in onCreate, so getInstance returns null before the first creation.
	 */
	private static FarePolicy instance;

	public static FarePolicy getInstance()
	{

		return instance;
	}

	/**
	 * Messages with what == 0 are logged; every other code is ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				Utils.LOGE("test", "Call");
			}

		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_my_bookings);

		// Stored before the widgets are set up, so code run during setup can already reach this
		// activity through getInstance.
		instance = this;

		setTitleBar();
		setWidgetReferences();
		setWidgetEventHandler();
	}

	private void setTitleBar()
	{

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setWidgetEventHandler()
	{

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean onbackPressed;
		switch (item.getItemId())
		{
			case android.R.id.home:

				FarePolicy.this.finish();
				onbackPressed = true;
				break;

			default:
				onbackPressed = super.onOptionsItemSelected(item);
		}

		return onbackPressed;
	}

	private void setWidgetReferences()
	{
		tab = (TabLayout) findViewById(R.id.tabCustomerBookings);
		viewPager = (ViewPager) findViewById(R.id.vpTicketLists);

		// add adapter
		SeatSelectionPagerAdapter seatSelectionPagerAdapter = new SeatSelectionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(seatSelectionPagerAdapter);

		// Tab labels come from the adapter's getPageTitle, so a tab exists only for each fragment
		// the constructor added.
		tab.setupWithViewPager(viewPager);
	}

	private class SeatSelectionPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * titles and fragmentArrayList grow together, so index i of each describes the same tab,
		 * and getCount relies on titles' size.
		 */
		ArrayList<String> titles;
		ArrayList<Fragment> fragmentArrayList;


		SeatSelectionPagerAdapter(FragmentManager fm)
		{
			super(fm);
			titles = new ArrayList<>();
			fragmentArrayList = new ArrayList<>();


			Bundle bundle = new Bundle();
			// Precondition: the launching intent must carry extras, and SrNo selects the fare row
			// that all three lookups search for.
			bundle.putString(Constants.SrNo, getIntent().getExtras().getString(Constants.SrNo));

			Cancellation cancellation = new Cancellation();
			cancellation.setArguments(bundle);
			DateChange dateChange = new DateChange();
			dateChange.setArguments(bundle);
			AddBaggage baggage = new AddBaggage();
			baggage.setArguments(bundle);

			Log.d("bundle test", "Bundle = " + bundle);

			// Tabs keep this fixed order with absent ones left out; if only baggage is found,
			// Baggage is the single tab at position 0.
			if (getAdultCancellation(getIntent().getExtras().getString(Constants.SrNo)) != null)
			{
				fragmentArrayList.add(cancellation);
				titles.add("Cancellation");
			}

			if (getAdultDateChange(getIntent().getExtras().getString(Constants.SrNo)) != null)
			{
				fragmentArrayList.add(dateChange);
				titles.add("Date Change");
			}

			if (getAdultBaggage(getIntent().getExtras().getString(Constants.SrNo)) != null)
			{
				titles.add("Baggage");
				fragmentArrayList.add(baggage);
			}

		}


		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int itemPosition)
		{
			Utils.LOGE("test", "Tabasad");
			return fragmentArrayList.get(itemPosition);
		}

		@Override
		public int getCount()
		{
			return titles.size();
		}

	}

	/**
	 * get adult baggage entry, the first part of Baggage,
	 * in AppController.selectedFlightFareDetailsList
	 * @return baggage, or null if none
	 */
	private String getAdultBaggage(String srNo)
	{
		// Rows are scanned in order; a row whose SrNo matches case-insensitively but has no usable
		// baggage is passed over, and the loop goes on to later rows.
		for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++)
		{
			if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo))
			{
				if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty())
				{
					Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length);

					// Example: "15KG|15KG|7KG" is adult|child|infant, and its first "|" piece,
					// "15KG", is returned, as AddBaggage shows it.
					// "|" is escaped because split takes a regex. A value made only of "|"
					// splits to a zero-length array, which this check skips.
					if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length > 0)
					{
						String value = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[0];

						// An empty first piece, as in "|15KG", is reported as null,
						// so no tab is added.
						if (value.isEmpty())
						{
							// Null here means the constructor adds no Baggage tab.
							value = null;
						}
						return value;
					}
				}
			}
		}

		return null;
	}


	/**
	 * get adult date change penalty from ReissueFare
	 * in AppController.selectedFlightFareDetailsList
	 * @return date change penalty, or null if none
	 */
	private String getAdultDateChange(String srNo)
	{
		// The first row whose SrNo matches and whose ReissueFare gives a penalty wins; otherwise
		// the loop ends and null is returned.
		for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++)
		{
			if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo))
			{
				if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty())
				{
					Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

					// ReissueFare is split on "##": part 0 is read for cancellation and part 1 for
					// date change, so fewer than two parts yields null here.
					if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1)
					{
						if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|").length > 0)
						{
							// Example: "CancelPenalty=3000|2000##ChangePenalty=2500|1500" gives
							// part 1 "ChangePenalty=2500|1500", the prefix is removed, and the
							// first "|" piece, "2500", is returned.
							String value = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[0];

							// "##ChangePenalty=" leaves "" after the prefix is removed; splitting
							// "" gives one empty piece, so the result is null and no Date Change
							// tab is added.
							if (value.isEmpty())
							{
								value = null;
							}
							return value;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * get adult cancellation penalty from ReissueFare
	 * in AppController.selectedFlightFareDetailsList
	 * @return cancellation penalty, or null if none
	 */
	private String getAdultCancellation(String srNo)
	{
		// Uses the same row search as the date-change lookup, but reads the first "##" part.
		for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++)
		{
			if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo))
			{
				if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty())
				{
					Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

					// Two "##" parts are required here as well; trailing empty parts are dropped
					// by split, so "CancelPenalty=3000##" has one part and returns null.
					if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1)
					{
						if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|").length > 0)
						{
							// Example: "CancelPenalty=3000|2000##ChangePenalty=2500" gives
							// "3000|2000" once the prefix is removed, and "3000" is returned.
							String value = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|")[0];

							if (value.isEmpty())
							{
								value = null;
							}
							return value;
						}
					}
				}
			}
		}
		// Null, whether no row matched or none had a usable cancellation value, leaves the
		// Cancellation tab out.
		return null;
	}
}
