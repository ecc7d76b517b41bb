// A small replacement for ksoap2-android's SoapPrimitive, written for this app: the text of a SOAP method's result.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
