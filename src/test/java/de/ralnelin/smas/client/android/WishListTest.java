/*
 * Tests the wish list screen that main's "Wunschzettel" tile opens. Products go straight onto the
 * list through db._addproducttowatchlist once main has started. Each test then taps the tile,
 * follows the started activity and compares the visible texts in view-tree order. Rows are opened
 * by a tap or through a long tap's popup.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The wish list from the dashboard's "Wunschzettel" tile. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    /**
     * main is not started here: each test starts it itself and only then calls watch.
     */
    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    /** Stores a product on the wish list through the app's own db sub; main must have started. */
    static void watch(String id, String name, String price) throws Exception {
        main._produkt p = new main._produkt();
        p.Initialize();
        p.ID = id;
        p.Typ = "p";
        p.Hauptlabel = name;
        p.MinPreis = price;
        p.MaxPreis = price;
        // main.processBA is null until main has started, since TestApp.newProcess resets it.
        db._addproducttowatchlist(main.processBA, p);
    }

    static List<String> texts(Activity a) {
        return TestApp.texts(a.getWindow().getDecorView());
    }

    /** Holds a finger on the list row showing the text, then taps the quick action's item. */
    static void quickAction(Activity a, String row, String item) {
        View v = TestApp.find(a.getWindow().getDecorView(), row);
        while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        // The long click goes to the row, the list's direct child, which is found by climbing up
        // from the view showing the text.
        v.performLongClick();
        TestApp.settle();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(List.of("Anzeigen", "Löschen"), TestApp.texts(popup));
        TestApp.find(popup, item).performClick();
        TestApp.settle();
    }

    @Test
    public void wishListFromDashboardSortedByNameOpensDetails() throws Exception {
        Activity home = TestApp.start(main.class);
        watch("1005", "Klangwerk Studio 5 Over-Ear-Kopfhörer", "179.99");
        watch("1008", "Bohnenglück Kaffeevollautomat KV-1", "439.00");
        watch("1001", "Nordfon X5 Smartphone 128 GB", "379.90");
        TestApp.tap(home, "Wunschzettel");
        Activity list = TestApp.follow();
        // The products were added as 1005, 1008, 1001 but are listed by name after the title; the
        // stored price "179.99" shows as "Ab 179,99€".
        assertEquals(List.of("Wunschzettel", "Bohnenglück Kaffeevollautomat KV-1", "Ab 439,00€",
                "Klangwerk Studio 5 Over-Ear-Kopfhörer", "Ab 179,99€", "Nordfon X5 Smartphone 128 GB", "Ab 379,90€"),
                texts(list));

        TestApp.tap(list, "Klangwerk Studio 5 Over-Ear-Kopfhörer");
        Activity details = TestApp.follow();
        // The details load in the background, so the test waits for the price line before it
        // checks the name.
        TestApp.waitFor(() -> texts(details).contains("Preisblitz\n179,99€"));
        assertTrue(texts(details).contains("Klangwerk Studio 5 Over-Ear-Kopfhörer"));
        // find also matches a view's content description, so this finds the action that removes
        // the shown product from the list.
        assertNotNull(TestApp.find(details.getWindow().getDecorView(), "Produkt von Merkliste entfernen"));
    }

    @Test
    public void longTapDeletesOrShowsAndAnEmptyListSaysHowToFillIt() throws Exception {
        Activity home = TestApp.start(main.class);
        watch("1004", "Klangwerk BT-200 Bluetooth-Kopfhörer", "44.90");
        watch("1012", "Laufwerk Runner Laufschuh Herren", "84.99");
        TestApp.tap(home, "Wunschzettel");
        Activity list = TestApp.follow();

        quickAction(list, "Laufwerk Runner Laufschuh Herren", "Löschen");
        assertEquals(List.of("Wunschzettel", "Klangwerk BT-200 Bluetooth-Kopfhörer", "Ab 44,90€"), texts(list));
        // The stored list keeps only the remaining product, as the "id|name" entries that
        // ProductDetailsTest.stored reads.
        assertEquals(List.of("1004|Klangwerk BT-200 Bluetooth-Kopfhörer"), ProductDetailsTest.stored());

        quickAction(list, "Klangwerk BT-200 Bluetooth-Kopfhörer", "Anzeigen");
        // "Anzeigen" asks Android to start produktdetails after the product's id is stored; the
        // intent is only inspected here, not started.
        assertEquals(produktdetails.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertEquals("1004", global._persistmap.Get("CurrentProduct"));

        quickAction(list, "Klangwerk BT-200 Bluetooth-Kopfhörer", "Löschen");
        // Deleting the last row leaves only the title and a hint on how to fill the list.
        assertEquals(List.of("Wunschzettel", "Sie können Ihre Lieblingsprodukte auf den Wunschzettel setzen. "
                + "Berühren Sie dazu einfach auf der Produktseite den Stern."), texts(list));
    }
}
