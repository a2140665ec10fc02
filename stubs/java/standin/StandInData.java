// Stand-in for the catalogue behind the price API (livexml) and the LeGuide web service: the one
// small data set both stand-in servers answer from (categories in two levels under root "0",
// products with EAN codes and offers from several merchants, and offers of their own).
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StandInData {
    record Cat(String id, String parent, String label) {}
    record Merchant(String id, String name) {}
    record Product(String id, String cid, String ean, String name, String sub, List<Offer> offers) {
        Offer top() { return offers.get(0); }
        String max() { return offers.get(offers.size() - 1).price(); }
    }
    /** An offer of a product (product set, label and category taken from it) or one of its own. */
    record Offer(String id, Product product, Merchant merchant, String price, String cid, String ean, String label, String desc) {}

    // C|id|parent|label   M|id|name   P|id|cid|ean|name|sub-label|merchant:price,...   O|id|cid|ean|merchant|price|label|description
    private static final String DATA = """
            C|100|0|Elektronik
            C|110|100|Smartphones
            C|120|100|Kopfhörer
            C|130|100|Fernseher
            C|200|0|Haushalt
            C|210|200|Kaffeemaschinen
            C|220|200|Staubsauger
            C|300|0|Sport & Freizeit
            C|310|300|Fahrräder
            C|320|300|Laufschuhe
            M|71|Technikhaus
            M|72|Preisblitz
            M|73|Elektro Meier
            M|74|Sportkiste
            M|75|Haushaltsprofi
            P|1001|110|2000000010014|Nordfon X5 Smartphone 128 GB|6,1 Zoll, Dual-SIM, Schwarz|71:399.00,72:379.90,73:409.00
            P|1002|110|2000000010021|Nordfon X5 Mini Smartphone 64 GB|5,4 Zoll, Blau|71:299.00,72:289.99
            P|1003|110|2000000010038|Kivo A3 Smartphone 32 GB|6,5 Zoll, Akku 5000 mAh|72:149.00,73:155.50,71:159.00
            P|1004|120|2000000010045|Klangwerk BT-200 Bluetooth-Kopfhörer|In-Ear, 20 h Akkulaufzeit|71:49.99,72:44.90
            P|1005|120|2000000010052|Klangwerk Studio 5 Over-Ear-Kopfhörer|Geräuschunterdrückung, faltbar|73:199.00,71:189.00,72:179.99
            P|1006|130|2000000010069|Visiono 55 Zoll 4K-Fernseher|UHD, HDR, Smart-TV|73:649.00,71:629.00
            P|1007|130|2000000010076|Visiono 43 Zoll Full-HD-Fernseher|Triple-Tuner, 3 HDMI|72:329.00,73:339.00
            P|1008|210|2000000010083|Bohnenglück Kaffeevollautomat KV-1|Milchschaum, 15 bar|75:449.00,73:469.00,72:439.00
            P|1009|210|2000000010090|Bohnenglück Filterkaffeemaschine F2|1,25 l Glaskanne, 10 Tassen|75:39.99,72:34.95
            P|1010|220|2000000010106|Saugstark Akku-Staubsauger S9|beutellos, 45 min Laufzeit|75:229.00,73:239.90
            P|1011|310|2000000010113|Radwerk Trekkingrad 28 Zoll|24 Gänge, Aluminiumrahmen|74:699.00,71:729.00
            P|1012|320|2000000010120|Laufwerk Runner Laufschuh Herren|Dämpfung, Größen 39 bis 47|74:89.95,72:84.99
            O|5101|110|2000000010137|71|12.99|Nordfon X5 Schutzhülle|Silikon, transparent
            O|5102|120|2000000010144|72|9.99|Klangwerk Ersatz-Ohrpolster|für Studio 5, ein Paar
            O|5103|210|2000000010151|75|7.49|Bohnenglück Entkalker 500 ml|für Kaffeevollautomaten
            O|5104|310|2000000010168|74|24.90|Radwerk Bügelschloss|16 mm, mit Halterung
            """;

    static final Map<String, Cat> CATS = new LinkedHashMap<>();
    static final Map<String, Merchant> MERCHANTS = new LinkedHashMap<>();
    static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();
    /** Every offer by id; LOOSE holds the offers that belong to no product. */
    static final Map<String, Offer> OFFERS = new LinkedHashMap<>();
    static final List<Offer> LOOSE = new ArrayList<>();

    static {
        int oid = 5001;
        for (String line : DATA.split("\n")) {
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "C" -> CATS.put(f[1], new Cat(f[1], f[2], f[3]));
                case "M" -> MERCHANTS.put(f[1], new Merchant(f[1], f[2]));
                case "P" -> {
                    Product p = new Product(f[1], f[2], f[3], f[4], f[5], new ArrayList<>());
                    for (String o : f[6].split(",")) {
                        String[] mp = o.split(":");
                        p.offers().add(new Offer(String.valueOf(oid++), p, MERCHANTS.get(mp[0]), mp[1], p.cid(), p.ean(), p.name(), p.sub()));
                    }
                    p.offers().sort(Comparator.comparingDouble(o -> Double.parseDouble(o.price())));
                    p.offers().forEach(o -> OFFERS.put(o.id(), o));
                    PRODUCTS.put(p.id(), p);
                }
                case "O" -> {
                    Offer o = new Offer(f[1], null, MERCHANTS.get(f[4]), f[5], f[2], f[3], f[6], f[7]);
                    OFFERS.put(o.id(), o);
                    LOOSE.add(o);
                }
                default -> { }
            }
        }
    }

    /** True when category cid is root or lies below it ("0" holds everything). */
    static boolean inCat(String cid, String root) {
        for (String c = cid; c != null; c = CATS.containsKey(c) ? CATS.get(c).parent() : null) {
            if (c.equals(root)) return true;
        }
        return false;
    }

    static List<Cat> children(String cid) {
        return CATS.values().stream().filter(c -> c.parent().equals(cid)).toList();
    }

    /** Every word of the term occurs in the name, ignoring case; an EAN search compares the code. */
    static boolean matches(String name, String ean, String term, boolean byEan) {
        if (byEan) return ean.equals(term.trim());
        String n = name.toLowerCase(Locale.GERMAN);
        for (String w : term.toLowerCase(Locale.GERMAN).trim().split("\\s+")) {
            if (!n.contains(w)) return false;
        }
        return true;
    }

    static List<Product> products(String term, boolean byEan) {
        return PRODUCTS.values().stream().filter(p -> matches(p.name(), p.ean(), term, byEan)).toList();
    }

    static List<Offer> looseOffers(String term, boolean byEan) {
        return LOOSE.stream().filter(o -> matches(o.label(), o.ean(), term, byEan)).toList();
    }

    static List<Product> productsIn(String cid) {
        return PRODUCTS.values().stream().filter(p -> inCat(p.cid(), cid)).toList();
    }

    static List<Offer> looseOffersIn(String cid) {
        return LOOSE.stream().filter(o -> inCat(o.cid(), cid)).toList();
    }

    /** Names of products and offers that match the typed prefix, at most max of them. */
    static List<String> suggestions(String prefix, int max) {
        List<String> r = new ArrayList<>();
        products(prefix, false).forEach(p -> r.add(p.name()));
        looseOffers(prefix, false).forEach(o -> r.add(o.label()));
        return r.subList(0, Math.min(max, r.size()));
    }
}
