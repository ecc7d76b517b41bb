package com.telralor.mosmobile.Xmlparser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps the value of one attribute of one element, e.g. errorDescription of Error.
 */
public class CMNAttributeXMLParser extends DefaultHandler {

    private String elementName;
    private String attributeName;
    private String attributeValue = "";

    public CMNAttributeXMLParser(String elementName, String attributeName) {
        this.elementName = elementName;
        this.attributeName = attributeName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase(elementName) && attributes.getValue(attributeName) != null) {
            attributeValue = attributes.getValue(attributeName);
        }
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
