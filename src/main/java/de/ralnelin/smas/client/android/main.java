/*
 * Main launcher screen of a shopping app, driven by the BA runtime that raises lifecycle and UI
 * events into static handlers named after the event, such as _activity_create, _activity_resume,
 * _ab_itemclicked and _dashboard_click. onCreate builds a process-wide BA on the first start and
 * attaches a layout. WaitForLayout then polls until that layout has a width and calls
 * afterFirstLayout, which creates the per-instance BA, runs the globals and raises activity_create
 * and then activity_resume. Handlers reach the live instance through the static mostCurrent and
 * share state through the global module's persist map and the analytics tracker, then start the
 * other screens. The nested static classes at the end are plain data records, such as the _produkt
 * loaded from the database on resume.
 */
package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity {
	/**
	 * Instance whose handlers are live. It is set in onCreate and onResume and cleared in onPause,
	 * so the static handlers reach the visible screen through it and find null while it is paused.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has been measured, and reset in every onCreate so that
	 * each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised. It decides whether
	 * onCreate builds processBA, and it is passed to _activity_create as its firsttime flag.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run each module's _process_globals only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime created on the first onCreate. It raises events into this class's
	 * static handlers and outlives single activity instances.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime bound to the layout. It is created in afterFirstLayout, so it is still
     * null during the first onResume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Menu entries collected by addMenuItem, read later by onCreateOptionsMenu; stays null if none
     * are added.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing, so that the next onCreate
     * can finish it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Caches the answer to whether an activity_keypress handler exists; null until the first key
     * press of this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	 /**
	  * Product id to open on the next resume; _activity_resume consumes it and resets it to empty.
	  */
	 public static String _currentproductid = "";
	 public Common __c = null;
	 /**
	  * Views and helpers of this screen; _globals replaces them with new, uninitialized wrappers
	  * for every new instance, and _activity_create initializes them.
	  */
	 public de.amberhome.dashboard.DashboardWrapper _dashboard = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _adimage = null;
public anywheresoftware.b4a.objects.PanelWrapper _splashpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _dividerpanel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _splashimage = null;
public de.amberhome.SimpleActionBar.ActionBarWrapper _actionbar = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _abouticon = null;
public anywheresoftware.b4a.objects.AnalyticsTracker _tracker = null;
public de.ralnelin.smas.client.android.httputils2service _httputils2service = null;
public de.ralnelin.smas.client.android.kategorien _kategorien = null;
public de.ralnelin.smas.client.android.suche _suche = null;
public de.ralnelin.smas.client.android.produktdetails _produktdetails = null;
public de.ralnelin.smas.client.android.verbindung _verbindung = null;
public de.ralnelin.smas.client.android.dbutils _dbutils = null;
public de.ralnelin.smas.client.android.merkliste _merkliste = null;
public de.ralnelin.smas.client.android.db _db = null;
public de.ralnelin.smas.client.android.tools _tools = null;
public de.ralnelin.smas.client.android.about _about = null;
public de.ralnelin.smas.client.android.sucheingabe _sucheingabe = null;
public de.ralnelin.smas.client.android.pushservice _pushservice = null;
public de.ralnelin.smas.client.android.global _global = null;
public de.ralnelin.smas.client.android.pushstarter _pushstarter = null;
public de.ralnelin.smas.client.android.barcode _barcode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the first start this builds processBA and loads the handler subs of this class. On
        // later starts it instead finishes a leftover instance from previousOne, so only one main
        // screen stays alive.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "de.ralnelin.smas.client.android",
                    "de.ralnelin.smas.client.android.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // no title bar
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        // Set before the layout exists so that WaitForLayout and afterFirstLayout can tell whether
        // this is still the current instance.
        mostCurrent = this;
        // Drops the old instance's runtime reference until afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The handlers size views from the activity's width and height, so setup is deferred until
        // WaitForLayout, polling every 5 ms, sees a measured layout.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while this layout was pending; then this one
        // does no setup at all.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android",
                "de.ralnelin.smas.client.android.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering before this instance creates its views.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is told about SHELL (first start only) and CREATE before the
        // normal events, and the activity wrapper is then reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.main", processBA,
                    activityBA, _activity, Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals once, then fresh per-instance wrappers from _globals,
        // then activity_create, which initializes those wrappers.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared only after activity_create, so that handler sees firsttime as true exactly once
        // per process.
        isFirst = false;
        // If activity_create led to this instance being paused or replaced, mostCurrent no longer
        // points here and the resume event is skipped.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called by reflection so that the menu is
        // rebuilt from the items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // The list is created on first use; every call appends, and duplicate entries are kept.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false when no items were added shows no menu.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    // The constant 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM; it is passed by
                    // reflection and only for items marked addToBar.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased to match handler names, for example "ResetSettings"
            // becomes "resetsettings_click", which reaches _resetsettings_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when a matching handler sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the class so that callers can pass it to StartActivity, as this class does with the
     * other modules' getObject.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lookup runs once per instance and is cached afterwards.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // the back key is handled asynchronously on newer devices
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                // The handler is posted and true is returned at once, so the system never applies
                // its own back handling; finishing then depends on what HandleKeyDelayed gets back
                // from activity_keypress.
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are handled synchronously; if the handler does not consume the key, it
            // falls through to the default handling.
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
            // A null result counts as handled, the same as true.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent, so the next activity_resume reads it through GetStartingIntent
        // instead of the original one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when afterFirstLayout never ran, and then no pause event is raised.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed; when it is true, _activity_pause closes the
        // databases, stops the services and finishes the app.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // From now on static handlers see no live instance until onResume or onCreate sets one
        // again.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so that a later recreated instance
        // can finish it in onCreate.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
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
        // activityBA is null on the first resume, because afterFirstLayout raises activity_resume
        // itself; this check keeps resume from being raised twice.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of started activities are forwarded to the process runtime.
        processBA.onActivityResult(requestCode, resultCode, data);
    }

    private static void initializeGlobals() {
        // Raises the globals event, which reaches _globals and creates new view wrappers for the
        // current instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static boolean isAnyActivityVisible() {
        // True when this screen or any listed module screen has a current instance; the
        // non-short-circuit | evaluates every term.
        return mostCurrent != null | false | kategorien.mostCurrent != null | suche.mostCurrent != null
                | produktdetails.mostCurrent != null | verbindung.mostCurrent != null | merkliste.mostCurrent != null
                | about.mostCurrent != null | sucheingabe.mostCurrent != null | pushstarter.mostCurrent != null
                | barcode.mostCurrent != null;
    }

public static String  _ab_itemclicked(int _id) throws Exception{
// switchObjectToInt returns the index of the first listed value equal to the id, or -1 if none
// matches. For example the about action id gives 1 and opens the about screen, and an unknown id
// does nothing. The "AB" event prefix set on the action bar routes clicks here.
switch (BA.switchObjectToInt(_id,mostCurrent._global._id_action_search,mostCurrent._global._id_action_about)) {
case 0: {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Suche","Home",(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
 break; }
case 1: {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Actionbar","About","Home",(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._about.getObject()));
 break; }
}
;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bd = null;
// Clears the exit flag that _activity_pause sets, so that a fresh create is not treated as exiting
// by _activity_resume.
mostCurrent._global._isexiting = anywheresoftware.b4a.keywords.Common.False;
// The splash panel with the large icon is built only on the first create in the process;
// _activity_resume hides it later.
if (_firsttime) { 
mostCurrent._global._initialize(mostCurrent.activityBA);
mostCurrent._splashpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._splashpanel.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._splashimage.Initialize(mostCurrent.activityBA,"");
_bd = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bd.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("icon_big")));
mostCurrent._splashimage.setBitmap(_bd.getBitmap());
mostCurrent._splashimage.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._splashpanel.AddView((android.view.View)(mostCurrent._splashimage.getObject()),(int) (0),(int) (0),mostCurrent._global._fill_parent,mostCurrent._global._fill_parent);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._splashpanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// Lets the splash be drawn before the rest of the screen is built.
anywheresoftware.b4a.keywords.Common.DoEvents();
 };
mostCurrent._activity.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._dashboard.Initialize(mostCurrent.activityBA,"");
// Tile titles double as button tags, so _dashboard_click must match these exact strings.
_adddashboardtile("Suche","Stichwortsuche nach dem günstigsten Preis","db_suche.svg");
_adddashboardtile("Barcode","Barcode scannen und Preise vergleichen","db_barcode.svg");
_adddashboardtile("Wunschzettel","Gemerkte Produkte ansehen","db_merkliste.svg");
_adddashboardtile("Katalog","In Produktkategeorien Preise vergleichen","db_katalog.svg");
// The dashboard starts below the 42 dip action bar, and its height leaves room for the 75 dip ad
// strip. For example, at density 2 on an 800 px tall activity it is 800 - 84 - 150 = 566 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dashboard.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),mostCurrent._activity.getWidth(),(int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))));
// The event prefix "Ad" routes clicks to _ad_click.
mostCurrent._adimage.Initialize(mostCurrent.activityBA,"Ad");
mostCurrent._adimage.setBackground((android.graphics.drawable.Drawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ad_geschenkefinder")));
mostCurrent._adimage.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The ad strip sits on the bottom 75 dip, at full width.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._adimage.getObject()),(int) (0),(int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75))),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)));
mostCurrent._abouticon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_about")));
// The event prefix "AB" routes action clicks to _ab_itemclicked.
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"AB");
mostCurrent._actionbar.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._actionbar.setTitle(mostCurrent._global._apptitle);
mostCurrent._actionbar.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getgradientstatebackground(mostCurrent.activityBA).getObject()));
mostCurrent._actionbar.setTitleColor(mostCurrent._global._actionbartextcolor);
mostCurrent._actionbar.AddAction2(mostCurrent._global._id_action_about,(android.graphics.drawable.Drawable)(mostCurrent._abouticon.getObject()),"Über diese App");
mostCurrent._actionbar.setShadow(mostCurrent._global._shadowcolor);
// The action bar and the 1 dip divider below it at y = 42 dip are added after the dashboard, so
// they are drawn over it.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._dividerpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._dividerpanel.setColor(mostCurrent._global._listdividercolor);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dividerpanel.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// Debug-only menu entries; their event names lead to _deletedb_click and _resetkatalog_click.
if (mostCurrent._tools.debugEnabled) { 
mostCurrent._activity.AddMenuItem("DB löschen","DeleteDB");
mostCurrent._activity.AddMenuItem("Katalog zurücksetzen","ResetKatalog");
 };
// Always present; this entry leads to _resetsettings_click.
mostCurrent._activity.AddMenuItem("Cache löschen","ResetSettings");
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _result = false;
int _response = 0;
// Back asks for confirmation with a modal dialog. "Ja" returns false, so HandleKeyDelayed finishes
// the activity; any other answer returns true and keeps it open.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_response = anywheresoftware.b4a.keywords.Common.Msgbox2("Wollen Sie die App beenden?","Beenden","Ja","","Nein",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_response==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Exit","Ja","",(long) (0));
_result = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Exit","Nein","",(long) (0));
_result = anywheresoftware.b4a.keywords.Common.True;
 };
 }else if(_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_SEARCH) { 
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Hardwarebutton","Suche","Home",(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
_result = anywheresoftware.b4a.keywords.Common.True;
 };
return _result;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The tracker is stopped and the persist map saved on every pause, not only on exit.
mostCurrent._tracker.Stop(mostCurrent.activityBA);
mostCurrent._global._savepersist(mostCurrent.activityBA);
// Only when the user closes the screen are the databases closed, both services stopped and
// _isexiting set, so that any later resume exits the process.
if (_userclosed) { 
mostCurrent._db._closedatabases(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._httputils2service.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._pushservice.getObject()));
mostCurrent._global._isexiting = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _starteri = null;
String _sharedtext = "";
_produkt _p = null;
String _path = "";
// Set when the user closed the app before; resuming then terminates the process instead of showing
// the screen.
if (mostCurrent._global._isexiting) { 
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
mostCurrent._tracker.Start(mostCurrent.activityBA);
// Push registration is requested by a delayed call only above SDK 7 and while no registration id
// is stored.
if (mostCurrent._global._phone.getSdkVersion()>7) { 
if ((mostCurrent._pushservice._registrationid).equals("")) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(mostCurrent.activityBA,(Object)(mostCurrent._pushservice.getObject()),"RegisterDevice",anywheresoftware.b4a.keywords.Common.False);
 };
 };
_starteri = new anywheresoftware.b4a.objects.IntentWrapper();
// The intent is checked in order: a pending product id first, then share or web search, then a
// view link.
_starteri = mostCurrent._activity.GetStartingIntent();
// a product id was set from a price alert notification
if (!(_currentproductid).equals("")) { 
// A product that loads has its id and type stored in the persist map and a copy handed to the
// details screen; the id is cleared before that screen starts.
_p = mostCurrent._db._loadproduct(mostCurrent.activityBA,_currentproductid);
if (_p!= null) { 
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_currentproductid));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_p.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_p);
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Preisalarm","Productdetails",_currentproductid,(long) (0));
_currentproductid = "";
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 }else {
// A product id that no longer loads from the database has its notification tag passed to the push
// service for unregistering, and no screen is opened; the id is cleared so that this runs once.
_currentproductid = "";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(mostCurrent.activityBA,(Object)(mostCurrent._pushservice.getObject()),"UnregisterProduct",_starteri.GetExtra("Notification_Tag"));
 };
 }else if((_starteri.getAction()).equals("android.intent.action.SEND") || (_starteri.getAction()).equals("android.intent.action.WEB_SEARCH")) { 
_sharedtext = "";
if ((_starteri.getAction()).equals("android.intent.action.SEND")) { 
_sharedtext = BA.ObjectToString(_starteri.GetExtra("android.intent.extra.TEXT"));
 }else if((_starteri.getAction()).equals("android.intent.action.WEB_SEARCH")) { 
_sharedtext = BA.ObjectToString(_starteri.GetExtra("query"));
 };
if ((_sharedtext).equals("") == false && _sharedtext!= null) { 
mostCurrent._global._persistmap.Put((Object)("SearchResult"),(Object)(_sharedtext));
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Share","Suche",BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))),(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._suche.getObject()));
 }else {
mostCurrent._activity.Finish();
 };
 }else if((_starteri.getAction()).equals("android.intent.action.VIEW")) { 
// skip the fixed prefix of the link
_path = _starteri.GetData().substring((int) (17));
// Only paths starting with "suche/" are handled. The rest is URL-decoded as the search term, for
// example "suche/tv%20wand" gives "tv wand"; other paths do nothing.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,_path.startsWith("suche/"))) {
case 0: {
mostCurrent._global._persistmap.Put((Object)("SearchResult"),(Object)(mostCurrent._global._stringutils.DecodeUrl(_path.substring((int) (6)),"UTF8")));
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Weblink","Suche",BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))),(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._suche.getObject()));
 break; }
}
;
 };
// IsInitialized is false on instances created after the first, where no splash was built.
if (mostCurrent._splashpanel.IsInitialized()) { 
mostCurrent._splashpanel.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
public static String  _ad_click() throws Exception{
// The click is tracked before a store page opens in the external browser.
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Dashboard","Geschenkefinder","Clicked",(long) (0));
mostCurrent._tools._openurlinexternalbrowser(mostCurrent.activityBA,"https://play.google.com/store/apps/details?id=com.example.presents.app&referrer=utm_source%3Dsmartshoppingapp");
return "";
}
/**
 * Builds one dashboard tile: a transparent panel 112 by 162 dip, each size multiplied by
 * screenscale, holding a 96 dip square button at (8, 4), the title label at y 102 and the subtitle
 * label at y 122.
 */
public static String  _adddashboardtile(String _title,String _subtitle,String _iconfile) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
anywheresoftware.b4a.agraham.svg.SVGWrapper _svg1 = new anywheresoftware.b4a.agraham.svg.SVGWrapper();
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bitmapdrawable1 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bitmapdrawable2 = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
anywheresoftware.b4a.objects.drawable.StateListDrawable _stld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
anywheresoftware.b4a.objects.ButtonWrapper _button = new anywheresoftware.b4a.objects.ButtonWrapper();
anywheresoftware.b4a.objects.PanelWrapper _panel = new anywheresoftware.b4a.objects.PanelWrapper();
anywheresoftware.b4a.objects.LabelWrapper _label = new anywheresoftware.b4a.objects.LabelWrapper();
anywheresoftware.b4a.objects.LabelWrapper _sublabel = new anywheresoftware.b4a.objects.LabelWrapper();
_panel.Initialize(mostCurrent.activityBA,"");
// Only the size is given, and the dashboard arranges its tiles itself. At density 1 and
// screenscale 1 the panel is 112 by 162 px.
mostCurrent._dashboard.AddView((android.view.View)(_panel.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (112))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (162))*mostCurrent._global._screenscale));
_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_label.Initialize(mostCurrent.activityBA,"");
_label.setText((Object)(_title));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_label.setTextColor(mostCurrent._global._textcolor);
_label.setTextSize((float) (14*mostCurrent._global._screenscale));
_panel.AddView((android.view.View)(_label.getObject()),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (102))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (112))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))*mostCurrent._global._screenscale));
_sublabel.Initialize(mostCurrent.activityBA,"");
_sublabel.setText((Object)(_subtitle));
_sublabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_sublabel.setTextColor(mostCurrent._global._secondarytextcolor);
_sublabel.setTextSize((float) (10*mostCurrent._global._screenscale));
_panel.AddView((android.view.View)(_sublabel.getObject()),(int) (0),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (122))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (112))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))*mostCurrent._global._screenscale));
// The event prefix "Dashboard" routes clicks to _dashboard_click.
_button.Initialize(mostCurrent.activityBA,"Dashboard");
// the tile title identifies the tile in Dashboard_Click
_button.setTag((Object)(_label.getText()));
_panel.AddView((android.view.View)(_button.getObject()),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (8))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (96))*mostCurrent._global._screenscale));
// With an empty icon file name the button keeps its default look and gets no icon drawables.
if ((_iconfile).equals("") == false) { 
_stld.Initialize();
_button.setColor(mostCurrent._global._listbackgroundcolor);
_button.setBackground((android.graphics.drawable.Drawable)(_stld.getObject()));
// The SVG is read from the assets folder and drawn once for each button state.
_svg1.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_iconfile);
// pressed state: icon drawn with a margin
_rect1.Initialize((int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))*mostCurrent._global._screenscale),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))*mostCurrent._global._screenscale),(int) (_button.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))*mostCurrent._global._screenscale),(int) (_button.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))*mostCurrent._global._screenscale));
// Each state gets its own mutable bitmap of the button's size, wrapped as a drawable before the
// canvas draws into it.
_bitmap2.InitializeMutable(_button.getWidth(),_button.getHeight());
_bitmapdrawable2.Initialize((android.graphics.Bitmap)(_bitmap2.getObject()));
_canvas2.Initialize2((android.graphics.Bitmap)(_bitmap2.getObject()));
_svg1.DrawPicture(_canvas2,_rect1.getObject());
// The pressed state is added before the catch-all, because a state list uses the first entry that
// matches.
_stld.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_bitmapdrawable2.getObject()));
// default state: icon fills the whole button
_rect2.Initialize((int) (0),(int) (0),_button.getWidth(),_button.getHeight());
_bitmap1.InitializeMutable(_button.getWidth(),_button.getHeight());
_bitmapdrawable1.Initialize((android.graphics.Bitmap)(_bitmap1.getObject()));
_canvas1.Initialize2((android.graphics.Bitmap)(_bitmap1.getObject()));
_svg1.DrawPicture(_canvas1,_rect2.getObject());
_stld.AddCatchAllState((android.graphics.drawable.Drawable)(_bitmapdrawable1.getObject()));
_button.Invalidate();
 };
_button.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
// The panel's tag holds the button view.
_panel.setTag((Object)(_button.getObject()));
return "";
}
public static String  _dashboard_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _dtile = null;
_dtile = new anywheresoftware.b4a.objects.ButtonWrapper();
// The clicked button comes from Sender, and its tag holds the tile title set in _adddashboardtile.
_dtile.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The title selects the target screen by index; a title that is not listed opens nothing but is
// still tracked below.
switch (BA.switchObjectToInt(_dtile.getTag(),"Barcode","Katalog","Suche","Produkt","Wunschzettel")) {
case 0: {
// The scan flag is cleared before the barcode screen opens.
mostCurrent._barcode._scanstarted = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._barcode.getObject()));
 break; }
case 1: {
// The catalog starts at page 0 each time it is opened from the dashboard.
mostCurrent._global._persistmap.Put((Object)("CategoryCurrentPage"),(Object)(0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._kategorien.getObject()));
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
 break; }
case 3: {
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(27074558));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._merkliste.getObject()));
 break; }
}
;
// Tracked after the screen is started, with the tile title as the action.
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Dashboard",BA.ObjectToString(_dtile.getTag()),"Clicked",(long) (0));
return "";
}
public static String  _deletedb_click() throws Exception{
mostCurrent._db._deletewatchlistdatabase(mostCurrent.activityBA);
return "";
}

public static void initializeProcessGlobals() {
    // The flag is set before the calls, so a failing module is not retried; any exception is
    // rethrown unchecked.
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
            httputils2service._process_globals();
            kategorien._process_globals();
            suche._process_globals();
            produktdetails._process_globals();
            verbindung._process_globals();
            dbutils._process_globals();
            merkliste._process_globals();
            db._process_globals();
            tools._process_globals();
            about._process_globals();
            sucheingabe._process_globals();
            pushservice._process_globals();
            global._process_globals();
            pushstarter._process_globals();
            barcode._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
public static String  _globals() throws Exception{
// Every new instance gets new wrappers that replace those of the previous instance; they stay
// uninitialized until _activity_create.
mostCurrent._dashboard = new de.amberhome.dashboard.DashboardWrapper();
mostCurrent._adimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._splashpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._dividerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._splashimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._actionbar = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._abouticon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._tracker = new anywheresoftware.b4a.objects.AnalyticsTracker();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process through initializeProcessGlobals.
_currentproductid = "";
return "";
}
public static String  _resetkatalog_click() throws Exception{
// Clears the stored categories, reinitializes the category screen's lists, saves the now empty
// state and resets the catalog to page 0.
mostCurrent._global._categorylist.Clear();
mostCurrent._kategorien._categorylists.Initialize();
mostCurrent._global._speichere_kategorien(mostCurrent.activityBA);
mostCurrent._global._persistmap.Put((Object)("CategoryCurrentPage"),(Object)(0));
return "";
}
public static String  _resetsettings_click() throws Exception{
Reflection _r = null;
Reflection _r2 = null;
anywheresoftware.b4a.objects.IntentWrapper _intent = null;
UltimateListViewWrapper _ulv = null;
// The persist map is emptied and the empty map saved, dropping all stored screen state.
mostCurrent._global._persistmap.Clear();
mostCurrent._global._savepersist(mostCurrent.activityBA);
_ulv = new UltimateListViewWrapper();
// A list view is created only to close its cache, with True passed to CloseCache.
_ulv.Initialize(mostCurrent.activityBA,(byte) 32,32,"","ULV");
_ulv.CloseCache(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Cache","Clear Cache","Clear Cache",(long) (0));
// After finishing, the app is relaunched through its own launch intent, which is fetched by
// reflection via the application context and package manager, with FLAG_ACTIVITY_CLEAR_TOP added.
mostCurrent._activity.Finish();
// restart the app through its launch intent
_r = new Reflection();
_r2 = new Reflection();
_r.Target = _r.GetActivity(processBA);
_r.Target = _r.RunMethod("getApplicationContext");
_r2.Target = _r.RunMethod("getPackageManager");
_intent = new anywheresoftware.b4a.objects.IntentWrapper();
_intent.setObject((android.content.Intent)(_r2.RunMethod2("getLaunchIntentForPackage",BA.ObjectToString(_r.RunMethod("getPackageName")),"java.lang.String")));
_r.Target = (Object)(_intent.getObject());
_r.RunMethod2("addFlags",BA.NumberToString(Intent.FLAG_ACTIVITY_CLEAR_TOP),"java.lang.int");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_intent.getObject()));
return "";
}
/**
 * Offer record whose fields are all strings, price included. Initialize sets them to empty and
 * marks the record initialized; toString lists the fields through BA.TypeToString.
 */
public static class _angebot{
public boolean IsInitialized;
public String ID;
public String Haendler;
public String HaendlerLogo;
public String HaendlerID;
public String Preis;
public String Bild;
public String URL;
public void Initialize() {
IsInitialized = true;
ID = "";
Haendler = "";
HaendlerLogo = "";
HaendlerID = "";
Preis = "";
Bild = "";
URL = "";
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Price trend record; Initialize gives it a new empty price list and zero prices.
 */
public static class _preistrend{
public boolean IsInitialized;
public List Preisliste;
public String DatumVon;
public String DatumBis;
public double PreisVon;
public double PreisBis;
public void Initialize() {
IsInitialized = true;
Preisliste = new List();
DatumVon = "";
DatumBis = "";
PreisVon = 0;
PreisBis = 0;
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Category record with product and subcategory counts, both starting at 0.
 */
public static class _kategorie{
public boolean IsInitialized;
public String ID;
public String Hauptlabel;
public long NumProdukte;
public long NumUnterkategorien;
public void Initialize() {
IsInitialized = true;
ID = "";
Hauptlabel = "";
NumProdukte = 0L;
NumUnterkategorien = 0L;
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Product record. Initialize gives TopAngebot a new _angebot without initializing it, so that
 * offer's IsInitialized is false and its strings are null until it is set.
 */
public static class _produkt{
public boolean IsInitialized;
public String ID;
public String Typ;
public String Hauptlabel;
public String KategorieID;
public String Sublabel;
public String Bild;
public String MinPreis;
public String MaxPreis;
public _angebot TopAngebot;
public int Score;
public String Wunschpreis;
public void Initialize() {
IsInitialized = true;
ID = "";
Typ = "";
Hauptlabel = "";
KategorieID = "";
Sublabel = "";
Bild = "";
MinPreis = "";
MaxPreis = "";
TopAngebot = new _angebot();
Score = 0;
Wunschpreis = "";
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Single price record, with the price as a double and the date as text.
 */
public static class _preis{
public boolean IsInitialized;
public double Preis;
public String Date;
public void Initialize() {
IsInitialized = true;
Date = "";
Preis = 0;
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Product test record; unlike _produkt, its Score is a string.
 */
public static class _produkttest{
public boolean IsInitialized;
public String Hauptlabel;
public String URL;
public String Logo;
public String Score;
public String Issue;
public void Initialize() {
IsInitialized = true;
Hauptlabel = "";
URL = "";
Logo = "";
Score = "";
Issue = "";
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}
/**
 * Tab entry record with loading state flags and an index, all false or 0 after Initialize.
 */
public static class _tabeintrag{
public boolean IsInitialized;
public String Typ;
public String Name;
public String ID;
public boolean Loading;
public boolean noItems;
public int Index;
public int loadingError;
public void Initialize() {
IsInitialized = true;
Typ = "";
Name = "";
ID = "";
Loading = false;
noItems = false;
Index = 0;
loadingError = 0;
}
@Override
 public String toString() {
            return BA.TypeToString(this, false);
        }}

    /**
     * Raises activity_resume later on the handler, after onResume has returned.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Does nothing if the instance it was posted for is no longer current, for example
            // when it was paused or replaced before the message ran.
            if (main.mostCurrent == null || main.mostCurrent != activity.get())
                return;
            main.processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            main.processBA.raiseEvent(main.mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Runs the activity_keypress handler either posted, with kc set beforehand, or directly from
     * onKeyDown.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            // A null or true result consumes the key. A false result on back finishes the
            // activity, and a false result on any other key returns false so that onKeyDown calls
            // super.
            Boolean handled = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (handled == null || handled)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                main.this.finish();
                return true;
            }
            return false;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is passed as sender, and the click always counts as consumed.
            main.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls on the handler until the current instance's layout has a width, then runs
     * afterFirstLayout exactly once.
     */
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when setup already ran or no instance is current, for example after a pause.
            if (main.afterFirstLayout)
                return;
            if (main.mostCurrent == null)
                return;
            // A zero width means the layout is not measured yet, so the check is reposted after 5
            // ms.
            if (main.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The layout params are fixed to the measured size before setup starts.
            main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
            main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
            main.afterFirstLayout = true;
            main.mostCurrent.afterFirstLayout();
        }
    }
}
