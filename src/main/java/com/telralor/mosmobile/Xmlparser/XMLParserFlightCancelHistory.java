/*
 * A SAX handler for a cancel-ticket history response that builds three lists of string maps:
 * ticket details, flight details and passenger details. Each TICKET_DETAILS or FLIGHT_DETAILS
 * start tag opens a new map in the shared map field, which collects the known child elements and
 * is added to its list at the matching end tag. PASSENGER_DETAILS uses its own map. The latest
 * reference, sequence and cancel request numbers are kept in static fields and copied into flight
 * and passenger maps to tie them to their ticket. The constructor publishes itself for getInstance
 * and resets AppController.ERROR.
 */
package com.telralor.mosmobile.Xmlparser;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParserFlightCancelHistory extends DefaultHandler {
    String elementValue = null;
    Boolean elementOn = false;


    /**
     * The same map field serves both ticket and flight sections; whichever section started last
     * receives the fields.
     */
    HashMap<String, String> map, passengerDetailsMap;
    public ArrayList<HashMap<String, String>> ticketDetails, flightDetails, passengerDetails;

    /**
     * Static, so these values carry over between parser instances and are not reset by the
     * constructor; a later parse can reuse numbers from an earlier one until they are overwritten.
     */
    static String referenceNumber = "", sequenceNumber = "", cancelRequestNumber = "";
    /**
     * Returns the most recently constructed parser, or null if none has been created yet.
     */
    public static XMLParserFlightCancelHistory getInstance() {
        return instance;
    }

    private static XMLParserFlightCancelHistory instance;
    public XMLParserFlightCancelHistory() {
        instance=this;
        ticketDetails = new ArrayList<>();
        flightDetails = new ArrayList<>();
        passengerDetails = new ArrayList<>();
        Utils.LOGE("TAG", "XMLPArser");
        AppController.ERROR = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        // Reset at every start tag, so an element's value is only the text gathered since its own
        // opening tag.
        elementValue = "";
        if (localName.equalsIgnoreCase("Error")) { // Error Description
            AppController.ERROR = attributes.getValue("errorDescription");
        }

        // This chain is separate from the Error check, so an Error element never opens or replaces
        // a map.
        if (localName.equalsIgnoreCase(Constants.TICKET_DETAILS)) {
            map = new HashMap<>();
        } else if (localName.equalsIgnoreCase(Constants.FLIGHT_DETAILS)) {
            map = new HashMap<>();
        } else if (localName.equalsIgnoreCase(Constants.PASSENGER_DETAILS)) {
            passengerDetailsMap = new HashMap<>();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        elementOn = false;

        // All the map fields below need map to exist, so they must appear inside a TICKET_DETAILS
        // or FLIGHT_DETAILS element. Before either has started, map is null and put throws
        // NullPointerException.
        if (localName.equalsIgnoreCase(Constants.RefNo)) {
            // Remembered so that later SeqNo and Title elements can copy it into their maps.
            referenceNumber = elementValue;
            map.put(Constants.RefNo, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.CancelRequestDateTime)) {
            map.put(Constants.CancelRequestDateTime, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.RefundAmount)) {
            map.put(Constants.RefundAmount, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.TotalAmount)) {
            map.put(Constants.TotalAmount, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.TicketStatus)) {
            map.put(Constants.TicketStatus, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.CancelStatus)) {
            map.put(Constants.CancelStatus, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.CancelReqNo)) {
            // Remembered, like the reference number, for copying into later flight and passenger
            // maps.
            cancelRequestNumber = elementValue;
            map.put(Constants.CancelReqNo, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.SeqNo)) {
            // On SeqNo the current map is tagged with the remembered reference and cancel request
            // numbers. For example, a ticket with RefNo "R1" and CancelReqNo "C1", followed by a
            // flight with SeqNo "1", gives a flight map holding RefNo R1, SeqNo 1 and CancelReqNo
            // C1, unless the flight later supplies its own RefNo.
            map.put(Constants.RefNo, referenceNumber);
            map.put(Constants.SeqNo, elementValue);
            map.put(Constants.CancelReqNo, cancelRequestNumber);
            // Remembered so that passenger maps can carry the sequence number of the preceding
            // flight.
            sequenceNumber = elementValue;
        } else if (localName.equalsIgnoreCase(Constants.AirlineCode)) {
            map.put(Constants.AirlineCode, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.FlightNo)) {
            map.put(Constants.FlightNo, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.AirlineName)) {
            map.put(Constants.AirlineName, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.MainClass)) {
            map.put(Constants.MainClass, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.BookingClass)) {
            map.put(Constants.BookingClass, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.FromAirportName)) {
            map.put(Constants.FromAirportName, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.ToAirportName)) {
            map.put(Constants.ToAirportName, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.FromAirportCode)) {
            map.put(Constants.FromAirportCode, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.ToAirportCode)) {
            map.put(Constants.ToAirportCode, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.DepartureDate)) {
            map.put(Constants.DepartureDate, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.DepartureTime)) {
            map.put(Constants.DepartureTime, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.ArrivalDate)) {
            map.put(Constants.ArrivalDate, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.APIPNRNumber)) {
            map.put(Constants.APIPNRNumber, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.AirlinePNRNumber)) {
            map.put(Constants.AirlinePNRNumber, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.TotalFlightBaseFare)) {
            map.put(Constants.TotalFlightBaseFare, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.Title)) {
            // Title is the point where a passenger map receives the three linking numbers, so a
            // passenger without a Title element is not linked. passengerDetailsMap must already
            // exist from a PASSENGER_DETAILS start tag.
            passengerDetailsMap.put(Constants.RefNo, referenceNumber);
            passengerDetailsMap.put(Constants.SeqNo, sequenceNumber);
            passengerDetailsMap.put(Constants.CancelReqNo, cancelRequestNumber);
            passengerDetailsMap.put(Constants.Title, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.FirstName)) {
            passengerDetailsMap.put(Constants.FirstName, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.LastName)) {
            passengerDetailsMap.put(Constants.LastName, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.PassengerType)) {
            passengerDetailsMap.put(Constants.PassengerType, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.Gender)) {
            passengerDetailsMap.put(Constants.Gender, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.BirthDate)) {
            passengerDetailsMap.put(Constants.BirthDate, elementValue);
        } else if (localName.equalsIgnoreCase(Constants.TICKET_DETAILS)) {
            // The stored map is left as is, because the next TICKET_DETAILS or FLIGHT_DETAILS
            // start tag assigns a new map instead of clearing this one.
            ticketDetails.add(map);
        } else if (localName.equalsIgnoreCase(Constants.FLIGHT_DETAILS)) {
            flightDetails.add(map);
        } else if (localName.equalsIgnoreCase(Constants.PASSENGER_DETAILS)) {
            passengerDetails.add(passengerDetailsMap);

        }
        else if (localName.equalsIgnoreCase("CancelTicketHistoryResponses")) {
            // Runs at the root end tag and only logs the three list sizes.
            Utils.LOGE("TAG", "Size" + ticketDetails.size()+"Faire"+flightDetails.size()+"Passenger"+passengerDetails.size());

        }
    }

    /**
     * All characters() calls between a start tag and the next end tag are joined, because
     * elementOn is cleared only at the end tag. An empty element leaves "".
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        if (elementOn) {
            elementValue += new String(ch, start, length);
        }
    }
}
