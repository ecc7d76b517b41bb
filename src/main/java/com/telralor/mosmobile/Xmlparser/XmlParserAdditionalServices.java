/*
 * A SAX handler for an additional-services response that sorts SSRResponse entries into static
 * meal, baggage and seat lists according to the text of their Type element. Once an SSRResponse
 * has started, each later element other than Type is stored by local name into the current map.
 * When Type ends, the map is appended to the matching list, and seat entries also get their
 * "##"-separated ServiceName split into lettered column keys plus a column count. The constructor
 * publishes the instance and, only when isChangeRequired is true, loads the letter array and
 * replaces all four lists.
 */
package com.telralor.mosmobile.Xmlparser;

import android.content.Context;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserAdditionalServices extends DefaultHandler {

    private static XmlParserAdditionalServices instance;
    Context context;

    HashMap<String, String> map, passengerDetailsMap;
    /**
     * Static, so results outlive the handler. With isChangeRequired false they are not cleared,
     * and a new parse adds to the earlier entries.
     */
    public static ArrayList<HashMap<String, String>> baggageDetails, mealDetails, seatMapDetails, seatMapCombinationDetails;
    /**
     * isSSRResponse is set at the first SSRResponse and never cleared here, so later non-Type
     * elements anywhere in the document go into the current map.
     */
    Boolean elementOn = false, isSSRResponse = false,hasSeatCombination=false ;


    StringBuilder elementValue;

    public static XmlParserAdditionalServices getInstance() {
        return instance;
    }

    /**
     * Loaded only when isChangeRequired is true. If the first instance is created with false, this
     * array and the lists stay null and the first parse that reaches them throws.
     */
    static String[] alphabet;


    public XmlParserAdditionalServices(Context context, Boolean isChangeRequired) {
        instance = this;

        Utils.LOGE("Test", "AddOnXMl");
        if (isChangeRequired) {
            Utils.LOGE("Test", "New");
            alphabet = context.getResources().getStringArray(R.array.Alphabet_Array);

            mealDetails = new ArrayList<>();
            baggageDetails = new ArrayList<>();
            seatMapDetails = new ArrayList<>();
            seatMapCombinationDetails = new ArrayList<>();

        }
        this.context = context;
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        elementValue = new StringBuilder();

        if (localName.equalsIgnoreCase(Constants.SSRResponse)) {
            map = new HashMap<>();
            isSSRResponse = true;
            // A fresh map for each SSRResponse keeps one service's fields out of the next.
            count = 0;

        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        elementOn = false;
        // The map is appended when Type ends, so fields that come before Type are stored in it.
        // Fields after Type still land in the same map object, already in the list, until the next
        // SSRResponse.
        if (localName.equalsIgnoreCase(Constants.Type)) {
            // The comparison ignores case. A Type value other than Meal, Baggage or Seat appends
            // the map to no list, and the Type text itself is never stored in the map.
            if (elementValue.toString().equalsIgnoreCase("Meal")) {
                mealDetails.add(map);

            } else if (elementValue.toString().equalsIgnoreCase("Baggage")) {
                baggageDetails.add(map);

            } else if (elementValue.toString().equalsIgnoreCase("Seat")) {

                // Each "##"-separated seat is stored under a column letter key
                for(int i=0;i<map.get(Constants.ServiceName).split("##").length;i++){

                    Utils.LOGE("tag", "Seat is "+map.get(Constants.ServiceName).split("##")[i]+" alfa "+alphabet[count]);

                    // ServiceName must be present, or get returns null and split throws. For
                    // example, "A1##A2##A3" stores the three parts under alphabet[0], alphabet[1]
                    // and alphabet[2]. A ServiceName with more parts than the alphabet array has
                    // entries throws ArrayIndexOutOfBoundsException.
                    map.put(alphabet[i],map.get(Constants.ServiceName).split("##")[i] );
                    count++;

                }
                Utils.LOGE("tag", "length "+map.get(Constants.ServiceName).split("##").length);

                // The column count is stored as a string, for example "3" for three parts.
                map.put(Constants.ColumnCount, map.get(Constants.ServiceName).split("##").length+"");
                seatMapDetails.add(map);

            }
        } else if (isSSRResponse) {
            map.put(localName, elementValue.toString());
        } else if (localName.equalsIgnoreCase("GetAdditionalServicesResponse")) {

            Utils.LOGE("TAG", "Meal" + mealDetails.size() + "Baggage" + baggageDetails.size() + "Saet" + seatMapDetails.size()+" combi "+seatMapCombinationDetails.size());

        }
    }

    /**
     * Reset at each SSRResponse and advanced once per seat part, so it matches the loop index i
     * during the log call.
     */
    int count = 0;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Text is appended only while an element is open, so text after an end tag is not added to
        // the value just read.
        if (elementOn && elementValue != null) {

            for (int i = start; i < start + length; i++) {
                elementValue.append(ch[i]);

            }


        }
    }
}
