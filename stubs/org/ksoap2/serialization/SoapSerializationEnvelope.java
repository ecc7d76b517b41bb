// A small replacement for ksoap2-android's SoapSerializationEnvelope, written for this app: writes the request
// envelope (header elements, method element with its parameters as text) and reads the result text of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;
import org.kxml2.kdom.Element;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public boolean dotNet;
    private SoapObject bodyOut;
    private SoapPrimitive bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Unlike ksoap2-android, where getResponse throws the SoapFault parsed from a fault reply,
     * this stub keeps no fault: the text of the Fault element's first child becomes an ordinary
     * result.
     */
    public Object getResponse() {
        return bodyIn;
    }

    public void write(XmlSerializer w) throws IOException {
        w.setPrefix("i", XSI);
        w.setPrefix("d", "http://www.w3.org/2001/XMLSchema");
        w.setPrefix("c", encodingStyle);
        w.setPrefix("v", env);
        w.startTag(env, "Envelope");
        w.startTag(env, "Header");
        if (headerOut != null)
            for (Element e : headerOut)
                e.write(w);
        w.endTag(env, "Header");
        w.startTag(env, "Body");
        w.setPrefix("", bodyOut.namespace);
        w.startTag(bodyOut.namespace, bodyOut.name);
        w.attribute(encodingStyle, "root", "1");
        String ns = dotNet ? bodyOut.namespace : "";
        for (PropertyInfo p : bodyOut.properties) {
            w.startTag(ns, p.name);
            if (p.type == String.class)
                w.attribute(XSI, "type", "d:string");
            // Each value is written as its String.valueOf text, where ksoap2-android serializes
            // values by their type, nested SoapObjects included.
            w.text(String.valueOf(p.value));
            w.endTag(ns, p.name);
        }
        w.endTag(bodyOut.namespace, bodyOut.name);
        w.endTag(env, "Body");
        w.endTag(env, "Envelope");
    }

    /** Reads Envelope/Body/XResponse/XResult's text. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, env, "Envelope");
        p.nextTag();
        // The reply must have no Header element: the stub demands Body directly after Envelope,
        // where ksoap2-android reads the header too.
        p.require(XmlPullParser.START_TAG, env, "Body");
        p.nextTag();
        p.nextTag();
        bodyIn = new SoapPrimitive(p.nextText());
    }
}
