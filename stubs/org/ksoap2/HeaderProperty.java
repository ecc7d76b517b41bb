// A small replacement for ksoap2-android's HeaderProperty, written for this app: the type of the extra HTTP headers,
// of which the app passes only empty lists.
package org.ksoap2;

public class HeaderProperty {
}
