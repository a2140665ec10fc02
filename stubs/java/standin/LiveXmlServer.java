// Stand-in for the price API "livexml" 2.3 that becomexml asks at
// https://livexml.example/livexml/2.3/shop-de.portal.xml/<URL-encoded modules/parameter>?pge=..&pgn=..&srt=..&period=..
// (modules separated by ";", e.g. query;product-results;offer-results/<term>). Replies are XML in the
// namespace http://services.pangora.com/livexml with the elements becomexml's parsers read; an
// unknown id answers 404 "Not Found". Basic authentication is accepted as it comes.
package standin;

import static standin.StandInData.*;
import static standin.StandInServers.*;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.net.ssl.SSLContext;

final class LiveXmlServer {
    static final String NS = "http://services.pangora.com/livexml";
    static final String PREFIX = "/livexml/2.3/shop-de.portal.xml/";
    private static String base = "https://livexml.example";

    static HttpServer start(int port, SSLContext ssl) throws IOException {
        base = "https://livexml.example" + (port == 443 ? "" : ":" + port);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        serve(s, LiveXmlServer::handle);
        return s;
    }

    static Reply handle(URI u) {
        String path = u.getRawPath();
        Map<String, String> q = params(u.getRawQuery());
        Reply common = common(path, q);
        if (common != null) return common;
        String req = path.startsWith(PREFIX) ? decode(path.substring(PREFIX.length())) : "";
        int slash = req.indexOf('/');
        if (slash < 0) return text(404, "Not Found", "Not Found");
        String[] modules = req.substring(0, slash).split(";");
        String param = req.substring(slash + 1);
        int pge = num(q, "pge", 10), pgn = num(q, "pgn", 1);
        List<Product> products = List.of();
        List<Offer> offers = List.of();
        Product product = PRODUCTS.get(param);
        Offer offer = OFFERS.get(param);
        // The first module names what the parameter is: a search term, an EAN, a category, a product or an offer.
        switch (modules[0]) {
            case "query", "query-ean" -> {
                products = products(param, modules[0].equals("query-ean"));
                offers = looseOffers(param, modules[0].equals("query-ean"));
            }
            case "browse" -> {
                if (!param.equals("0") && !CATS.containsKey(param)) return text(404, "Not Found", "Not Found");
                products = productsIn(param);
                offers = looseOffersIn(param);
            }
            case "product" -> {
                if (product == null) return text(404, "Not Found", "Not Found");
            }
            case "offer" -> {
                if (offer == null) return text(404, "Not Found", "Not Found");
            }
            case "suggestions" -> { }
            default -> {
                return text(404, "Not Found", "Not Found");
            }
        }
        StringBuilder b = new StringBuilder();
        for (String m : modules) {
            switch (m) {
                case "product-results", "ean-product-results" -> b.append(results("product", products, pge, pgn, LiveXmlServer::product));
                case "offer-results", "ean-offer-results" -> b.append(results("offer", offers, pge, pgn, LiveXmlServer::offer));
                case "sub-categories" -> b.append(el("sub-categories-module", el("sub-categories", join(children(param),
                        c -> el("sub-category", tx("label", c.label()), "cid", c.id(),
                                "nr-of-products", productsIn(c.id()).size() + looseOffersIn(c.id()).size(),
                                "total", children(c.id()).size())))));
                case "product-parameters" -> b.append(el("product-parameters-module", el("product-parameters", product(product))));
                case "product-offers" -> b.append(el("product-offers-module", el("product-offers",
                        join(page(product.offers(), pge, pgn), LiveXmlServer::offer),
                        "nr", product.offers().size(), "of", pages(product.offers().size(), pge))));
                case "offer-info" -> b.append(el("offer-info-module", el("offer-info", offer(offer))));
                case "price-trend" -> b.append(el("price-trend-module", el("price-trend", null, "period", q.getOrDefault("period", "6M"))));
                case "suggestions" -> b.append(suggestions(param, pge));
                default -> { }
            }
        }
        return xml(el("livexml", b.toString(), "xmlns", NS));
    }

    /** The suggestions module for a typed prefix (also the LeGuide stand-in's reply). */
    static String suggestions(String prefix, int max) {
        return el("suggestions-module", el("suggestions", el("queries",
                join(StandInData.suggestions(prefix, max), s -> el("query", null, "qry", s)))));
    }

    /** Page pgn of pge entries; nr counts all entries, of the pages. */
    static <T> String results(String kind, List<T> all, int pge, int pgn, Function<T, String> f) {
        return el(kind + "-results-module", el(kind + "-results", join(page(all, pge, pgn), f),
                "nr", all.size(), "of", pages(all.size(), pge)));
    }

    static <T> String join(List<T> l, Function<T, String> f) {
        return l.stream().map(f).collect(Collectors.joining());
    }

    static String product(Product p) {
        Offer top = p.top();
        return el("product", tx("label", p.name()) + tx("sub-label", p.sub())
                + el("price-range", null, "min", top.price(), "max", p.max())
                + el("category", null, "cid", p.cid()) + el("image", null, "source", image(p.id()))
                + el("top-offer", merchant(top.merchant()) + tx("price", top.price()) + tx("url", shop(top)), "oid", top.id()),
                "pid", p.id());
    }

    static String offer(Offer o) {
        return el("offer", tx("label", o.label()) + tx("description", o.desc()) + tx("price", o.price())
                + el("image", null, "source", image(o.product() == null ? o.id() : o.product().id()))
                + el("category", null, "cid", o.cid()) + merchant(o.merchant()) + tx("url", shop(o)), "oid", o.id());
    }

    /** The logo is given as "source" (read for offers) and as text (read for a product's top offer). */
    static String merchant(Merchant m) {
        String logo = base + "/images/merchant/60x20/" + m.id() + ".png";
        return el("merchant", tx("label", m.name()) + el("image", esc(logo), "source", logo), "mid", m.id());
    }

    static String image(String id) {
        return base + "/images/product/100x100/" + id + ".png";
    }

    static String shop(Offer o) {
        return base + "/shop/" + o.merchant().id() + "?oid=" + o.id();
    }
}
