/*
 * Handles SAX events for a ticket booking response, writing the reference number, status, payment
 * redirect URL and error description into AppController fields. Child elements of the PGRequest
 * element are copied by tag name into AppController.pgRequestDetails. The children of each
 * PassengerDetails element become one map, which is appended to the static passengerDetails list.
 * The constructor resets the error, the request map and the passenger list, so each parse should
 * use a new handler.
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

public class XMLParserFlightBookTicket extends DefaultHandler {
    StringBuilder elementValue;
    Boolean elementOn = false;

    /**
     * Replaced with a new empty list by each constructor call, so a reference taken before the
     * next handler is created keeps pointing at the earlier results.
     */
    public static ArrayList<HashMap<String, String>> passengerDetails;

    HashMap<String, String> map;

    Boolean isPgRequestParameter=false;

    Boolean isPassengerDetails=false;

    public XMLParserFlightBookTicket() {

        Utils.LOGE("TAG","XMLPArser");
        AppController.ERROR="";
        AppController.pgRequestDetails=new HashMap<>();


        passengerDetails = new ArrayList<>();


    }


    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {


        super.startElement(uri, localName, qName, attributes);
        elementOn = true;

        // A fresh buffer at every start tag means an end tag sees only text received since the
        // most recent start tag; for a leaf element such as RefNo that is exactly its content.
        elementValue = new StringBuilder();

        if (localName.equalsIgnoreCase("Error")) {

            AppController.ERROR = attributes.getValue("errorDescription");

        } else if (localName.equalsIgnoreCase(Constants.PGRequest)) {

            isPgRequestParameter=true;

        }

        else if(localName.equalsIgnoreCase("PassengerDetails")) {

            map=new HashMap<>();

            isPassengerDetails=true;


        }



    }

    @Override
    public void endElement(String s, String localName, String qName)
            throws SAXException {
        super.endElement(s, localName, qName);

        // These three names are tested before the PGRequest flag, so if one of them appears inside
        // PGRequest it sets the AppController field and is not added to pgRequestDetails.
        if (localName.equalsIgnoreCase("RefNo")) {
            Utils.LOGE("TAG","Ref No. "+ elementValue);

            AppController.REFERENCE_NUMBER = elementValue.toString();

        }

        else if (localName.equalsIgnoreCase("Status")) {

            Utils.LOGE("TAG","Status "+ elementValue);

            AppController.STATUS = elementValue.toString();

        }

        else if (localName.equalsIgnoreCase("PGRedirectURL")) {

            Utils.LOGE("TAG","PG URL "+ elementValue);

            AppController.PG_REDIRECT_URL = elementValue.toString();
        }
        else if(localName.equalsIgnoreCase(Constants.PGRequest)) {

            isPgRequestParameter=false;

        }

        else if(isPgRequestParameter) {

            // Inside PGRequest every other element is stored under its own tag name: a child
            // <X>5</X> gives X=5, and a repeated tag overwrites the earlier value.
            AppController.pgRequestDetails.put(localName,elementValue.toString());


        }

        else if(localName.equalsIgnoreCase("PassengerDetails")) {

            isPassengerDetails=false;
            // The passenger map is listed only when its element closes, after its children have
            // been written into it.
            passengerDetails.add(map);
        }

        else if(isPassengerDetails) {

            // Reached only outside PGRequest, because the PGRequest flag is tested first; each
            // passenger child is stored under its tag name.
            map.put(localName,elementValue.toString());

        }



    }


    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        if (elementOn && elementValue != null) {


            // The parser may deliver one element's text across several calls, and each slice is
            // appended in turn.
            for(int i = start; i <start + length; i++) {

                elementValue.append(ch[i]);


            }

        }
    }
}
