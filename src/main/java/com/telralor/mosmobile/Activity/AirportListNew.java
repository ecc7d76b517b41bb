/*
 * Airport chooser that hands the selected station back to its caller. At creation it reads every
 * airport and the popular airports from DbHandler. It shows the popular ones under a header when
 * there are any, and otherwise shows all of them without a header. Typing in the search view
 * replaces the adapter with the airports whose name or code contains the text; clearing the text
 * brings back the first view. A row tap sends station code, name and country back with RESULT_OK
 * and closes the screen. The tap handler reads rows from the adapter currently installed.
 */
package com.telralor.mosmobile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telralor.mosmobile.Adapter.AirportListAdapterNew;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirportListNew extends AppCompatActivity
{
	ListView lvAirportList;
	DbHandler dbHandler;
	AirportListAdapterNew adapter;
	/**
	 * airportList holds every airport and is the only list searched; popularAirPortList only feeds
	 * the first view.
	 */
	ArrayList<HashMap<String, String>> airportList, popularAirPortList;
	/**
	 * Refilled on each search with the airportList index of every match, in the order the matches
	 * are shown.
	 */
	List<Integer> position;
	/**
	 * Lower-case copy of the search text; getComparedList depends on it being updated first.
	 */
	private String textChanger = "";
	private SearchView mSearchView;
	private MenuItem searchMenuItem;
	TextView tvHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		setTitleBar();
		// getAirPortList and the two findViewById calls must come before setAdapter, which reads
		// popularAirPortList and tvHeader.
		getAirPortList();
		lvAirportList = (ListView) findViewById(R.id.listView);
		tvHeader = (TextView) findViewById(R.id.tvAirPortListSearchAirPort);
		setAdapter();

		lvAirportList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				// Position refers to the rows on screen, so it is looked up in the installed
				// adapter's list, which may be the popular, full or filtered list.
				intent.putExtra(Constants.StationCode, adapter.airportList.get(position).get(Constants.StationCode));
				intent.putExtra(Constants.StationName, adapter.airportList.get(position).get(Constants.StationName));
				intent.putExtra(Constants.Country, adapter.airportList.get(position).get(Constants.Country));

				setResult(RESULT_OK, intent);
				finish();

			}
		});
	}

	private void setTitleBar()
	{
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setAdapter()
	{
		// A popular list of, say, 3 rows gives a visible "Popular Airports" header above them;
		// null or empty falls back to all airports with the header gone.
		if (popularAirPortList != null && popularAirPortList.size() > 0)
		{
			tvHeader.setText("Popular Airports");
			tvHeader.setVisibility(View.VISIBLE);
			adapter = new AirportListAdapterNew(getApplicationContext(), popularAirPortList);
		}
		else
		{
			tvHeader.setVisibility(View.GONE);
			adapter = new AirportListAdapterNew(getApplicationContext(), airportList);
		}
		lvAirportList.setTextFilterEnabled(true);
		lvAirportList.setAdapter(adapter);
	}

	private void getAirPortList()
	{
		dbHandler = new DbHandler(getApplicationContext());
		airportList = dbHandler.getAirportList();
		popularAirPortList = dbHandler.getPopularAirportList();
	}

	/**
	 * setup SearchView
	 */
	private void setupSearchView(SearchView searchView)
	{
		//for text
		searchView.setQueryHint(MessageConstants.Enter_AirPort);
		searchView.setFocusable(true);
		// Opens the text field immediately instead of showing only the search icon.
		searchView.setIconified(false);

		View searchPlate = searchView.findViewById(R.id.search_plate);

		//for magnifier icon change
		ImageView searchViewIcon = ((ImageView)searchView.findViewById(R.id.search_mag_icon));
		searchViewIcon.setImageResource(R.drawable.ic_action_search);

		//for close icon change
		ImageView closeButtonImage = (ImageView)searchView.findViewById(R.id.search_close_btn);
		closeButtonImage.setImageResource(R.drawable.ab_ic_clear_search);

		searchView.setIconifiedByDefault(false);

		//for EditText Color in search view
		AutoCompleteTextView searchTextView = (AutoCompleteTextView)searchView.findViewById(R.id.search_src_text);
		searchTextView.setTextColor(getResources().getColor(R.color.white));
		searchTextView.setHintTextColor(getResources().getColor(R.color.white));

		// suggestion listener: selection is not handled, clicks are consumed
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener()
		{
			@Override
			public boolean onSuggestionSelect(int position)
			{
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position)
			{
				return true;
			}
		});

		//OnQueryTextListener for search when text changes
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// The list is already filtered as text changes, so submitting only shows the query
				// in a toast, and true suppresses SearchView's own submit handling.
				Toast.makeText(AirportListNew.this, "search: " + query, Toast.LENGTH_SHORT).show();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText)
			{
				// Case-insensitive matching comes from lowering both this text and each compared
				// field.
				textChanger = newText.toLowerCase();
				if (textChanger.length() == 0)
				{
					// Empty text reinstalls the starting adapter; setAdapter already sets or hides
					// the header, and the text here is set again afterwards.
					setAdapter();
					tvHeader.setText("Popular Airports");
				}
				else
				{
					tvHeader.setText("Search Results");
					populateHideList();
				}
				return true;
			}
		});
	}

	/**
	 * populate hide list on user search
	 * and set result to list view with list getting from getComparedList();
	 */
	public void populateHideList()
	{
		// Each change of text builds a fresh adapter over the matches, which the row-click handler
		// then reads.
		adapter = new AirportListAdapterNew(getApplicationContext(),getComparedList());

		if ((airportList != null) && (adapter != null))
		{
			lvAirportList.setAdapter(adapter);
			tvHeader.setText("Search Results");
			tvHeader.setVisibility(View.VISIBLE);

		}
		if (searchMenuItem != null)
		{
			// Decided by the size of the full airport list, so zero matches never hides the search
			// item.
			if ((airportList != null) && (airportList.size() == 0))
			{
				searchMenuItem.setVisible(false);
			}
			else
			{
				searchMenuItem.setVisible(true);
			}
		}
	}


	/**
	 * get the airports whose station name or code contains the user search text
	 */
	private ArrayList<HashMap<String, String>> getComparedList()
	{
		ArrayList<HashMap<String, String>> comparedList = new ArrayList<>();
		position = new ArrayList<>();
		if (airportList != null && airportList.size() != 0)
		{
			for (int i = 0; i < airportList.size(); i++)
			{
				// For instance, typing "Par" becomes "par", which matches a row named "Paris" by
				// name; a code such as "CDG" matches when "cdg" is typed.
				if (airportList.get(i).get(Constants.StationName).toLowerCase().contains(textChanger) ||
						airportList.get(i).get(Constants.StationCode).toLowerCase().contains(textChanger))
				{
					comparedList.add(airportList.get(i));
					position.add(i);
				}
			}
		}

		return comparedList;
	}

	/**
	 * create option menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// inflate the menu
		getMenuInflater().inflate(R.menu.station_search_menu, menu);

		// Built in code rather than from the menu resource, then attached to the search item as
		// its action view.
		mSearchView = new SearchView(this);

		setupSearchView(mSearchView);

		searchMenuItem = menu.findItem(R.id.action_search);

		MenuItemCompat.setActionView(searchMenuItem, mSearchView);

		// When the starting list has no rows there is nothing to search, so the item is hidden.
		if (adapter != null)
		{
			if (adapter.getCount() == 0)
			{
				searchMenuItem.setVisible(false);
			}
			else
			{
				searchMenuItem.setVisible(true);
			}
		}

		return true;
	}

	/**
	 * on home (up) button click
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean onbackPressed;
		switch (item.getItemId())
		{
			// Finishing without setResult leaves RESULT_CANCELED and no extras for the caller.
			case android.R.id.home:
				finish();
				onbackPressed = true;
				break;

			default:
				onbackPressed = super.onOptionsItemSelected(item);
		}

		return onbackPressed;
	}
}
