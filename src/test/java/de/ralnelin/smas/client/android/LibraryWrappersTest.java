/*
 * Drives the app's library wrappers directly. `XOMBuilder` parses on another thread and raises its
 * done event through a `BA` whose subs are loaded from this class. `SVGWrapper` draws into a
 * bitmap canvas, and `AnalyticsTracker` forwards an event to `EasyTracker`. The static fields
 * record the last event raise so `build` can wait for it and check it.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.svg.SVGWrapper;
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import uk.co.jalmevik.b4a.xom.XOMBuilder;
import uk.co.jalmevik.b4a.xom.XOMDocument;
import uk.co.jalmevik.b4a.xom.XOMElement;

/** The app's own library wrappers (XOM, SVG, analytics) through their own code. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWrappersTest {
    /**
     * Written only by `_xml_builddone`; static because the `BA` finds the event sub on the class.
     */
    static XOMDocument built;
    static Object builtTag;
    static Thread builtOn;
    static int calls;

    /** The event sub that XOMBuilder raises, as a B4A module declares it. */
    public static String _xml_builddone(XOMDocument document, Object tag) {
        // Records the document, the tag and the calling thread, and counts raises so `build` can
        // require exactly one.
        built = document;
        builtTag = tag;
        builtOn = Thread.currentThread();
        calls++;
        return "";
    }

    private static BA moduleBA() {
        // `loadHtSubs` registers this class's subs on the `BA`, so the event named by the prefix
        // "XML" reaches `_xml_builddone`.
        BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "p", "m");
        ba.loadHtSubs(LibraryWrappersTest.class);
        return ba;
    }

    private static void build(BA ba, String xml) throws Exception {
        // The count is reset so a raise left over from an earlier build is not taken for this one.
        calls = 0;
        XOMBuilder builder = new XOMBuilder();
        builder.Initialize("XML");
        builder.BuildFromString(ba, xml, "", "tag1");
        // Polls for up to 500 × 10 ms, about 5 s, idling the main looper each time so a raise
        // posted there can run.
        for (int i = 0; i < 500 && calls == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, calls);
        // The event must be delivered on the main thread even though parsing ran elsewhere.
        assertSame(Looper.getMainLooper().getThread(), builtOn);
        assertEquals("tag1", builtTag);
    }

    @Test
    public void xomBuildsOnATaskAndRaisesBuildDoneOnTheMainThread() throws Exception {
        BA ba = moduleBA();
        // The default namespace `urn:n` applies to the items, so the lookups must pass it.
        build(ba, "<r xmlns='urn:n'><item id='7'>Kamera</item><item id='8'>Handy</item></r>");
        XOMElement root = built.getRootElement();
        assertEquals(2, root.GetChildElementsByNameAndNamespace("item", "urn:n").Size());
        XOMElement first = root.GetFirstChildElementByNameAndNamespace("item", "urn:n");
        assertEquals("Kamera", first.getValue());
        assertEquals("7", first.GetAttributeValueByName("id"));

        // With malformed XML the done event is still raised once, with a null document, and the
        // exception is kept on the shared process `BA`.
        build(ba, "<r><unclosed></r>");
        assertNull(built);
        assertTrue(ba.sharedProcessBA.lastException != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void svgDrawsIntoTheGivenRectangle() {
        SVGWrapper svg = new SVGWrapper();
        svg.Initialize3("<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'>"
                + "<rect width='10' height='10' fill='#ff0000'/></svg>");
        assertEquals(10, svg.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        CanvasWrapper canvas = new CanvasWrapper();
        canvas.canvas = new Canvas(bitmap);
        // The 10×10 picture is scaled into the 20×20 square from (20,20) to (40,40): pixel (30,30)
        // is red, while (5,5) stays transparent (0).
        svg.DrawPicture(canvas, new Rect(20, 20, 40, 40));
        assertEquals(Color.RED, bitmap.getPixel(30, 30));
        assertEquals(0, bitmap.getPixel(5, 5));
    }

    @Test
    public void trackEventReachesTheTracker() {
        // The arguments are category, action, label and value; each arrives under its Measurement
        // Protocol key `&ec`, `&ea`, `&el` and `&ev`, with the long 3 as the string "3".
        new AnalyticsTracker().TrackEvent(moduleBA(), "Actionbar", "Suche", "About", 3L);
        EasyTracker tracker = EasyTracker.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> hit = tracker.sent.get(tracker.sent.size() - 1);
        assertEquals("Actionbar", hit.get("&ec"));
        assertEquals("Suche", hit.get("&ea"));
        assertEquals("About", hit.get("&el"));
        assertEquals("3", hit.get("&ev"));
    }
}
