/*
 * Handles SAX events for a flight booking history response and sorts its contents into four static
 * lists of string maps: ticket records, per-flight fare records, passenger records and
 * cancellation details. The start tag of a ticket, fare or passenger section creates a new map.
 * Each field's end tag copies the element text into the current map under the matching Constants
 * key, and the section's end tag appends that map to its list. Where a SeqNo is written depends on
 * isSequenceRequired. SeqNo entries also take the static referenceNumber and paxSequence, which
 * link each record to the latest RefNo and passenger. The constructor resets the lists and the
 * error, so each parse needs a new handler.
 */
package com.telralor.mosmobile.Xmlparser.Book;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParserFlightBookingHistory extends DefaultHandler {
    String elementValue = null;
    Boolean elementOn = false;

    /**
     * These four lists are replaced with new empty lists by each constructor call, so they hold
     * what the newest handler has parsed.
     */
    public static ArrayList<HashMap<String, String>> ticketDetails;

    public static ArrayList<HashMap<String, String>> flightFareDetails;

    public static ArrayList<HashMap<String, String>> passengerDetails;

    /**
     * Each entry ties one cancellation detail to its booking and passenger through the RefNo,
     * PaxSeqNo and SeqNo keys, plus IsPaxCancel.
     */
    public static ArrayList<HashMap<String, String>> cancelDetails;

    /**
     * The map of the ticket, fare or passenger section opened most recently. Field tags write into
     * it, and the section's end tag adds this same object to a list, so a put made after that end
     * tag still shows up in the listed entry.
     */
    HashMap<String, String> map;

    /**
     * Created only at a DETAIL start tag. SeqNo values inside a details block and IsPaxCancel are
     * written here.
     */
    HashMap<String, String> cancelDetailsMap;


    /**
     * The SeqNo of the last passenger read, copied into each following cancellation detail as
     * PaxSeqNo.
     */
    static String paxSequence;

    /**
     * Static, so it outlives a single handler: it starts as an empty string once per class load
     * and then holds the last RefNo seen by any parse.
     */
    static String referenceNumber = "";

    /**
     * True inside fare and passenger sections. It is false from a DETAILS or DETAIL start tag
     * until the next fare or passenger start tag, and decides which map a SeqNo goes to.
     */
    Boolean isSequenceRequired = true;

    /**
     * The handler constructed most recently; getInstance returns null until the first one is made.
     */
    private static XMLParserFlightBookingHistory instance;


    public XMLParserFlightBookingHistory() {

        instance=this;

        ticketDetails = new ArrayList<>();

        flightFareDetails = new ArrayList<>();

        passengerDetails = new ArrayList<>();

        cancelDetails = new ArrayList<>();

        Utils.LOGE("TAG", "XMLPArser");
        AppController.ERROR = "";

    }

    public  static XMLParserFlightBookingHistory getInstance() {
        return instance;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {


        super.startElement(uri, localName, qName, attributes);
        elementOn = true;

        // Reset at every start tag, so the value read at an end tag is the text of the element
        // started most recently.
        elementValue = "";

        // This is a separate if, not part of the chain below, so an Error element is also tested
        // against the section names; here it only records the description attribute.
        if (localName.equalsIgnoreCase("Error")) {

            AppController.ERROR = attributes.getValue("errorDescription");

        }

        // Each section start creates a new map, so fields of the previous section are not
        // overwritten. The fare and passenger starts also send SeqNo back to the section map.
        if (localName.equalsIgnoreCase(Constants.TICKET_DETAILS)) {
            map = new HashMap<>();
        }
        else if (localName.equalsIgnoreCase(Constants.FLIGHT_FARE_DETAILS)) {
            isSequenceRequired = true;
            map = new HashMap<>();
        }
        else if (localName.equalsIgnoreCase(Constants.PASSENGER_DETAILS)) {
            isSequenceRequired = true;
            Utils.LOGE("test", "PassengerDetails");

            map = new HashMap<>();
        }
        else if (localName.equalsIgnoreCase(Constants.DETAILS)) {
            // DETAILS only switches SeqNo routing; no map is created until each DETAIL starts.
            isSequenceRequired = false;
            Utils.LOGE("test", "Sequence False");
        }
        else if (localName.equalsIgnoreCase(Constants.DETAIL)) {
            isSequenceRequired = false;
            cancelDetailsMap = new HashMap<>();
            Utils.LOGE("test", "Sequence False");
        }

    }


    @Override
    public void endElement(String s, String localName, String qName)
            throws SAXException {
        super.endElement(s, localName, qName);
        elementOn = false;


        // The chain is tested in order and the first match wins. Values are stored under the
        // Constants name, not under the incoming tag, so <refno> and <RefNo> both land under
        // Constants.RefNo.
        if (localName.equalsIgnoreCase(Constants.RefNo)) {

            // Kept statically as well as in the map, so that every later SeqNo in a fare,
            // passenger or detail record carries this booking's reference until the next RefNo.
            referenceNumber = elementValue;

            map.put(Constants.RefNo, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.BookingDateTime)) {

            map.put(Constants.BookingDateTime, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.TicketType)) {

            map.put(Constants.TicketType, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.IsDomestic)) {

            map.put(Constants.IsDomestic, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.Adult)) {

            map.put(Constants.Adult, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.Child)) {

            map.put(Constants.Child, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.Infant)) {

            map.put(Constants.Infant, elementValue);


        }  else if (localName.equalsIgnoreCase(Constants.Status)) {

            // Status, the ticket totals and Remarks go into whichever section map is current; the
            // list they end up in is chosen by the enclosing section's end tag, not by this tag.
            map.put(Constants.Status, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalBaseFare)) {

            map.put(Constants.TotalBaseFare, elementValue);


        } else if (localName.equalsIgnoreCase(Constants.TotalTax)) {

            map.put(Constants.TotalTax, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.TotalPassengerTax)) {

            map.put(Constants.TotalPassengerTax, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalPassengerServiceFee)) {

            map.put(Constants.TotalPassengerServiceFee, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalPassengerTranFare)) {

            map.put(Constants.TotalPassengerTranFare, elementValue);

        }
        else if (localName.equalsIgnoreCase(Constants.TotalFuelFee)) {

            map.put(Constants.TotalFuelFee, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalAirPortFee)) {

            map.put(Constants.TotalAirPortFee, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalAdditionalCharges)) {

            map.put(Constants.TotalAdditionalCharges, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalAirportDevelopmentFee)) {

            map.put(Constants.TotalAirportDevelopmentFee, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalCuteFee)) {

            map.put(Constants.TotalCuteFee, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.TotalConvenienceFee)) {

            map.put(Constants.TotalConvenienceFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalSkyCafeMealFee)) {

            map.put(Constants.TotalSkyCafeMealFee, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalTicketServiceCharge)) {

            map.put(Constants.TotalTicketServiceCharge, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalAmount)) {

            map.put(Constants.TotalAmount, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalTicketCommissionAmount)) {

            map.put(Constants.TotalTicketCommissionAmount, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalTDSAmount)) {

            map.put(Constants.TotalTDSAmount, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.TotalServiceTax)) {

            map.put(Constants.TotalServiceTax, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.PGTranCharges)) {

            map.put(Constants.PGTranCharges, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.Remarks)) {

            map.put(Constants.Remarks, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.SeqNo)) {

            // In fare and passenger sections, the sequence and the current RefNo go into the
            // shared map. Example: RefNo "R1" followed by SeqNo "2" inside a passenger element
            // gives RefNo=R1 and SeqNo=2 in that passenger's map. The passenger's SeqNo is kept for
            // the Details that follow it.
            if (isSequenceRequired) {


                Utils.LOGE("test", "PassengerDetails" + elementValue);

                map.put(Constants.RefNo, referenceNumber);

                map.put(Constants.SeqNo, elementValue);

                paxSequence = elementValue;

            } else {

                // Inside a DETAIL the RefNo, that passenger's SeqNo (as PaxSeqNo) and the leg's
                // SeqNo go into cancelDetailsMap instead. That map is created only by a DETAIL
                // start tag.
                cancelDetailsMap.put(Constants.RefNo, referenceNumber);

                // Inherits the SeqNo of the last passenger read, which may come from an earlier
                // record or an earlier parse because the field is static.
                cancelDetailsMap.put("PaxSeqNo", paxSequence);

                cancelDetailsMap.put(Constants.SeqNo, elementValue);

            }


        }

        else if (localName.equalsIgnoreCase(Constants.IsTripMainRecord)) {

            // Flight fields such as the airline, airports, times and PNR numbers go into the map
            // of the section that is open, normally a fare section.
            map.put(Constants.IsTripMainRecord, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.AirlineCode)) {

            map.put(Constants.AirlineCode, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.FlightNo)) {

            map.put(Constants.FlightNo, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.AirlineName)) {

            map.put(Constants.AirlineName, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.MainClass)) {

            map.put(Constants.MainClass, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.BookingClass)) {

            map.put(Constants.BookingClass, elementValue);

        }
        else if (localName.equalsIgnoreCase(Constants.ValidatingCarrier)) {

            map.put(Constants.ValidatingCarrier, elementValue);

        }
        else if (localName.equalsIgnoreCase(Constants.OperatedBy)) {

            map.put(Constants.OperatedBy, elementValue);

        }
        else if (localName.equalsIgnoreCase(Constants.FromAirportName)) {

            map.put(Constants.FromAirportName, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.ToAirportName)) {

            map.put(Constants.ToAirportName, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.FromAirportCode)) {

            map.put(Constants.FromAirportCode, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.ToAirportCode)) {

            map.put(Constants.ToAirportCode, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.FromTerminal)) {

            map.put(Constants.FromTerminal, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.ToTerminal)) {

            map.put(Constants.ToTerminal, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.AdultFareBasis)) {

            map.put(Constants.AdultFareBasis, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.DepartureDate)) {

            map.put(Constants.DepartureDate, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.DepartureTime)) {

            map.put(Constants.DepartureTime, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.ArrivalDate)) {

            map.put(Constants.ArrivalDate, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.ArriveTime)) {

            map.put(Constants.ArriveTime, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.APIPNRNumber)) {

            map.put(Constants.APIPNRNumber, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.AirlinePNRNumber)) {

            map.put(Constants.AirlinePNRNumber, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightBaseFare)) {

            // Per-flight totals use the TotalFlight keys, which are separate from the ticket-level
            // Total keys above, so both kinds can be read back without ambiguity.
            map.put(Constants.TotalFlightBaseFare, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightPassengerTax)) {

            map.put(Constants.TotalFlightPassengerTax, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightTax)) {

            map.put(Constants.TotalFlightTax, elementValue);

        }
        else if (localName.equalsIgnoreCase(Constants.TotalFlightPassengerServiceFee)) {

            map.put(Constants.TotalFlightPassengerServiceFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightPassengerTranFare)) {

            map.put(Constants.TotalFlightPassengerTranFare, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightFuelFee)) {

            map.put(Constants.TotalFlightFuelFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightAirPortFee)) {

            map.put(Constants.TotalFlightAirPortFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightAdditionalCharges)) {

            map.put(Constants.TotalFlightAdditionalCharges, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightAirportDevelopmentFee)) {

            map.put(Constants.TotalFlightAirportDevelopmentFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightCuteFee)) {

            map.put(Constants.TotalFlightCuteFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightConvenienceFee)) {

            map.put(Constants.TotalFlightConvenienceFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightSkyCafeMealFee)) {

            map.put(Constants.TotalFlightSkyCafeMealFee, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalServiceCharge)) {

            map.put(Constants.TotalServiceCharge, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightAmount)) {

            map.put(Constants.TotalFlightAmount, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TotalFlightCommissionAmount)) {

            map.put(Constants.TotalFlightCommissionAmount, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.TDSAmount)) {

            map.put(Constants.TDSAmount, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.ServiceTax)) {

            map.put(Constants.ServiceTax, elementValue);

        }


        else if (localName.equalsIgnoreCase(Constants.Title)) {

            // Passenger name, type, birth date and passport fields fill the current passenger
            // section's map.
            map.put(Constants.Title, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.FirstName)) {

            map.put(Constants.FirstName, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.LastName)) {

            map.put(Constants.LastName, elementValue);

        }else if (localName.equalsIgnoreCase(Constants.PassengerType)) {

            map.put(Constants.PassengerType, elementValue);

        }

        else if (localName.equalsIgnoreCase(Constants.Gender)) {

            map.put(Constants.Gender, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.BirthDate)) {

            map.put(Constants.BirthDate, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.PassportNo)) {

            map.put(Constants.PassportNo, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.PassPortExpDate)) {

            map.put(Constants.PassPortExpDate, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.PassportIssuingCountryName)) {

            map.put(Constants.PassportIssuingCountryName, elementValue);

        } else if (localName.equalsIgnoreCase(Constants.NationalityCountryName)) {

            map.put(Constants.NationalityCountryName, elementValue);

        }
        else if(localName.equalsIgnoreCase(Constants.IsPaxCancel)) {

            // Written to the detail map rather than the section map; a DETAIL start tag must have
            // created cancelDetailsMap before this point.
            cancelDetailsMap.put(Constants.IsPaxCancel,elementValue);

        }

        else if(localName.equalsIgnoreCase(Constants.DETAIL)) {

            // Each detail map is listed at its own end tag. A new map is created only at the next
            // DETAIL start, so each listed entry is a distinct object.
            cancelDetails.add(cancelDetailsMap);

        }
        else if (localName.equalsIgnoreCase(Constants.TICKET_DETAILS)) {

            // Section end tags are tested after every field branch. The list receives the same map
            // object the fields were written into, not a copy.
            ticketDetails.add(map);

        } else if (localName.equalsIgnoreCase(Constants.FLIGHT_FARE_DETAILS)) {
            flightFareDetails.add(map);

        } else if (localName.equalsIgnoreCase(Constants.PASSENGER_DETAILS)) {

            passengerDetails.add(map);


        }
        else if(localName.equalsIgnoreCase(Constants.TICKET_HISTORY_RESPONSE)){


            // Reached at the closing tag of the whole response; it only logs the sizes of the four
            // lists.
            Utils.LOGE("TAG","Size"+ticketDetails.size()+"Faire"+flightFareDetails.size()+ "Passenger"+passengerDetails.size()+"cancelDetails"+ cancelDetails.size());
        }

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // All chunks of text between a start tag and the next end tag are joined together.
        if (elementOn) {

            elementValue += new String(ch, start, length);
        }
    }
}
