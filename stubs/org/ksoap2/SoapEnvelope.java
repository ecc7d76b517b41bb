// A small replacement for ksoap2-android's SoapEnvelope, written for this app: the SOAP version and its namespaces.
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public final int version;
    public String env;
    public String encodingStyle;
    public Element[] headerOut;

    public SoapEnvelope(int version) {
        this.version = version;
        env = version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
        encodingStyle = version == VER12 ? "http://www.w3.org/2003/05/soap-encoding" : "http://schemas.xmlsoap.org/soap/encoding/";
    }
}
