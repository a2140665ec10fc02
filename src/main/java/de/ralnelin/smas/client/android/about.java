/*
 * Shows an about page: a top action bar with home and search actions, a web view filled from an
 * HTML asset with the app title and version put into it, and a thin divider line. Android
 * lifecycle and key callbacks become named events ("activity_create", "activity_resume",
 * "activity_pause", "activity_keypress") raised through processBA, and the matching
 * underscore-prefixed static methods below handle them. Creation runs in two stages: onCreate
 * installs an empty BALayout and posts WaitForLayout, which polls until the layout has a width and
 * then calls afterFirstLayout to build the activity BA and raise create and resume. The static
 * fields mostCurrent and previousOne track the live instance so that later callbacks act only on
 * it.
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
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.streams.File;

import de.amberhome.SimpleActionBar.ActionBarWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.jalmevik.b4a.androidresources.AndroidResources;

public class about extends Activity implements B4AActivity {
    /**
     * Reset to false by every onCreate and set true once WaitForLayout sees a measured layout, so
     * one poll chain finishes creation only once.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Instance the static handlers work on. onCreate and onResume set it and onPause clears it, so
     * it is null while the activity is paused.
     */
    public static about mostCurrent;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is a different instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Built on the first onCreate of the process and reused by every later instance. It holds the
     * event dispatch and the activity-paused flag.
     */
    public static BA processBA;
    /**
     * True until the first afterFirstLayout has raised activity_create. It decides whether
     * onCreate builds processBA and is passed to the create handler as firstTime.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached on the first key event, so subExists is looked up only once per instance. null means
     * not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * These wrappers stay null until _globals creates them in afterFirstLayout, and
     * _activity_create calls methods on them, so globals must run first.
     */
    public BitmapDrawable homeIconDrawable = null;
    public BitmapDrawable searchIconDrawable = null;
    public ActionBarWrapper actionBar = null;
    public WebViewWrapper aboutWebView = null;
    public AnalyticsTracker analyticsTracker = null;
    public PanelWrapper linePanel = null;
    public main mainActivity = null;
    public httputils2service httpUtilsService = null;
    public kategorien categoriesActivity = null;
    public suche searchActivity = null;
    public produktdetails productDetailsActivity = null;
    public verbindung connectionModule = null;
    public dbutils dbUtils = null;
    public merkliste wishList = null;
    public db database = null;
    public tools tools = null;
    public sucheingabe searchInputActivity = null;
    public pushservice pushService = null;
    public global globalSettings = null;
    public pushstarter pushStarter = null;
    public barcode barcodeModule = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "de.ralnelin.smas.client.android",
                    "de.ralnelin.smas.client.android.about");
            // Registers this class's event handler methods with processBA so that the event names
            // raised below can reach them.
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            // A non-finishing instance left behind by onPause is finished here so two copies of
            // this screen do not stay alive.
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (about).");
                previous.finish();
            }
        }
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // The previous activity BA reference is dropped until afterFirstLayout installs the one
        // for this instance.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The views cannot be sized until the layout is measured, so the rest of creation waits
        // for WaitForLayout.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the poll was waiting. In that case
        // nothing is built for this one.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android",
                "de.ralnelin.smas.client.android.about");
        // Held weakly so the shared process object does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.about", processBA,
                    activityBA, _activity, Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: process globals first, then _globals creates the view wrappers, then
        // activity_create uses them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (about) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the create event, so every later instance reports firstTime as false.
        isFirst = false;
        // Checked again because the create handler runs app code, after which this instance may no
        // longer be current. Resume is then skipped.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (about) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // Called by reflection because invalidateOptionsMenu exists only from API 11. It
                // makes Android rebuild the menu from menuItems.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created lazily. While it is null, onCreateOptionsMenu returns false and no
        // menu is shown.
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
            // The event name is lowercased with BA.cul, so a click raises "<name>_click" in lower
            // case.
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
        return about.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // The back key is handled asynchronously on API 18 and newer
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                // The back key is consumed at once. The posted HandleKeyDelayed later raises
                // activity_keypress and finishes the activity if the handler returns false.
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are handled synchronously. A true result consumes the event, otherwise
            // Android's default handling runs.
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
            // A null result counts as handled, just like true.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is still null if the pause comes before afterFirstLayout. Then no pause event
        // is raised and mostCurrent is kept.
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (about) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            mostCurrent = null;
            // Only an instance that is not finishing is remembered, so a later onCreate can finish
            // it.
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
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until the first layout finishes, and afterFirstLayout raises resume
        // itself in that case.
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
            // Looks up main.initializeProcessGlobals by package name at run time. Any failure is
            // rethrown unchecked and aborts afterFirstLayout.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String _ab_itemclicked(int actionId) throws Exception {
        // switchObjectToInt gives the index of the first matching value. An actionId equal to
        // global._id_action_home gives 0 and the search id gives 1. Anything else falls to default
        // and does nothing.
        switch (BA.switchObjectToInt(actionId, global._id_action_home, global._id_action_search)) {
            case 0:
                mostCurrent.analyticsTracker.TrackEvent(mostCurrent.activityBA, "Actionbar", "Home", "About", 0L);
                // The about screen finishes before the target starts, so it is not left on the
                // back stack.
                mostCurrent._activity.Finish();
                Common.StartActivity(mostCurrent.activityBA, main.getObject());
                break;
            case 1:
                mostCurrent.analyticsTracker.TrackEvent(mostCurrent.activityBA, "Actionbar", "Suche", "About", 0L);
                mostCurrent._activity.Finish();
                Common.StartActivity(mostCurrent.activityBA, sucheingabe.getObject());
                break;
            default:
                break;
        }
        return "";
    }

    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.setColor(global._backgroundcolor);
        global._initialize(mostCurrent.activityBA);
        // The drawable from the resources is cast to a BitmapDrawable, so the named icons must be
        // bitmaps.
        mostCurrent.homeIconDrawable.setObject(
                (android.graphics.drawable.BitmapDrawable) AndroidResources.GetApplicationDrawable("ic_title_home_default"));
        mostCurrent.searchIconDrawable.setObject(
                (android.graphics.drawable.BitmapDrawable) AndroidResources.GetApplicationDrawable("ic_action_search"));
        mostCurrent.actionBar.Initialize(mostCurrent.activityBA, "AB");
        mostCurrent.actionBar.setActionWidth(Common.DipToCurrent(42));
        mostCurrent.actionBar.setTitle("\u00dcber...");
        mostCurrent.actionBar.setTitleColor(global._actionbartextcolor);
        mostCurrent.actionBar.setBackground(mostCurrent.tools._getgradientstatebackground(mostCurrent.activityBA).getObject());
        mostCurrent.actionBar.AddHomeAction(global._id_action_home, mostCurrent.homeIconDrawable.getObject());
        mostCurrent.actionBar.AddAction2(global._id_action_search, mostCurrent.searchIconDrawable.getObject(),
                "Nach Produkten suchen");
        mostCurrent.actionBar.setShadow(global._shadowcolor);
        // The action bar sits at the top across the full width (100% of x) and is 42 dip tall. The
        // web view and divider below start at that same offset.
        mostCurrent._activity.AddView(mostCurrent.actionBar.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(42));

        mostCurrent.aboutWebView.Initialize(mostCurrent.activityBA, "");
        // The $productname$ and $productversion$ placeholders in the asset are replaced with the
        // global app title and version name before the page is loaded.
        String html = File.ReadString(File.getDirAssets(), "about_de.html");
        html = html.replace("$productname$", global._apptitle);
        html = html.replace("$productversion$", global._versionname);
        mostCurrent.aboutWebView.LoadHtml(html);
        // The web view fills the space under the bar. For example, at density 1.5, 42 dip is 63
        // px, so an 800 px tall activity gives the view y 63 and height 737.
        mostCurrent._activity.AddView(mostCurrent.aboutWebView.getObject(), 0,
                Common.DipToCurrent(42), mostCurrent._activity.getWidth(),
                mostCurrent._activity.getHeight() - Common.DipToCurrent(42));

        // Thin separator line below the action bar
        mostCurrent.linePanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent.linePanel.setColor(global._listdividercolor);
        // Added after the web view at the same top, so the 1-dip line is drawn over the web view's
        // first row.
        mostCurrent._activity.AddView(mostCurrent.linePanel.getObject(), 0,
                Common.DipToCurrent(42), Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(1));
        return "";
    }

    public static boolean _activity_keypress(int keyCode) throws Exception {
        // The hardware search key opens the search input without finishing this screen and
        // consumes the key.
        if (keyCode == Common.KeyCodes.KEYCODE_SEARCH) {
            mostCurrent.analyticsTracker.TrackEvent(mostCurrent.activityBA, "Hardwarebutton", "Suche", "About", 0L);
            Common.StartActivity(mostCurrent.activityBA, sucheingabe.getObject());
            return true;
        }
        // False means not handled. HandleKeyDelayed then finishes the activity for the back key
        // and leaves other keys to Android.
        return false;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        // Saves persistent global data and stops the tracker. _activity_resume starts the tracker
        // again, so each pause and resume pair stays balanced.
        global._savepersist(mostCurrent.activityBA);
        mostCurrent.analyticsTracker.Stop(mostCurrent.activityBA);
        return "";
    }

    public static String _activity_resume() throws Exception {
        // While the global exiting flag is set, this screen finishes as soon as it resumes.
        if (global._isexiting) {
            mostCurrent._activity.Finish();
        }
        mostCurrent.analyticsTracker.Start(mostCurrent.activityBA);
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent.homeIconDrawable = new BitmapDrawable();
        mostCurrent.searchIconDrawable = new BitmapDrawable();
        mostCurrent.actionBar = new ActionBarWrapper();
        mostCurrent.aboutWebView = new WebViewWrapper();
        mostCurrent.analyticsTracker = new AnalyticsTracker();
        mostCurrent.linePanel = new PanelWrapper();
        return "";
    }

    /**
     * This screen keeps no process-wide state of its own.
     */
    public static String _process_globals() throws Exception {
        return "";
    }

    /**
     * Posted by onResume so the resume event runs on the handler after Android's own resume. It
     * holds the activity weakly so a stale message does not keep it alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The event is raised only if the instance that posted the message is still the
            // current one. A message left over from a replaced instance does nothing.
            if (about.mostCurrent != null && about.mostCurrent == activity.get()) {
                about.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (about) Resume **");
                about.processBA.raiseEvent(about.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    private class HandleKeyDelayed implements Runnable {
        /**
         * Key code stored for the posted run(). Callers set it before posting.
         */
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) about.processBA.raiseEvent2(about.this._activity, false, "activity_keypress",
                    false, keyCode);
            // Only an explicit false counts as not handled. In that case the back key finishes the
            // activity, and other keys return false so Android processes them.
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    about.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The menu item's title is passed as the event sender.
            about.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    // Polls until the layout has been measured, then finishes activity creation
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops polling once creation has finished or while no instance is current.
            if (!about.afterFirstLayout && about.mostCurrent != null) {
                // A width of 0 means the layout is not measured yet, so the check is posted again
                // after another 5 ms.
                if (about.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // The measured size is fixed into the layout params before afterFirstLayout
                    // adds views with absolute positions.
                    about.mostCurrent.layout.getLayoutParams().height = about.mostCurrent.layout.getHeight();
                    about.mostCurrent.layout.getLayoutParams().width = about.mostCurrent.layout.getWidth();
                    about.afterFirstLayout = true;
                    about.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
