/*
 * A SAX handler for a flight booking response. It writes the error description, reference number,
 * status and PG redirect URL into static AppController fields, puts PG request parameters into
 * AppController.pgRequestDetails, and collects a static list of passenger maps. Constructing it
 * resets ERROR, pgRequestDetails and passengerDetails, so a new instance is needed before each
 * parse. Text is gathered per element and read at the end tag, while two flags track whether
 * parsing is inside the PG request or a PassengerDetails element.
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

public class XMLParserFlightBookTicket extends DefaultHandler {
    Boolean elementOn = false;
    StringBuilder elementValue;
    HashMap<String, String> map;
    /**
     * Static so results can be read after parsing without the handler instance; it is replaced on
     * each construction.
     */
    public static ArrayList<HashMap<String, String>> passengerDetails;

    Boolean isPgRequestParameter = false;
    Boolean isPassengerDetails = false;

    public XMLParserFlightBookTicket() {
        Utils.LOGE("TAG", "XMLPArser");
        AppController.ERROR = "";
        AppController.pgRequestDetails =new HashMap<>();

        passengerDetails = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        // A new builder at each start tag means an end tag sees only the text gathered since the
        // most recent opening tag.
        elementValue = new StringBuilder();

        if (localName.equalsIgnoreCase("Error")) { // Error Description
            AppController.ERROR = attributes.getValue("errorDescription");

        } else if (localName.equalsIgnoreCase(Constants.PGRequest)) {
            isPgRequestParameter = true;
        } else if (localName.equalsIgnoreCase("PassengerDetails")) {
            map = new HashMap<>();
            isPassengerDetails = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The RefNo, Status and PGRedirectURL checks run before the section flags. An element with
        // one of these names always goes to AppController, even inside the PG request or a
        // passenger block.
        if (localName.equalsIgnoreCase("RefNo")) { // Reference Number
            Utils.LOGE("TAG", "Ref No. " + elementValue);
            AppController.REFERENCE_NUMBER = elementValue.toString();

        } else if (localName.equalsIgnoreCase("Status")) { // Status

            Utils.LOGE("TAG", "Status " + elementValue);
            AppController.STATUS = elementValue.toString();

        } else if (localName.equalsIgnoreCase("PGRedirectURL")) { // PG Redirect URl
            Utils.LOGE("TAG", "PG URL " + elementValue);
            AppController.PG_REDIRECT_URL = elementValue.toString();

        } else if (localName.equalsIgnoreCase(Constants.PGRequest)) {
            isPgRequestParameter = false;
        } else if (isPgRequestParameter) { // PG REquest Parameters and values
            AppController.pgRequestDetails.put(localName, elementValue.toString());
        }else if(localName.equalsIgnoreCase("PassengerDetails")) { //Passenger Details
            isPassengerDetails = false;
            // The map was created at the PassengerDetails start tag, so each passenger becomes a
            // separate entry.
            passengerDetails.add(map);

        }else if(isPassengerDetails){ //Passenger Details
            // Passenger child elements are keyed by local name, and a repeated name overwrites the
            // earlier value.
            map.put(localName,elementValue.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (elementOn && elementValue != null) {

            for (int i = start; i < start + length; i++) {
                elementValue.append(ch[i]);
            }
        }
    }
}
