// Stand-in for the app's two remote back ends: starts and stops the price API stand-in
// (LiveXmlServer, HTTPS on 127.0.0.1:443) and the LeGuide stand-in (LeGuideServer, HTTP on
// 127.0.0.1:9100), and holds what both share: replies, XML building, paging and PNG images.
// Settings (system properties): standin.livexml.port, standin.leguide.port, standin.keystore
// (default stubs/tls/standin.p12), standin.keystore.password (default "standin").
package standin;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
    record Reply(int code, String reason, String type, byte[] body) {}

    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private static HttpServer livexml;
    private static Closeable leguide;

    private StandInServers() {}

    /**
     * Starts both servers once per JVM. Robolectric loads this class again in every sandbox, so the
     * copy of the system class loader holds the servers and the others hand on to it.
     */
    public static void start() throws Exception {
        Class<?> home = home();
        if (home != StandInServers.class) {
            home.getMethod("start").invoke(null);
            return;
        }
        synchronized (StandInServers.class) {
            if (livexml != null) return;
            char[] pw = System.getProperty("standin.keystore.password", "standin").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/tls/standin.p12"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpServer live = LiveXmlServer.start(Integer.getInteger("standin.livexml.port", 443), ssl);
            try {
                leguide = LeGuideServer.start(Integer.getInteger("standin.leguide.port", 9100));
            } catch (IOException e) {
                live.stop(0);
                throw e;
            }
            livexml = live;
        }
    }

    public static void stop() throws Exception {
        Class<?> home = home();
        if (home != StandInServers.class) {
            home.getMethod("stop").invoke(null);
            return;
        }
        synchronized (StandInServers.class) {
            if (livexml == null) return;
            livexml.stop(0);
            leguide.close();
            livexml = null;
        }
    }

    private static Class<?> home() {
        try {
            return Class.forName(StandInServers.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return StandInServers.class;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("livexml stand-in on https://127.0.0.1:" + Integer.getInteger("standin.livexml.port", 443)
                + ", LeGuide stand-in on http://127.0.0.1:" + Integer.getInteger("standin.leguide.port", 9100));
        Thread.currentThread().join();
    }

    /** Serves every request of an HttpServer through handler h. */
    static void serve(HttpServer s, Function<URI, Reply> h) {
        s.createContext("/", ex -> {
            Reply r = reply(h, ex.getRequestURI());
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(r.body());
            }
        });
        s.setExecutor(POOL);
        s.start();
    }

    static Reply reply(Function<URI, Reply> h, URI u) {
        try {
            return h.apply(u);
        } catch (RuntimeException e) {
            return text(500, "Internal Server Error", String.valueOf(e));
        }
    }

    static Reply text(int code, String reason, String body) {
        return new Reply(code, reason, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply xml(String body) {
        return new Reply(200, "OK", "text/xml; charset=UTF-8",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
    }

    /** Images under /images/ (a solid PNG, size from a "WxH" part of the path) and shop pages under /shop/. */
    static Reply common(String path, Map<String, String> q) {
        if (path.startsWith("/shop/")) {
            StandInData.Offer o = StandInData.OFFERS.get(q.getOrDefault("oid", ""));
            return o == null ? text(404, "Not Found", "Not Found")
                    : text(200, "OK", o.merchant().name() + ": " + o.label() + " für " + o.price() + " EUR");
        }
        if (!path.startsWith("/images/")) return null;
        Matcher m = Pattern.compile("/(\\d{1,3})x(\\d{1,3})/").matcher(path);
        boolean sized = m.find();
        int w = sized ? Math.max(1, Integer.parseInt(m.group(1))) : 100;
        int h = sized ? Math.max(1, Integer.parseInt(m.group(2))) : 100;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
        for (int i = 0; i < w * h; i++) img.setRGB(i % w, i / w, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "OK", "image/png", out.toByteArray());
    }

    /** The query parameters, decoded; empty parts such as the one of "?&pge=10" are skipped. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> m = new HashMap<>();
        if (rawQuery == null) return m;
        for (String p : rawQuery.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static int num(Map<String, String> q, String key, int def) {
        try {
            return Math.max(1, Integer.parseInt(q.get(key)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Entry size*(page-1) .. size*page-1 of l. */
    static <T> List<T> page(List<T> l, int size, int page) {
        int from = (int) Math.min(l.size(), (long) size * (page - 1));
        return l.subList(from, Math.min(l.size(), from + size));
    }

    static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    /** An element: attrs are name/value pairs, inner is XML (null gives an empty element). */
    static String el(String name, String inner, Object... attrs) {
        StringBuilder b = new StringBuilder("<").append(name);
        for (int i = 0; i < attrs.length; i += 2) {
            b.append(' ').append(attrs[i]).append("=\"").append(esc(String.valueOf(attrs[i + 1]))).append('"');
        }
        return (inner == null ? b.append("/>") : b.append('>').append(inner).append("</").append(name).append('>')).toString();
    }

    /** An element holding text. */
    static String tx(String name, String text) {
        return el(name, esc(text));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
