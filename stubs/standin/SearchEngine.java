/*
 * Stand-in for the web search server the app asks (www.google.com / www.google.co.jp, port 80,
 * path /search), which can't be had here. It answers /search by matching the query words against
 * the few ASCII pages below, which it serves itself under /pages/, and returns at most `num` hits
 * in <h3> blocks: web results as "/url?q=" redirect links, news results (tbm=nws) as direct links.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SearchEngine {

    /** path, title, text */
    private static final String[][] PAGES = {
        {"android-apps", "Android apps & tools", "Build Android apps with Java. Tools, tips and news for Android developers."},
        {"java-tips", "Java tips for beginners", "Short Java tips: collections, strings and threads for new Java programmers."},
        {"coffee-guide", "Coffee brewing guide", "How to brew good coffee at home: grind, water and time."},
        {"weather-today", "Weather today", "Sunny weather today with light wind. News and weather for your city."},
        {"android-news", "Android news weekly", "Weekly news about Android phones, apps and updates."},
    };

    private final HttpServer server;

    private final int port;

    private SearchEngine(final HttpServer server, final int port) {
        this.server = server;
        this.port = port;
    }

    public static SearchEngine start(final int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        final SearchEngine engine = new SearchEngine(server, port);
        server.createContext("/search", engine::search);
        server.createContext("/pages/", engine::page);
        server.start();
        return engine;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(final HttpExchange ex) throws IOException {
        final Map<String, String> map = new HashMap<String, String>();
        final String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (final String pair : raw.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static String escape(final String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void search(final HttpExchange ex) throws IOException {
        final Map<String, String> params = query(ex);
        final String q = params.containsKey("q") ? params.get("q") : "";
        int num = 10;
        try {
            num = Integer.parseInt(params.get("num"));
        } catch (final NumberFormatException e) {
            // default
        }
        final boolean news = "nws".equals(params.get("tbm"));
        final StringBuilder html = new StringBuilder("<html><head><title>")
                .append(escape(q)).append(" - Search</title></head><body><div id=\"res\">");
        int hits = 0;
        for (final String[] page : PAGES) {
            if (hits >= num) {
                break;
            }
            final String text = (page[1] + " " + page[2]).toLowerCase(Locale.ENGLISH);
            // Unlike the real search service, a page matches only when every whitespace-separated
            // query word occurs as a literal substring of its lowercased title and text, so "app"
            // hits "apps" and an empty query finds nothing; there is no ranking, so hits come back
            // in table order.
            boolean match = q.trim().length() > 0;
            for (final String word : q.toLowerCase(Locale.ENGLISH).trim().split("\\s+")) {
                match &= text.contains(word);
            }
            if (!match) {
                continue;
            }
            final String url = "http://127.0.0.1:" + port + "/pages/" + page[0] + ".html";
            final String href = news ? url : "/url?q=" + URLEncoder.encode(url, "UTF-8") + "&amp;sa=U";
            html.append("<li class=\"g\"><h3 class=\"r\"><a href=\"").append(href).append("\">")
                    .append(escape(page[1])).append("</a></h3><div class=\"s\">")
                    .append(escape(page[2])).append("</div></li>");
            hits++;
        }
        html.append("</div></body></html>");
        send(ex, html.toString());
    }

    private void page(final HttpExchange ex) throws IOException {
        final String path = ex.getRequestURI().getPath();
        for (final String[] page : PAGES) {
            if (path.equals("/pages/" + page[0] + ".html")) {
                send(ex, "<html><head><meta charset=\"utf-8\"><title>" + escape(page[1])
                        + "</title></head><body><h1>" + escape(page[1]) + "</h1><p>"
                        + escape(page[2]) + "</p></body></html>");
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    private static void send(final HttpExchange ex, final String body) throws IOException {
        // The body goes out as US-ASCII with no charset in Content-Type, so a non-ASCII query
        // echoed in the title arrives as '?', while the real service answers in UTF-8.
        final byte[] bytes = body.getBytes("US-ASCII");
        ex.getResponseHeaders().set("Content-Type", "text/html");
        ex.sendResponseHeaders(200, bytes.length);
        final OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("Search engine stand-in on port " + port);
    }
}
