/*
 * Static helpers for a flight-booking Android client, plus a set of public static Boolean flags
 * that hold search-filter and booking state shared by every caller in the process. Server
 * responses of the form "[[h1,h2][v1,v2]...]" are turned into lists of header-keyed maps by
 * getFlightDetailsResponseList or getResponseList. Those lists are then searched by the total and
 * agency-charge lookups, which go from a flight row to its fare row. Most date helpers read and
 * write "dd/MM/yyyy" strings, and formatDate(int,int,int) is the shared formatter for the
 * Calendar-based ones. The rest wraps network checks, dialogs, toasts, the keyboard, view
 * backgrounds and list sizing.
 */
package com.telralor.mosmobile.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.Dialog.AlertDialogCustom;
import com.telralor.mosmobile.Dialog.AlertDialogHandler;
import com.telralor.mosmobile.Dialog.AlertDialogHandler2;
import com.telralor.mosmobile.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Utils
{
	/**
	 * Global mutable flag with no synchronization; any screen may read or change it, and neither
	 * reset method touches it.
	 */
	public static Boolean isDisplayAgentPrice = false;

	/**
	 * Return-leg filter flags; true means the option is selected. resetReturnFilter puts every
	 * isReturn* flag and isSetReturnFilter back to true.
	 */
	public static Boolean isReturnNonStop = true;
	public static Boolean isReturnOneStop = true;
	public static Boolean isReturnMultiStop = true;
	public static Boolean isReturnMorning = true;
	public static Boolean isReturnAfterNoon = true;
	public static Boolean isReturnNight = true;
	public static Boolean isReturnMidNight = true;
	public static Boolean isReturnRefundable = true;
	public static Boolean isReturnNonRefundable = true;
	public static Boolean isReturnAllStop = true;
	public static Boolean isReturnAllAirlines = true;
	public static Boolean isReturnAllDeparture = true;
	public static Boolean isReturnAllFareTypes = true;

	/**
	 * One-way filter flags, mirroring the isReturn* set; resetFilter puts each of them back to
	 * true.
	 */
	public static Boolean isSingleNonStop = true;
	public static Boolean isSingleOneStop = true;
	public static Boolean isSingleMultiStop = true;
	public static Boolean isSingleMorning = true;
	public static Boolean isSingleAfterNoon = true;
	public static Boolean isSingleNight = true;
	public static Boolean isSingleMidNight = true;
	public static Boolean isSingleRefundable = true;
	public static Boolean isSingleNonRefundable = true;
	public static Boolean isSingleSet = true;
	public static Boolean isSingleAllStop = true;
	public static Boolean isSingleAllAirlines = true;
	public static Boolean isSingleAllDeparture = true;
	public static Boolean isSingleAllFareTypes = true;
	public static Boolean isSingleFirstTime = true;
	/**
	 * The flags from here to isChangeAdditionSelection are not reset by either filter reset
	 * method, except isSetReturnFilter and isReturnFirstTime, which resetReturnFilter restores.
	 */
	public static Boolean isSetReturnFilter = true;
	public static Boolean isReturnFirstTime = true;
	public static Boolean isHoldBooking = false;
	public static Boolean isLogEnable = true;
	public static Boolean isBookingCompleted = false;
	public static Boolean isAdditionServicesCallRequired = true;

	public static Boolean isChangeAdditionSelection = true;


	/**
	 * Millisecond units built from each other; DAY_MILLIS is 86,400,000, which still fits in an
	 * int.
	 */
	private static final int SECOND_MILLIS = 1000;
	private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

	public static Date currentDate()
	{
		Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}

	/**
	 * Returns the distance to now in whole minutes, ignoring direction, so past and future times
	 * give the same result. Both divisions are integer divisions and truncate before Math.round,
	 * so 150,000 ms gives 150 s and then 2 minutes.
	 */
	private static int getTimeDistanceInMinutes(long time)
	{
		long timeDistance = currentDate().getTime() - time;
		return Math.round((Math.abs(timeDistance) / 1000) / 60);
	}

	/**
	 * Uses the deprecated NetworkInfo API and also counts a connection that is still being set up
	 * as online.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isOnline(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/**
	 * Same check as isOnline, but on failure it also opens the network-problem dialog through
	 * showAlert before returning false.
	 */
	public static boolean isOnlineWithAlert(Context context)
	{
		boolean status = false;
		if (isOnline(context))
		{
			status = true;

		} else
			showAlert(context, MessageConstants.NETWORK_PROBLEM_HEAD, MessageConstants.UNABLE_TO_CONNECT_INTERNET);
		return status;
	}

	/**
	 * Builds the app's custom dialog and shows it at once, so context must be able to host a
	 * window.
	 */
	public static void showAlert(Context context, String title, String message)
	{
		AlertDialogCustom builder = new AlertDialogCustom(context, title, message);
		builder.show();
	}

	/**
	 * Returns the text of the first node whose start tag matches the property name, or an empty string.
	 */
	public static String parseXML(String strString, String stPropertyName)
	{
		// The value stays "" unless a matching element's text is found, so "" also covers no match
		// and parser errors.
		String propertyValue = "";
		InputStream is = new ByteArrayInputStream(strString.getBytes(Charset.forName("UTF-8")));

		XmlPullParserFactory xmlFactoryObject;
		int eventType;
		boolean isPropertyName = false;

		try
		{
			xmlFactoryObject = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName yields the local name, so a prefixed tag is
			// compared without its prefix.
			xmlFactoryObject.setNamespaceAware(true);
			XmlPullParser myparser = xmlFactoryObject.newPullParser();

			myparser.setInput(is, null);

			eventType = myparser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String tagname = myparser.getName();
				switch (eventType)
				{
					case XmlPullParser.START_TAG:
						// The flag is set or cleared only at start tags, so the first TEXT event
						// after a matching start tag is returned, even whitespace that comes
						// before a child element.
						isPropertyName = tagname.equalsIgnoreCase(stPropertyName);
						break;
					case XmlPullParser.TEXT:
						if (isPropertyName)
						{
							propertyValue = myparser.getText();
							return propertyValue;
						}
						break;
				}
				eventType = myparser.next();
			}
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Left-pads with zeros to the given width and never truncates a longer value. When
	 * isTotalAmount is true the value is first parsed as a double and cut to its integer part, so
	 * "123.75" with length 6 becomes "000123".
	 */
	public static String fixStringLength(String itemValue, int length, Boolean isTotalAmount)
	{
		if (isTotalAmount)
			itemValue = "" + Double.valueOf(itemValue).intValue();
		if (itemValue.length() < length)
		{
			// k is decremented and incremented again, so it stays 0 and the loop ends only once
			// the padded string reaches length.
			int k = 0;
			while (length - itemValue.length() > k)
			{
				itemValue = "0" + itemValue;
				k--;
				k++;
			}
		}
		return itemValue;
	}

	@SuppressLint("SimpleDateFormat")
	public static Boolean checkDateBeforeOrEquals(String strSelectedDate, String strValidationDate)
	{
		// Both inputs are read as "dd/MM/yyyy"; any ParseException is printed and the method
		// returns false.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dateNow;
		Date dateSelected = null;
		try
		{
			dateNow = simpleDateFormat.parse(strValidationDate);	// Validation Date
			dateSelected = simpleDateFormat.parse(strSelectedDate); // Selected Date
			// Dates carry no time, so equals here means the same calendar day.
			if (dateSelected.before(dateNow) || dateSelected.equals(dateNow))
			{
				LOGE("Date", "valid date");
				return true;
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	public static Boolean checkDateEquals(String strSelectedDate, String strValidationDate)
	{
		// Unlike the other checks this one parses "MM/dd/yyyy", so callers must pass month first.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date dateNow;
		Date dateSelected = null;
		try
		{
			dateNow = simpleDateFormat.parse(strValidationDate);	// Validation Date
			dateSelected = simpleDateFormat.parse(strSelectedDate); // Selected Date
			if (dateSelected.equals(dateNow))
			{
				LOGE("Date", "valid date");
				return true;
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Has an empty body, so every logging call routed through it produces no output.
	 */
	public static void LOGE(String message1, String message2)
	{
	}

	/**
	 * Linear search on SrNo, case-insensitive, returning the literal "AgencyCharge" entry of the
	 * first matching row, or "0" if none matches.
	 */
	public static String getAgencyCharge_Verify(String SrNo, ArrayList<HashMap<String, String>> AvailableFlightDetails)
	{
		for (int j = 0; j < AvailableFlightDetails.size(); j++)
		{
			if (AvailableFlightDetails.get(j).get(Constants.SrNo).equalsIgnoreCase(SrNo))
			{
				return AvailableFlightDetails.get(j).get("AgencyCharge");
			}
		}
		return "0";
	}

	public static void hideSoftKeyboard(Activity activity)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view; with nothing focused there is no token and
		// the call is skipped.
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	public static boolean isValidEmail(CharSequence target)
	{
		if (target != null)
		{
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		} else
		{
			return false;
		}
	}

	public static boolean isValidPhoneNumber(CharSequence target)
	{
		// target must be non-null because length() is called first; only exactly ten characters
		// are then checked against the platform PHONE pattern.
		if (target.length() == 10)
		{
			return android.util.Patterns.PHONE.matcher(target).matches();
		} else
		{
			return false;
		}
	}

	public static boolean checkPassWordAndConfirmPassword(String password, String confirmPwd)
	{
		boolean pstatus = false;
		// Two nulls give false rather than counting as a match.
		if (confirmPwd != null && password != null)
		{
			if (password.equals(confirmPwd))
			{
				pstatus = true;
			}
		}
		return pstatus;
	}

	public static String getCurrenttDate()
	{
		// Uses the default locale, unlike getCurrentDate(), which fixes a Turkish locale.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return formatter.format(calendar.getTime());
	}

	public static String getDate()
	{
		// 24-hour HH is followed by an AM/PM marker, and the pattern ends with a trailing space
		// that appears in the output.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss aa ");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return formatter.format(calendar.getTime());

	}

	public static void showToast(Context context, String message)
	{
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Parses "dd/MM/yyyy", shifts by some days (which may be negative) and reformats through
	 * formatDate(int,int,int). Calendar rolls month and year, so adding one day to the 31st of the
	 * last month gives "01/01/" and the next year.
	 */
	public static String changeDate(int some, String date)
	{
		String requiredDate = null;
		Calendar calendar = Calendar.getInstance();
		int year = Integer.parseInt(date.split("/")[2]);
		int month = Integer.parseInt(date.split("/")[1]);
		int day = Integer.parseInt(date.split("/")[0]);
		// Calendar months are zero-based, hence month - 1; the later get(MONTH) result stays
		// zero-based because formatDate adds 1 back.
		calendar.set(year, month - 1, day);
		calendar.add(Calendar.DATE, some);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		requiredDate = formatDate(calendar.get(Calendar.DATE), month, year);
		return requiredDate;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDbDate()
	{
		// Differs from getDate in using the 12-hour hh field and having no trailing space.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm:ss aa");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		return simpleDateFormat.format(calendar.getTime());
	}

	public static String changeMonth(int some, String date)
	{
		String requiredDate = null;
		Calendar calendar = Calendar.getInstance();
		int year = Integer.parseInt(date.split("/")[2]);
		int month = Integer.parseInt(date.split("/")[1]);
		int day = Integer.parseInt(date.split("/")[0]);
		calendar.set(year, month - 1, day);
		// Calendar.add clamps the day to the target month's length, so the 31st plus one month
		// lands on the last day of a shorter month.
		calendar.add(Calendar.MONTH, some);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		requiredDate = formatDate(calendar.get(Calendar.DATE), month, year);
		return requiredDate;

	}

	public static String changeYear(int some, String date)
	{
		String requiredDate = null;
		Calendar calendar = Calendar.getInstance();
		int year = Integer.parseInt(date.split("/")[2]);
		int month = Integer.parseInt(date.split("/")[1]);
		int day = Integer.parseInt(date.split("/")[0]);
		calendar.set(year, month - 1, day);
		// Same as changeDate with years; the 29th of February moved to a non-leap year is clamped
		// to the 28th.
		calendar.add(Calendar.YEAR, some);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		requiredDate = formatDate(calendar.get(Calendar.DATE), month, year);
		return requiredDate;
	}

	/**
	 * Reformats a date string between two SimpleDateFormat patterns; on any parse or pattern error
	 * it prints the trace and returns "".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(String dateString, String oldFormat, String newFormat)
	{
		String strDate = "";
		SimpleDateFormat formatter = new SimpleDateFormat(oldFormat);
		try
		{
			Date date = formatter.parse(dateString);
			SimpleDateFormat s = new SimpleDateFormat(newFormat);
			strDate = s.format(date);
			System.out.println("Date :" + s.format(date));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return strDate;

	}

	/**
	 * Expects a zero-based month, as Calendar gives it, and zero-pads a day below 10 and a month
	 * below 10 after adding 1. Day 5 with month index 0 gives "05/01/" followed by the year; day
	 * 12 with month index 10 gives "12/11/".
	 */
	public static String formatDate(int dayOfMonth, int monthOfYear, int year)
	{
		return monthOfYear < 9 ? dayOfMonth <= 9 ? "0" + dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year : +dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year : dayOfMonth <= 9 ? "0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year : +dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
	}

	/**
	 * Turns a minute count into "HHh MMm" with both parts zero-padded to two digits, so "135"
	 * gives "02h 15m" and "5" gives "00h 05m". Non-numeric input returns "".
	 */
	public static String getDuration(String strDuration)
	{
		int value = 0;
		int mm = 0;
		String hour = null;
		try
		{
			value = Integer.parseInt(strDuration);
			mm = value % 60;
			if (value / 60 < 10)
			{
				hour = "0" + value / 60;
			} else
			{
				hour = value / 60 + "";
			}
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			return "";
		}
		return mm < 10 ? hour + "h" + " 0" + mm + "m" : hour + "h" + " " + value % 60 + "m";
	}

	/**
	 * Reorders "yyyy-MM-dd" into day/month/year with "/" separators; the day goes through
	 * parseInt, so "05" becomes "5" while the month keeps its leading zero.
	 */
	public static String FormatDate(String strNonformatedate)
	{
		String[] strInString = strNonformatedate.split("-");
		String formatDate = (Integer.parseInt(strInString[2]) + "/" + strInString[1] + "/" + strInString[0]);
		return formatDate;
	}

	/**
	 * Converts "HH:mm" to minutes since midnight, so "02:30" gives 150. Only NumberFormatException
	 * is caught and gives 0; a string without ":" throws out of the method.
	 */
	public static int getTotalTime(String strInputTime)
	{
		int intTime = 0;
		try
		{
			intTime = Integer.parseInt(strInputTime.split(":")[0]) * 60 + Integer.parseInt(strInputTime.split(":")[1]);
		} catch (NumberFormatException e)
		{
		}
		return intTime;
	}

	/**
	 * Inverse direction of FormatDate: "dd/MM/yyyy" becomes "yyyy-MM-dd", with the year parsed as
	 * an int and the month and day copied as they are.
	 */
	public static String FormatDateForCalender(String strNonformatedate)
	{
		String[] strInString = strNonformatedate.split("/");
		String formatDate = (Integer.parseInt(strInString[2]) + "-" + strInString[1] + "-" + strInString[0]);
		return formatDate;
	}

	@SuppressLint("NewApi")
	public static void setBackGroundResource(View view, Drawable drawable)
	{
		// setBackground exists only from API 16, so older devices take the deprecated setter.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			view.setBackgroundDrawable(drawable);
		} else
		{
			view.setBackground(drawable);
		}
	}

	public static String getCurrentDate()
	{
		Calendar c = Calendar.getInstance();
		// The Turkish locale fixes the symbols used; with only numeric fields the output is the
		// same "dd/MM/yyyy" shape that the check methods below parse.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", new Locale("TR"));
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}

	public static Boolean checkDateAfterOrEqualsCurrentDate(String strSelectedDate)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dateNow;
		Date dateSelected = null;
		try
		{
			// Today's date is formatted and then parsed again, which drops the time so the
			// comparison is by day only.
			dateNow = simpleDateFormat.parse(getCurrentDate());	// Current Date
			dateSelected = simpleDateFormat.parse(strSelectedDate); // Selected Date
			if (dateSelected.after(dateNow) || dateSelected.equals(dateNow))
			{
				LOGE("Date", "valid date");
				return true;
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static Boolean checkDateBeforeOrEqualsCurrentDate(String strSelectedDate)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date dateNow;
		Date dateSelected = null;
		try
		{
			dateNow = simpleDateFormat.parse(getCurrentDate());	// Current Date
			dateSelected = simpleDateFormat.parse(strSelectedDate); // Selected Date
			if (dateSelected.before(dateNow) || dateSelected.equals(dateNow))
			{
				LOGE("Date", "valid date");
				return true;
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the address reported for the current Wi-Fi connection; the result is whatever WifiInfo
	 * returns on the running platform.
	 */
	public static String getMACAddress(Context context)
	{
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wm.getConnectionInfo();

		String macAdd = wInfo.getMacAddress();

		return macAdd;
	}

	public static String getIMEI(Context context)
	{
		String IMEI = "";
		return IMEI;
	}

	public static String getLocalIpAddress()
	{
		String sLocalIpAddress;
		try
		{
			sLocalIpAddress = "";
			// Scans every address on every interface and keeps the last one that is not loopback
			// and does not start with one of the listed prefixes. The result is "" if none
			// qualifies and null if enumeration throws SocketException.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
			{
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); )
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress())
					{
						String sIpAddress = inetAddress.getHostAddress().toString();
						if (!(sIpAddress.startsWith("fe80:") || sIpAddress.startsWith("::127.") || sIpAddress.startsWith("::172.")))
						{
							sLocalIpAddress = sIpAddress;
						}
					}
				}
			}
		} catch (SocketException ex)
		{
			sLocalIpAddress = null;
		}
		return sLocalIpAddress;
	}

	/**
	 * Formats now with a caller-supplied pattern in the default locale; an invalid pattern throws
	 * IllegalArgumentException to the caller.
	 */
	public static String getCurrentDate(String format)
	{
		Calendar c = Calendar.getInstance();
		@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat(format);
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}

	//Format an integer string with grouping commas
	public static String decimalConvert(Context context, String strToConvert)
	{
		// Only whole numbers are accepted, since Integer.valueOf throws NumberFormatException
		// otherwise; "1234567" becomes "1,234,567", with separators from the default locale.
		DecimalFormat formatter = new DecimalFormat("#,###,###");
		return formatter.format(Integer.valueOf(strToConvert));

	}

	public static void resetFilter()
	{
		isSingleNonStop = true;
		isSingleOneStop = true;
		isSingleMultiStop = true;
		isSingleMorning = true;
		isSingleAfterNoon = true;
		isSingleNight = true;
		isSingleMidNight = true;
		isSingleRefundable = true;
		isSingleNonRefundable = true;
		isSingleSet = true;
		isSingleFirstTime = true;
		isSingleAllDeparture = true;
		isSingleAllFareTypes = true;
		isSingleAllStop = true;
		isSingleAllAirlines = true;
	}

	public static void resetReturnFilter()
	{
		isReturnNonStop = true;
		isReturnOneStop = true;
		isReturnMultiStop = true;
		isReturnMorning = true;
		isReturnAfterNoon = true;
		isReturnNight = true;
		isReturnMidNight = true;
		isReturnRefundable = true;
		isReturnNonRefundable = true;
		isSetReturnFilter = true;
		isReturnFirstTime = true;
		isReturnAllDeparture = true;
		isReturnAllFareTypes = true;
		isReturnAllStop = true;
		isReturnAllAirlines = true;
	}

	public static InputStream getInputStream(String strResponse)
	{
		InputStream is = new ByteArrayInputStream(strResponse.getBytes(Charset.forName("UTF-8")));
		return is;
	}

	/**
	 * Returns a SAX reader from a new factory, or null if parser configuration fails; callers must
	 * check for null.
	 */
	public static XMLReader getXMLReader()
	{
		XMLReader xmlReader = null;
		SAXParserFactory saxPF = null;
		SAXParser sapX = null;
		try
		{
			saxPF = SAXParserFactory.newInstance();
			sapX = saxPF.newSAXParser();
			xmlReader = sapX.getXMLReader();
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} catch (SAXException e)
		{
			e.printStackTrace();
		}
		if (xmlReader != null)
			return xmlReader;
		else
			return null;
	}

	/**
	 * Parses "[[header,...][item,...]...]" into maps keyed by the header names, tagging each row with its trip type.
	 */
	public static ArrayList<HashMap<String, String>> getFlightDetailsResponseList(String responseString, Boolean isNormalRoundWayReturn)
	{
		// The header array starts empty and is replaced whenever a header row is found, so later
		// rows are keyed by the most recent header.
		String[] header = {};
		ArrayList<HashMap<String, String>> flightDetails = new ArrayList<>();
		int start = 0;
		for (int i = 0; i < responseString.length(); i++)
		{
			// start always marks the latest '[', so each ']' closes the innermost bracketed group.
			if (responseString.charAt(i) == '[')
			{
				start = i;
			}
			if (responseString.charAt(i) == ']')
			{
				// A group whose '[' follows another '[' is the header row. For "[[A,B][1,2][3,4]]"
				// the group at index 1 gives headers A and B, the groups at 6 and 11 become rows
				// {A=1,B=2} and {A=3,B=4}, and the "]]" at 15 ends the parse.
				if (responseString.charAt(start) == responseString.charAt(start - 1))
				{
					String headersString = responseString.substring(start + 1, i);
					header = headersString.split(",");
				} else
				{
					String itemString = responseString.substring(start + 1, i);
					itemString = itemString + "";
					String[] items = itemString.split(",");
					HashMap<String, String> map_FlightDetails = new HashMap<String, String>();

					// Every row is tagged with trip type "2" when isNormalRoundWayReturn is true
					// and "1" otherwise.
					if (isNormalRoundWayReturn)
					{
						map_FlightDetails.put(Constants.TRIP_TYPE, "2");
					} else
						map_FlightDetails.put(Constants.TRIP_TYPE, "1");

					// Walks every item and indexes the header array with the same position, so
					// each row is expected to have no more items than there are headers.
					for (int j = 0; j < items.length; j++)
					{
						{
							map_FlightDetails.put(header[j], items[j]);
						}
					}

					flightDetails.add(map_FlightDetails);
					// A ']' directly followed by another ']' closes the outer list, so the method
					// returns without scanning anything after it.
					if (responseString.charAt(i) == ']' && responseString.charAt(i + 1) == ']')
					{
						return flightDetails;
					}
				}
			}

		}
		return flightDetails;
	}

	/**
	 * Same bracket scan as getFlightDetailsResponseList, but with no trip-type key.
	 */
	public static ArrayList<HashMap<String, String>> getResponseList(String responseString)
	{
		String[] header = {};
		ArrayList<HashMap<String, String>> flightDetails = new ArrayList<>();
		int start = 0;
		for (int i = 0; i < responseString.length(); i++)
		{
			if (responseString.charAt(i) == '[')
			{
				start = i;
			}
			if (responseString.charAt(i) == ']')
			{
				if (responseString.charAt(start) == responseString.charAt(start - 1))
				{
					String headersString = responseString.substring(start + 1, i);
					header = headersString.split(",");
				} else
				{
					String itemString = responseString.substring(start + 1, i);
					itemString = itemString + "";
					String[] items = itemString.split(",");

					HashMap<String, String> map_flightDetails = new HashMap<>();
					// Stops at the shorter of items and header, so extra items are dropped and
					// headers without a value are left out of the map.
					for (int j = 0; j < (items.length < header.length ? items.length : header.length); j++)
					{
						map_flightDetails.put(header[j], items[j]);
					}

					flightDetails.add(map_flightDetails);
					if (responseString.charAt(i) == ']' && responseString.charAt(i + 1) == ']')
					{
						return flightDetails;
					}
				}
			}
		}
		return flightDetails;
	}

	/**
	 * Sets the list's height to the sum of every row's measured height plus the dividers between
	 * rows, so it can sit unscrolled inside another scrolling container.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int listViewHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				// Each row view is built fresh from the adapter and measured with zero specs, that
				// is MeasureSpec.UNSPECIFIED, so each row reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				listViewHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listViewHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Passes every argument to AlertDialogHandler and shows it; how button presses reach handler
	 * is decided inside that class.
	 */
	public static void showAlertWithHandler(Context context, String title,
											String strLeftButtonText, String strRightButtonText, String strMessage, Boolean isCancalRequired, Handler handler)
	{
		AlertDialogHandler builder = new AlertDialogHandler(context, title,
				strLeftButtonText, strRightButtonText, strMessage, isCancalRequired, handler);
		builder.show();
	}

	/**
	 * Same as showAlertWithHandler, but also hands mCode to AlertDialogHandler2.
	 */
	public static void showAlertWithHandler2(Context context, String title,
											 String strLeftButtonText, String strRightButtonText, String strMessage, Boolean isCancalRequired, Handler handler, int mCode)
	{
		AlertDialogHandler2 builder = new AlertDialogHandler2(context, title,
				strLeftButtonText, strRightButtonText, strMessage, isCancalRequired, handler, mCode);
		builder.show();
	}


	/**
	 * Maps a seat status code to a color resource. Only OTR and WAS depend on seatType (0 against
	 * any other value), and unknown codes fall back to the ACO color.
	 */
	public static int getSeatColor(Context context, String seatStatus, int seatType)
	{
		int color = 0;
		switch (seatStatus)
		{
			case "OTR":

				if (0 == seatType)
				{
					color = context.getResources().getColor(R.color.OTR0);
				} else
					color = context.getResources().getColor(R.color.OTR1);
				break;
			case "WAS":
				if (0 == seatType)
					color = context.getResources().getColor(R.color.WAS0);
				else
					color = context.getResources().getColor(R.color.WAS1);
				break;
			case "PRE":
				color = context.getResources().getColor(R.color.PRE);
				break;
			case "OCS":
				color = context.getResources().getColor(R.color.OCS);
				break;
			case "ACO":
				color = context.getResources().getColor(R.color.ACO);
				break;
			case "SEL":
				color = context.getResources().getColor(R.color.LIGHT_GREEN);
				break;
			default:
				color = context.getResources().getColor(R.color.ACO);
				break;
		}
		return color;
	}

	/**
	 * Two-step lookup: find the row in Total whose SrNo matches, then use its FareIndex in
	 * getFareListTotal. Either step missing gives "0".
	 */
	public static String getsplTotal(String flightIndex, ArrayList<HashMap<String, String>> faredetail, ArrayList<HashMap<String, String>> Total)
	{
		for (int i = 0; i < Total.size(); i++)
		{
			if (Total.get(i).get(Constants.SrNo).equalsIgnoreCase(flightIndex))
			{
				return getFareListTotal(Total.get(i).get(Constants.FareIndex), faredetail);
			}
		}
		return "0";

	}

	/**
	 * Same as getsplTotal, but the first step matches on FlightIndex instead of SrNo.
	 */
	public static String getTotal(String flightIndex, ArrayList<HashMap<String, String>> faredetail, ArrayList<HashMap<String, String>> Total)
	{
		for (int i = 0; i < Total.size(); i++)
		{
			if (Total.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
			{
				return getFareListTotal(Total.get(i).get(Constants.FareIndex), faredetail);
			}
		}
		return "0";

	}

	/**
	 * Returns the TOTAL_AMOUNT of the first fare row whose FlightFareIndex matches
	 * case-insensitively, or "0".
	 */
	public static String getFareListTotal(String fareIndx, ArrayList<HashMap<String, String>> FareListDetails)
	{
		for (int j = 0; j < FareListDetails.size(); j++)
		{

			if (FareListDetails.get(j).get(Constants.FlightFareIndex).equalsIgnoreCase(fareIndx))
			{
				return FareListDetails.get(j).get(Constants.TOTAL_AMOUNT);
			}
		}
		return "0";

	}

	/**
	 * Agency-charge counterpart of getsplTotal, matching SrNo first and then the fare row through
	 * getAgencyCharg.
	 */
	public static String getsplAgencyCharge(String flightIndex, ArrayList<HashMap<String, String>> faredetail, ArrayList<HashMap<String, String>> Total)
	{
		for (int i = 0; i < Total.size(); i++)
		{
			if (Total.get(i).get(Constants.SrNo).equalsIgnoreCase(flightIndex))
			{
				return getAgencyCharg(Total.get(i).get(Constants.FareIndex), faredetail);
			}
		}
		return "0";

	}

	/**
	 * Agency-charge counterpart of getTotal, matching FlightIndex first.
	 */
	public static String getAgencyCharge(String flightIndex, ArrayList<HashMap<String, String>> faredetail, ArrayList<HashMap<String, String>> Total)
	{
		for (int i = 0; i < Total.size(); i++)
		{
			if (Total.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
			{
				return getAgencyCharg(Total.get(i).get(Constants.FareIndex), faredetail);
			}
		}
		return "0";

	}

	/**
	 * Returns the AgencyCharge entry of the first fare row whose FlightFareIndex matches, or "0"
	 * when none does.
	 */
	private static String getAgencyCharg(String fareIndx, ArrayList<HashMap<String, String>> FareListDetails)
	{
		for (int j = 0; j < FareListDetails.size(); j++)
		{
			if (FareListDetails.get(j).get(Constants.FlightFareIndex).equalsIgnoreCase(fareIndx))
			{
				return FareListDetails.get(j).get(Constants.AgencyCharge);
			}
		}
		return "0";

	}
}
