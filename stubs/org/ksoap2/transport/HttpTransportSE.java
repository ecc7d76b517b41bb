// A small replacement for ksoap2-android's HttpTransportSE, written for this app: posts a SOAP 1.1 or 1.2 envelope
// over HttpURLConnection and parses the reply into the envelope.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    /** Set by the callers; this replacement keeps no request or response dumps. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        // The extra headers are ignored here; ksoap2-android adds each of them to the request.
        call(soapAction, envelope);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        KXmlSerializer w = new KXmlSerializer();
        w.setOutput(body, "UTF-8");
        envelope.write(w);
        w.flush();

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        if (envelope.version == SoapEnvelope.VER12) {
            c.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
        } else {
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("SOAPAction", soapAction);
        }
        try (OutputStream out = c.getOutputStream()) {
            body.writeTo(out);
        }
        int status = c.getResponseCode();
        if (status != 200)
            throw new IOException("HTTP request failed, HTTP status: " + status);
        try (InputStream in = c.getInputStream()) {
            XmlPullParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(in, null);
            envelope.parse(p);
        }
    }
}
