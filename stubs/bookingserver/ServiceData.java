// Replacement for the app's booking web service, written for this project: the data files it reads
// (agents, airports, airlines, countries, classes, flight schedule, seat layouts, add-on services) and
// the itineraries, fares and seat maps computed from them.
package bookingserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class ServiceData {
    static final String[] TYPES = {"Adult", "Child", "Infant"};
    static final String[] FEES = {"BaseFare", "Tax", "FuelCharges", "PassengerServiceFee", "TransactionFee",
            "ServiceCharges", "AirportTax", "AirportDevelopmentFee", "CuteFee", "ConvenienceFee", "SkyCafeMeals",
            "CGST", "SGST", "IGST"};

    final Properties props = new Properties();
    final Map<String, Map<String, String>> agents, payments, airports, airlines, countries, classes, layouts;
    final List<Map<String, String>> flights, services;

    ServiceData(Path dir) throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve("service.properties"), StandardCharsets.UTF_8)) {
            props.load(r);
        }
        agents = index(csv(dir.resolve("agents.csv")), "Code");
        payments = index(csv(dir.resolve("payments.csv")), "PGName");
        airports = index(csv(dir.resolve("airports.csv")), "Code");
        airlines = index(csv(dir.resolve("airlines.csv")), "Code");
        List<Map<String, String>> c = csv(dir.resolve("countries.csv"));
        countries = index(c, "Code");
        countries.putAll(index(c, "Code3"));
        List<Map<String, String>> k = csv(dir.resolve("classes.csv"));
        classes = index(k, "Code");
        classes.putAll(index(k, "Name"));
        layouts = index(csv(dir.resolve("layouts.csv")), "Aircraft");
        flights = csv(dir.resolve("flights.csv"));
        services = csv(dir.resolve("services.csv"));
    }

    /** Rows of a CSV file after its # comment line and header line, as header name to value. */
    static List<Map<String, String>> csv(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] head = lines.get(1).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(2, lines.size())) {
            if (line.isBlank())
                continue;
            String[] cells = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++)
                row.put(head[i].trim(), cells[i].trim());
            rows.add(row);
        }
        return rows;
    }

    static Map<String, Map<String, String>> index(List<Map<String, String>> rows, String key) {
        Map<String, Map<String, String>> m = new LinkedHashMap<>();
        for (Map<String, String> r : rows)
            m.put(r.get(key).toUpperCase(), r);
        return m;
    }

    String prop(String key) {
        return props.getProperty(key);
    }

    long num(String key) {
        return Long.parseLong(prop(key));
    }

    boolean inIndia(String airport) {
        return airports.get(airport).get("Country").equalsIgnoreCase("India");
    }

    /** One flight on one day: local departure and arrival times. */
    record Seg(Map<String, String> f, LocalDateTime dep, LocalDateTime arr) {
        String key() {
            return f.get("Airline") + f.get("FlightNo") + "/" + dep.toLocalDate();
        }

        String v(String column) {
            return f.get(column);
        }
    }

    Seg seg(Map<String, String> f, LocalDate day) {
        if (!f.get("Days").contains("" + day.getDayOfWeek().getValue()))
            return null;
        LocalDateTime dep = day.atTime(LocalTime.parse(f.get("Departure")));
        ZoneOffset from = ZoneOffset.of(airports.get(f.get("From")).get("UtcOffset"));
        ZoneOffset to = ZoneOffset.of(airports.get(f.get("To")).get("UtcOffset"));
        LocalDateTime arr = dep.plusMinutes(Long.parseLong(f.get("Minutes")))
                .plusSeconds(to.getTotalSeconds() - from.getTotalSeconds());
        return new Seg(f, dep, arr);
    }

    /** Direct flights and one-stop connections of one airline from -> to leaving on day, in the class. */
    List<List<Seg>> itineraries(String from, String to, LocalDate day, String cls) {
        List<List<Seg>> out = new ArrayList<>();
        for (Map<String, String> f1 : flights) {
            Seg s1 = f1.get("From").equals(from) && f1.get("Classes").contains(cls) ? seg(f1, day) : null;
            if (s1 == null || s1.dep.isBefore(LocalDateTime.now()))
                continue;
            if (f1.get("To").equals(to)) {
                out.add(List.of(s1));
                continue;
            }
            for (Map<String, String> f2 : flights)
                if (f2.get("Airline").equals(f1.get("Airline")) && f2.get("From").equals(f1.get("To"))
                        && f2.get("To").equals(to) && f2.get("Classes").contains(cls))
                    for (int d = 0; d < 2; d++) {
                        Seg s2 = seg(f2, day.plusDays(d));
                        long gap = s2 == null ? -1 : Duration.between(s1.arr, s2.dep).toMinutes();
                        if (gap >= num("MinConnection") && gap <= num("MaxConnection"))
                            out.add(List.of(s1, s2));
                    }
        }
        out.sort(Comparator.comparing(l -> l.get(0).dep));
        return out;
    }

    /** Per-passenger fare of one flight for adult, child and infant, in the order of FEES. */
    long[][] fare(Seg s, String cls, boolean intl, long discountPercent) {
        Map<String, String> c = classes.get(cls);
        long base = Math.round(Double.parseDouble(s.v("BaseFare")) * Double.parseDouble(c.get("FareFactor"))
                * (100 - discountPercent) / 100);
        long[] bases = {base, base * num("ChildFarePercent") / 100, base * num("InfantFarePercent") / 100};
        long gst = Long.parseLong(c.get("GstPercent"));
        long[][] r = new long[3][FEES.length];
        for (int t = 0; t < 3; t++) {
            r[t][0] = bases[t];
            r[t][1] = t < 2 ? Long.parseLong(s.v("Tax")) : num("InfantTax");
            r[t][2] = t < 2 ? Long.parseLong(s.v("FuelCharge")) : 0;
            r[t][3] = t < 2 ? num("PassengerServiceFee") : 0;
            if (intl)
                r[t][13] = Math.round(bases[t] * gst / 100.0);
            else
                r[t][11] = r[t][12] = Math.round(bases[t] * gst / 200.0);
        }
        return r;
    }

    String baggage(String cls, boolean intl) {
        String adult = classes.get(cls).get(intl ? "IntlBaggage" : "Baggage");
        return adult + "|" + adult + "|" + prop("InfantBaggage");
    }

    /** Seat label to {status, price} of one flight; status OTR free, WAS window/aisle, PRE premium, OCS taken. */
    Map<String, String[]> seats(Seg s, List<String> taken) {
        Map<String, String> l = layouts.get(s.v("Aircraft"));
        String cols = l.get("Columns");
        String[] prem = l.get("PremiumRows").split("-");
        Map<String, String[]> m = new LinkedHashMap<>();
        for (int row = 1; row <= Integer.parseInt(l.get("Rows")); row++)
            for (int i = 0; i < cols.length(); i++) {
                if (cols.charAt(i) == ' ')
                    continue;
                String label = row + "" + cols.charAt(i);
                boolean edge = i == 0 || i == cols.length() - 1 || cols.charAt(i - 1) == ' ' || cols.charAt(i + 1) == ' ';
                if (taken.contains(label) || (" " + l.get("Occupied") + " ").contains(" " + label + " "))
                    m.put(label, new String[]{"OCS", "0"});
                else if (row >= Integer.parseInt(prem[0]) && row <= Integer.parseInt(prem[1]))
                    m.put(label, new String[]{"PRE", l.get("PremiumPrice")});
                else
                    m.put(label, edge ? new String[]{"WAS", l.get("WindowAislePrice")} : new String[]{"OTR", "0"});
            }
        return m;
    }

    /** The seat map's rows as the app reads them: cells row|label|status|price|legend, "" for an aisle. */
    List<String> seatRows(Seg s, List<String> taken) {
        Map<String, String[]> seats = seats(s, taken);
        String cols = layouts.get(s.v("Aircraft")).get("Columns");
        List<String> rows = new ArrayList<>();
        for (int row = 1; row <= Integer.parseInt(layouts.get(s.v("Aircraft")).get("Rows")); row++) {
            List<String> cells = new ArrayList<>();
            for (char c : cols.toCharArray()) {
                String[] st = seats.get(row + "" + c);
                cells.add(st == null ? "" : row + "|" + row + c + "|" + st[0] + "|" + st[1] + "|" + st[0]);
            }
            rows.add(String.join("##", cells));
        }
        return rows;
    }

    /** Meal and baggage services offered on a flight: type, code, name, amount. */
    List<Map<String, String>> services(Seg s) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> sv : services)
            if (sv.get("Airline").equals("*") || sv.get("Airline").equals(s.v("Airline")))
                out.add(sv);
        return out;
    }

    String rules(Map<String, String> airline, String flights, String cls, boolean refundable, String baggage) {
        Map<String, String> v = Map.of("{airline}", airline.get("Name"), "{flights}", flights,
                "{class}", classes.get(cls).get("Name"), "{cancel}", airline.get("CancelFee"),
                "{change}", airline.get("ChangeFee"), "{baggage}", baggage);
        String text = prop(refundable ? "RuleRefundable" : "RuleNonRefundable");
        for (Map.Entry<String, String> e : v.entrySet())
            text = text.replace(e.getKey(), e.getValue());
        return text;
    }
}
