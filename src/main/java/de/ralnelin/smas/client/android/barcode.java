/*
 * An Android activity that starts an external barcode scanner through an intent and turns its
 * result into a search. A scanned code is stored under SearchResult in global._persistmap and the
 * suche screen is started; a cancelled scan only closes this screen. Lifecycle callbacks are
 * forwarded into one process-wide BA, which calls the underscore-prefixed subs by name. Creation
 * finishes only after the layout has been measured: onCreate posts WaitForLayout, which polls
 * every 5 ms and then calls afterFirstLayout. afterFirstLayout builds the activity BA, runs the
 * globals and raises activity_create and the first activity_resume. Static flags keep the scan
 * state across the pause that the scanner causes.
 */
package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class barcode extends Activity implements B4AActivity {
    /**
     * True once WaitForLayout has found a measured layout; onCreate resets it, so each new
     * instance waits again.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * The instance in front: set in onCreate and onResume, cleared in onPause. afterFirstLayout
     * and the posted runnables compare against it to drop work meant for a replaced instance.
     */
    public static barcode mostCurrent;
    /**
     * Weak handle on an instance that was paused without finishing, so that a later onCreate can
     * finish it instead of keeping two copies.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created on the first onCreate and shared by all later instances; every event of this screen
     * is raised through it.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised, which receives it as its firsttime
     * argument.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of the subExists lookups; null until the first key event checks them.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    // Set once the scanner was started for this visit; main and suche clear it before starting
    // this screen.
    public static boolean _scanstarted = false;
    /**
     * Holds the result callback that _startactivityforresult registers; _process_globals resets it
     * to null.
     */
    public static Object _ion = null;
    // Set by ion_event and handled by the resume that follows the scanner's result.
    public static boolean _resultarrived = false;
    /**
     * The code returned by the scanner; empty when the scan was cancelled.
     */
    public static String _scanresult = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation builds processBA and loads the sub table; later creations reuse
        // both.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "de.ralnelin.smas.client.android",
                    "de.ralnelin.smas.client.android.barcode");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (barcode).");
                previous.finish();
            }
        }
        // Must run before setContentView, because Android rejects requestFeature once content has
        // been set.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Clears the stale activity BA until afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private void afterFirstLayout() {
        // A newer instance may have taken over while this one waited for layout; in that case this
        // one does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android",
                "de.ralnelin.smas.client.android.barcode");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first creation and CREATE on every creation,
        // before the activity wrapper is re-initialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.barcode", processBA,
                    activityBA, _activity, Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals (through main) come first, then this activity's globals, so
        // activity_create finds both initialized.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (barcode) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared only after activity_create has run, so that sub sees true on the very first
        // creation.
        isFirst = false;
        // Checked again because activity_create can run any code; the resume event is raised only
        // if this instance is still current.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (barcode) Resume **");
        // The first resume is raised here, because onResume posts a resume only once activityBA
        // exists.
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // invalidateOptionsMenu exists from API 11 and is called by reflection; it makes
                // onCreateOptionsMenu run again with the current menuItems.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on the first item, so onCreateOptionsMenu returns false and shows no
        // menu when no item was added.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            // setShowAsAction exists only from API 11, hence the version check and the reflective
            // call.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (item.addToBar) {
                        // 1 = MenuItem.SHOW_AS_ACTION_IF_ROOM
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each click raises <eventName>_click, lower-cased with BA.cul; for example, an item
            // with the event name Scan raises scan_click.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return barcode.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null) {
            // Looked up once per instance and reused for later keys.
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // The back key is handled asynchronously on API 18 and newer
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are handled synchronously, and the event's answer decides whether Android
            // also handles the key.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null answer counts as handled; only an explicit false lets Android process the
            // key.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that getIntent returns the newest one; no event is raised.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null while creation still waits for layout, and then nothing is raised.
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (barcode) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            // Cleared so that ResumeMessage and WaitForLayout runnables that are still queued do
            // nothing for this paused instance.
            mostCurrent = null;
            // Only an instance paused without finishing is remembered; the onCreate of its
            // replacement finishes it.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before posting, so the identity check in ResumeMessage finds this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before afterFirstLayout has run, activityBA is null, and the first resume comes from
        // afterFirstLayout instead.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static void initializeProcessGlobals() {
        try {
            // The main class in the app's package is looked up by name and its
            // initializeProcessGlobals is invoked; any failure is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static String _activity_create(boolean _firsttime) throws Exception {
        return "";
    }

    /**
     * Runs on every resume as a two-step sequence. The first resume of a visit launches the
     * scanner, and the resume after the scanner returns consumes the result. Example: the scanner
     * returns "12345", so the result is stored, suche is started and this screen finishes.
     */
    public static String _activity_resume() throws Exception {
        IntentWrapper _scanintent = null;
        // Cleared before acting, so a later resume does not handle the same result twice.
        if (_resultarrived) {
            _resultarrived = false;
            // A scanned code becomes the search term; a cancelled scan only closes this screen.
            if (_scanresult.equals("") == false) {
                global._persistmap.Put("SearchResult", _scanresult);
                Common.StartActivity(mostCurrent.activityBA, suche.getObject());
            }
            // Finished in both cases; otherwise a later resume would find _resultarrived false and
            // _scanstarted true, do nothing, and leave an empty screen.
            mostCurrent._activity.Finish();
        } else if (_scanstarted == false) {
            // The scanner is started once per visit.
            _scanstarted = true;
            _scanintent = new IntentWrapper();
            // An implicit intent chosen by its action alone, so whichever installed app handles
            // that action performs the scan.
            _scanintent.Initialize("com.google.zxing.client.android.SCAN", "");
            _startactivityforresult(_scanintent);
        }
        return "";
    }

    /**
     * The scanner's result arrives while this screen is paused: RESULT_OK (-1) carries the code in
     * SCAN_RESULT, any other result code is a cancelled scan.
     */
    public static Object _ion_event(String _methodname, Object[] _args) throws Exception {
        IntentWrapper _result = null;
        // Reset first, so a cancelled scan leaves no earlier code behind.
        _scanresult = "";
        if ((int) BA.ObjectToNumber(_args[0]) == -1) {
            _result = new IntentWrapper();
            _result.setObject((Intent) _args[1]);
            _scanresult = BA.ObjectToString(_result.GetExtra("SCAN_RESULT"));
        }
        _resultarrived = true;
        return null;
    }

    public static String _globals() throws Exception {
        return "";
    }

    /**
     * Resets the whole scan state whenever process globals are run.
     */
    public static String _process_globals() throws Exception {
        _scanstarted = false;
        _ion = null;
        _resultarrived = false;
        _scanresult = "";
        return "";
    }

    public static String _startactivityforresult(IntentWrapper _i) throws Exception {
        // The result comes back through the process BA, which raises ion_event with the result code
        // and the returned intent.
        _ion = new BA.IOnActivityResult() {
            @Override
            public void ResultArrived(int resultCode, Intent data) {
                // Raised with the method name and the array [resultCode, data], whose indices 0
                // and 1 are the ones _ion_event reads.
                processBA.raiseEvent2(null, true, "ion_event", false, "ResultArrived", new Object[] {resultCode, data});
            }
        };
        processBA.startActivityForResult((BA.IOnActivityResult) _ion, _i.getObject());
        return "";
    }

    /**
     * Posted by onResume; another instance may be current by the time it runs, so it compares
     * identity through a weak reference that does not keep the activity alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (barcode.mostCurrent != null && barcode.mostCurrent == activity.get()) {
                barcode.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (barcode) Resume **");
                barcode.processBA.raiseEvent(barcode.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Raises activity_keypress for one key code; it is posted for the back key and called directly
     * for other keys.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) barcode.processBA.raiseEvent2(barcode.this._activity, false, "activity_keypress",
                    false, keyCode);
            // Only an explicit false leaves the key unhandled. Then the back key still finishes
            // the activity and returns true, while other keys return false and go to Android; null
            // or true returns true.
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    barcode.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * One listener per menu item, holding that item's already lower-cased event name.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as the event's sender.
            barcode.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    // Polls until the layout has been measured, then finishes activity creation
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when layout was already completed or when no instance is current, as after
            // onPause.
            if (!barcode.afterFirstLayout && barcode.mostCurrent != null) {
                // A width of 0 means the layout has not been measured yet, so the check runs again
                // in 5 ms.
                if (barcode.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the layout params to the measured pixel size before afterFirstLayout
                    // creates the activity's views.
                    barcode.mostCurrent.layout.getLayoutParams().height = barcode.mostCurrent.layout.getHeight();
                    barcode.mostCurrent.layout.getLayoutParams().width = barcode.mostCurrent.layout.getWidth();
                    barcode.afterFirstLayout = true;
                    barcode.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
