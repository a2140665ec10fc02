package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The barcode screen; the test plays the camera scanner, which answers the scan intent. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    /** From the dashboard's tile to the barcode screen, which asks the scanner for a code. */
    private static Intent openScanner(main home) throws Exception {
        TestApp.tap(home, "Barcode");
        assertTrue(TestApp.follow() instanceof barcode);
        Intent scan = TestApp.nextStarted();
        // This is the scanner intent; the test answers it itself in answer().
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        return scan;
    }

    /** The scanner, in front meanwhile, returns to the barcode screen with its result. */
    private static barcode answer(Intent scan, int resultCode, Intent data) {
        // The last controller is the barcode screen, because the scanner is never started as a
        // controller.
        ActivityController<? extends Activity> screen = TestApp.controllers.get(TestApp.controllers.size() - 1);
        // Pause, then the result, then resume is the order in which Android hands a result back to
        // an activity.
        screen.pause();
        Shadows.shadowOf(screen.get()).receiveResult(scan, resultCode, data);
        screen.resume();
        // Lets the work posted by the result handler run before the screen is checked.
        TestApp.settle();
        return (barcode) screen.get();
    }

    @Test
    public void scannedCodeOpensTheEanSearch() throws Exception {
        main home = TestApp.start(main.class);
        Intent scan = openScanner(home);
        barcode screen = answer(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "2000000010069"));
        // The screen finishes itself once it has a result, whether the scan succeeded or not.
        assertTrue(screen.isFinishing());
        // The scanned code reaches the search screen through the persist map.
        assertEquals("2000000010069", global._persistmap.Get("SearchResult"));
        suche results = TestApp.follow();
        TestApp.waitFor(() -> TestApp.texts(results.getWindow().getDecorView()).contains("Visiono 55 Zoll 4K-Fernseher"));
        assertTrue(TestApp.texts(results.getWindow().getDecorView())
                .containsAll(List.of("Barcode 2000000010069", "Ab 629,00€")));
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause();
    }

    @Test
    public void cancelledScanGoesBackAndTheNextVisitScansAgain() throws Exception {
        main home = TestApp.start(main.class);
        Intent scan = openScanner(home);
        // resumed without a result (e.g. after the scanner was left), the screen does not scan twice
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause().resume();
        TestApp.settle();
        assertNull(TestApp.nextStarted());

        barcode screen = answer(scan, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertNull(TestApp.nextStarted());
        // A cancelled scan leaves no search term behind.
        assertEquals("", global._persistmap.Get("SearchResult"));

        // back on the dashboard, the tile scans again
        TestApp.controllers.get(0).resume();
        TestApp.settle();
        openScanner(home);
    }
}
