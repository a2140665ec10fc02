/*
 * Tests that intents sent to `main` from outside open the results for their term. These are shared
 * plain text, a web search and a site link whose last path segment is the term. `opened` starts
 * `main` with an intent and reports the class of the next screen it started. The term is also
 * checked in `global._persistmap` under "SearchResult", which is where `main` leaves it for the
 * results screen.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Texts shared with the app, web searches and site links open the results for their term. */
@RunWith(RobolectricTestRunner.class)
public class IncomingIntentsTest {
    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    private static Intent toMain(String action) {
        // The intent names `main` explicitly, so only its action and extras decide what `main`
        // does with it.
        return new Intent(action).setClass(RuntimeEnvironment.getApplication(), main.class);
    }

    /** Starts main with the intent and returns the screen it opened next. */
    private static String opened(Intent intent) throws Exception {
        TestApp.start(intent);
        Intent next = TestApp.nextStarted();
        // Gives null when `main` started nothing; otherwise the full class name is returned.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void sharedTextShowsItsResults() throws Exception {
        TestApp.start(toMain(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Kopfhörer"));
        Activity results = TestApp.follow();
        assertTrue(results instanceof suche);
        // The results load asynchronously, so the test polls until a product title appears.
        TestApp.waitFor(() -> TestApp.texts(results.getWindow().getDecorView())
                .contains("Klangwerk BT-200 Bluetooth-Kopfhörer"));
        assertTrue(TestApp.texts(results.getWindow().getDecorView()).contains("Kopfhörer"));
        // the user leaves: image loads still under way then raise nothing into the next test's process
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause();
    }

    @Test
    public void webSearchAndSiteLinkSearchTheirTermEmptyTextFinishes() throws Exception {
        assertEquals(suche.class.getName(), opened(toMain(Intent.ACTION_WEB_SEARCH).putExtra("query", "Nordfon")));
        assertEquals("Nordfon", global._persistmap.Get("SearchResult"));

        // The path segment is URL-encoded: "Visiono%2043%20Zoll" must arrive as the term "Visiono
        // 43 Zoll".
        Intent link = toMain(Intent.ACTION_VIEW).setData(Uri.parse("http://m.example/suche/Visiono%2043%20Zoll"));
        assertEquals(suche.class.getName(), opened(link));
        assertEquals("Visiono 43 Zoll", global._persistmap.Get("SearchResult"));

        // Empty shared text gives `main` no term, so it finishes and starts nothing.
        Activity home = TestApp.start(toMain(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ""));
        assertTrue(home.isFinishing());
        assertNull(TestApp.nextStarted());
    }
}
