// Replacement for the app's booking web service, written for this project: the HTTP and SOAP core.
// POST (any path, e.g. /Air/atws.asmx) takes SOAP 1.1 or 1.2 envelopes and dispatches on the local name of
// the Body's first element; GET /Air/printticketPDF.aspx?RefNo=... serves a booking's ticket as plain text.
package bookingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public final class BookingServer {
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/", SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final BookingService service;

    private BookingServer(int port, Path dataDir) throws IOException {
        service = new BookingService(new ServiceData(dataDir), Files.createTempDirectory("booking-outbox"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with the data files of dataDir. */
    public static BookingServer start(int port, Path dataDir) {
        try {
            return new BookingServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The folder where EmailSMSTicket puts the composed tickets, one file per message. */
    public Path getOutbox() {
        return service.outbox;
    }

    /** The agent's current balance, e.g. "250000.00", or null for an unknown agent. */
    public String getBalance(String distributorCode) {
        synchronized (service) {
            return service.balance(distributorCode);
        }
    }

    public static void main(String[] args) {
        BookingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/bookingserver/data"));
        String base = "http://127.0.0.1:" + s.getPort();
        System.out.println("Booking server replacement running at " + base + "/Air/atws.asmx\n"
                + "Point the app at it with -Dmos.service.url=" + base + "/Air/atws.asmx -Dmos.print.url=" + base
                + "\nE-mailed and SMS tickets go to " + s.getOutbox());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestMethod().equals("GET")) {
                String query = ex.getRequestURI().getRawQuery(), ticket = null;
                if (ex.getRequestURI().getPath().endsWith("printticketPDF.aspx") && query != null)
                    for (String pair : query.split("&"))
                        if (pair.startsWith("RefNo="))
                            synchronized (service) {
                                ticket = service.ticket(URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8));
                            }
                send(ex, ticket == null ? 404 : 200, "text/plain; charset=utf-8", ticket == null ? "Ticket not found\n" : ticket, false);
                return;
            }
            Element envelope = parse(ex.getRequestBody().readAllBytes());
            String ns = envelope.getNamespaceURI();
            List<Element> parts = children(envelope);
            Element call = children(parts.get(parts.size() - 1)).get(0);
            String method = call.getLocalName(), inner = "";
            for (Element p : children(call))
                if (p.getLocalName().equals("strRequestXML") || p.getLocalName().equals("requestXML"))
                    inner = p.getTextContent().strip();
            String result;
            synchronized (service) {
                try {
                    if (!service.d.prop("InterfaceCode").equals(header(envelope, "InterfaceCode"))
                            || !service.d.prop("InterfaceAuthKey").equals(header(envelope, "InterfaceAuthKey")))
                        throw BookingService.fail("E100:Interface authentication failed");
                    result = service.call(method, parse(inner.getBytes(StandardCharsets.UTF_8)));
                } catch (BookingService.Fail e) {
                    result = error(method, e.getMessage());
                } catch (SAXException e) {
                    result = error(method, "Invalid request");
                }
            }
            String reply = "<soap:Envelope xmlns:soap=\"" + ns + "\"><soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><"
                    + method + "Result>" + result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + method
                    + "Result></" + method + "Response></soap:Body></soap:Envelope>";
            // GzipAsyncTask's hand-built SOAP 1.1 envelope comes without SOAPAction and reads the body as gzip.
            boolean gzip = SOAP11.equals(ns) && ex.getRequestHeaders().getFirst("SOAPAction") == null;
            send(ex, 200, (SOAP12.equals(ns) ? "application/soap+xml" : "text/xml") + "; charset=utf-8", reply, gzip);
        } catch (Exception e) {
            send(ex, 500, "text/xml; charset=utf-8", "<soap:Envelope xmlns:soap=\"" + SOAP11 + "\"><soap:Body><soap:Fault><faultcode>soap:Client"
                    + "</faultcode><faultstring>" + BookingService.clean(e) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>", false);
        } finally {
            ex.close();
        }
    }

    /** The inner reply of a failed call, in the form that method's reader takes as an error. */
    static String error(String method, String message) {
        String m = BookingService.clean(message);
        switch (method) {
            case "VerifyVersion":
                return "<VerifyVersionResponse><Status>false</Status></VerifyVersionResponse>";
            case "EmailSMSTicket":
                return "<EmailSMSTicketResponse><Response>" + m + "</Response></EmailSMSTicketResponse>";
            case "GetAdditionalServices": case "BookTicket": case "TicketHistory": case "TicketCancel":
                return "<" + method + "Response><Status>Failed</Status><ErrorDesc>" + m + "</ErrorDesc></" + method + "Response>";
            case "CancelTicketHistory":
                return "<CancelTicketHistoryResponses><Error errorDescription=\"" + m + "\"/></CancelTicketHistoryResponses>";
            default:
                return "<" + method + "Response><Error errorDescription=\"" + m + "\"/></" + method + "Response>";
        }
    }

    static Element parse(byte[] xml) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                out.add((Element) n);
        return out;
    }

    static String header(Element envelope, String name) {
        var n = envelope.getElementsByTagNameNS("*", name);
        return n.getLength() == 0 ? null : n.item(0).getTextContent().trim();
    }

    private static void send(HttpExchange ex, int status, String type, String body, boolean gzip) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                z.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
