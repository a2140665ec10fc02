/*
 * Tests price alerts by playing C2DM's part. `c2dm` broadcasts a registration or receive intent,
 * and `runStartedServices` then runs `pushservice` for every service start that was queued.
 * Products are put on or taken off the watch list through `db` with `pushservice.processBA`, and
 * the results are read back from the database, the notification manager and the toasts. The tests
 * cover a stored registration id, a lowered stored price, the saving shown in the notification,
 * and what tapping that notification opens.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Price alerts; the tests hand pushservice the intents C2DM would send. */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertsTest {
    /**
     * Prefix shared by the C2DM actions used here, REGISTRATION and RECEIVE.
     */
    private static final String C2DM = "com.google.android.c2dm.intent.";
    /**
     * Created on the first started service and reused, so later starts reach the same
     * `pushservice` instance.
     */
    private ServiceController<pushservice> service;

    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    /** Runs pushservice for each start the app asked for, as Android would. */
    private void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue of started services until it is empty, handling each start in the order
        // requested.
        for (Intent i = Shadows.shadowOf(app).getNextStartedService(); i != null;
                i = Shadows.shadowOf(app).getNextStartedService()) {
            if (service == null) {
                service = Robolectric.buildService(pushservice.class, i).create();
            }
            // Start flags 0 and start id 1; settling afterwards lets any work the command posted
            // finish before the next start.
            service.withIntent(i).startCommand(0, 1);
            TestApp.settle();
        }
    }

    /** C2DM's broadcast to the app, delivered to pushservice's receiver, which starts the service. */
    private void c2dm(String action, String... extras) {
        // The category is the app's package, as C2DM broadcasts carry it. Extras come as key/value
        // pairs, and an odd count throws `ArrayIndexOutOfBoundsException`.
        Intent intent = new Intent(C2DM + action).addCategory("de.ralnelin.smas.client.android");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        TestApp.settle();
        runStartedServices();
    }

    /**
     * Builds an item of type "p" whose minimum and maximum price are both the given string.
     */
    private static main._produkt product(String id, String name, String price) {
        main._produkt p = new main._produkt();
        p.Initialize();
        p.ID = id;
        p.Typ = "p";
        p.Hauptlabel = name;
        p.MinPreis = price;
        p.MaxPreis = price;
        return p;
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getAllNotifications();
    }

    @Test
    public void alertForAWatchedProductStoresThePriceAndItsTapOpensTheDetails() throws Exception {
        TestApp.start(main.class);
        // main's resume has pushservice ask C2DM to register the device; C2DM answers
        runStartedServices();
        c2dm("REGISTRATION", "registration_id", "reg-1");
        assertEquals("reg-1", pushservice._registrationid);

        // The product must be watched before the alert, since the alert is matched against the
        // watch list.
        db._addproducttowatchlist(pushservice.processBA, product("1001", "Nordfon X5 Smartphone 128 GB", "399.5"));
        c2dm("RECEIVE", "price", "379.9", "product_id", "1001", "product_name", "Nordfon X5 Smartphone 128 GB");

        // The alert price replaces the stored minimum price.
        assertEquals("379.9", db._loadproduct(pushservice.processBA, "1001").MinPreis);
        Notification n = notifications().get(0);
        assertEquals("Produktpreis gefallen", n.extras.getString(Notification.EXTRA_TITLE));
        // The saving is 399.5 − 379.9 = 19.60, shown with a decimal comma as "19,60".
        assertEquals("19,60 sparen: Nordfon X5 Smartphone 128 GB.", n.extras.getString(Notification.EXTRA_TEXT));

        // Starting the notification's saved intent acts as a tap: `main` records the product id
        // and passes through one more screen before the details.
        TestApp.start(Shadows.shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("1001", main._currentproductid);
        TestApp.follow();
        produktdetails details = TestApp.follow();
        TestApp.waitFor(() -> TestApp.texts(details.getWindow().getDecorView()).contains("Nordfon X5 Smartphone 128 GB"));
    }

    @Test
    public void registrationErrorsAndAlertsForProductsNoLongerWatched() throws Exception {
        // a new process: C2DM's broadcast starts pushservice before any screen
        c2dm("REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        // An error reply leaves the registration id empty.
        assertEquals("", pushservice._registrationid);
        c2dm("REGISTRATION", "registration_id", "reg-2");

        // with an id, adding and removing register and unregister over HTTP (no alert server here)
        db._addproducttowatchlist(pushservice.processBA, product("1001", "Nordfon X5 Smartphone 128 GB", "399.5"));
        db._addproducttowatchlist(pushservice.processBA, product("1002", "Nordfon X5 Mini Smartphone 64 GB", "299.0"));
        db._removeproductfromwatchlist(pushservice.processBA, "1002");
        // An alert for a product no longer watched stores nothing and posts no notification.
        c2dm("RECEIVE", "price", "289.99", "product_id", "1002", "product_name", "Nordfon X5 Mini Smartphone 64 GB");
        TestApp.quiet();

        assertNull(db._loadproduct(pushservice.processBA, "1002"));
        assertEquals("399.5", db._loadproduct(pushservice.processBA, "1001").MinPreis);
        assertTrue(notifications().isEmpty());
        // the failed requests are reported
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Code=-1, java.net.MalformedURLException"));
    }

    @Test
    public void alertTappedAfterTheProductLeftTheWishListOpensNothingAndLaterSharesStillSearch() throws Exception {
        TestApp.start(main.class);
        runStartedServices();
        db._addproducttowatchlist(pushservice.processBA, product("1001", "Nordfon X5 Smartphone 128 GB", "399.5"));
        c2dm("RECEIVE", "price", "379.9", "product_id", "1001", "product_name", "Nordfon X5 Smartphone 128 GB");
        // The product leaves the wish list after the alert, but before its notification is tapped.
        db._removeproductfromwatchlist(pushservice.processBA, "1001");

        TestApp.start(Shadows.shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        TestApp.follow();
        // After the one screen that follows, nothing more is started for the missing product.
        assertNull(TestApp.nextStarted());
        TestApp.start(new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), main.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Nordfon"));
        // A later shared text still starts the search, so the earlier alert does not hold `main`
        // back.
        assertEquals(suche.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}
