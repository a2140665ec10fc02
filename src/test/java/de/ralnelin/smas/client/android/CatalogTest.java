package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import anywheresoftware.b4a.BA;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The catalog (kategorien), opened from main's "Katalog" tile. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /**
     * The catalog activity under test, set by openCatalogFrom and reassigned after a recreate.
     */
    private kategorien catalog;

    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    @After
    public void tearDown() throws Exception {
        // The servers are started again in case a test left them stopped.
        standin.StandInServers.start();
        // The screen in front is paused, so late image loads of this test reach no screen of the next.
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause();
    }

    private void openCatalog() throws Exception {
        openCatalogFrom(TestApp.start(main.class));
    }

    /**
     * The tile starts the catalog activity, and follow returns it as the screen now in front.
     */
    private void openCatalogFrom(main home) throws Exception {
        TestApp.tap(home, "Katalog");
        catalog = TestApp.follow();
    }

    private List<String> screen() {
        // The visible texts in view order; the first is the title "Katalog", followed by the tab
        // labels.
        return TestApp.texts(catalog.getWindow().getDecorView());
    }

    private void waitShows(String text) throws Exception {
        try {
            TestApp.waitFor(() -> screen().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + screen());
        }
    }

    private void tapAndWait(String tap, String shown) throws Exception {
        TestApp.tap(catalog, tap);
        waitShows(shown);
    }

    /**
     * Sends only a key-down, as the app's back handling reacts to that event, and then lets
     * pending work finish.
     */
    private void back() {
        catalog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestApp.settle();
    }

    @Test
    public void rootCategoriesThenSubCategoriesThenProductsPageByPage() throws Exception {
        openCatalog();
        waitShows("Elektronik");
        // The root page shows one tab label in capitals plus the three root categories.
        assertEquals(List.of("Katalog", "INHALTSVERZEICHNIS", "Elektronik", "Haushalt", "Sport & Freizeit"), screen());
        tapAndWait("Elektronik", "Smartphones");
        // Choosing a category adds a tab labelled in capitals and lists its subcategories.
        assertEquals(List.of("Katalog", "INHALTSVERZEICHNIS", "ELEKTRONIK", "Smartphones", "Kopfhörer", "Fernseher"),
                screen());
        // Three smartphones: at two a page the third comes with the second page, which the list asks
        // for when it scrolls near its end.
        kategorien._pagesize = 2;
        tapAndWait("Smartphones", "Kivo A3 Smartphone 32 GB");
        assertEquals(List.of("Katalog", "INHALTSVERZEICHNIS", "ELEKTRONIK", "SMARTPHONES",
                "Nordfon X5 Smartphone 128 GB", "Ab 379,90€", "Nordfon X5 Mini Smartphone 64 GB", "Ab 289,99€",
                "Kivo A3 Smartphone 32 GB", "Ab 149,00€"), screen());
        // The second page has been requested and loaded.
        assertEquals(2, kategorien._currentpage);
    }

    @Test
    public void gridToggleAndBackStepsOnePageLeft() throws Exception {
        openCatalog();
        waitShows("Elektronik");
        tapAndWait("Elektronik", "Kopfhörer");
        tapAndWait("Kopfhörer", "Ab 44,90€");
        TestApp.tap(catalog, "Galerieansicht");
        // The chosen view mode is stored in the persist map, "g" for the gallery.
        assertEquals("g", global._persistmap.Get("Kategorien_Ansichtsmodus"));
        assertTrue(screen().contains("Ab 179,99€"));
        // The gallery shows prices but not product names.
        assertFalse(screen().contains("Klangwerk BT-200 Bluetooth-Kopfhörer"));
        TestApp.tap(catalog, "Listenansicht");
        assertTrue(screen().contains("Klangwerk BT-200 Bluetooth-Kopfhörer"));

        back();
        assertTrue(screen().contains("Fernseher"));
        // A new choice replaces the pages right of the current one.
        tapAndWait("Fernseher", "Visiono 55 Zoll 4K-Fernseher");
        // subList(1, 4) skips the title and checks the three tabs; FERNSEHER has replaced the
        // earlier KOPFHÖRER tab.
        assertEquals(List.of("INHALTSVERZEICHNIS", "ELEKTRONIK", "FERNSEHER"), screen().subList(1, 4));
        back();
        back();
        // Two back steps lead from the products through ELEKTRONIK to the root list.
        assertTrue(screen().contains("Haushalt"));
        assertFalse(catalog.isFinishing());
        back();
        // Back on the root tab finishes the activity instead of moving between tabs.
        assertTrue(catalog.isFinishing());
    }

    @Test
    public void loadErrorsShowRetry() throws Exception {
        openCatalog();
        waitShows("Haushalt");
        // With the servers down, the next load fails and the retry button appears in place of the
        // list.
        standin.StandInServers.stop();
        tapAndWait("Haushalt", "Erneut versuchen");
        standin.StandInServers.start();
        tapAndWait("Erneut versuchen", "Kaffeemaschinen");
        assertFalse(screen().contains("Erneut versuchen"));

        standin.StandInServers.stop();
        tapAndWait("Kaffeemaschinen", "Erneut versuchen");
        standin.StandInServers.start();
        tapAndWait("Erneut versuchen", "Bohnenglück Kaffeevollautomat KV-1");
        assertFalse(screen().contains("Erneut versuchen"));

        // a failure that arrives for a tab the user has left already only ends the loading
        kategorien._ladefehler_kategorien("100");
        // The ids are those of the Elektronik and Smartphones categories, neither of which is the
        // shown tab.
        kategorien._ladefehler("110");
        assertFalse(screen().contains("Erneut versuchen"));
    }

    @Test
    public void tabsComeBackAfterTheActivityIsRecreated() throws Exception {
        openCatalog();
        waitShows("Elektronik");
        tapAndWait("Elektronik", "Smartphones");
        tapAndWait("Smartphones", "Kivo A3 Smartphone 32 GB");

        // Index 1 is the catalog's controller; index 0 is the start screen.
        TestApp.controllers.get(1).recreate();
        // Recreation builds a new activity object, so the field must point at the new one.
        catalog = kategorien.mostCurrent;
        waitShows("Kivo A3 Smartphone 32 GB");
        assertEquals(List.of("INHALTSVERZEICHNIS", "ELEKTRONIK", "SMARTPHONES"), screen().subList(1, 4));
        // The persist map keeps the tab ids joined by "|" under an empty key, in tab order.
        assertEquals("0|100|110", global._persistmap.Get(""));
        // Tab types in the same order: "c" for category lists, "p" for product lists.
        assertEquals("c|c|p", global._persistmap.Get("cat_Typen"));

        // A new process reads the saved tabs; the tile opens the first page, the others load when shown.
        TestApp.newProcess();
        openCatalog();
        waitShows("Elektronik");
        assertEquals(List.of("INHALTSVERZEICHNIS", "ELEKTRONIK", "SMARTPHONES"), screen().subList(1, 4));
        // The restored SMARTPHONES tab loads its products only once it is tapped.
        tapAndWait("SMARTPHONES", "Kivo A3 Smartphone 32 GB");
        back();
        waitShows("Kopfhörer");
    }

    @Test
    public void resetFromTheDashboardMenuStartsTheCatalogAtItsRootAgain() throws Exception {
        // debugMode is static, so the finally block restores it before other tests run.
        BA.debugMode = true; // the reset is offered in debug builds only
        try {
            main home = TestApp.start(main.class);
            openCatalogFrom(home);
            waitShows("Haushalt");
            tapAndWait("Haushalt", "Kaffeemaschinen");
            back();
            back();
            assertTrue(catalog.isFinishing());
            // The finished catalog's controller is removed and taken through pause, stop and
            // destroy, then the start screen resumes as it would after leaving the catalog.
            TestApp.controllers.remove(1).pause().stop().destroy();
            TestApp.controllers.get(0).resume();
            TestApp.settle();

            RoboMenu menu = new RoboMenu(home);
            home.onCreateOptionsMenu(menu);
            // The reset item is looked up by title; if it is absent nothing is clicked and the
            // size check below fails.
            for (int i = 0; i < menu.size(); i++) {
                if ("Katalog zurücksetzen".equals(String.valueOf(menu.getItem(i).getTitle()))) {
                    ((RoboMenuItem) menu.getItem(i)).click();
                }
            }
            TestApp.settle();
            // The reset empties the saved category list, so the next opening starts at the root
            // categories again.
            assertEquals(0, global._categorylist.getSize());

            openCatalogFrom(home);
            waitShows("Elektronik");
            assertEquals(List.of("Katalog", "INHALTSVERZEICHNIS", "Elektronik", "Haushalt", "Sport & Freizeit"), screen());
        } finally {
            BA.debugMode = false;
        }
    }
}
