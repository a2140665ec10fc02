// Stand-in for the LeGuide web service that leguidexml asks at
// http://smartshopping.example:9100/LGMobileWS_Smartshopping/services/<request>&locale=de_DE, with the
// requests search?q=<term>, category?id=<cid>, product?id=<product or offer id> (each with page=<n>
// from 1 and size=<entries>, default 1 and 10) and suggestions?q=<prefix>. Replies: a root with
// totalCount holding "offer" elements as leguidexml reads them; no results answer 404 "Introuvable",
// an unknown id 404 "Not Found". Plain sockets, since com.sun.net.httpserver sends only its own
// reason phrases and leguidexml reads "Introuvable" from the status line.
package standin;

import static standin.StandInData.*;
import static standin.StandInServers.*;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LeGuideServer {
    static final String PREFIX = "/LGMobileWS_Smartshopping/services/";
    private static String base = "http://smartshopping.example:9100";

    static Closeable start(int port) throws IOException {
        base = "http://smartshopping.example:" + port;
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        POOL.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    POOL.execute(() -> exchange(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return ss;
    }

    /** One GET per connection: reads the request line and headers, answers and closes. */
    static void exchange(Socket s) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String line = in.readLine();
            for (String h = line; h != null && !h.isEmpty(); h = in.readLine()) { }
            String[] rl = line == null ? new String[0] : line.split(" ");
            Reply r;
            try {
                r = rl.length < 2 ? text(400, "Bad Request", "") : reply(LeGuideServer::handle, new URI(rl[1]));
            } catch (URISyntaxException e) {
                r = text(400, "Bad Request", "");
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + r.code() + " " + r.reason() + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: "
                    + r.body().length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(r.body());
            out.flush();
        } catch (IOException e) {
            // client gone
        }
    }

    static Reply handle(URI u) {
        String path = u.getRawPath();
        Map<String, String> q = params(u.getRawQuery());
        Reply common = common(path, q);
        if (common != null) return common;
        String id = q.getOrDefault("id", "");
        int size = num(q, "size", 10), page = num(q, "page", 1);
        switch (path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "") {
            case "search": {
                String term = q.getOrDefault("q", "").trim();
                boolean ean = term.matches("\\d+");
                return list(products(term, ean), looseOffers(term, ean), size, page);
            }
            case "category":
                return id.equals("0") || CATS.containsKey(id) ? list(productsIn(id), looseOffersIn(id), size, page)
                        : text(404, "Not Found", "Not Found");
            case "product": {
                Product p = PRODUCTS.get(id);
                if (p != null) {
                    return xml(el("result", LiveXmlServer.join(page(p.offers(), size, page), LeGuideServer::offer),
                            "totalCount", p.offers().size()));
                }
                // a single offer is the root element itself
                Offer o = OFFERS.get(id);
                return o == null ? text(404, "Not Found", "Not Found") : xml(offer(o));
            }
            case "suggestions":
                return xml(el("livexml", LiveXmlServer.suggestions(q.getOrDefault("q", ""), size), "xmlns", LiveXmlServer.NS));
            default:
                return text(404, "Not Found", "Not Found");
        }
    }

    /** Products (with shopCount and a price range) first, then offers of their own, paged. */
    static Reply list(List<Product> products, List<Offer> offers, int size, int page) {
        List<String> all = new ArrayList<>();
        for (Product p : products) {
            all.add(el("offer", tx("title", p.name()) + tx("description", p.sub()) + tx("img", image(p.id()))
                    + tx("priceMin", p.top().price()) + tx("priceMax", p.max()), "id", p.id(), "shopCount", p.offers().size()));
        }
        offers.forEach(o -> all.add(offer(o)));
        if (all.isEmpty()) return text(404, "Introuvable", "Introuvable");
        return xml(el("result", String.join("", page(all, size, page)), "totalCount", all.size()));
    }

    /** One offer: read as a product of type "o" (title, description, img, price) and as an offer (shop, logoUrl, price, url). */
    static String offer(Offer o) {
        return el("offer", tx("title", o.label()) + tx("description", o.desc())
                + tx("img", image(o.product() == null ? o.id() : o.product().id())) + tx("price", o.price())
                + tx("shop", o.merchant().name()) + tx("logoUrl", base + "/images/logo/" + o.merchant().id() + ".png")
                + tx("url", base + "/shop/" + o.merchant().id() + "?oid=" + o.id()), "id", o.id());
    }

    static String image(String id) {
        return base + "/images/110x110/" + id + ".png";
    }
}
