/*
 * SQLite helper for a reference database that ships as an app asset. The constructor copies the
 * asset into the app's databases folder when no file is there yet, and the lookups then read that
 * copy. Each getter opens the database, runs one query, reads rows, then closes both cursor and
 * database; most single-value lookups return an empty string when no row matches. The
 * deleteDuplicates methods trim repeated rows from several tables, keeping the earliest row per
 * key.
 */
package com.telralor.mosmobile.DbHandlr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telralor.mosmobile.Utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import static com.telralor.mosmobile.Constants.Constants.*;

public class DbHandler extends SQLiteOpenHelper {

	private Context context;

	public DbHandler(Context mcontext) {
		super(mcontext, DATABASE_NAME, null, DATABASE_VERSION);
		context = mcontext;
		// Copying before the first getReadableDatabase call means SQLiteOpenHelper opens the
		// shipped file instead of creating an empty one; an IOException is only printed and
		// construction carries on.
		if (!mcontext.getDatabasePath(DATABASE_NAME).exists()) {
			try {
				copyDataBase(mcontext);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only when SQLiteOpenHelper opens a database with no schema version yet, and builds just
	 * the airport-code table; the other tables queried below are expected to come from the copied
	 * asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String TABLE_AIRPORTCODE = "CREATE TABLE" + " " + TABLE_AIRPORTCODES + " ("
				+ AIRPORT_ID + " INTEGER PRIMARY KEY,"
				+ AIRPORT_CODE + " TEXT,"
				+ AIRPORT_NAME + " TEXT,"
				+ COUNTRY_NAME + " TEXT" +");";
		db.execSQL(TABLE_AIRPORTCODE);
		System.out.println("Database creating");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@SuppressLint("SdCardPath")
	public void copyDataBase(Context context) throws IOException {
		// The databases folder where SQLiteOpenHelper opens DATABASE_NAME, so the copied file is
		// the one read.
		File file = context.getDatabasePath(DATABASE_NAME).getParentFile();
		// mkdirs is needed because the databases folder may not exist yet on a fresh install, and
		// FileOutputStream would then fail.
		file.mkdirs();
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		// Path to the just created empty db
		String outFileName = context.getDatabasePath(DATABASE_NAME).getPath();
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
		// actually read, so the last partial chunk of the 1024-byte buffer is not padded.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		Utils.LOGE("Test", "LOGE Copied");
		System.out.println("println copied");

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public String getLastUpdateDate() {
		SQLiteDatabase db = getReadableDatabase();
		// Assumes a row with id 1 exists; on an empty result moveToFirst returns false and
		// getString throws instead of returning a value.
		String query = "SELECT * FROM " + TABLE_SYNC_DATE + " WHERE " + ID + "=1";
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		Utils.LOGE("TAG", "date" + cursor.getString(cursor.getColumnIndex(SYNC_DATE)));
		String date = cursor.getString(cursor.getColumnIndex(SYNC_DATE));
		cursor.close();
		db.close();

		return date;
	}

	public String getImageSource(String airlineCode) {
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM " + TABLE_AIRLINE + " WHERE " + AIRLINE_CODE + "=?";
		String imgSource;
		// String.valueOf turns a null code into the text "null", which is then matched literally.
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(airlineCode)});
		cursor.moveToFirst();
		if(cursor.getCount() > 0){
			imgSource = cursor.getString(cursor.getColumnIndex(IMAGE));
		}else {
			imgSource ="";
		}
		cursor.close();
		db.close();
		return imgSource;
	}

	public String getStationName(String stationCode) {
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM " + TABLE_AIRPORT + " WHERE " + StationCode + "=?";
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(stationCode)});
		String imgSource;
		cursor.moveToFirst();
		if(cursor.getCount() > 0){
			imgSource = cursor.getString(cursor.getColumnIndex(StationName));
		}else {
			imgSource ="";
		}
		cursor.close();
		db.close();
		return imgSource;
	}

	/**
	 * Generic single-value lookup: only the match value is bound as a parameter, while tableName,
	 * ColumnName and requestedColumn are used as given, so they must name an existing table and
	 * columns; with several matches the first row returned wins.
	 */
	public String getStringByQuery(String tableName, String ColumnName, String whereCause, String requestedColumn) {
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM " + tableName + " WHERE " + ColumnName + "=?";
		String imgSource;
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(whereCause)});
		cursor.moveToFirst();
		if(cursor.getCount() > 0){
			imgSource = cursor.getString(cursor.getColumnIndex(requestedColumn));
		}else {
			imgSource ="";
		}
		cursor.close();
		db.close();
		return imgSource;
	}


	public String getAirLineName(String airLineCode) {
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM " + TABLE_AIRLINE + " WHERE " + AIRLINE_CODE + "=?";
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(airLineCode)});
		cursor.moveToFirst();
		String airlineName;
		if(cursor.getCount() > 0){
			airlineName = cursor.getString(cursor.getColumnIndex(AIRLINE_NAME));
		}else {
			airlineName ="";
		}
		cursor.close();
		db.close();
		return airlineName;
	}

	public String getAirPortName(String airportCode) {
		String airportName = "";
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM " + TABLE_AIRPORT + " WHERE " + StationCode + "=?";
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(airportCode)});
		Utils.LOGE("TAG", "curser Data" + cursor.getCount());
		cursor.moveToFirst();
		// The count check makes an unknown code return the empty string set above.
		if (cursor != null && cursor.getCount() > 0) {
			airportName = cursor.getString(cursor.getColumnIndex(StationName));
		}
		cursor.close();
		db.close();
		return airportName;
	}

	public String [] getCountry(){
		ArrayList<String> countryList = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM "+TABLE_COUNTRY;
		Cursor cursor = db.rawQuery(query,null);
		Utils.LOGE("TAG","curser Data"+cursor.getCount());
		// The array is sized from the row count, so an empty Country table yields a zero-length
		// array; names come back in the order the query returns them.
		String [] country = new String[cursor.getCount()];
		cursor.moveToFirst();
		for (int i = 0;i<cursor.getCount();i++){
			countryList.add(cursor.getString(cursor.getColumnIndex(DB_COUNTRY_NAME)));
			country[i] = cursor.getString(cursor.getColumnIndex(DB_COUNTRY_NAME));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		Utils.LOGE("TAG","Get Data"+countryList.size());
		return country;
	}

	public ArrayList<HashMap<String,String>> getPopularAirportList(){
		ArrayList<HashMap<String,String>> airPortList = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		// Filters on the exact text 'true', and SQLite compares text case-sensitively by default,
		// so rows storing 1 or TRUE are left out.
		String query = "SELECT * FROM "+TABLE_AIRPORT +" WHERE "+PopularAirport+ "='true'";
		Cursor cursor = db.rawQuery(query,null);
		Utils.LOGE("TAG","curser Data"+cursor.getCount());
		cursor.moveToFirst();
		for (int i = 0;i<cursor.getCount();i++){
			// Each row becomes a fresh map keyed by the column-name constants, so callers read
			// values back with the same constants.
			HashMap<String,String> map = new HashMap<>();
			map.put(StationID,cursor.getString(cursor.getColumnIndex(StationID)));
			map.put(StationCode,cursor.getString(cursor.getColumnIndex(StationCode)));
			map.put(StationName,cursor.getString(cursor.getColumnIndex(StationName)));
			map.put(Country,cursor.getString(cursor.getColumnIndex(Country)));
			map.put(PopularAirport,cursor.getString(cursor.getColumnIndex(PopularAirport)));
			airPortList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		Utils.LOGE("TAG","Get Data"+airPortList.size());
		return airPortList;
	}

	public ArrayList<HashMap<String,String>> getAirportList(){
		ArrayList<HashMap<String,String>> airPortList = new ArrayList<>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM "+TABLE_AIRPORT;
		Cursor cursor = db.rawQuery(query,null);
		Utils.LOGE("TAG","curser Data"+cursor.getCount());
		cursor.moveToFirst();
		// Loads every airport row into memory at once.
		for (int i = 0;i<cursor.getCount();i++){
			HashMap<String,String> map = new HashMap<>();
			map.put(StationID,cursor.getString(cursor.getColumnIndex(StationID)));
			map.put(StationCode,cursor.getString(cursor.getColumnIndex(StationCode)));
			map.put(StationName,cursor.getString(cursor.getColumnIndex(StationName)));
			map.put(Country,cursor.getString(cursor.getColumnIndex(Country)));
			map.put(PopularAirport,cursor.getString(cursor.getColumnIndex(PopularAirport)));
			airPortList.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		Utils.LOGE("TAG","Get Data"+airPortList.size());
		return airPortList;
	}

	public void deleteDuplicatesBank(){
		SQLiteDatabase db = getWritableDatabase();
		// Keeps only the lowest rowid for each BankID and deletes the rest; for example rows 4, 9
		// and 12 sharing one BankID leave only row 4. Rows whose key is NULL form one group and
		// likewise shrink to one.
		String query = "delete from tblBankMaster where rowid not in (SELECT MIN(rowid ) FROM tblBankMaster GROUP BY BankID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesAirlines(){
		SQLiteDatabase db = getWritableDatabase();
		// Same keep-lowest-rowid rule, grouped by AirlineID.
		String query = "delete from Airline where rowid not in (SELECT MIN(rowid ) FROM Airline GROUP BY AirlineID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesAirport(){
		SQLiteDatabase db = getWritableDatabase();
		String query = "delete from Airport where rowid not in (SELECT MIN(rowid ) FROM Airport GROUP BY StationID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesCountry(){
		SQLiteDatabase db = getWritableDatabase();
		String query = "delete from Country where rowid not in (SELECT MIN(rowid ) FROM Country GROUP BY CountryID)";
		db.execSQL(query);
	}
	public void deleteDuplicatesState(){
		SQLiteDatabase db = getWritableDatabase();
		String query = "delete from tblState where rowid not in (SELECT MIN(rowid ) FROM tblState GROUP BY StateID)";
		db.execSQL(query);
	}

	public void deleteDuplicatesCity(){
		SQLiteDatabase db = getWritableDatabase();
		String query = "delete from tblCities where rowid not in (SELECT MIN(rowid ) FROM tblCities GROUP BY CityID)";
		db.execSQL(query);
	}

	public String getCountrycode(String countryName){
		SQLiteDatabase db = getReadableDatabase();
		Cursor res= db.rawQuery("select * from "+TABLE_COUNTRY+" where Countryname =?",new String[]{String.valueOf(countryName)});

		res.moveToFirst();

		// Reads column index 5 by position, so it depends on the column order of the Country
		// table; a name with no match throws on getString.
		String countryCode=res.getString(5);
		res.close();
		db.close();

		return countryCode;

	}

	public String getCountryNamebycode(String empNo){

		SQLiteDatabase db = getReadableDatabase();
		Cursor res= db.rawQuery("select * from "+TABLE_COUNTRY+" where CountryCodeAIR3 =?",new String[]{String.valueOf(empNo)});

		res.moveToFirst();



		// Reads column index 2 by position for a row matched on CountryCodeAIR3; like
		// getCountrycode, it throws when nothing matches.
		String countryname=res.getString(2);
		res.close();


		db.close();

		return countryname;
	}

}
