package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * leguidexml, which no screen creates, reached in its callers' form with a screen's BA; its
 * results must arrive in that screen's fields and on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LeGuideTest {
    /**
     * One instance per test. It is re-initialized with the BA of whichever screen should receive
     * the replies.
     */
    private final leguidexml leguide = new leguidexml();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        // Servers restarted because categoriesComeFromTheBundledDatabase stops them. The last
        // screen is paused as in IncomingIntentsTest, so loads still under way raise nothing into
        // the next test.
        standin.StandInServers.start();
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause();
    }

    private List<String> texts() {
        return TestApp.texts(screen.getWindow().getDecorView());
    }

    private void waitShows(String text) throws Exception {
        try {
            TestApp.waitFor(() -> texts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts());
        }
    }

    /** Opens the results of a shared text, as main does for a SEND intent. */
    private void openResults(String term) throws Exception {
        TestApp.start(new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), main.class)
                .putExtra(Intent.EXTRA_TEXT, term));
        screen = TestApp.follow();
    }

    @Test
    public void searchResultsArriveInTheResultList() throws Exception {
        openResults("Kivo");
        waitShows("Kivo A3 Smartphone 32 GB");
        // The next term is asked of LeGuide, as the results screen asks its loader.
        global._persistmap.Put("SearchResult", "Klangwerk");
        // The persisted term is kept in step with the requested one, as the results screen has it
        // when it asks.
        leguide._initialize(suche.processBA);
        leguide._requestwebservice("search?q=Klangwerk", "Suche", "Klangwerk");
        waitShows("Klangwerk Ersatz-Ohrpolster");
        assertTrue(texts().containsAll(List.of("Klangwerk BT-200 Bluetooth-Kopfhörer", "Ab 44,90€",
                "Klangwerk Studio 5 Over-Ear-Kopfhörer", "Ab 179,99€", "Ab 9,99€")));
        // Prices are stored with a dot ("44.90") and shown with a comma ("Ab 44,90€"). Index 1 is
        // a product of type "p" with a price range.
        main._produkt product = (main._produkt) suche._productlist.Get(1);
        assertEquals(List.of("1004", "p", "44.90", "49.99"),
                List.of(product.ID, product.Typ, product.MinPreis, product.MaxPreis));
        // An offer of type "o" has a single price, so its MinPreis and MaxPreis are equal.
        main._produkt offer = (main._produkt) suche._productlist.Get(3);
        assertEquals(List.of("5102", "o", "9.99", "9.99"), List.of(offer.ID, offer.Typ, offer.MinPreis, offer.MaxPreis));

        // No result ("Introuvable") refreshes the list; any other failure shows the error panel.
        global._persistmap.Put("SearchResult", "Zzz");
        leguide._requestwebservice("search?q=Zzz", "Suche", "Zzz");
        // Waiting for the term to be handled before checking for the error panel. Otherwise the
        // assertFalse could pass only because the reply had not arrived yet.
        TestApp.waitFor(() -> "Zzz".equals(suche._lastsearchterm));
        assertFalse(texts().contains("Erneut versuchen"));
        leguide._requestwebservice("lookup?q=Zzz", "Suche", "Zzz");
        waitShows("Erneut versuchen");
    }

    /** Opens the details of a listed product the way a user does. */
    private void openDetails(String term, String label) throws Exception {
        openResults(term);
        waitShows(label);
        TestApp.tap(screen, label);
        screen = TestApp.follow();
        // Initialized after follow, with the details screen's BA, so replies land in
        // produktdetails and not in suche.
        leguide._initialize(produktdetails.processBA);
    }

    private void requestProduct(String id) throws Exception {
        leguide._requestwebservice("product?id=" + id, "Produkt", id);
        // The count stays 3 before and after, so the URL prefix is what tells this reply's offers
        // apart from those the screen loaded on opening.
        TestApp.waitFor(() -> produktdetails._offers.getSize() > 0
                && ((main._angebot) produktdetails._offers.Get(0)).URL.startsWith("http://smartshopping.example:9100/"));
    }

    @Test
    public void productAndOffersArriveInTheDetails() throws Exception {
        openDetails("Klangwerk", "Klangwerk Studio 5 Over-Ear-Kopfhörer");
        // The screen's own load is waited for first, so it cannot overwrite the LeGuide reply
        // afterwards.
        TestApp.waitFor(() -> produktdetails._offers.getSize() == 3);
        requestProduct("1005");
        assertEquals(3, produktdetails._offers.getSize());
        assertEquals(1, produktdetails._totalofferpages);
        assertEquals("1005", produktdetails._currentproduct.ID);
        assertTrue(texts().containsAll(List.of("Preisblitz\n179,99€", "Technikhaus\n189,00€", "Elektro Meier\n199,00€")));

        // An offer of its own is the reply's root element: it is the product, of type "o", and its one offer.
        openDetails("Ohrpolster", "Klangwerk Ersatz-Ohrpolster");
        TestApp.waitFor(() -> produktdetails._offers.getSize() == 1);
        requestProduct("5102");
        main._produkt offer = produktdetails._currentproduct;
        assertEquals(List.of("5102", "o", "9.99", "9.99"), List.of(offer.ID, offer.Typ, offer.MinPreis, offer.MaxPreis));
        assertEquals("Preisblitz", ((main._angebot) produktdetails._offers.Get(0)).Haendler);
        assertTrue(texts().contains("Preisblitz\n9,99€"));

        // An unknown product ("Not Found") is sold out.
        assertFalse(texts().contains("Dieses Produkt ist leider ausverkauft."));
        leguide._requestwebservice("product?id=999", "Produkt", "999");
        waitShows("Dieses Produkt ist leider ausverkauft.");
    }

    @Test
    public void categoriesComeFromTheBundledDatabase() throws Exception {
        TestApp.tap(TestApp.start(main.class), "Katalog");
        screen = TestApp.follow();
        waitShows("Elektronik");
        // With the price server down the sub-category tab stays empty until LeGuide's categories arrive.
        standin.StandInServers.stop();
        // Servers are stopped only after the top level is shown, so only the sub-category load
        // fails.
        TestApp.tap(screen, "Elektronik");
        waitShows("Erneut versuchen");
        leguide._initialize(kategorien.processBA);
        leguide._requestwebservice("", "Kategorien", "100");
        waitShows("Kopfhörer");
        assertTrue(texts().containsAll(List.of("ELEKTRONIK", "Smartphones", "Fernseher")));
        // The second list holds the three sub-categories shown under ELEKTRONIK.
        assertEquals(3, ((java.util.List<?>) kategorien._categorylists.Get(1)).size());
    }
}
