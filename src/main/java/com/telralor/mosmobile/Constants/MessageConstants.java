/*
 * User-facing text for errors, progress messages, screen titles and form validation, kept as
 * static strings. The fields are not final, so an assignment anywhere changes the text that every
 * later reader gets.
 */
package com.telralor.mosmobile.Constants;

public class MessageConstants {
    public static String SOMETHING_WENT_WRONG = "Oops, something went wrong. Please try again later.";

    public static String VERIFY_LOGIN = "Verifying Login";
    public static String TITLE_MY_BOOKING = "My Booking";

    public static String NON_STOP = "Non Stop";
    public static String PROCESSING = "Syncing with Acme network";
    public static String UNABLE_TO_CONNECT_INTERNET = "Unable To Connect Internet, Please check your connection";
    public static String SERVER_ERROR_HEAD = "Server Error";

    public static String REFUNDABLE = "Refundable";
    public static String NON_REFUNDABLE = "Non Refundable";

    public static String RECONFIRM_FARE = "Reconfirm the Fare";
    /**
     * The contact phone number is embedded in this one literal, so changing the number means
     * editing this sentence.
     */
    public static String PLEASE_CONTACT_CUSTOMER_CARE = "Please contact customer care on +00-00-00000000 before the fare changes or seat(s) get sold out.";

    public static String TITLE_ADDITIONAL_SERVICE = "Additional Service";
    /**
     * FLIGHT_SEARCH_CHANGES and FLIGHT_SEARCH hold the same text, so changing one leaves the other
     * as it was.
     */
    public static String FLIGHT_SEARCH_CHANGES = "SEARCH FLIGHTS";
    public static String FLIGHT_SEARCH = "SEARCH FLIGHTS";
    /**
     * The _CHANGES names hold upper-case screen titles; ROUND_WAY_FLIGHT below is the mixed-case
     * form of ROUND_WAY_FLIGHT_CHANGES.
     */
    public static String ONE_WAY_FLIGHT_CHANGES = "ONE WAY FLIGHT";
    public static String ROUND_WAY_FLIGHT_CHANGES = "ROUND WAY FLIGHT";
    public static String FLIGHT_DETAILS_CHANGES = "FLIGHT DETAILS";
    public static String TRAVELER_DETAILS_CHANGES = "TRAVELLER DETAILS";
    public static String ADDITIONAL_SERVICE_changes = "ADDITIONAL SERVICE";
    public static String PAYMENT_CHANGES = "PAYMENT";
    public static String PASSENGER_LIST_CHANGES = "PASSENGER LIST";

    public static String ADD_PASSENGER_CHANGES = "ADD PASSENGER";

    public static String ROUND_WAY_FLIGHT = "Round Way Flight";
    public static String NETWORK_PROBLEM_HEAD = "Network Problem";

    /**
     * Validation messages for the passenger detail fields.
     */
    public static String ERR_Invalid_FirstName = "Invalid First Name";
    public static String ERR_Invalid_LastName = "Invalid Last Name";
    public static String ERR_Invalid_Entry = "Invalid Entry";
    public static String ERR_Invalid_Nationality = "Invalid Nationality";
    public static String ERR_Invalid_Passport_Number = "Invalid Passport Number";
    public static String ERR_Please_Enter_Birth_Date = "Please Enter Birth Date";
    public static String ERR_Invalid_Issuing_Country = "Invalid Issuing Country";

    public static String Enter_AirPort = "Enter AirPort";

}
