/*
 * Tests the search results screen, suche, under Robolectric against the servers that
 * standin.StandInServers starts. search hands the term over in global._persistmap. Products arrive
 * from background loads, so each check first polls the main looper until a text shows among the
 * visible TextViews.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search results (pages, list and grid, EAN search, no results, load errors, details). */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    private static final String NO_RESULTS = "Leider sind keine passenden Produkte verfügbar.";

    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        // newProcess sets BA.applicationContext to null, so the next BA made treats the process as
        // new and clears the module registry and the queued calls left by the previous test.
        TestApp.newProcess();
        TestApp.start(main.class);
    }

    /** Opens the results for the term as the search input does. */
    private static suche search(String term) throws Exception {
        // The term must be stored before start, because start runs create, start and resume and
        // settles the looper at once.
        global._persistmap.Put("SearchResult", term);
        return TestApp.start(suche.class);
    }

    private static List<String> texts(suche results) {
        return TestApp.texts(results.getWindow().getDecorView());
    }

    private static void shows(suche results, String text) throws InterruptedException {
        // Polls at most 500 times, with 10 ms of sleep and 10 ms of looper time each, then fails
        // with "timed out".
        TestApp.waitFor(() -> texts(results).contains(text));
    }

    private static void leave() {
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause();
    }

    @Test
    public void termListsItsProductsWithPricesAndATapOpensDetails() throws Exception {
        suche results = search("Smartphone");
        shows(results, "Kivo A3 Smartphone 32 GB");
        assertTrue(texts(results).containsAll(List.of("Nordfon X5 Smartphone 128 GB", "Ab 379,90€",
                "Nordfon X5 Mini Smartphone 64 GB", "Ab 289,99€", "Ab 149,00€")));
        // The first entry of the stored search history is a String array whose first element is
        // the term just searched.
        assertEquals("Smartphone", ((String[]) db._loadsearchhistory(results.activityBA).Get(0))[0]);

        TestApp.tap(results, "Kivo A3 Smartphone 32 GB");
        produktdetails details = TestApp.follow();
        assertEquals("1003", global._persistmap.Get("CurrentProduct"));
        TestApp.waitFor(() -> TestApp.texts(details.getWindow().getDecorView()).contains("Kivo A3 Smartphone 32 GB"));
        leave();
    }

    @Test
    public void nextPageComesOnScrollAndGridModeShowsCells() throws Exception {
        // "e" matches all twelve products: ten on the first page, two on the second
        suche results = search("e");
        shows(results, "Nordfon X5 Smartphone 128 GB");
        assertEquals(10, suche._productlist.getSize());
        ListView list = (ListView) results._resultlist.getObject();
        // Scrolls half a list height at most ten times and stops once both pages are in; quiet
        // gives each step a second of real time for the second page's request.
        for (int i = 0; i < 10 && suche._productlist.getSize() < 12; i++) {
            list.scrollListBy(list.getHeight() / 2);
            TestApp.quiet();
        }
        assertEquals(12, suche._productlist.getSize());
        // Only rows near the visible part are bound, so the last product's name shows only after
        // the last row is selected.
        list.setSelection(list.getCount() - 1);
        shows(results, "Laufwerk Runner Laufschuh Herren");

        TestApp.tap(results, "Galerieansicht");
        assertEquals("g", global._persistmap.Get("Search_Ansichtsmodus"));
        list.setSelection(0);
        TestApp.settle();
        // cells show the price under the picture, no names; the action now offers the list
        assertTrue(texts(results).containsAll(List.of("Ab 379,90€", "Ab 289,99€", "Ab 84,99€")));
        assertNotNull(TestApp.find(results.getWindow().getDecorView(), "Listenansicht"));
        assertFalse(texts(results).contains("Nordfon X5 Smartphone 128 GB"));
        leave();
    }

    @Test
    public void eanNoMatchAndLoadErrorWithRetry() throws Exception {
        // This term yields a single product and a "Barcode" line naming the term.
        suche results = search("2000000010090");
        shows(results, "Bohnenglück Filterkaffeemaschine F2");
        assertTrue(texts(results).containsAll(List.of("Barcode 2000000010090", "Ab 34,95€")));
        assertEquals(1, suche._productlist.getSize());

        suche none = search("Waschmaschine");
        shows(none, NO_RESULTS);

        // With the servers stopped the next load fails. They are started again before the retry,
        // and its success removes the retry button.
        standin.StandInServers.stop();
        suche failed = search("Fernseher");
        shows(failed, "Erneut versuchen");
        assertTrue(texts(failed).contains("Leider ist ein Ladefehler aufgetreten."));
        standin.StandInServers.start();
        TestApp.tap(failed, "Erneut versuchen");
        shows(failed, "Visiono 55 Zoll 4K-Fernseher");
        assertFalse(texts(failed).contains("Erneut versuchen"));
        leave();
    }
}
