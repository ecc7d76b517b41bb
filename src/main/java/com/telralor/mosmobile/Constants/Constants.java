/*
 * Holds the program's shared settings and key texts as static fields of one class with no methods.
 * These are sort-mode codes, service method names and the action strings built from them, service
 * and print addresses, and the many names that the grouping comments tie to preferences, database
 * tables and columns, and fields of service data. The only code that runs is static initialization
 * when the class loads. It reads two system properties and joins strings once, in the order the
 * fields are written. Fields marked final stay fixed. The others can be reassigned by any code,
 * but values already built from them keep their first result.
 */
package com.telralor.mosmobile.Constants;

public class Constants {

	/**
	 * A compile-time constant, so classes that read it get the value false copied into their own
	 * code. Switching it therefore needs a rebuild of those classes, not only of this one.
	 */
	public static final boolean DEVELOPER_MODE = false;
	/**
	 * Ends with a slash so that a file name appended directly forms a full path, e.g.
	 * DATABASE_PATH + DATABASE_NAME gives "/data/data/com.telralor.mosmobile/databases/MOS.sqlite". The
	 * package segment is the app's own data directory on Android, so it has to follow the
	 * application id.
	 */
	public static final String DATABASE_PATH = "/data/data/com.telralor.mosmobile/databases/";
	
	public static final String CHOOSE_DATE_MSG = "Choose Date";

	//Sort Modes
	public static final int HIGHEST_PRICE = 1;
	/**
	 * The ten sort codes, from HIGHEST_PRICE just above down to DESCENDING_AIRLINE, use each value
	 * from 0 to 9 exactly once, so they can serve as distinct switch labels or array indexes, and
	 * a new mode needs 10 or above. Opposite orders come in pairs that share value / 2: 0 and 1
	 * for price, 2 and 3 for departure, 4 and 5 for arrival, 6 and 7 for duration, 8 and 9 for
	 * airline. LOWEST_PRICE is 0, which is also what an unset int field holds.
	 */
	public static final int LOWEST_PRICE = 0;
	public static final int EARLIEST_DEPARTURE = 2;
	public static final int LATEST_DEPARTURE = 3;
	public static final int EARLIEST_ARRIVAL = 4;
	public static final int LATEST_ARRIVAL = 5;
	public static final int SHORTEST_DURATION = 6;
	public static final int LONGEST_DURATION = 7;
	public static final int ASCENDING_AIRLINE = 8;
	public static final int DESCENDING_AIRLINE = 9;


	//Web service method names
	public static final String METHOD_NAME_VerifyLogin = "VerifyLogin";
	/**
	 * Each method name here is joined after NAMESPACE further down to form the matching
	 * SOAP_ACTION_ string. Editing one of these texts changes both the method name and its action
	 * together, because the action is built from this field.
	 */
	public static final String METHOD_NAME_VerifyVersion = "VerifyVersion";
	public static final String METHOD_NAME_GetAirportCodes = "GetAirportCodes";
	public static final String METHOD_NAME_GetFlightAvailibility = "GetFlightAvailibility";
	public static final String METHOD_NAME_GetAdditionalServices = "GetAdditionalServices";
	public static final String METHOD_NAME_BookTicket = "BookTicket";
	public static final String METHOD_NAME_PNRDetails = "PNRDetails";
	public static final String METHOD_NAME_GetFareRule = "GetFareRule";
	public static final String METHOD_NAME_TicketCancel = "TicketCancel";
	public static final String METHOD_NAME_VerifyFlightDetail = "VerifyFlightDetail";
	public static final String METHOD_NAME_TicketHistory = "TicketHistory";
	public static final String METHOD_NAME_CancelTicketHistory = "CancelTicketHistory";
	public static final String METHOD_NAME_EmailSMSTicket = "EmailSMSTicket";

	public static final String INTERFACE_AUTHENTICATION = "AuthHeaderMob";


	//CONSTANT VALUES
	public static String 	BOOKING_SUCCEED="Booking Succeed";
	/**
	 * From here on most fields are not final. Any code can assign them, and every later reader
	 * sees the new text. Values already built from them while the class loaded keep the old text,
	 * as PRINT_TICKET_URL does with PRINTURL.
	 */
	public static String 	BOOKING_COMPLETED="Completed";
	public static String	STATUS_TXT="status";
	public static String	REF_NO_TXT="referenceNo";

	public static String 	IsTripMainRecord="IsTripMainRecord";
	public static String 	SERVER_ERROR_HEAD = "Server Error";
	public static String 	SOMETHING_WENT_WRONG = "Oops, something went wrong. Please try again later.";
	public static String 	MainClass = "MainClass";
	public static String 	TAG_SELECTED = "selected";
	public static String 	TAG_NOT_SELECTED = "not selected";
	/**
	 * Differs from STATUS_TXT only in the capital S. String keys compare case by case, so the two
	 * name different entries and can't stand in for each other.
	 */
	public static String 	Status = "Status";
	public static String 	LAYOVER_TIME = "LayOverTime";
	public static String    TotalFlightTime_Test = "TotalFlightTimeTest";
	public static String    BlueStar = "MultiLinkMobile App";
	public static String    REQUEST_XML_STRING = "requestXML";
	public static String    REQUEST_STR_XML_STRING = "strRequestXML";
	/**
	 * Unlike most fields around them, these two are final with literal values, which makes them
	 * compile-time constants that may be used as string switch case labels.
	 */
	public static final String ErrorDesc="ErrorDesc";
	public static final String Failed="Failed";
	public static String    API_KEY = "YOUR_API_KEY";
	/**
	 * Evaluates to 120000, well within int range. The field is not final, so a new value reaches
	 * only code that reads it after the change.
	 */
	public static int       TIMEOUT = 1000*120;
	public static String    PROPERTY_IS_LOGGED_IN = "isLoggedIn";
	/**
	 * This is not a bare host, since it already carries a path. URL_Verify uses it as is, while
	 * the other URLs append more path to it. It must not end in a slash, or the joined URLs get a
	 * double slash. The system property mos.service.url points it elsewhere, e.g. at the server
	 * replacement on this machine.
	 */
	public static String    WEB_SERVICE_DOMAIN = System.getProperty("mos.service.url", "https://booking-api.example/Air/atws.asmx");
	public static String    INTERFACE_AUTH_KEY = "YOUR_INTERFACE_AUTH_KEY";
	public static String    INTERFACE_CODE = "YOUR_INTERFACE_CODE";

	public static final String INTERFACE_AUTH_KEY_STRING = "InterfaceAuthKey";
	public static final String INTERFACE_CODE_STRING = "InterfaceCode";
	public static final String INTERFACE_AUTH_HEADER_STRING = "AuthHeader";
	public static final String INTERFACE_AUTH_HEADER_BILL_SEVA_STRING = "AuthHeaderBillSeva";
	public static final String INTERFACE_AUTHENTICATE_HEADER_STRING = "Authenticate";

    /**
     * Read once from the system property mos.print.url when the class loads, with the built-in
     * address as the fallback, so setting the property afterwards has no effect here. It must not
     * end in a slash, because PRINT_TICKET_URL appends a path that already starts with one.
     */
    public static String	PRINTURL = System.getProperty("mos.print.url", "https://booking-api.example");
	public static String  BookingDateTime="BookingDateTime";
	public static String  IsDomestic="IsDomestic";
	public static String  TicketType="TicketType";

	/**
	 * These URLs read WEB_SERVICE_DOMAIN once, during class loading, through the qualified name
	 * Constants.WEB_SERVICE_DOMAIN. Static initializers run in the order written, and the
	 * qualified form compiles even before the field's own declaration. Moving these lines above
	 * WEB_SERVICE_DOMAIN would therefore build them from null, giving text that begins with
	 * "null". Being final, they don't follow a later assignment to WEB_SERVICE_DOMAIN.
	 */
	public static final String  URL_WEB_SERVICE_AIR = Constants.WEB_SERVICE_DOMAIN+ "/air/atws.asmx";
	public static final String  URL_Verify = Constants.WEB_SERVICE_DOMAIN;
	/**
	 * If mos.service.url is set to S, this field is S + "/RDS/RDSMobileService.asmx". With the
	 * property unset, S is the built-in default instead.
	 */
	public static final String  URL_RDS_WEB_SERVICE = Constants.WEB_SERVICE_DOMAIN+  "/RDS/RDSMobileService.asmx";
	/**
	 * Built from the same two parts as URL_WEB_SERVICE_AIR, so both always hold equal text. They
	 * are still separate fields, and editing one suffix changes only that URL.
	 */
	public static final String  URL_VerifyLogin = Constants.WEB_SERVICE_DOMAIN+ "/air/atws.asmx";
	/**
	 * Ends with the query key and its equals sign, so a reference number appended directly
	 * completes the address. For example, reference R1 gives PRINTURL +
	 * "/Air/printticketPDF.aspx?RefNo=R1", and the appended text goes in as it stands. The field
	 * is not final, yet it is computed once at load, so changing PRINTURL later leaves it as it
	 * was.
	 */
	public static String  PRINT_TICKET_URL = PRINTURL+"/Air/printticketPDF.aspx?RefNo=";

	/**
	 * NAMESPACE ends in a slash, so each action below is the namespace with the method name added
	 * and no separator, e.g. SOAP_ACTION_BookTicket is NAMESPACE + "BookTicket". All of these are
	 * final and built only from final literals, which makes them compile-time constants copied
	 * into the classes that use them. A change here needs those classes rebuilt.
	 */
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String SOAP_ACTION_VerifyLogin = NAMESPACE + METHOD_NAME_VerifyLogin;
	public static final String SOAP_ACTION_VerifyVersion =  NAMESPACE + METHOD_NAME_VerifyVersion;
	public static final String SOAP_ACTION_GetAirportCodes = NAMESPACE + METHOD_NAME_GetAirportCodes;
	public static final String SOAP_ACTION_GetFlightAvailibility = NAMESPACE + METHOD_NAME_GetFlightAvailibility;
	public static final String SOAP_ACTION_GetAdditionalServices = NAMESPACE + METHOD_NAME_GetAdditionalServices;
	public static final String SOAP_ACTION_BookTicket = NAMESPACE + METHOD_NAME_BookTicket;
	public static final String SOAP_ACTION_PNRDetails = NAMESPACE + METHOD_NAME_PNRDetails;
	public static final String SOAP_ACTION_GetFareRule = NAMESPACE + METHOD_NAME_GetFareRule;
	public static final String SOAP_ACTION_TicketCancel = NAMESPACE + METHOD_NAME_TicketCancel;
	public static final String SOAP_ACTION_VerifyFlightDetail = NAMESPACE + METHOD_NAME_VerifyFlightDetail;
	public static final String SOAP_ACTION_TicketHistory = NAMESPACE + METHOD_NAME_TicketHistory;
	public static final String SOAP_ACTION_CancelTicketHistory = NAMESPACE + METHOD_NAME_CancelTicketHistory;
	public static final String SOAP_ACTION_EmailSMSTicket = NAMESPACE + METHOD_NAME_EmailSMSTicket;

	public static String 	PREFERENCE = "myPreference";
	/**
	 * USERNAME holds userName while USER_NAME further down holds UserName. They differ only in
	 * case, so as keys they name two separate entries.
	 */
	public static String 	USERNAME = "userName";
	public static String 	PASSWORD = "password";
	public static String 	KCODE = "kcode";
	public static String 	IS_REMEMBER_LOGIN = "isRemember";

	public static String	SESSION_ID = "SessionID";
	public static String 	ACCOUNT_BALANCE = "AccountBalance";
	public static String 	USER_NAME = "UserName";
	public static String    AGENT_NAME = "AgentName";
	public static String	DistributorCode = "DistributorCode";
	public static String 	AGENT_MOBILE_NUMBER = "MobileNo";
	public static String 	EMAIL_ID = "EmailID";
	public static String 	HAS_ADDITIONAL_SERVICES = "hasAdditionalServices";
	public static String 	HAS_BAGGAGE_TOTAL = "bagageTotal";

	public static String  	COMPANY_NAME = "CompanyName";
	public static String 	DISTRIBUTOR_LOGO = "DistributorLogo";
	public static String  	IS_ALLOW_HOLD_PNR = "IsAllowHoldPNR";
	public static String  	HOLD_CHARGES_PER = "HoldChargesPer";
	public static String  	HOLD_CHARGES_AMT = "HoldChargesAmt";
	public static String  	HOLD_REMARK_DOMESTIC = "HoldRemarkDomestic";
	public static String  	HOLD_REMARK_INTERNATIONAL = "HoldRemarkInternational";

	//TABLE NAMES
	public static String    TABLE_AIRPORT = "Airport";
	public static String    TABLE_AIRLINE = "Airline";
	public static String    TABLE_COUNTRY = "Country";
	public static String    TABLE_BANK_MASTER = "tblBankMaster";
	public static String    TABLE_STATE = "tblState";
	public static String    TABLE_AIRPORTCODES = "AirportCodes";
	public static String    TABLE_CITIES = "tblCities";

	// Shared preferences keys
	public static String   	STATION_LAST_UPDATE_DATE = "StationLastUpdated";
	public static String   	AIRLINE_LAST_UPDATE_DATE = "AirlineLastUpdated";
	public static String   	COUNTRY_LAST_UPDATE_DATE = "CountryLastUpdated";
	public static String   	BANK_LAST_UPDATE_DATE = "BankLastUpdated";
	public static String   	STATE_LAST_UPDATE_DATE = "StateLastUpdated";
	public static String   	CITY_LAST_UPDATE_DATE = "CityLastUpdated";

	public static String   	PREF_SOURCE = "source";
	public static String   	PREF_DESTINATION = "destination";
	public static String   	PREF_DATE = "date";
	public static String   	PREF_RETURN_DATE = "returnDate";
	public static String   	IS_ROUND_TRIP = "isRoundTrip";

	public static String   	PG_NAME = "PGName";
	public static String   	PG_API_NAME = "PGAPIName";
	public static String   	PG_GROUP_TYPE_NAME = "PGGroupTypeName";
	public static String   	PG_TRANCHARGES = "PGTranCharges";

	public static String   	fromAirportName = "fromAirportName";
	public static String   	fromCountryName = "fromCountryName";
	public static String   	toAirportName = "toAirportName";
	public static String   	toCountryName = "toCountryName";
	public static String   	departureDate = "departureDate";
	/**
	 * Holds the same text as PREF_RETURN_DATE. Used in the same key store, the two fields would
	 * read and overwrite a single entry.
	 */
	public static String   	returnDate = "returnDate";
	public static String   	DepartOn = "Depart On";
	public static String   	ReturnOn = "Return On";
	public static String   	FromAirportName = "FromAirportName";
	public static String   	ToAirportName = "ToAirportName";
	public static String   	FromAirportCode = "FromAirportCode";
	public static String   	ToAirportCode = "ToAirportCode";

	public static String	Error = "Error";
	public static String	Msg = "Msg";
	public static String	errorDescription = "errorDescription";
	public static String	FlightDetails = "FlightDetails";
	public static String	FareDetails = "FareDetails";
	public static String	FlightFareRef = "FlightFareRef";
	public static String	AirlineList = "AirlineList";
	public static String	AirportList = "AirportList";
	public static String	TRIP_TYPE = "tripType";
	public static String StationID = "StationID";
	public static String StationCode = "StationCode";
	public static String StationName = "StationName";
	public static String AddUpdDel = "AddUpdDel";
	public static String PopularAirport= "PopularAirport";
	public static String Country="Country";

	public static String CustomerId="CustomerID";

	public static String   	TravellerDetails = "TravellerDetails";
	public static String   	Adult = "Adult";
	public static String   	Child = "Child";
	public static String   	Infant = "Infant";
	public static String	IsPaxSet = "IsPaxSet";
	public static String	PaxHeader = "PaxHeader";
	public static String	PaxTitle = "Title";
	public static String	PaxType = "Type";
	public static String	BirthDate = "BirthDate";
	public static String	Email = "Email";
	public static String	MobileNumber = "MobileNumber";
	/**
	 * Same text as AGENT_MOBILE_NUMBER, so both fields address one and the same key.
	 */
	public static String	MobileNo = "MobileNo";
	public static String	PassportNumber = "PassportNumber";
	public static String	PassportExpDate = "PassportExpDate";
	public static String	PassportIssuingCountry = "PassportIssuingCountry";
	public static String	Nationality = "Nationality";
	public static String	HasPassportDetails = "HasPassportDetails";

	//Database
	public static String	DATABASE_NAME = "MOS.sqlite";
	public static int		DATABASE_VERSION = 1;

	/**
	 * TABLE_SYNC_DATE and SYNC_DATE hold the same text but are separate fields. Reassigning one
	 * leaves the other unchanged.
	 */
	public static String	TABLE_SYNC_DATE = "SyncDate";
	public static String	SYNC_DATE = "SyncDate";
	public static String	ID = "ID";
	public static String	AIRPORT_ID = "AirportID";
	public static String	ADD_UPDATE_DELETE = "AddUpdDel";
	public static String	TERMS_CONDITIONS_ = "TermsCondi";
	public static String	AIRPORT_CODE = "AirportCode";
	public static String	AIRPORT_NAME = "AirportName";
	public static String	COUNTRY_NAME = "CountryName";

	public static String 	PRIVACY_POLICY = "Privacy policy";
	public static String 	BALANCE_REQUEST = "Balance Request";
	public static String 	VIEW_DOWNLINES = "View Downlines";
	public static String 	REVERT_LIMIT = "Revert Limit";

	public static String	AIRLINE_CODE = "AirlineCode";
	public static String	AIRLINE_NAME = "AirlineName";
	public static String	FLIGHT_NUMBER = "FlightNo";
	public static String	FARE_BASIS = "FareBasis";
	/**
	 * Despite their names, these hold the same text as FromAirportCode and ToAirportCode declared
	 * earlier, so they name the code keys, not airport names.
	 */
	public static String	FROM_AIRPORT = "FromAirportCode";
	public static String	TO_AIRPORT = "ToAirportCode";
	public static String	AIRLINE_ID = "AirlineID";
	public static String	IMAGE = "ThumbImageName";

	public static String 	DB_COUNTRY_CODE = "Countrycode";
	public static String 	DB_COUNTRY_NAME = "Countryname";
	public static String 	COUNTRY_CODE_AIR = "CountryCodeAIR";
	public static String 	COUNTRY_CODE_AIR3 = "CountryCodeAIR3";

	public static String 	CITY_ID = "CityID";
	public static String 	CITY_CODE = "CityCode";
	public static String 	CITY_NAME = "CityName";
	public static String 	DISPLAY_ORDER = "DisplayOrder";
	
	public static String 	STATE_ID = "StateID";
	public static String 	STATE_CODE = "StateCode";
	public static String 	STATE_NAME = "StateName";
	public static String 	COUNTRY_ID = "CountryID";
	public static String 	ZONE_ID = "ZoneID";

	public static String    TABLE_FAQS = "tblFaqs";
	public static String    TOPIC = "topic";
	public static String    QUESTION = "question";
	public static String    ANSWER = "answer";

	/**
	 * These six repeat, in order, the texts of StationID, StationCode, StationName, Country,
	 * AddUpdDel and PopularAirport declared earlier. ADD_UPDATE_DELETE also holds AddUpdDel, and
	 * COUNTRY shares its text with TABLE_COUNTRY. Each is a separate variable, so the twins agree
	 * only because their literals match. Reassigning one at runtime leaves the rest unchanged.
	 */
	public static String   STATION_ID = "StationID";
	public static String   STATION_CODE = "StationCode";
	public static String   STATION_NAME = "StationName";
	public static String   COUNTRY = "Country";
	public static String   ADD_UPD_DEL = "AddUpdDel";
	public static String   IS_PopularAirport = "PopularAirport";
	public static String    POSITION = "position";

	public static String	Selection = "Selection";
	public static String	AIRPORT = "airport";
	public static String    SOURCE_AIRPORT = "sourceAirPortName";
	public static String    DESTINATION_AIRPORT = "destinationAirPortName";
	/**
	 * DURATION holds FlightTime, the same text as the later FlightTime field. DEPARTURE_DATE holds
	 * DepDate, the same text as DepDate, so matching by value treats each pair alike.
	 */
	public static String	DURATION = "FlightTime";
	public static String	AIRLINE_PREFERENCE = "AirlinePreference";
	public static String	DEPARTURE_DATE = "DepDate";
	public static String	ADULTS = "adults";
	public static String	CHILD = "child";
	public static String	INFANT = "infant";

	public static String	SSRResponse = "SSRResponse";
	public static String	MealResponse = "MealResponse";
	public static String	BaggageResponse = "BaggageResponse";
	public static String	ServiceCode = "ServiceCode";
	public static String	ServiceName = "ServiceName";
	public static String	Amount = "Amount";
	public static String	ServiceFlightKey = "ServiceFlightKey";
	public static String	ColumnCount = "ColumnCount";
	public static String	ServiceType = "ServiceType";
	public static String	Meal = "Meal";
	/**
	 * Holds the same text as Baggage declared further down, so comparing against either field
	 * matches the same value.
	 */
	public static String	Baggege = "Baggage";
	public static String	Seat = "Seat";

	public static String	Combination = "Combination";
	public static String	CabinCharacteristics = "CabinCharacteristics";
	public static String	RowCharacteristics = "RowCharacteristics";
	public static String	SeatCharacteristics = "SeatCharacteristics";
	public static String	SeatOccupation = "SeatOccupation";
	public static String	ColumnCharacteristics = "ColumnCharacteristics";
	public static String	Type = "Type";


	public static String FLIGHT_COLUMN_NAME = "FlightColumnName";
	public static String RETURN_DATE = "ReturnDate";
	public static String DEPARTURE_TIME = "DepTime";
	public static String ARRIVAL_TIME = "ArrTime";
	/**
	 * Holds ArrDate, the same text as the later ArrDate field, whatever its own name suggests.
	 */
	public static String ARRIVAL_DATA = "ArrDate";
	public static String FLIGHT_CLASS = "FlightClass";
	public static String NON_STOP = "Non-stop";
	public static String FLIGHT_COUNT = "flightCount";
	public static String FLIGHT_REMARKS = "FlightRemarks";
	public static String SR_NUMBER = "SrNo";
	public static String AGENCY_CHARGE = "AgencyCharge";
	public static String TRACK_NUMBER = "TrackNo";

	public static String day = "day";
	public static String cheap = "cheap";
	public static String flt = "flt";
	public static String cc = "cc";
	public static String fn = "fn";
	public static String dept = "dept";
	public static String arvt = "arvt";
	public static String aln = "aln";
	public static String nos = "nos";
	public static String adf = "adf";
	public static String SrNo = "SrNo";

	public static String STOPS = "Stops";
	public static String FlightIndex = "FlightIndex";
	public static String TotalFlightTime = "TotalFlightTime";
	/**
	 * The field name and its text differ in word order. Anything that looks the value up by text
	 * must use CountStops.
	 */
	public static String FlightStopsCount = "CountStops";
	public static String DepDate = "DepDate";
	public static String DepTime = "DepTime";
	public static String ArrDate = "ArrDate";
	public static String ArrTime = "ArrTime";
	public static String FlightClass = "FlightClass";
	public static String FlightTime = "FlightTime";
	public static String Stops = "Stops";

	public static String IS_TRAN_PWD_MENDATE = "IsTranPwdMendate";
	public static String IsCustomer = "IsCustomer";

	public static String IsFilterApplied = "IsFilterApplied";

	public static String 	AirlineCode = "AirlineCode";
	public static String 	FlightNo = "FlightNo";
	public static String 	FareType = "FareType";
	public static String 	RewardPoint = "RewardPoint";
	public static String 	AgencyCharge = "AgencyCharge";
	public static String SELECTED_SORT_BY = "SelectedSortBy";
	public static String SELECTED_SORT_BY_RETURN = "SelectedSortByReturn";
	public static String APIID = "APIID";
	public static String IsDOBMandatory = "IsDOBMandatory";
	public static String IsPassportNoMandatory = "IsPassportNoMandatory";
	public static String IsPassportExpDateMandatory = "IsPassportExpDateMandatory";
	public static String IsNationalityMandatory = "IsNationalityMandatory";
	public static String IsPICountryMandatory = "IsPICountryMandatory";
	public static String IsGSTMandatory = "IsGSTMandatory";

	public static String AirlineName = "AirlineName";
	public static String Baggage = "Baggage";
	public static String ReissueFare = "ReissueFare";
	public static String FlightFareIndex = "FlightFareIndex";
	public static String FareIndex = "FareIndex";
	/**
	 * From here to NET_AMOUNT_NEW, every field except FlightTotalAmnt and NET_AMOUNT_NEW has a
	 * twin in the next block with identical text. For example, ADULT_BASE_FARE and AdultBaseFare
	 * both hold AdultBaseFare. The per-passenger service fields end in Charges, plural, as
	 * AdultServiceCharges does, while SERVICE_CHARGE holds the singular ServiceCharge, so those
	 * are distinct keys.
	 */
	public static String ADULT_BASE_FARE = "AdultBaseFare";
	public static String CHILD_BASE_FARE = "ChildBaseFare";
	public static String INFANT_BASE_FARE = "InfantBaseFare";
	public static String ADULT_TAX = "AdultTax";
	public static String CHILD_TAX = "ChildTax";
	public static String INFANT_TAX = "InfantTax";
	public static String ADULT_FUEL_CHARGES = "AdultFuelCharges";
	public static String CHILD_FUEL_CHARGES = "ChildFuelCharges";
	public static String INFANT_FUEL_CHARGES = "InfantFuelCharges";
	public static String ADULT_PASSENGER_SERVICE_FEE = "AdultPassengerServiceFee";
	public static String CHILD_PASSENGER_SERVICE_FEE = "ChildPassengerServiceFee";
	public static String INFANT_PASSENGER_SERVICE_FEE = "InfantPassengerServiceFee";
	public static String ADULT_TRANSACTION_FEE = "AdultTransactionFee";
	public static String CHILD_TRANSACTION_FEE = "ChildTransactionFee";
	public static String INFANT_TRANSACTION_FEE = "InfantTransactionFee";
	public static String ADULT_SERVICE_CHARGE = "AdultServiceCharges";
	public static String CHILD_SERVICE_CHARGE = "ChildServiceCharges";
	public static String INFANT_SERVICE_CHARGE = "InfantServiceCharges";
	public static String ADULT_AIRPORT_TAX = "AdultAirportTax";
	public static String CHILD_AIRPORT_TAX = "ChildAirportTax";
	public static String INFANT_AIRPORT_TAX = "InfantAirportTax";
	public static String ADULT_AIRPORT_DEVELOPMENT_FEE = "AdultAirportDevelopmentFee";
	public static String ADULT_CUTE_FEE = "AdultCuteFee";
	public static String ADULT_CONVENIENCE_FEE = "AdultConvenienceFee";
	public static String ADULT_SKY_CAFE_MEALS = "AdultSkyCafeMeals";
	public static String CHILD_AIRPORT_DEVELOPMENT_FEE = "ChildAirportDevelopmentFee";
	public static String CHILD_CUTE_FEE = "ChildCuteFee";
	public static String CHILD_CONVENIENCE_FEE = "ChildConvenienceFee";
	public static String CHILD_SKY_CAFE_MEALS = "ChildSkyCafeMeals";
	public static String INFANT_AIRPORT_DEVELOPMENT_FEE = "InfantAirportDevelopmentFee";
	public static String INFANT_CUTE_FEE = "InfantCuteFee";
	public static String INFANT_CONVENIENCE_FEE = "InfantConvenienceFee";
	public static String INFANT_SKY_CAFE_MEALS = "InfantSkyCafeMeals";
	public static String TOTAL_AMOUNT = "TotalAmount";
	/**
	 * FlightTotalAmnt is not TotalFlightAmount, declared much further down. Word order and
	 * spelling differ, so the two are separate keys.
	 */
	public static String FlightTotalAmnt = "FlightTotalAmnt";
	public static String TOTAL_FLIGHT_COMMISSION_AMOUNT = "TotalFlightCommissionAmount";
	public static String TDS_AMOUNT = "TDSAmount";
	public static String SERVICE_TAX = "ServiceTax";
	public static String SERVICE_CHARGE = "ServiceCharge";
	public static String TAX_AMOUNT = "TaxAmount";
	public static String NET_AMOUNT_NEW = "NetAmount";

	public static String AdultBaseFare = "AdultBaseFare";
	public static String ChildBaseFare = "ChildBaseFare";
	public static String InfantBaseFare = "InfantBaseFare";
	public static String AdultTax = "AdultTax";
	public static String ChildTax = "ChildTax";
	public static String InfantTax = "InfantTax";
	public static String AdultFuelCharges = "AdultFuelCharges";
	public static String ChildFuelCharges = "ChildFuelCharges";
	public static String InfantFuelCharges = "InfantFuelCharges";
	public static String AdultPassengerServiceFee = "AdultPassengerServiceFee";
	public static String ChildPassengerServiceFee = "ChildPassengerServiceFee";
	public static String InfantPassengerServiceFee = "InfantPassengerServiceFee";
	public static String AdultTransactionFee = "AdultTransactionFee";
	public static String ChildTransactionFee = "ChildTransactionFee";
	public static String InfantTransactionFee = "InfantTransactionFee";
	public static String AdultServiceCharges = "AdultServiceCharges";
	public static String ChildServiceCharges = "ChildServiceCharges";
	public static String InfantServiceCharges = "InfantServiceCharges";
	public static String AdultAirportTax = "AdultAirportTax";
	public static String ChildAirportTax = "ChildAirportTax";
	public static String InfantAirportTax = "InfantAirportTax";
	public static String AdultAirportDevelopmentFee = "AdultAirportDevelopmentFee";
	public static String AdultCuteFee = "AdultCuteFee";
	public static String AdultConvenienceFee = "AdultConvenienceFee";
	public static String AdultSkyCafeMeals = "AdultSkyCafeMeals";
	public static String ChildAirportDevelopmentFee = "ChildAirportDevelopmentFee";
	public static String ChildCuteFee = "ChildCuteFee";
	public static String ChildConvenienceFee = "ChildConvenienceFee";
	public static String ChildSkyCafeMeals = "ChildSkyCafeMeals";
	public static String InfantAirportDevelopmentFee = "InfantAirportDevelopmentFee";
	public static String InfantCuteFee = "InfantCuteFee";
	public static String InfantConvenienceFee = "InfantConvenienceFee";
	public static String InfantSkyCafeMeals = "InfantSkyCafeMeals";
	public static String TotalAmount = "TotalAmount";
	public static String TotalFlightCommissionAmount = "TotalFlightCommissionAmount";
	public static String TDSAmount = "TDSAmount";
	public static String ServiceTax = "ServiceTax";
	public static String ServiceCharge = "ServiceCharge";
	public static String TaxAmount = "TaxAmount";
	public static String AdultCGST = "AdultCGST";
	public static String ChildCGST = "ChildCGST";
	public static String InfantCGST = "InfantCGST";
	public static String AdultSGST = "AdultSGST";
	public static String ChildSGST = "ChildSGST";
	public static String InfantSGST = "InfantSGST";
	public static String AdultIGST = "AdultIGST";
	public static String ChildIGST = "ChildIGST";
	public static String InfantIGST = "InfantIGST";
	public static String Title = "Title";
	public static String FirstName = "FirstName";
	public static String LastName = "LastName";
	public static String PassengerType = "PassengerType";
	public static String Gender = "Gender";
	public static String PassportNo = "PassportNo";
	/**
	 * Differs from PassportExpDate only in the capital P of Port. Keys compare by exact case, so
	 * the two name different entries.
	 */
	public static String PassPortExpDate = "PassPortExpDate";
	public static String PassportIssuingCountryName = "PassportIssuingCountryName";
	public static String NationalityCountryName = "NationalityCountryName";

	public static String PGRequest = "PGRequest";
	public static String key = "key";
	public static String txnid = "txnid";
	public static String amount = "amount";
	public static String productinfo = "productinfo";
	public static String firstname = "firstname";
	public static String email = "email";
	public static String phone = "phone";
	public static String surl = "surl";
	public static String curl = "curl";
	public static String furl = "furl";
	public static String udf1 = "udf1";
	public static String udf2 = "udf2";
	public static String udf3 = "udf3";
	public static String udf4 = "udf4";
	public static String udf5 = "udf5";
	public static String hash = "hash";
	public static String MobileSDKHash = "MobileSDKHash";
	public static String PaymentSDKHash = "PaymentSDKHash";

	/**
	 * Differs from REF_NO_TXT, which holds referenceNo, so the two are different keys. RefNo is
	 * also the query key that PRINT_TICKET_URL ends with.
	 */
	public static String RefNo = "RefNo";
	public static String RefundAmount = "RefundAmount";
	public static String CancelStatus = "CancelStatus";
	public static String CancelRequestDateTime = "CancelRequestDateTime";
	public static String TicketStatus = "TicketStatus";
	public static String CancelReqNo = "CancelReqNo";

	public static String SeqNo = "SeqNo";
	public static String BookingClass = "BookingClass";
	public static String DepartureDate = "DepartureDate";
	public static String DepartureTime = "DepartureTime";
	public static String ArrivalDate = "ArrivalDate";
	public static String ArriveTime = "ArriveTime";
	public static String AirlinePNRNumber = "AirlinePNRNumber";
	public static String APIPNRNumber = "APIPNRNumber";
	public static String TotalFlightBaseFare = "TotalFlightBaseFare";

	public static String TICKET_HISTORY_RESPONSE = "TicketHistoryResponse";
	public static String TICKET_DETAILS = "TicketDetails";
	public static String FLIGHT_FARE_DETAILS = "FlightFareDetails";
	/**
	 * Same text as the earlier FlightDetails field, so both address the same element or key.
	 */
	public static String FLIGHT_DETAILS = "FlightDetails";
	public static String PASSENGER_DETAILS = "PassengerDetails";
	public static String DETAILS = "Details";
	public static String DETAIL = "Detail";
	public static String TotalBaseFare = "TotalBaseFare";
	public static String TotalTax = "TotalTax";
	public static String TotalPassengerTax = "TotalPassengerTax";
	public static String TotalPassengerServiceFee = "TotalPassengerServiceFee";
	public static String TotalPassengerTranFare = "TotalPassengerTranFare";
	public static String TotalFuelFee = "TotalFuelFee";
	public static String TotalAirPortFee = "TotalAirPortFee";
	public static String TotalAirportDevelopmentFee = "TotalAirportDevelopmentFee";
	public static String TotalAdditionalCharges = "TotalAdditionalCharges";
	public static String TotalCuteFee = "TotalCuteFee";
	public static String TotalConvenienceFee = "TotalConvenienceFee";
	public static String TotalSkyCafeMealFee = "TotalSkyCafeMealFee";
	public static String TotalTicketServiceCharge = "TotalTicketServiceCharge";
	public static String TotalTDSAmount = "TotalTDSAmount";
	public static String TotalServiceTax = "TotalServiceTax";
	/**
	 * Same text as PG_TRANCHARGES declared earlier, so the two fields are interchangeable by
	 * value.
	 */
	public static String PGTranCharges = "PGTranCharges";
	public static String Remarks = "Remarks";
	public static String TotalTicketCommissionAmount = "TotalTicketCommissionAmount";
	public static String ValidatingCarrier = "ValidatingCarrier";
	public static String OperatedBy = "OperatedBy";
	public static String FromTerminal = "FromTerminal";
	public static String ToTerminal = "ToTerminal";
	public static String AdultFareBasis = "AdultFareBasis";

	/**
	 * Most names in this block have a counterpart above without Flight, such as TotalPassengerTax
	 * for TotalFlightPassengerTax, or TotalTax for TotalFlightTax. Their texts differ, so each
	 * pair names two separate keys. TotalServiceCharge also differs from TotalTicketServiceCharge.
	 */
	public static String TotalFlightPassengerTax = "TotalFlightPassengerTax";
	public static String TotalFlightPassengerServiceFee = "TotalFlightPassengerServiceFee";
	public static String TotalFlightPassengerTranFare = "TotalFlightPassengerTranFare";
	public static String TotalFlightFuelFee = "TotalFlightFuelFee";
	public static String TotalFlightAirPortFee = "TotalFlightAirPortFee";
	public static String TotalFlightAdditionalCharges = "TotalFlightAdditionalCharges";
	public static String TotalFlightAirportDevelopmentFee = "TotalFlightAirportDevelopmentFee";
	public static String TotalFlightCuteFee = "TotalFlightCuteFee";
	public static String TotalFlightConvenienceFee = "TotalFlightConvenienceFee";
	public static String TotalFlightSkyCafeMealFee = "TotalFlightSkyCafeMealFee";
	public static String TotalServiceCharge = "TotalServiceCharge";
	public static String TotalFlightAmount = "TotalFlightAmount";
	public static String TotalFlightTax = "TotalFlightTax";
	public static String IsPaxCancel = "IsPaxCancel";
	public static String Combinefare = "Combinefare";
}
