/*
 * End-to-end tests of the product details screen `produktdetails`, reached the way a user gets
 * there. `search` drives the search tile and input up to a filled results list, and `open` taps a
 * row and waits for a given text on the details screen. The tests cover the offer list, the
 * product image, the wish list toggle (checked in `merkliste.db` through `stored`), shop links,
 * offer paging and load errors. Some tests stop the servers to force load errors and always
 * restart them in `finally`.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Product details reached from a search result: offers, image, wish list star, shop link, errors. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {
    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    /** Dashboard tile "Suche", the term typed and entered: the results screen once it lists something. */
    static Activity search(String term) throws Exception {
        // Tap "Suche", type the term and send the keyboard's done action, then follow to the
        // results screen.
        TestApp.tap(TestApp.start(main.class), "Suche");
        EditText input = editText(TestApp.follow().getWindow().getDecorView());
        input.setText(term);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle();
        Activity results = TestApp.follow();
        // Results count as loaded once some text starts with "Ab ", the prefix of a listed price.
        TestApp.waitFor(() -> texts(results).stream().anyMatch(t -> t.startsWith("Ab ")));
        return results;
    }

    /**
     * Depth-first search for the first `EditText`; the loop only runs for a `ViewGroup`, and the
     * result is null when none is found.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Taps the result row and follows to the details screen, waiting until it shows the text. */
    static Activity open(Activity results, String row, String shown) throws Exception {
        TestApp.tap(results, row);
        Activity details = TestApp.follow();
        TestApp.waitFor(() -> texts(details).contains(shown));
        return details;
    }

    static List<String> texts(Activity a) {
        return TestApp.texts(a.getWindow().getDecorView());
    }

    /** The wish list table of merkliste.db as "Id|Hauptlabel" rows. */
    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        // Reads `merkliste.db` in the app's files directory read-only; try-with-resources closes
        // both the cursor and the database.
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/merkliste.db";
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                Cursor c = db.rawQuery("SELECT Id, Hauptlabel FROM Merkliste", null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + "|" + c.getString(1));
        }
        return rows;
    }

    @Test
    public void productFromSearchShowsOffersStarsAndOpensTheShop() throws Exception {
        // Waits for the last offer, so the whole offer list is shown before it is checked.
        Activity details = open(search("Nordfon X5 Smartphone"), "Nordfon X5 Smartphone 128 GB", "Elektro Meier\n409,00€");
        List<String> seen = texts(details);
        assertTrue(seen.containsAll(List.of("Nordfon X5 Smartphone 128 GB", "379,90€ - 409,00€")));
        int first = seen.indexOf("Preisblitz\n379,90€");
        // The three offers must appear consecutively in this order; if the first is missing,
        // `indexOf` gives -1 and `subList` throws.
        assertEquals(List.of("Preisblitz\n379,90€", "Technikhaus\n399,00€", "Elektro Meier\n409,00€"), seen.subList(first, first + 3));
        ImageView image = produktdetails.mostCurrent._imgprodukt.getObject();
        // The image loads asynchronously, so the test waits until a `BitmapDrawable` is set.
        TestApp.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // The star toggles: after adding, its label changes to "Produkt von Merkliste entfernen",
        // and tapping it again removes the row.
        TestApp.tap(details, "Produkt auf Wunschzettel setzen");
        assertEquals("Nordfon X5 Smartphone 128 GB wurde zum Wunschzettel hinzugefügt.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("1001|Nordfon X5 Smartphone 128 GB"), stored());
        TestApp.tap(details, "Produkt von Merkliste entfernen");
        assertEquals(List.of(), stored());
        assertNotNull(TestApp.find(details.getWindow().getDecorView(), "Produkt auf Wunschzettel setzen"));

        // Tapping an offer opens its shop URL in a browser through `ACTION_VIEW`.
        TestApp.tap(details, "Preisblitz\n379,90€");
        Intent browser = TestApp.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://livexml.example/shop/72?oid=5002&campID=app_android_", browser.getDataString());
        // The description tab shows the product text.
        TestApp.tap(details, "BESCHREIBUNG");
        assertTrue(texts(details).contains("6,1 Zoll, Dual-SIM, Schwarz"));
    }

    @Test
    public void nextOfferPageAndAnOfferWithItsImageFromAnHttpJob() throws Exception {
        Activity results = search("Nordfon X5 Smartphone");
        produktdetails._offersperpage = 2; // the stand-in's products have three offers at most
        Activity details = open(results, "Nordfon X5 Smartphone 128 GB", "Elektro Meier\n409,00€");
        List<String> seen = texts(details);
        int first = seen.indexOf("Preisblitz\n379,90€");
        // With two offers per page the three offers span two pages; all three are listed, followed
        // by "Produkt".
        assertEquals(List.of("Preisblitz\n379,90€", "Technikhaus\n399,00€", "Elektro Meier\n409,00€", "Produkt"),
                seen.subList(first, first + 4));
        produktdetails._ladefehler_angebotsliste(); // the second page failed: the offers shown stay in view
        assertFalse(texts(details).contains("Erneut versuchen"));

        results = search("Schutzhülle");
        BA.debugMode = true; // a debug build loads the product image with an HTTP job
        try {
            Activity offer = open(results, "Nordfon X5 Schutzhülle", "Technikhaus\n12,99€");
            assertTrue(texts(offer).containsAll(List.of("Nordfon X5 Schutzhülle", "12,99€")));
            ImageView image = produktdetails.mostCurrent._imgprodukt.getObject();
            TestApp.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            TestApp.tap(offer, "Technikhaus\n12,99€");
            assertEquals("https://livexml.example/shop/71?oid=5101&campID=app_android_", TestApp.nextStarted().getDataString());
        } finally {
            // `BA.debugMode` is static, so it is reset in `finally` to keep it from reaching later
            // tests.
            BA.debugMode = false;
        }
    }

    @Test
    public void soldOutProductAndRetryAfterALoadError() throws Exception {
        Activity home = TestApp.start(main.class);
        // The watched id 1999 opens from the wish list as sold out.
        WishListTest.watch("1999", "Altes Modell", "10.00");
        TestApp.tap(home, "Wunschzettel");
        open(TestApp.follow(), "Altes Modell", "Dieses Produkt ist leider ausverkauft.");

        Activity results = search("Kivo");
        // The servers stop after the results have loaded, so only the details request fails;
        // `finally` restarts them even if an assertion fails.
        standin.StandInServers.stop();
        try {
            Activity details = open(results, "Kivo A3 Smartphone 32 GB", "Erneut versuchen");
            assertTrue(texts(details).contains("Leider ist ein Ladefehler aufgetreten."));
            // With the servers back, "Erneut versuchen" reloads the offers and the error panel
            // disappears.
            standin.StandInServers.start();
            TestApp.tap(details, "Erneut versuchen");
            TestApp.waitFor(() -> texts(details).contains("Preisblitz\n149,00€"));
            assertFalse(texts(details).contains("Erneut versuchen"));
        } finally {
            standin.StandInServers.start();
        }
    }
}
