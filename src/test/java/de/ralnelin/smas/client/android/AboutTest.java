/*
 * Checks the about screen reached from the start screen's "Über diese App" entry. The test reads
 * the HTML last loaded into its WebView and expects the product title, the installed version name
 * and no leftover $product placeholder.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The about page shows the app title and version name in place of its placeholders. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    @Test
    public void aboutShowsTitleAndVersion() throws Exception {
        Activity home = TestApp.start(main.class);
        TestApp.tap(home, "Über diese App");
        Activity page = TestApp.follow();
        assertTrue(page instanceof about);
        WebView web = (WebView) ((about) page).aboutWebView.getObject();
        // The shadow records the data handed to the WebView, so the page text can be checked
        // without rendering it.
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h2>Musterportal Preisvergleich</h2>"));
        // The expected version comes from the package manager, so the check follows whatever
        // versionName the build declares.
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertTrue(html, html.contains("<p>Version " + version + "</p>"));
        assertFalse(html.contains("$product"));
    }
}
