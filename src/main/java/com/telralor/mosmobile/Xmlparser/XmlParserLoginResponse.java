/*
 * Handles SAX events for a login response. Attributes of the Response element fill session,
 * balance, distributor and agent fields on AppController, and an Error element fills Login.error.
 * Each payment option becomes a map of four fields appended to AppController.pgDetails. That map
 * is created at the PG_NAME start tag and added to the list when PG_TRANCHARGES ends, so the other
 * fields are expected between those two tags.
 */
package com.telralor.mosmobile.Xmlparser;

import com.telralor.mosmobile.Activity.Login;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserLoginResponse extends DefaultHandler {
    String elementValue = null;
    Boolean elementOn = false;
    HashMap<String, String> map;

    public XmlParserLoginResponse() {

        // The list is replaced only when Login.isAgent is set at construction time; otherwise new
        // payment options are appended to the list already held. The Response start tag clears the
        // flag later, so the next handler keeps the list unless the flag is set again.
        if (Login.isAgent)
        {

            AppController.pgDetails=new ArrayList<>();


        }

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        elementValue = "";
        // Each attribute is read with getValue, which returns null for an absent attribute, so a
        // missing attribute replaces the stored value with null.
        if (localName.equalsIgnoreCase("Response")) {

            AppController.SessionID = attributes.getValue(Constants.SESSION_ID);
            AppController.AccountBalance = attributes.getValue(Constants.ACCOUNT_BALANCE);
            AppController.DistributorLogo = attributes.getValue(Constants.DISTRIBUTOR_LOGO);
            AppController.AGENT_NAME = attributes.getValue(Constants.AGENT_NAME);
            AppController.AGENT_MOBILE_NUMBER = attributes.getValue(Constants.AGENT_MOBILE_NUMBER);
            AppController.EMAIL_ID = attributes.getValue(Constants.EMAIL_ID);
            AppController.COMPANY_NAME = attributes.getValue(Constants.COMPANY_NAME);
            AppController.DISTRIBUTORCODE=attributes.getValue(Constants.DistributorCode);
            // Agent code and user name are taken only from the first Response after the flag is
            // set; clearing the flag here leaves them unchanged on later responses.
            if (Login.isAgent) {
                Login.isAgent=false;
                AppController.AGENT_CODE =attributes.getValue(Constants.DistributorCode);
                AppController.UserName= attributes.getValue(Constants.USER_NAME);
            }

            // A successful Response clears any earlier error text.
            Login.error = "";
        } else if (localName.equalsIgnoreCase("Error")) {

            // Keeps the text between the first and second colon: "E12:Invalid PIN" gives "Invalid
            // PIN". A description with no colon is kept whole.
            String description = attributes.getValue("errorDescription");
            String[] parts = description == null ? new String[]{""} : description.split(":", -1);
            Login.error = parts.length > 1 ? parts[1] : parts[0];

        }

        else if(localName.equalsIgnoreCase(Constants.PG_NAME)) {

            map = new HashMap<>();

        }


    }

    @Override
    public void endElement(String s, String localName, String qName)
            throws SAXException {
        super.endElement(s, localName, qName);
        elementOn = false;

        if(localName.equalsIgnoreCase(Constants.PG_NAME)) {

            // Each payment field is stored under its Constants name in the map made at the latest
            // PG_NAME start.
            map.put(Constants.PG_NAME,elementValue);

        }

        else if(localName.equalsIgnoreCase(Constants.PG_API_NAME)) {

            map.put(Constants.PG_API_NAME,elementValue);

        }

        else if(localName.equalsIgnoreCase(Constants.PG_GROUP_TYPE_NAME)) {

            map.put(Constants.PG_GROUP_TYPE_NAME,elementValue);

        }

        else if(localName.equalsIgnoreCase(Constants.PG_TRANCHARGES)) {

            map.put(Constants.PG_TRANCHARGES,elementValue);

            // The record is listed at PG_TRANCHARGES; a later PG_NAME start begins the next map.
            // The list holds this same map object, so a field that ends after this point still
            // changes the listed entry.
            AppController.getInstance().pgDetails.add(map);

        }
        else if(localName.equalsIgnoreCase("PaymentOptions")) {

            // The closing PaymentOptions tag only logs how many options were collected.
            Utils.LOGE("TAG","Size"+ AppController.getInstance().pgDetails.size());

        }






    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // All chunks of text between a start tag and its end tag are joined.
        if (elementOn) {

            elementValue = elementValue + new String(ch, start, length);
        }
    }
}
