package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Test helper: runs the app as Android would under Robolectric, a new process per test. */
final class TestApp {
    /**
     * Every module whose static state newProcess resets. A module missing here keeps its state
     * from the previous test.
     */
    private static final String[] MODULES = { "main", "about", "kategorien", "suche", "produktdetails", "merkliste",
            "sucheingabe", "barcode", "pushstarter", "verbindung", "pushservice", "httputils2service" };
    static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    private TestApp() {
    }

    /** Forgets the modules' process state, as a new process would start with. */
    static void newProcess() throws Exception {
        if (!controllers.isEmpty()) {
            // requests still under way end in the old process; the screen left in front then pauses
            quiet();
            try {
                controllers.get(controllers.size() - 1).pause();
            } catch (RuntimeException e) {
                // it was paused or finished already
            }
        }
        controllers.clear();
        // With applicationContext null, the next BA made counts as the process's first and clears
        // the BA module tables.
        BA.applicationContext = null;
        for (String name : MODULES) {
            Class<?> c = Class.forName("de.ralnelin.smas.client.android." + name);
            set(c, "isFirst", true);
            set(c, "processGlobalsRun", false);
            set(c, "afterFirstLayout", false);
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
            set(c, "previousOne", null);
        }
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        try {
            // getDeclaredField sees only fields declared by c itself, not inherited ones.
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (NoSuchFieldException e) {
            // not every module has every field
        }
    }

    /** Runs the main thread's due and delayed messages for a while. */
    static void settle() {
        // 20 rounds of 10 ms run the messages due within 200 ms of looper time, including ones
        // those messages post.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Gives the background tasks real time to finish, running the main thread meanwhile. */
    static void quiet() throws InterruptedException {
        // Each round sleeps 100 ms of real time, so background threads get at least 1 s in all.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            settle();
        }
    }

    /** Runs the main thread until the condition holds, letting background tasks finish meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 s, checking the condition before each round.
        // The settle after success runs whatever the satisfying change posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
        settle();
    }

    /** Starts the activity of the intent, pausing the one in front of it first. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        if (!controllers.isEmpty()) {
            // The old screen pauses before the new one is created, in the order Android uses.
            controllers.get(controllers.size() - 1).pause();
        }
        // The class comes from the intent's component, so an intent that names no component cannot
        // be started here.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> cls) throws Exception {
        return start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity that the app asked Android to start, or null. */
    static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue, so a second call returns the
        // following start, or null.
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Follows the app to the next screen it started. */
    static <T extends Activity> T follow() throws Exception {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        return start(intent);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out, null, new ArrayList<>());
        return out;
    }

    static View find(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, List<String> out, String wanted, List<View> found) {
        // Invisible and gone views are skipped along with all their children, so only what is
        // shown gets collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String t = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        if (t != null) {
            out.add(t);
        }
        // A match is by text or content description, or by tag only for a view that has a click
        // listener.
        if (wanted != null && (wanted.equals(t) || wanted.equals(String.valueOf(view.getContentDescription()))
                || view.hasOnClickListeners() && wanted.equals(String.valueOf(view.getTag())))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, wanted, found);
            }
        }
    }

    /** Taps the view that shows the text: its nearest clickable parent, or its row in a list. */
    static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        // When several views match, the last one in depth-first order is tapped.
        View v = found.get(found.size() - 1);
        // Climbs from the match itself toward the window root, whose parent is not a View. If no
        // clickable view or list row is met on the way, nothing is tapped and no error is raised.
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.hasOnClickListeners()) {
                child.performClick();
                break;
            }
            if (child.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) child.getParent();
                // List rows have no click listener of their own, so the click goes through the
                // list with the row's position and id.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
    }
}
