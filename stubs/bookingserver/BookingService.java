// Replacement for the app's booking web service, written for this project: its state (sessions, priced
// options, bookings, cancellations, agents' balances) and one method per web-service call, each answering
// the inner reply XML that the app's parsers read.
package bookingserver;

import bookingserver.ServiceData.Seg;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.IntToLongFunction;

final class BookingService {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy"), TIME = DateTimeFormatter.ofPattern("HH:mm"),
            STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"), IN_DATE = DateTimeFormatter.ofPattern("d/M/uuuu");
    static final String SUCCEED = "Booking Succeed", PENDING = "Payment Pending", UNPAID = "Booking Under Processing",
            CANCELLED = "Cancelled";
    static final String FLIGHT_HEAD = "FlightIndex,SrNo,TrackNo,AirlineCode,AirlineName,FlightNo,FromAirportCode,ToAirportCode,"
            + "DepDate,DepTime,ArrDate,ArrTime,FlightTime,Stops,FlightClass,MainClass,FareType,AgencyCharge";
    static final String FLAGS = ",IsDOBMandatory,IsPassportNoMandatory,IsPassportExpDateMandatory,IsNationalityMandatory,"
            + "IsPICountryMandatory,IsGSTMandatory";

    /** A business error, answered in-band in the form the calling method's reader expects. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    final ServiceData d;
    final Path outbox;
    final Map<String, Long> balances = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Option> options = new HashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final List<Cancellation> cancellations = new ArrayList<>();
    final Random random = new Random();
    int tracks = 1000, refs = 1000000, cancels = 1000, mails;

    BookingService(ServiceData d, Path outbox) {
        this.d = d;
        this.outbox = outbox;
        d.agents.forEach((code, a) -> balances.put(code, Long.parseLong(a.get("Balance"))));
    }

    /** A priced itinerary handed out by a search, known to later calls by its TrackNo. */
    final class Option {
        final String track, cls;
        final List<Seg> segs;
        final int[] pax;
        final boolean intl;
        final long discount;
        List<long[][]> fares = new ArrayList<>();
        String flightIndex, srNo, fareIndex;
        Option partner;
        boolean verified;

        Option(List<Seg> segs, String cls, int[] pax, boolean intl, long discount, boolean ret) {
            this.track = "T" + ++tracks + (ret ? "R" : "");
            this.segs = segs;
            this.cls = cls;
            this.pax = pax;
            this.intl = intl;
            this.discount = discount;
            price();
            options.put(track, this);
        }

        void price() {
            fares = new ArrayList<>();
            for (Seg s : segs)
                fares.add(d.fare(s, cls, intl, discount));
        }

        Map<String, String> airline() {
            return d.airlines.get(segs.get(0).v("Airline"));
        }

        boolean refundable() {
            return segs.stream().allMatch(s -> s.v("FareType").equals("R"));
        }

        long part(int type, int fee) {
            return fares.stream().mapToLong(f -> f[type][fee]).sum();
        }

        long gross(int type) {
            long g = 0;
            for (int f = 0; f < ServiceData.FEES.length; f++)
                g += part(type, f);
            return g;
        }

        long comm(int type) {
            return Math.round(part(type, 0) * Double.parseDouble(airline().get("CommissionPercent")) / 100);
        }

        long tds(int type) {
            return comm(type) * d.num("TdsPercent") / 100;
        }

        /** The airline's fee (CancelFee or ChangeFee) for one passenger, at most what the fare leaves less its taxes. */
        long penalty(int type, String fee) {
            return Math.min(Long.parseLong(airline().get(fee)), gross(type) - comm(type) + tds(type) - part(type, 1));
        }

        long sum(IntToLongFunction perPax) {
            return perPax.applyAsLong(0) * pax[0] + perPax.applyAsLong(1) * pax[1] + perPax.applyAsLong(2) * pax[2];
        }

        long total() {
            return sum(this::gross);
        }

        String flights() {
            List<String> f = new ArrayList<>();
            for (Seg s : segs)
                f.add(s.v("Airline") + " " + s.v("FlightNo"));
            return String.join(" and ", f);
        }

        String from() {
            return segs.get(0).v("From");
        }

        String to() {
            return segs.get(segs.size() - 1).v("To");
        }
    }

    static final class Pax {
        int seq, type;
        String title, first, last, dob, passport, passportExp, nationality, issuing;
        final Set<Integer> cancelled = new HashSet<>();

        String name() {
            return title + " " + first + " " + last;
        }
    }

    record Leg(Option o, int seq, String pnr) {
    }

    record Addon(int pax, String type, String code, String name, long amount, int leg, int seg) {
    }

    static final class Booking {
        String ref, agent, status, mobile, email, pg;
        LocalDateTime time;
        final List<Leg> legs = new ArrayList<>();
        final List<Pax> pax = new ArrayList<>();
        final List<Addon> addons = new ArrayList<>();
        long fare, addonTotal, comm, tds, payable;

        boolean intl() {
            return legs.stream().anyMatch(l -> l.o.intl);
        }

        boolean unpaid() {
            return status.equals(PENDING) || status.equals(UNPAID);
        }
    }

    record Cancellation(String no, Booking b, LocalDateTime time, List<int[]> items, long refund) {
    }

    String call(String method, Element r) {
        switch (method) {
            case "VerifyVersion":
                return "<VerifyVersionResponse><Status>" + d.prop("CurrentAppVersion").equals(text(r, "AppVersionNo"))
                        + "</Status></VerifyVersionResponse>";
            case "VerifyLogin": return login(r);
            case "GetFlightAvailibility": return search(r);
            case "VerifyFlightDetail": return verify(r);
            case "GetFareRule": return fareRule(r);
            case "GetAdditionalServices": return additionalServices(r);
            case "BookTicket": return book(r);
            case "TicketHistory": return ticketHistory(r);
            case "TicketCancel": return cancel(r);
            case "CancelTicketHistory": return cancelHistory(r);
            case "EmailSMSTicket": return emailTicket(r);
            default: throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    // ---- helpers ----

    static String text(Element e, String tag) {
        NodeList n = e.getElementsByTagName(tag);
        return n.getLength() == 0 ? "" : n.item(0).getTextContent().trim();
    }

    static List<Element> all(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        NodeList n = e.getElementsByTagName(tag);
        for (int i = 0; i < n.getLength(); i++)
            out.add((Element) n.item(i));
        return out;
    }

    /** Text safe for the app's readers: no &, <, > or quotes (entities break them), no line breaks. */
    static String clean(Object o) {
        return String.valueOf(o).replace("&", "and").replaceAll("[<>\"\\r\\n]", "");
    }

    static String el(String name, Object value) {
        return "<" + name + ">" + clean(value) + "</" + name + ">";
    }

    static String els(Object... nameValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2)
            sb.append(el((String) nameValues[i], nameValues[i + 1]));
        return sb.toString();
    }

    /** A bracket list: MARKER[[h1,h2],[v1,v2],...]MARKER; cells hold no , [ or ]. */
    static String list(String marker, String head, List<List<Object>> rows) {
        StringBuilder sb = new StringBuilder("<" + marker + ">[[" + head + "]");
        for (List<Object> row : rows) {
            sb.append(",[");
            for (int i = 0; i < row.size(); i++)
                sb.append(i == 0 ? "" : ",").append(clean(row.get(i)).replaceAll("[,\\[\\]]", " "));
            sb.append("]");
        }
        return sb.append("]</").append(marker).append(">").toString();
    }

    static Fail fail(String message) {
        return new Fail(message);
    }

    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s, IN_DATE);
        } catch (DateTimeParseException e) {
            throw fail("Invalid date " + s);
        }
    }

    /** Whether day lies in the range given by two optional dd/MM/yyyy texts. */
    static boolean within(LocalDate day, String from, String to) {
        return (from.isEmpty() || !day.isBefore(date(from))) && (to.isEmpty() || !day.isAfter(date(to)));
    }

    static int number(Element r, String tag) {
        return number(text(r, tag), tag);
    }

    static int number(String s, String what) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw fail("Invalid " + what);
        }
    }

    String agentOf(Element r) {
        String agent = sessions.get(text(r, "SessionID"));
        if (agent == null)
            throw fail("Session expired, please log in again");
        return agent;
    }

    String money(long amount) {
        return String.format("%d.00", amount);
    }

    String balance(String agent) {
        Long b = balances.get(agent.toUpperCase());
        return b == null ? null : money(b);
    }

    /** The options behind "TrackNo[,TrackNo]". */
    List<Option> options(String trackNos) {
        List<Option> out = new ArrayList<>();
        for (String t : trackNos.split(",")) {
            Option o = options.get(t.trim());
            if (o == null)
                throw fail("Fare no longer available, please search again");
            out.add(o);
        }
        return out;
    }

    /** Passengers holding a seat (not infants) on a flight. */
    int sold(Seg s) {
        int n = 0;
        for (Booking b : bookings.values())
            for (int li = 0; li < b.legs.size(); li++)
                for (Seg x : b.legs.get(li).o.segs)
                    if (x.key().equals(s.key()))
                        for (Pax p : b.pax)
                            if (p.type < 2 && !p.cancelled.contains(li))
                                n++;
        return n;
    }

    List<String> taken(Seg s) {
        List<String> seats = new ArrayList<>();
        for (Booking b : bookings.values())
            for (Addon a : b.addons)
                if (a.type.equalsIgnoreCase("Seat") && b.legs.get(a.leg).o.segs.get(a.seg).key().equals(s.key())
                        && !b.pax.get(a.pax - 1).cancelled.contains(a.leg))
                    seats.add(a.code);
        return seats;
    }

    long seatsLeft(Seg s) {
        return d.seats(s, List.of()).values().stream().filter(v -> !v[0].equals("OCS")).count() - sold(s);
    }

    // ---- VerifyLogin ----

    String login(Element r) {
        String code = text(r, "DistributorCode").toUpperCase();
        Map<String, String> a = d.agents.get(code);
        if (a == null || !a.get("Password").equals(text(r, "Password")))
            throw fail("E101:Invalid user name or password");
        if (!a.get("Kcode").equalsIgnoreCase(text(r, "Kcode")))
            throw fail("E102:Invalid K-code");
        String sid = String.format("SID%016X", random.nextLong());
        sessions.put(sid, code);
        StringBuilder sb = new StringBuilder("<VerifyLoginResponse><Response");
        String[] attrs = {"SessionID", sid, "UserName", a.get("Code"), "AgentName", a.get("Name"), "DistributorCode", a.get("Code"),
                "MobileNo", a.get("Mobile"), "EmailID", a.get("Email"), "CompanyName", a.get("Company"),
                "AccountBalance", balance(code), "DistributorLogo", ""};
        for (int i = 0; i < attrs.length; i += 2)
            sb.append(' ').append(attrs[i]).append("=\"").append(clean(attrs[i + 1])).append('"');
        sb.append("/><PaymentOptions>");
        for (String pg : a.get("PaymentOptions").split("\\|")) {
            Map<String, String> p = d.payments.get(pg.toUpperCase());
            sb.append("<PaymentOption>").append(els("PGName", p.get("PGName"), "PGAPIName", p.get("PGAPIName"),
                    "PGGroupTypeName", p.get("PGGroupTypeName"), "PGTranCharges", p.get("PGTranCharges"))).append("</PaymentOption>");
        }
        return sb.append("</PaymentOptions></VerifyLoginResponse>").toString();
    }

    // ---- GetFlightAvailibility ----

    String cls(String requested) {
        Map<String, String> c = d.classes.get(requested.trim().toUpperCase());
        if (c == null)
            throw fail("Unknown class " + requested);
        return c.get("Code");
    }

    List<Option> priced(String from, String to, LocalDate day, String cls, int[] pax, boolean intl, long discount, boolean ret) {
        List<Option> out = new ArrayList<>();
        for (List<Seg> it : d.itineraries(from, to, day, cls))
            if (it.stream().allMatch(s -> seatsLeft(s) >= pax[0] + pax[1]))
                out.add(new Option(it, cls, pax, intl, discount, ret));
        return out;
    }

    String search(Element r) {
        agentOf(r);
        int[] pax = {number(r, "NoofAdult"), number(r, "NoofChild"), number(r, "NoofInfant")};
        if (pax[0] < 1 || pax[1] < 0 || pax[2] < 0 || pax[0] + pax[1] > 9 || pax[2] > pax[0])
            throw fail("Invalid number of passengers");
        String from = text(r, "FromAirportCode").toUpperCase(), to = text(r, "ToAirportCode").toUpperCase();
        if (!d.airports.containsKey(from) || !d.airports.containsKey(to) || from.equals(to))
            throw fail("Invalid airports " + from + "-" + to);
        LocalDate day = date(text(r, "DepartureDate"));
        if (day.isBefore(LocalDate.now()))
            throw fail("Departure date is in the past");
        String cls = cls(text(r, "FlightClass"));
        boolean round = text(r, "TripType").equals("2"), intl = !(d.inIndia(from) && d.inIndia(to));
        long discount = !round ? 0 : d.num(text(r, "SpecialFare").equals("1") ? "SpecialFareDiscountPercent" : "RoundTripDiscountPercent");
        List<Option> onward = new ArrayList<>(), back = new ArrayList<>();
        if (!round) {
            onward = priced(from, to, day, cls, pax, intl, 0, false);
            onward.sort(Comparator.comparingLong(Option::total));
        } else {
            LocalDate ret = date(text(r, "ReturnDate"));
            if (ret.isBefore(day))
                throw fail("Return date is before the departure date");
            List<List<Seg>> outs = d.itineraries(from, to, day, cls), backs = d.itineraries(to, from, ret, cls);
            for (List<Seg> o : outs)
                for (List<Seg> b : backs)
                    if (b.get(0).dep().isAfter(o.get(o.size() - 1).arr().plusHours(2))
                            && o.stream().allMatch(s -> seatsLeft(s) >= pax[0] + pax[1])
                            && b.stream().allMatch(s -> seatsLeft(s) >= pax[0] + pax[1])) {
                        Option on = new Option(o, cls, pax, intl, discount, false), rt = new Option(b, cls, pax, intl, discount, true);
                        on.partner = rt;
                        rt.partner = on;
                        onward.add(on);
                    }
            onward.sort(Comparator.comparingLong(o -> o.total() + o.partner.total()));
            for (Option o : onward)
                back.add(o.partner);
        }
        if (onward.isEmpty())
            throw fail("No flights found for " + from + "-" + to + " on " + text(r, "DepartureDate"));
        // Each onward itinerary is followed by its return (FilterSpecialRoundWayTrip folds a "1~" into the one before it).
        List<Option> all = new ArrayList<>();
        for (int k = 0; k < onward.size(); k++) {
            index(onward.get(k), "0~" + (k + 1), (k + 1) + "O");
            all.add(onward.get(k));
            if (round) {
                index(back.get(k), "1~" + (k + 1), (k + 1) + "R");
                all.add(back.get(k));
            }
        }
        Set<String> airlines = new LinkedHashSet<>();
        List<List<Object>> fareRefs = new ArrayList<>(), names = new ArrayList<>();
        for (Option o : all) {
            fareRefs.add(List.of(o.flightIndex, o.fareIndex, o.srNo, o.track, 0, 0, o.sum(o::comm), o.sum(o::tds)));
            for (Seg s : o.segs)
                if (airlines.add(s.v("Airline")))
                    names.add(List.of(s.v("Airline"), d.airlines.get(s.v("Airline")).get("Name")));
        }
        return "<GetFlightAvailibilityResponse>" + flightList(all, false) + fareList(all)
                + list("FlightFareRef", "FlightIndex,FareIndex,SrNo,TrackNo,ServiceCharge,ServiceTax,TotalFlightCommissionAmount,TDSAmount", fareRefs)
                + list("AirlineList", "AirlineCode,AirlineName", names) + "</GetFlightAvailibilityResponse>";
    }

    /** An option's fare is keyed by its itinerary's FlightIndex (FilterIntRoundWayTrip.getNewTotal looks it up so). */
    static void index(Option o, String flightIndex, String srNo) {
        o.flightIndex = o.fareIndex = flightIndex;
        o.srNo = srNo;
    }

    String flightList(List<Option> opts, boolean verified) {
        List<List<Object>> rows = new ArrayList<>();
        for (Option o : opts)
            for (Seg s : o.segs) {
                List<Object> row = new ArrayList<>(List.of(o.flightIndex, o.srNo, o.track, s.v("Airline"),
                        d.airlines.get(s.v("Airline")).get("Name"), s.v("FlightNo"), s.v("From"), s.v("To"),
                        DATE.format(s.dep()), TIME.format(s.dep()), DATE.format(s.arr()), TIME.format(s.arr()), s.v("Minutes"),
                        o.segs.size() - 1, d.classes.get(o.cls).get("BookingClass"), d.classes.get(o.cls).get("Name"),
                        o.refundable() ? "R" : "N", 0));
                if (verified)
                    for (int i = 0; i < 6; i++)
                        row.add(o.intl && i < 5 && (i != 2 || o.airline().get("PassportExpiry").equals("Yes")) ? "Yes" : "No");
                rows.add(row);
            }
        return list("FlightDetails", FLIGHT_HEAD + (verified ? FLAGS : ""), rows);
    }

    String fareList(List<Option> opts) {
        StringBuilder head = new StringBuilder("FlightFareIndex,FlightIndex,SrNo,TrackNo,TotalAmount,AgencyCharge,ServiceCharge,"
                + "ServiceTax,TDSAmount,TotalFlightCommissionAmount,Baggage,ReissueFare");
        for (String fee : ServiceData.FEES)
            for (String type : ServiceData.TYPES)
                head.append(',').append(type).append(fee);
        List<List<Object>> rows = new ArrayList<>();
        for (Option o : opts) {
            List<Object> row = new ArrayList<>(List.of(o.fareIndex, o.flightIndex, o.srNo, o.track, o.total(), 0, 0, 0,
                    o.sum(o::tds), o.sum(o::comm), d.baggage(o.cls, o.intl), reissueFare(o)));
            for (int f = 0; f < ServiceData.FEES.length; f++)
                for (int t = 0; t < 3; t++)
                    row.add(o.part(t, f) * o.pax[t]);
            rows.add(row);
        }
        return list("FareDetails", head.toString(), rows);
    }

    /** Penalties per Adult|Child|Infant: the airline's cancellation and date-change fees, then the service's own fee on each. */
    String reissueFare(Option o) {
        StringBuilder cancel = new StringBuilder("CancelPenalty="), change = new StringBuilder("##ChangePenalty="),
                cancelFee = new StringBuilder("##CancelPenaltyTNT="), changeFee = new StringBuilder("##ChangePenaltyTNT=");
        for (int t = 0; t < 3; t++) {
            String sep = t == 0 ? "" : "|", type = sep + ServiceData.TYPES[t] + ":";
            cancel.append(sep).append(o.refundable() ? o.penalty(t, "CancelFee") : "Non Refundable");
            change.append(sep).append(o.penalty(t, "ChangeFee"));
            cancelFee.append(type).append(d.num("CancelServiceFee"));
            changeFee.append(type).append(d.num("ChangeServiceFee"));
        }
        return cancel.append(change).append(cancelFee).append(changeFee).toString();
    }

    // ---- VerifyFlightDetail, GetFareRule ----

    String verify(Element r) {
        agentOf(r);
        List<Option> opts = options(text(r, "TrackNo"));
        if (opts.size() > 2 || opts.size() == 2 && opts.get(0).partner != opts.get(1))
            throw fail("The selected flights are not one round trip, please search again");
        for (Option o : opts) {
            for (Seg s : o.segs)
                if (seatsLeft(s) < o.pax[0] + o.pax[1])
                    throw fail("No seats left on " + s.v("Airline") + " " + s.v("FlightNo") + ", please search again");
            o.price();
            o.verified = true;
        }
        return "<VerifyFlightDetailResponse>" + flightList(opts, true) + fareList(opts) + "</VerifyFlightDetailResponse>";
    }

    String fareRule(Element r) {
        agentOf(r);
        Option o = options.get(text(r, "TrackNo").split(",")[0]);
        if (o == null)
            throw fail("Fare rules not available");
        String rules = d.rules(o.airline(), o.flights(), o.cls, o.refundable(), d.baggage(o.cls, o.intl).split("\\|")[0]);
        return "<GetFareRuleResponse>" + el("Farerules", rules) + "</GetFareRuleResponse>";
    }

    // ---- GetAdditionalServices ----

    String additionalServices(Element r) {
        agentOf(r);
        Option o = options.get(text(r, "TrackNo"));
        if (o == null || !o.verified)
            throw fail("Invalid TrackNo");
        StringBuilder sb = new StringBuilder("<GetAdditionalServicesResponse><Status>Success</Status>");
        for (Option leg : o.partner != null && o.partner.verified ? List.of(o, o.partner) : List.of(o))
            for (Seg s : leg.segs) {
                String key = leg.track + "~" + s.v("From") + "~" + s.v("To");
                for (Map<String, String> sv : d.services(s))
                    sb.append(ssr(s, sv.get("Code"), sv.get("Name"), sv.get("Amount"), key, sv.get("Type")));
                List<String> rows = d.seatRows(s, taken(s));
                for (int i = 0; i < rows.size(); i++)
                    sb.append(ssr(s, "ROW" + (i + 1), rows.get(i), "0", key, "Seat"));
            }
        return sb.append("</GetAdditionalServicesResponse>").toString();
    }

    static String ssr(Seg s, String code, String name, String amount, String key, String type) {
        return "<SSRResponse>" + els("FromAirportCode", s.v("From"), "ToAirportCode", s.v("To"), "ServiceCode", code,
                "ServiceName", name, "Amount", amount, "ServiceFlightKey", key, "Type", type) + "</SSRResponse>";
    }

    // ---- BookTicket ----

    String book(Element r) {
        String agent = agentOf(r);
        if (!all(r, "PGResponse").isEmpty())
            return gatewayAnswer(own(agent, text(r, "TxnId")));
        Map<String, String> a = d.agents.get(agent);
        List<Option> legs = options(text(r, "TrackNo"));
        for (Option o : legs)
            if (!o.verified || !Arrays.equals(o.pax, legs.get(0).pax))
                throw fail("Fare not verified, please search again");
        if (legs.size() > 2 || legs.size() == 2 && legs.get(0).partner != null && legs.get(0).partner != legs.get(1))
            throw fail("The selected flights are not one round trip");
        if (!a.get("Kcode").equalsIgnoreCase(text(r, "Kcode")))
            throw fail("Invalid K-code");
        String pg = text(r, "PGName");
        if (!Arrays.asList(a.get("PaymentOptions").toUpperCase().split("\\|")).contains(pg.toUpperCase()))
            throw fail("Payment option " + pg + " is not available");
        boolean intl = legs.stream().anyMatch(o -> o.intl);
        boolean expiry = legs.stream().anyMatch(o -> o.intl && o.airline().get("PassportExpiry").equals("Yes"));
        Booking b = new Booking();
        int[] count = new int[3];
        for (Element e : all(r, "Passenger")) {
            Pax p = new Pax();
            p.seq = b.pax.size() + 1;
            p.type = "ACI".indexOf(text(e, "PassengerType").toUpperCase());
            p.title = text(e, "Title");
            p.first = text(e, "FirstName");
            p.last = text(e, "LastName");
            p.dob = text(e, "DateOfBirth");
            p.passport = text(e, "PassportNo");
            p.passportExp = text(e, "PassportExpDate");
            p.nationality = text(e, "NationalityCountry");
            p.issuing = text(e, "PassportIssuingCountry");
            if (p.type < 0 || p.first.isEmpty() || p.last.isEmpty() || p.title.isEmpty())
                throw fail("Passenger " + p.seq + " is incomplete");
            if ((p.type > 0 || intl) && p.dob.isEmpty())
                throw fail("Date of birth of " + p.name() + " is required");
            if (intl && (p.passport.isEmpty() || expiry && p.passportExp.isEmpty()
                    || !d.countries.containsKey(p.nationality.toUpperCase()) || !d.countries.containsKey(p.issuing.toUpperCase())))
                throw fail("Passport details of " + p.name() + " are required");
            count[p.type]++;
            b.pax.add(p);
        }
        if (!Arrays.equals(count, legs.get(0).pax))
            throw fail("Passengers do not match the searched adults, children and infants");
        List<String> flights = new ArrayList<>(), sentFlights = new ArrayList<>();
        for (Option o : legs)
            for (Seg s : o.segs)
                flights.add(s.v("Airline") + s.v("FlightNo"));
        for (Element e : all(r, "Segment"))
            sentFlights.add(text(e, "AirlineCode") + text(e, "FlightNo"));
        if (!flights.equals(sentFlights))
            throw fail("Flights do not match the verified fare");
        b.fare = legs.stream().mapToLong(Option::total).sum();
        double sent;
        try {
            sent = Double.parseDouble(text(r, "TotalAmount"));
        } catch (NumberFormatException e) {
            sent = -1;
        }
        if (Math.abs(sent - b.fare) > 1)
            throw fail("Fare has changed to INR " + b.fare + ", please search again");
        Map<String, List<String>> chosen = new HashMap<>();
        for (Element e : all(r, "AdditionalService"))
            b.addons.add(addon(e, legs, b.pax, chosen));
        b.addonTotal = b.addons.stream().mapToLong(Addon::amount).sum();
        b.comm = legs.stream().mapToLong(o -> o.sum(o::comm)).sum();
        b.tds = legs.stream().mapToLong(o -> o.sum(o::tds)).sum();
        b.payable = b.fare + b.addonTotal - b.comm + b.tds;
        boolean wallet = d.payments.get(pg.toUpperCase()).get("PGGroupTypeName").equalsIgnoreCase("Wallet");
        if (wallet && balances.get(agent) < b.payable)
            throw fail("Insufficient balance: INR " + balance(agent) + " available, INR " + money(b.payable) + " required");
        if (wallet)
            balances.merge(agent, -b.payable, Long::sum);
        b.ref = d.prop("RefNoPrefix") + ++refs;
        b.agent = agent;
        b.status = wallet ? SUCCEED : PENDING;
        b.mobile = text(r, "MobileNo");
        b.email = text(r, "Email");
        b.pg = pg;
        b.time = LocalDateTime.now();
        int seq = 1;
        for (Option o : legs) {
            b.legs.add(new Leg(o, seq, pnr()));
            seq += o.segs.size();
            options.remove(o.track);
        }
        bookings.put(b.ref, b);
        return bookReply(b, wallet ? b.payable : 0);
    }

    /**
     * The gateway's answer for a booking handed to it (BookTicket again, with PGResponse). This replacement can't
     * confirm a payment with a gateway, so the booking stays unpaid, under processing, and no balance is touched.
     */
    String gatewayAnswer(Booking b) {
        if (!b.status.equals(PENDING))
            throw fail("Booking " + b.ref + " is not awaiting payment");
        b.status = UNPAID;
        return bookReply(b, 0);
    }

    String bookReply(Booking b, long debited) {
        StringBuilder sb = new StringBuilder("<BookTicketResponse>" + els("Status", b.status, "RefNo", b.ref,
                "AirlinePNR", b.legs.get(0).pnr, "TotalAmount", b.fare + b.addonTotal, "AmountDebited", debited));
        Map<String, String> pg = d.payments.get(b.pg.toUpperCase());
        if (b.status.equals(PENDING))
            sb.append(el("PGRedirectURL", pg.get("PGRedirectURL"))).append("<PGRequest>").append(els("TxnId", b.ref,
                    "Amount", Math.round(b.payable * (1 + Double.parseDouble(pg.get("PGTranCharges")))), "Email", b.email,
                    "Phone", b.mobile)).append("</PGRequest>");
        for (Pax p : b.pax)
            sb.append("<PassengerDetails>").append(els("Title", p.title, "FirstName", p.first, "LastName", p.last,
                    "PassengerType", "ACI".charAt(p.type))).append("</PassengerDetails>");
        return sb.append("</BookTicketResponse>").toString();
    }

    Addon addon(Element e, List<Option> legs, List<Pax> pax, Map<String, List<String>> chosen) {
        String[] key = text(e, "ServiceFlightKey").split("~");
        String type = text(e, "Type"), code = text(e, "ServiceCode");
        for (int li = 0; li < legs.size(); li++)
            for (int si = 0; si < legs.get(li).segs.size(); si++) {
                Seg s = legs.get(li).segs.get(si);
                if (!legs.get(li).track.equals(key[0]) || !s.v("From").equals(text(e, "FromStationCode")) || !s.v("To").equals(text(e, "ToStationCode")))
                    continue;
                int p = number(e, "PaxSeqNo");
                if (p < 1 || p > pax.size() || pax.get(p - 1).type == 2)
                    throw fail("Invalid passenger for " + type + " " + code);
                String name = null, price = null;
                if (type.equalsIgnoreCase("Seat")) {
                    List<String> taken = chosen.computeIfAbsent(s.key(), k -> new ArrayList<>(taken(s)));
                    String[] seat = d.seats(s, taken).get(code);
                    if (seat == null || seat[0].equals("OCS"))
                        throw fail("Seat " + code + " on " + s.v("Airline") + " " + s.v("FlightNo") + " is not available");
                    taken.add(code);
                    name = code;
                    price = seat[1];
                } else
                    for (Map<String, String> sv : d.services(s))
                        if (sv.get("Type").equalsIgnoreCase(type) && sv.get("Code").equals(code)) {
                            name = sv.get("Name");
                            price = sv.get("Amount");
                        }
                double amount;
                try {
                    amount = Double.parseDouble(text(e, "Amount"));
                } catch (NumberFormatException x) {
                    amount = -1;
                }
                if (price == null || Math.abs(amount - Long.parseLong(price)) > 0.01)
                    throw fail(type + " " + code + " is not available at INR " + text(e, "Amount"));
                return new Addon(p, type, code, name, Long.parseLong(price), li, si);
            }
        throw fail("Invalid additional service " + code);
    }

    String pnr() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++)
            sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    // ---- TicketHistory ----

    Booking own(String agent, String ref) {
        Booking b = bookings.get(ref.toUpperCase());
        if (b == null || !b.agent.equals(agent))
            throw fail("Reference number " + ref + " not found");
        return b;
    }

    boolean hasPnr(Booking b, String pnr) {
        return pnr.isEmpty() || b.legs.stream().anyMatch(l -> l.pnr.equalsIgnoreCase(pnr));
    }

    String ticketHistory(Element r) {
        String agent = agentOf(r), ref = text(r, "RefNo"), name = text(r, "PassengerName").toLowerCase();
        StringBuilder sb = new StringBuilder("<TicketHistoryResponse>");
        List<Booking> list = new ArrayList<>(bookings.values());
        Collections.reverse(list);
        for (Booking b : list)
            if (b.agent.equals(agent) && (ref.isEmpty() || b.ref.equalsIgnoreCase(ref)) && hasPnr(b, text(r, "AirlinePNR"))
                    && within(b.time.toLocalDate(), text(r, "BookingFromDate"), text(r, "BookingToDate"))
                    && b.legs.stream().anyMatch(l -> within(l.o.segs.get(0).dep().toLocalDate(), text(r, "DepartureFromDate"), text(r, "DepartureToDate")))
                    && b.pax.stream().anyMatch(p -> p.name().toLowerCase().contains(name)))
                sb.append(history(b));
        return sb.append("</TicketHistoryResponse>").toString();
    }

    String history(Booking b) {
        long base = 0, fuel = 0, psf = 0;
        for (Leg l : b.legs) {
            base += l.o.sum(t -> l.o.part(t, 0));
            fuel += l.o.sum(t -> l.o.part(t, 2));
            psf += l.o.sum(t -> l.o.part(t, 3));
        }
        StringBuilder sb = new StringBuilder("<TicketDetails>" + els("RefNo", b.ref, "BookingDateTime", STAMP.format(b.time),
                "TicketType", b.legs.size() > 1 ? "R" : "O", "IsDomestic", b.intl() ? "No" : "Yes",
                "Adult", b.legs.get(0).o.pax[0], "Child", b.legs.get(0).o.pax[1], "Infant", b.legs.get(0).o.pax[2], "Status", b.status,
                "TotalBaseFare", base, "TotalTax", b.fare - base, "TotalFuelFee", fuel, "TotalPassengerServiceFee", psf,
                "TotalAdditionalCharges", b.addonTotal, "TotalTicketCommissionAmount", b.comm, "TotalTDSAmount", b.tds,
                "TotalAmount", b.fare + b.addonTotal, "Remarks", b.unpaid() ? "Payment pending with " + b.pg
                        : "Paid INR " + b.payable + " from the agency balance") + "</TicketDetails>");
        for (Leg l : b.legs)
            for (int si = 0; si < l.o.segs.size(); si++) {
                Seg s = l.o.segs.get(si);
                long[][] f = l.o.fares.get(si);
                long segBase = 0, segTotal = 0;
                for (int t = 0; t < 3; t++)
                    for (int c = 0; c < ServiceData.FEES.length; c++) {
                        segTotal += f[t][c] * l.o.pax[t];
                        segBase += c == 0 ? f[t][c] * l.o.pax[t] : 0;
                    }
                sb.append("<FlightFareDetails>").append(els("SeqNo", l.seq + si, "IsTripMainRecord", si == 0 ? "True" : "False"))
                        .append(segment(s, l)).append(els("TotalFlightBaseFare", segBase, "TotalFlightTax", segTotal - segBase,
                                "TotalFlightAmount", segTotal)).append("</FlightFareDetails>");
            }
        for (Pax p : b.pax) {
            sb.append("<PassengerDetails>").append(els("SeqNo", p.seq, "Title", p.title, "FirstName", p.first, "LastName", p.last,
                    "PassengerType", "ACI".charAt(p.type), "Gender", gender(p.title), "BirthDate", p.dob, "PassportNo", p.passport,
                    "PassPortExpDate", p.passportExp, "PassportIssuingCountryName", country(p.issuing),
                    "NationalityCountryName", country(p.nationality))).append("</PassengerDetails><Details>");
            for (int li = 0; li < b.legs.size(); li++)
                sb.append("<Detail>").append(els("SeqNo", b.legs.get(li).seq, "IsPaxCancel", p.cancelled.contains(li) ? "True" : "False"))
                        .append("</Detail>");
            sb.append("</Details>");
        }
        return sb.toString();
    }

    String segment(Seg s, Leg l) {
        Map<String, String> cls = d.classes.get(l.o.cls);
        return els("AirlineCode", s.v("Airline"), "AirlineName", d.airlines.get(s.v("Airline")).get("Name"), "FlightNo", s.v("FlightNo"),
                "MainClass", cls.get("Name"), "BookingClass", cls.get("BookingClass"), "ValidatingCarrier", s.v("Airline"),
                "OperatedBy", s.v("Airline"), "FromAirportCode", s.v("From"), "FromAirportName", d.airports.get(s.v("From")).get("City"),
                "ToAirportCode", s.v("To"), "ToAirportName", d.airports.get(s.v("To")).get("City"),
                "DepartureDate", DATE.format(s.dep()), "DepartureTime", TIME.format(s.dep()),
                "ArrivalDate", DATE.format(s.arr()), "ArriveTime", TIME.format(s.arr()), "APIPNRNumber", l.pnr, "AirlinePNRNumber", l.pnr);
    }

    static String gender(String title) {
        return title.equalsIgnoreCase("Mr") || title.equalsIgnoreCase("Mstr") ? "M" : "F";
    }

    String country(String code) {
        Map<String, String> c = d.countries.get(code.toUpperCase());
        return c == null ? "" : c.get("Name");
    }

    // ---- TicketCancel, CancelTicketHistory ----

    String cancel(Element r) {
        Booking b = own(agentOf(r), text(r, "RefNo"));
        if (!b.status.equals(SUCCEED))
            throw fail("Booking " + b.ref + " cannot be cancelled, its status is " + b.status);
        List<int[]> items = new ArrayList<>();
        for (Element f : all(r, "Flight")) {
            int seq = number(f, "SeqNo"), li = 0;
            while (li < b.legs.size() && b.legs.get(li).seq != seq)
                li++;
            if (li == b.legs.size())
                throw fail("Flight " + seq + " is not part of booking " + b.ref);
            Seg first = b.legs.get(li).o.segs.get(0);
            if (first.dep().isBefore(LocalDateTime.now()))
                throw fail("Flight " + first.v("Airline") + " " + first.v("FlightNo") + " has already departed");
            for (Element ps : all(f, "PaxSeqNo")) {
                int p = number(ps.getTextContent().trim(), "PaxSeqNo");
                if (p < 1 || p > b.pax.size())
                    throw fail("Passenger " + p + " is not part of booking " + b.ref);
                if (b.pax.get(p - 1).cancelled.contains(li))
                    throw fail(b.pax.get(p - 1).name() + " is already cancelled on " + first.v("Airline") + " " + first.v("FlightNo"));
                int[] item = {li, p - 1};
                if (items.stream().noneMatch(i -> Arrays.equals(i, item)))
                    items.add(item);
            }
        }
        if (items.isEmpty())
            throw fail("Select at least one passenger to cancel");
        long refund = 0;
        for (int[] i : items) {
            Option o = b.legs.get(i[0]).o;
            int t = b.pax.get(i[1]).type;
            long taxes = o.part(t, 1);
            long net = o.gross(t) - o.comm(t) + o.tds(t) - Long.parseLong(o.airline().get("CancelFee"));
            refund += Math.max(0, (o.refundable() ? Math.max(taxes, net) : taxes) - d.num("CancelServiceFee"));
            b.pax.get(i[1]).cancelled.add(i[0]);
        }
        balances.merge(b.agent, refund, Long::sum);
        if (b.pax.stream().allMatch(p -> p.cancelled.size() == b.legs.size()))
            b.status = CANCELLED;
        Cancellation c = new Cancellation("CR" + ++cancels, b, LocalDateTime.now(), items, refund);
        cancellations.add(c);
        return "<TicketCancelResponse>" + els("Status", "Success", "CancelReqNo", c.no, "RefundAmount", refund)
                + "</TicketCancelResponse>";
    }

    String cancelHistory(Element r) {
        String agent = agentOf(r), ref = text(r, "RefNo");
        StringBuilder sb = new StringBuilder();
        for (int ci = cancellations.size() - 1; ci >= 0; ci--) {
            Cancellation c = cancellations.get(ci);
            Booking b = c.b;
            Set<Integer> legs = new LinkedHashSet<>();
            c.items.forEach(i -> legs.add(i[0]));
            if (!b.agent.equals(agent) || !ref.isEmpty() && !b.ref.equalsIgnoreCase(ref) || !hasPnr(b, text(r, "AirlinePNR"))
                    || !within(b.time.toLocalDate(), text(r, "BookingFromDate"), text(r, "BookingToDate"))
                    || !within(c.time.toLocalDate(), text(r, "CancelFromDate"), text(r, "CancelToDate"))
                    || legs.stream().noneMatch(li -> within(b.legs.get(li).o.segs.get(0).dep().toLocalDate(), text(r, "DepartureFromDate"), text(r, "DepartureToDate")))
                    || legs.stream().noneMatch(li -> within(b.legs.get(li).o.segs.get(b.legs.get(li).o.segs.size() - 1).arr().toLocalDate(),
                    text(r, "ArrivalFromDate"), text(r, "ArrivalToDate"))))
                continue;
            sb.append("<TicketDetails>").append(els("RefNo", b.ref, "CancelReqNo", c.no, "CancelRequestDateTime", STAMP.format(c.time),
                    "TotalAmount", b.fare + b.addonTotal, "RefundAmount", c.refund, "TicketStatus", b.status, "CancelStatus", "Refunded"))
                    .append("</TicketDetails>");
            for (int li : legs) {
                Leg l = b.legs.get(li);
                for (int si = 0; si < l.o.segs.size(); si++) {
                    long[][] f = l.o.fares.get(si);
                    sb.append("<FlightDetails>").append(els("SeqNo", l.seq + si)).append(segment(l.o.segs.get(si), l))
                            .append(el("TotalFlightBaseFare", l.o.sum(t -> f[t][0]))).append("</FlightDetails>");
                    for (int[] i : c.items)
                        if (i[0] == li) {
                            Pax p = b.pax.get(i[1]);
                            sb.append("<PassengerDetails>").append(els("Title", p.title, "FirstName", p.first, "LastName", p.last,
                                    "PassengerType", "ACI".charAt(p.type), "Gender", gender(p.title), "BirthDate", p.dob))
                                    .append("</PassengerDetails>");
                        }
                }
            }
        }
        if (sb.length() == 0)
            throw fail("No cancellation found");
        return "<CancelTicketHistoryResponses>" + sb + "</CancelTicketHistoryResponses>";
    }

    // ---- EmailSMSTicket and the printed ticket ----

    String emailTicket(Element r) {
        Booking b = own(agentOf(r), text(r, "RefNo"));
        if (b.unpaid())
            throw fail("Ticket " + b.ref + " is not issued yet, its payment is pending");
        List<String> sent = new ArrayList<>();
        try {
            if (text(r, "IsSendEmail").equalsIgnoreCase("True")) {
                write(b, "email", "To: " + text(r, "Email") + "\nSubject: E-ticket " + b.ref + "\n\n"
                        + ticket(b, !text(r, "IsSendEmailWithoutFare").equalsIgnoreCase("True")));
                sent.add(text(r, "Email"));
            }
            if (text(r, "IsSendSMS").equalsIgnoreCase("True")) {
                StringBuilder sms = new StringBuilder("To: " + text(r, "Mobile") + "\n\nE-ticket " + b.ref + " " + b.status + ".");
                for (Leg l : b.legs) {
                    Seg s = l.o.segs.get(0);
                    sms.append(' ').append(s.v("Airline")).append(' ').append(s.v("FlightNo")).append(' ').append(l.o.from()).append('-')
                            .append(l.o.to()).append(' ').append(STAMP.format(s.dep())).append(" PNR ").append(l.pnr).append('.');
                }
                write(b, "sms", sms + "\n");
                sent.add(text(r, "Mobile"));
            }
        } catch (IOException e) {
            throw fail("The ticket could not be sent, please try again");
        }
        if (sent.isEmpty())
            throw fail("Please give a valid e-mail address or mobile number");
        return "<EmailSMSTicketResponse>" + el("Response", "Ticket " + b.ref + " sent to " + String.join(" and ", sent))
                + "</EmailSMSTicketResponse>";
    }

    void write(Booking b, String kind, String text) throws IOException {
        Files.writeString(outbox.resolve(String.format("%03d-%s-%s.txt", ++mails, b.ref, kind)), text, StandardCharsets.UTF_8);
    }

    /** The ticket of a booking as a plain text document, or null for an unknown reference. */
    String ticket(String ref) {
        Booking b = bookings.get(ref.trim().toUpperCase());
        return b == null ? null : ticket(b, true);
    }

    String ticket(Booking b, boolean withFare) {
        Map<String, String> a = d.agents.get(b.agent);
        StringBuilder sb = new StringBuilder("E-TICKET " + b.ref + "\nStatus: " + b.status + "    Booked: " + STAMP.format(b.time)
                + "\nIssued by: " + a.get("Company") + ", " + a.get("Name") + ", " + a.get("Mobile")
                + "\nContact: " + b.email + ", " + b.mobile + "\n\nFLIGHTS\n");
        for (Leg l : b.legs)
            for (Seg s : l.o.segs)
                sb.append(String.format("  %s %-5s %s %s -> %s %s  %s %s - %s %s  %s (%s)  PNR %s%n", s.v("Airline"), s.v("FlightNo"),
                        s.v("From"), d.airports.get(s.v("From")).get("City"), s.v("To"), d.airports.get(s.v("To")).get("City"),
                        DATE.format(s.dep()), TIME.format(s.dep()), DATE.format(s.arr()), TIME.format(s.arr()),
                        d.classes.get(l.o.cls).get("Name"), d.classes.get(l.o.cls).get("BookingClass"), l.pnr));
        sb.append("\nPASSENGERS\n");
        for (Pax p : b.pax) {
            sb.append("  ").append(p.seq).append(". ").append(p.name()).append(" (").append(ServiceData.TYPES[p.type]).append(')');
            for (int li : p.cancelled)
                sb.append("  cancelled on ").append(b.legs.get(li).o.from()).append('-').append(b.legs.get(li).o.to());
            sb.append('\n');
        }
        if (!b.addons.isEmpty())
            sb.append("\nADD-ONS\n");
        for (Addon x : b.addons) {
            Seg s = b.legs.get(x.leg).o.segs.get(x.seg);
            sb.append("  ").append(x.type).append(": ").append(x.name).append("  ").append(s.v("From")).append('-').append(s.v("To"))
                    .append("  ").append(b.pax.get(x.pax - 1).name()).append(withFare ? "  INR " + x.amount : "").append('\n');
        }
        if (withFare) {
            long base = 0;
            for (Leg l : b.legs)
                base += l.o.sum(t -> l.o.part(t, 0));
            sb.append("\nFARE\n  Base fare INR ").append(base).append("\n  Taxes and fees INR ").append(b.fare - base)
                    .append("\n  Add-ons INR ").append(b.addonTotal).append("\n  Total INR ").append(b.fare + b.addonTotal).append('\n');
        }
        return sb.toString();
    }
}
