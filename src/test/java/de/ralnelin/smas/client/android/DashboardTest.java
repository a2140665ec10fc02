/*
 * Robolectric tests of the start screen `main`. `startedClass` turns each started intent into a
 * bare class name, so every tile can be checked against the screen it opens. `back` presses the
 * back key and answers the exit question through the dialog that `Msgbox.visible` holds. The menu
 * test saves a persisted entry, clears it through the options menu, and then checks the map, the
 * file in the internal cache and the restart intent.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;

/** The start screen (dashboard, action bar, back key, options menu, search key). */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Message of the exit dialog, written by the runnable that `back` posts and read by the test
     * afterwards.
     */
    private String asked;

    @Before
    public void setUp() throws Exception {
        // Each test starts the servers from `StandInServers` before `TestApp.newProcess`, so every
        // screen begins from fresh app state with its data sources reachable.
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    /**
     * The greedy `^.*\.` strips everything up to the last dot: ".barcode" or
     * "de.ralnelin.smas.client.android.barcode" both become "barcode".
     */
    private static String startedClass() {
        Intent next = TestApp.nextStarted();
        assertNotNull("nothing started", next);
        return next.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
    }

    @Test
    public void tilesAndAboutOpenTheirScreens() throws Exception {
        main home = TestApp.start(main.class);
        assertTrue(TestApp.texts(home.getWindow().getDecorView()).contains("Musterportal Preisvergleich"));
        // Each pair is a tile label and the simple class name of the screen it must start; the
        // label doubles as the assertion message.
        String[][] tiles = { { "Barcode", "barcode" }, { "Wunschzettel", "merkliste" }, { "Katalog", "kategorien" },
                { "Über diese App", "about" } };
        for (String[] tile : tiles) {
            TestApp.tap(home, tile[0]);
            assertEquals(tile[0], tile[1], startedClass());
        }
        // the ad strip opens the store link in a browser
        ((android.view.View) home._adimage.getObject()).performClick();
        Intent ad = TestApp.nextStarted();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertTrue(ad.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        TestApp.tap(home, "Suche");
        Activity input = TestApp.follow();
        assertTrue(input instanceof sucheingabe);
        assertEquals("Produkt suchen", String.valueOf(((android.widget.TextView) ((sucheingabe) input)._eingabe
                .getObject()).getHint()));
    }

    /** Presses the back key and answers the exit question with the given button. */
    private void back(main home, int button) {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The click is posted to the main looper, so it runs while `TestApp.settle` drains queued
        // work, once the exit question is expected to be in `Msgbox.visible`.
        new Handler(Looper.getMainLooper()).post(() -> {
            AlertDialog dialog = (AlertDialog) Msgbox.visible;
            asked = String.valueOf(Shadows.shadowOf(dialog).getMessage());
            dialog.getButton(button).performClick();
        });
        TestApp.settle();
    }

    @Test
    public void backAsksBeforeExitSearchKeyOpensInputMenuClearsCache() throws Exception {
        main home = TestApp.start(main.class);
        back(home, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Wollen Sie die App beenden?", asked);
        // The negative button keeps the dashboard running.
        assertFalse(home.isFinishing());

        // A true return means `main` consumed the search key itself.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        assertEquals("sucheingabe", startedClass());

        // "Cache löschen": the persist map is cleared and saved, the app restarts through its launch intent
        global._persistmap.Put("SearchResult", "Kamera");
        // The map is saved to file first, so the later file check proves that clearing also
        // rewrote the file.
        global._savepersist(home.activityBA);
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        MenuItem clear = null;
        // The loop keeps the last item titled "Cache löschen"; `assertNotNull` fails if the menu
        // has none.
        for (int i = 0; i < menu.size(); i++) {
            if ("Cache löschen".equals(String.valueOf(menu.getItem(i).getTitle()))) {
                clear = menu.getItem(i);
            }
        }
        assertNotNull(clear);
        ((org.robolectric.fakes.RoboMenuItem) clear).click();
        TestApp.settle();
        assertEquals(0, global._persistmap.getSize());
        // `persist.txt` in the internal cache no longer holds the key once the cache is cleared.
        assertNull(Common.File.ReadMap(Common.File.getDirInternalCache(), "persist.txt").Get("SearchResult"));
        assertTrue(home.isFinishing());
        Intent restart = TestApp.nextStarted();
        assertEquals(main.class.getName(), restart.getComponent().getClassName());
        // The restart intent must carry `FLAG_ACTIVITY_CLEAR_TOP`, tested by masking its flags.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A fresh `main` after the restart, where the positive button ends the app.
        main again = TestApp.start(main.class);
        back(again, DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }
}
