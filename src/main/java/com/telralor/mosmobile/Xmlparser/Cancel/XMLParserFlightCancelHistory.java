/*
 * A SAX handler that turns a cancel-ticket-history XML response into three lists of string maps:
 * ticket rows, flight rows and passenger rows. startElement opens a fresh map on a ticket, flight
 * or passenger container and resets the text buffer, characters collects the element's text, and
 * endElement files that text under a key in the current map. On a container's end tag, endElement
 * appends the map to its list. Reference, sequence and cancel-request numbers are kept in static
 * fields, so later flight and passenger rows are stamped with the values last seen in document
 * order. The most recently constructed handler is reachable through getInstance.
 */
package com.telralor.mosmobile.Xmlparser.Cancel;

import static com.telralor.mosmobile.Constants.Constants.*;
import static com.telralor.mosmobile.Utils.Utils.LOGE;

import com.telralor.mosmobile.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParserFlightCancelHistory extends DefaultHandler {

    /**
     * map is the row for whichever ticket or flight container opened last, and passengerDetailsMap
     * is the current passenger row; both are replaced rather than cleared, so maps already added
     * to the lists stay intact.
     */
    HashMap<String, String> map, passengerDetailsMap;
    String elementValue = null;
    /**
     * Set by each start tag and cleared by each end tag, so characters only appends text that
     * follows a start tag.
     */
    Boolean elementOn = false;
    /**
     * Assigned in the constructor, so getInstance returns null until a handler is built and then
     * returns the newest one.
     */
    private static XMLParserFlightCancelHistory instance;
    public ArrayList<HashMap<String, String>> ticketDetails;
    public ArrayList<HashMap<String, String>> flightDetails;
    public ArrayList<HashMap<String, String>> passengerDetails;
    /**
     * These are static, so the numbers last seen are shared by every instance and carry over from
     * one parse to the next.
     */
    static String referenceNumber = "";
    static String sequenceNumber = "";
    static String cancelRequestNumber = "";

    /**
     * AppController.ERROR is reset here so that an error text set during an earlier parse does not
     * remain for this one.
     */
    public XMLParserFlightCancelHistory() {
        instance = this;
        ticketDetails = new ArrayList<>();
        flightDetails = new ArrayList<>();
        passengerDetails = new ArrayList<>();
        LOGE("TAG", "XMLPArser");
        AppController.ERROR = "";
    }

    public static XMLParserFlightCancelHistory getInstance() {
        return instance;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        // Clearing the buffer at every start tag means a container's buffer keeps only text from
        // its last child, and text between children is dropped because the child's end tag turned
        // elementOn off.
        elementValue = "";
        if (localName.equalsIgnoreCase("Error")) {
            // Attributes.getValue returns null when the attribute is absent, so ERROR can become
            // null here.
            AppController.ERROR = attributes.getValue("errorDescription");
        }
        // Ticket and flight containers both use the map field, so every field read before the
        // container's end tag lands in that container's own map.
        if (localName.equalsIgnoreCase(TICKET_DETAILS)) {
            map = new HashMap<>();
        } else if (localName.equalsIgnoreCase(FLIGHT_DETAILS)) {
            map = new HashMap<>();
        } else if (localName.equalsIgnoreCase(PASSENGER_DETAILS)) {
            passengerDetailsMap = new HashMap<>();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        elementOn = false;
        if (localName.equalsIgnoreCase(RefNo)) {
            // Kept statically so that the flight and passenger rows after this ticket can be
            // stamped with it.
            referenceNumber = elementValue;
            map.put(RefNo, elementValue);
        } else if (localName.equalsIgnoreCase(CancelRequestDateTime)) {
            map.put(CancelRequestDateTime, elementValue);
        } else if (localName.equalsIgnoreCase(RefundAmount)) {
            map.put(RefundAmount, elementValue);
        } else if (localName.equalsIgnoreCase(TotalAmount)) {
            map.put(TotalAmount, elementValue);
        } else if (localName.equalsIgnoreCase(TicketStatus)) {
            map.put(TicketStatus, elementValue);
        } else if (localName.equalsIgnoreCase(CancelStatus)) {
            map.put(CancelStatus, elementValue);
        } else if (localName.equalsIgnoreCase(CancelReqNo)) {
            cancelRequestNumber = elementValue;
            map.put(CancelReqNo, elementValue);
        } else if (localName.equalsIgnoreCase(SeqNo)) {
            // A flight with SeqNo 1 that follows a ticket with RefNo R and CancelReqNo C ends up
            // holding R, 1 and C, which links it to that ticket.
            map.put(RefNo, referenceNumber);
            map.put(SeqNo, elementValue);
            map.put(CancelReqNo, cancelRequestNumber);
            sequenceNumber = elementValue;
        } else if (localName.equalsIgnoreCase(AirlineCode)) {
            map.put(AirlineCode, elementValue);
        } else if (localName.equalsIgnoreCase(FlightNo)) {
            map.put(FlightNo, elementValue);
        } else if (localName.equalsIgnoreCase(AirlineName)) {
            map.put(AirlineName, elementValue);
        } else if (localName.equalsIgnoreCase(MainClass)) {
            map.put(MainClass, elementValue);
        } else if (localName.equalsIgnoreCase(BookingClass)) {
            map.put(BookingClass, elementValue);
        } else if (localName.equalsIgnoreCase(FromAirportName)) {
            map.put(FromAirportName, elementValue);
        } else if (localName.equalsIgnoreCase(ToAirportName)) {
            map.put(ToAirportName, elementValue);
        } else if (localName.equalsIgnoreCase(FromAirportCode)) {
            map.put(FromAirportCode, elementValue);
        } else if (localName.equalsIgnoreCase(ToAirportCode)) {
            map.put(ToAirportCode, elementValue);
        } else if (localName.equalsIgnoreCase(DepartureDate)) {
            map.put(DepartureDate, elementValue);
        } else if (localName.equalsIgnoreCase(DepartureTime)) {
            map.put(DepartureTime, elementValue);
        } else if (localName.equalsIgnoreCase(ArrivalDate)) {
            map.put(ArrivalDate, elementValue);
        } else if (localName.equalsIgnoreCase(APIPNRNumber)) {
            map.put(APIPNRNumber, elementValue);
        } else if (localName.equalsIgnoreCase(AirlinePNRNumber)) {
            map.put(AirlinePNRNumber, elementValue);
        } else if (localName.equalsIgnoreCase(TotalFlightBaseFare)) {
            map.put(TotalFlightBaseFare, elementValue);
        } else if (localName.equalsIgnoreCase(Title)) {
            // Title is the point where a passenger row gets the last-seen reference, sequence and
            // cancel-request numbers, so a passenger element without a Title gets none of these
            // keys.
            passengerDetailsMap.put(RefNo, referenceNumber);
            passengerDetailsMap.put(SeqNo, sequenceNumber);
            passengerDetailsMap.put(CancelReqNo, cancelRequestNumber);
            passengerDetailsMap.put(Title, elementValue);
        } else if (localName.equalsIgnoreCase(FirstName)) {
            passengerDetailsMap.put(FirstName, elementValue);
        } else if (localName.equalsIgnoreCase(LastName)) {
            passengerDetailsMap.put(LastName, elementValue);
        } else if (localName.equalsIgnoreCase(PassengerType)) {
            passengerDetailsMap.put(PassengerType, elementValue);
        } else if (localName.equalsIgnoreCase(Gender)) {
            passengerDetailsMap.put(Gender, elementValue);
        } else if (localName.equalsIgnoreCase(BirthDate)) {
            passengerDetailsMap.put(BirthDate, elementValue);
        } else if (localName.equalsIgnoreCase(TICKET_DETAILS)) {
            // The map is added at the container's end tag, after all of its fields have been
            // filled.
            ticketDetails.add(map);
        } else if (localName.equalsIgnoreCase(FLIGHT_DETAILS)) {
            flightDetails.add(map);
        } else if (localName.equalsIgnoreCase(PASSENGER_DETAILS)) {
            passengerDetails.add(passengerDetailsMap);
        } else if (localName.equalsIgnoreCase("CancelTicketHistoryResponses")) {
            // The root end tag only logs how many rows each list holds.
            LOGE("TAG", "Size" + ticketDetails.size() + "Faire" + flightDetails.size() + "Passenger" + passengerDetails.size());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (elementOn) {
            // Every characters() chunk after a start tag is appended until the end tag clears
            // elementOn, so text delivered in several chunks is kept whole.
            elementValue = elementValue + new String(ch, start, length);
        }
    }
}
