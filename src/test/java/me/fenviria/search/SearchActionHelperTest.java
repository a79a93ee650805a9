/*
 * Runs SearchActionHelper.search against a local HTTP server on port 80 that answers /search with
 * one fixed page, and checks both the query sent and the results parsed. PAGE puts every parsing
 * case on one page: a redirect link, a direct link, a relative link, a news heading, an h3 without
 * a link and an anchor before any h3. The handler keeps the request's query string in a field for
 * the assertions, and tearDown stops the server after each test.
 */
package me.fenviria.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.List;

import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class SearchActionHelperTest {

    private static final String PAGE = "<html><a href=\"/before\">skipped</a>"
            + "<h3 class=\"r\"><a href=\"/url?q=http://a.example/x%3Fy%3D1&amp;sa=U\">A &amp; B &#39;C&#39; <b>D</b></a></h3>"
            + "<h3 class=\"r\"><a href=\"http://b.example/\" class=\"l\">Caf\u00e9 &#36;5 C:&#92;</a></h3>"
            + "<h3 class=\"r\"><a href=\"/news?q=x\">Relative</a></h3>"
            + "<h3 class=\"r\"><a href=\"http://c.example/\">News for android</a></h3>"
            + "<h3>no link</h3>"
            + "<h3 class=\"r\"><a href=\"http://d.example/\">Last</a></h3></html>";

    private HttpServer server;
    private String query;

    /** Answers www.google.com:80 (the hosts line points it here) with PAGE. */
    private List<SearchResult> search(SearchBox box) throws Exception {
        // Each test binds port 80 again, so tearDown must stop this server or the next bind fails.
        server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/search", ex -> {
            // The query is stored before replying so the tests can check its num, q and tbm
            // parameters.
            query = ex.getRequestURI().getQuery();
            byte[] bytes = PAGE.getBytes("UTF-8");
            // The length is taken from the UTF-8 bytes and not from the string, because the e with
            // accent in PAGE takes two bytes.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        SearchActionHelper helper = new SearchActionHelper();
        helper.context = RuntimeEnvironment.getApplication();
        return helper.search(box);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static SearchBox box(int id, String site, String num) {
        SearchBox box = new SearchBox();
        box.id = id;
        box.phrase = "android";
        box.site = site;
        box.googleNum = num;
        return box;
    }

    @Test
    public void parsesRedirectDirectAndRelativeLinksSkippingNewsHeaders() throws Exception {
        // site 1 with googleNum many: the query must ask for 20 results with q=android and carry
        // no tbm parameter.
        List<SearchResult> results = search(box(7, "1", "many"));

        assertTrue(query, query.contains("num=20") && query.contains("q=android"));
        assertTrue(query, !query.contains("tbm="));
        String[] urls = {"http://a.example/x?y=1", "http://b.example/", "http://www.google.com/news?q=x",
                "http://d.example/"};
        String[] titles = {"A & B 'C' D", "Caf\u00e9 $5 C:\\", "Relative", "Last"};
        assertEquals(urls.length, results.size());
        for (int i = 0; i < urls.length; i++) {
            SearchResult result = results.get(i);
            assertEquals(urls[i], result.url);
            assertEquals(titles[i], result.title);
            // Ranks run 1 to 4 over the kept results only, so the skipped news heading leaves no
            // gap.
            assertEquals(i + 1, result.rank);
            assertEquals(7, result.searchBoxId);
            assertEquals("android", result.searchPhrase);
        }
    }

    @Test
    public void newsSiteAsksNewsAndStopsAtTheBoxCount() throws Exception {
        // site 2 adds tbm=nws, and googleNum 2 both sets num=2 and caps the parsed list at two,
        // though PAGE holds more links.
        List<SearchResult> results = search(box(-1, "2", "2"));

        assertTrue(query, query.contains("tbm=nws") && query.contains("num=2"));
        assertEquals(2, results.size());
        // The box id is copied to each result unchanged, even when it is -1.
        assertEquals(-1, results.get(1).searchBoxId);
    }
}
