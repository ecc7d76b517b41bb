// A small replacement for ksoap2-android's PropertyInfo, written for this app: one named parameter of a SOAP call.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
