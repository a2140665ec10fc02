/*
 * Runs the product detail screen: an Android activity hosted by the B4A runtime that shows a
 * product header, a two-page pager with a description page and a paged offers list, and action bar
 * buttons for home, wishlist and search. The lifecycle methods at the top create a process-wide BA
 * once, wait until the root layout has a size, and then raise named events such as
 * activity_create, activity_resume and activity_pause. The runtime routes those events to the
 * underscore-prefixed static methods below. Those methods share state through static fields, which
 * survive re-creation of the activity, and through instance fields reached via mostCurrent.
 * _loaddata requests XML through the loader object for the product ID kept in the global persist
 * map. _updateprodukt, _updateangebotsliste and the _ladefehler methods then fill the views or
 * show error panels, and scrolling near the end of the list requests the next offer page.
 */
package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is meant to be live: mostCurrent points at the active one, and previousOne at
 * a paused one that a newly created instance finishes.
 */
public class produktdetails extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; the static event handlers reach every
	 * view through it, so they assume an instance is current when they run.
	 */
	public static produktdetails mostCurrent;
	/**
	 * Reset to false in each onCreate and set by WaitForLayout once the layout has a size, so the
	 * delayed runnable does its work only once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised; it is passed to
	 * that event as the first-time flag and limits the building of processBA to once.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-scoped runtime context created on the first onCreate; it raises all named events and
	 * outlives each activity instance.
	 */
	public static BA processBA;
    /**
     * Per-instance context built in afterFirstLayout; it is null until then, which onResume uses
     * to tell whether creation is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public final static boolean fullScreen = false;
	public final static boolean includeTitle = false;
    /**
     * Held weakly so a paused instance can still be collected; it is set in onPause when the
     * activity is not finishing and cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * The static fields below keep the product, offer list and paging state across activity
     * re-creation; _process_globals gives them their start values, for example page 1 and 10
     * offers per page.
     */
    public static int _currentpage = 0;
    public static de.ralnelin.smas.client.android.main._produkt _currentproduct = null;
    public static anywheresoftware.b4a.objects.collections.List _offers = null;
    public static anywheresoftware.b4a.objects.collections.List _productoffers = null;
    /**
     * Holds the value of the database watch check; it is compared against the db's nein and ja
     * status constants to pick the star icon and the toggle direction.
     */
    public static int _merklistestatus = 0;
    public static de.ralnelin.smas.client.android.main._preistrend _pricetrend = null;
    /**
     * Offer paging: _offerpagenumber is the last requested page, starting at 1, and further pages
     * are requested only while it is below _totalofferpages.
     */
    public static int _offerpagenumber = 0;
    public static int _offersperpage = 0;
    public static int _totalofferpages = 0;
    public static de.ralnelin.smas.client.android.becomexml _productxmlloader = null;
    /**
     * Row height of both offer list layouts, set to 70 dip in _globals.
     */
    public static int _itemheight = 0;
    /**
     * Prevents overlapping offer requests: it is set before each request and cleared on success or
     * failure.
     */
    public static boolean _isloadingoffers = false;

	/**
	 * Lets other code start this activity by class, the same way the home and search actions start
	 * the other screens.
	 */
	public static Class<?> getObject() {
		return produktdetails.class;
	}
	/**
	 * Lazily cached answers to whether the key handler subs exist, so the lookup runs once per
	 * instance rather than on every key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first creation in the process builds processBA, registers this class's handler
        // methods with it, and sets the density used to scale dip values.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.produktdetails");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A paused instance left from an earlier creation is finished so that only this one
			// stays live; the check against this keeps it from finishing itself.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (produktdetails).");
				p.finish();
			}
		}
        // The title feature has to be requested before setContentView, so this call stays ahead of
        // the layout steps.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Clears the shared weak activity context until afterFirstLayout publishes a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Event raising waits for the first layout pass, because handlers such as _activity_create
        // size their views from the layout's width and height.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	/**
	 * Polls every 5 ms until the root layout reports a nonzero width, then runs the deferred
	 * creation once.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            // Polling stops when no instance is current.
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured width and height before the create event
			// lays views out against them.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become current while the runnable was pending; only the
        // current one proceeds.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.produktdetails");
        
        // Published as a weak reference so the process context does not keep a finished activity
        // alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the shared view id counter for the views of this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events are raised and the activity wrapper is
        // reinitialized; otherwise these steps are skipped.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.produktdetails", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come before activity globals, and both come before activity_create,
        // because the create handler uses the fields they build.
        initializeProcessGlobals();		
        initializeGlobals();
        		
        BA.LogInfo("** Activity (produktdetails) Create, isFirst = " + isFirst + " **");
        // Dispatched to _activity_create with isFirst; isFirst is then cleared, so later creations
        // pass false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may start another activity or finish this one, and resume is skipped
		// in that case.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (produktdetails) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt through reflection so that items added
        // during create appear; any failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects items for onCreateOptionsMenu and creates the list on first use.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Returning false shows no menu when nothing was added.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // setShowAsAction is called through reflection because it exists only from API
                    // 11; items flagged addToBar are asked to appear on the action bar.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with the runtime's locale so the raised click event has
			// the same lowercase form as the other event names used here.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
@Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Raises <eventName>_click with the item title as the sender.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
/**
 * Posted from onResume so the resume event runs after the platform's lifecycle call returns; it is
 * dropped if the instance it was made for is no longer current.
 */
private static class ResumeMessage implements Runnable {
			private final WeakReference<Activity> activity;
			public ResumeMessage(Activity activity) {
				this.activity = new WeakReference<Activity>(activity);
			}
			public void run() {
				if (mostCurrent == null || mostCurrent != activity.get())
					return;
				processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (produktdetails) Resume **");
		    		processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);	
			}
		}
@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		
		// Keys go to activity_keypress only when that handler exists; otherwise the platform
		// default runs.
		if (onKeySubExist == null) 
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is consumed at once and handled in a posted
			// runnable, so its result cannot fall back to default handling; any finishing is done
			// inside runDirectly.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled synchronously so that a false result can fall through to
				// the default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * kc carries the key code into the posted case.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key; a false result for the back key finishes the
			// activity. For example, _activity_keypress returns false for back, so back closes
			// this screen.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
@Override
 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
	// Uses the same caching and result rule as onKeyDown, without the special case for the back
	// key.
	if (onKeyUpSubExist == null) 
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
			return true;
	}
		return super.onKeyUp(keyCode, event);
}
@Override
 public void onNewIntent(android.content.Intent intent) {
	// Keeps the latest intent for later getIntent calls; no event is raised.
	this.setIntent(intent);
}
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing has been created yet when a pause comes before the first layout, so no pause
        // event is raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing serves as the user-closed flag; it decides both the logged value and whether
        // previousOne is kept.
        BA.LogInfo("** Activity (produktdetails) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes any pending ResumeMessage or WaitForLayout run stop.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so no later creation tries to finish an already destroyed instance.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted so that it runs after the platform's resume completes.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
	      @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
/**
 * Raises the globals event, which _globals handles by creating fresh view wrappers for this
 * instance.
 */
private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
		try {
			// Looks up the main class by package name and runs its process-global setup through
			// reflection; any failure, including a missing class, is rethrown unchecked and aborts
			// creation.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

/**
 * Instance fields below are re-created by _globals on each creation. _pnlprodukt, _pnlviewpager,
 * _imgprodukt and the title and price labels are never initialized here and get their views from
 * LoadLayout; the others are initialized in _activity_create.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _homeicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _addwishlisticon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _searchicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _removewishlisticon = null;
public de.amberhome.SimpleActionBar.ActionBarWrapper _actionbar = null;
public de.amberhome.viewpager.AHPageContainer _pagecontainer = null;
public de.amberhome.viewpager.AHViewPager _viewpager = null;
public de.amberhome.viewpager.AHViewPagerTabs _viewpagertabs = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnltabline = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlprodukt = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlviewpager = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnloffers = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnldescription = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlloadingitem = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgprodukt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblprodukttitel = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblpreis = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldescription = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblheaderline = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblverticalline = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlnooffersmessage = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlloadingoffers = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlladefehler_angebote = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlladefehler_beschreibung = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlladefehler_produkt = null;
public flm.b4a.scrollview2d.ScrollView2DWrapper _descriptionscroll = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _offerslist = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _headerlist = null;
public de.ralnelin.smas.client.android.clsbitmapprocessor _bitmapprocessor = null;
public de.ralnelin.smas.client.android.toolscls _bitmaploader = null;
public anywheresoftware.b4a.objects.AnalyticsTracker _analytics = null;
public anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
/**
 * References to the app's other modules, reached through mostCurrent; _global holds the persist
 * map, colors, sizes and action ids used throughout.
 */
public de.ralnelin.smas.client.android.main _main = null;
public de.ralnelin.smas.client.android.httputils2service _httputils2service = null;
public de.ralnelin.smas.client.android.kategorien _kategorien = null;
public de.ralnelin.smas.client.android.suche _suche = null;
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
/**
 * Action bar click handler (event prefix AB). switchObjectToInt maps the id to its position among
 * home, star and search, so 0, 1 and 2 select those cases and any other id does nothing.
 */
public static String  _ab_itemclicked(int _itemid) throws Exception{
switch (BA.switchObjectToInt(_itemid,mostCurrent._global._id_action_home,mostCurrent._global._id_action_star,mostCurrent._global._id_action_search)) {
case 0: {
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Actionbar","Home","ProductDetails",(long) (0));
// This screen is finished before the target is started so it is not left behind it.
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
 break; }
case 1: {
// The toggle direction follows the status stored by the last _updatewishlistaction call, not a
// fresh lookup.
if (_merklistestatus==mostCurrent._db._status_merkliste_nein) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_currentproduct.Hauptlabel+" wurde zum Wunschzettel hinzugefügt.",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Actionbar","Wishlist","ProductDetails",(long) (0));
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Wishlist","AddProduct",_currentproduct.Hauptlabel,(long) (0));
// The ID is taken from the persist map before saving, the same key that the removal path and the
// watch check use.
_currentproduct.ID = BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProduct")));
mostCurrent._db._addproducttowatchlist(mostCurrent.activityBA,_currentproduct);
// Re-reads the status and swaps the star icon.
_updatewishlistaction();
 }else 
{ if (_merklistestatus==mostCurrent._db._status_merkliste_ja) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_currentproduct.Hauptlabel+" wurde vom Wunschzettel gestrichen.",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Actionbar","Wishlist","ProductDetails",(long) (0));
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Wishlist","RemoveProduct",_currentproduct.Hauptlabel,(long) (0));
mostCurrent._db._removeproductfromwatchlist(mostCurrent.activityBA,BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProduct"))));
_updatewishlistaction();
 }};
 break; }
case 2: {
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Actionbar","Suche","ProductDetails",(long) (0));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
 break; }
}
;
return "";
}
/**
 * Builds the whole view tree on every creation. Lists, price trend and the XML loader are set up
 * only on the first creation, because they are static and keep their data across re-creation.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
if (_firsttime) { 
_offers.Initialize();
_productoffers.Initialize();
_pricetrend.Initialize();
// The loader is tied to processBA rather than the activity, so its requests are not bound to one
// instance.
_productxmlloader._initialize(processBA);
 };
mostCurrent._global._initialize(mostCurrent.activityBA);
mostCurrent._bitmaploader._initialize(mostCurrent.activityBA);
// Loads the layout that supplies the header and pager panels; the sizes below read the pager
// panel's width and height from it.
mostCurrent._activity.LoadLayout("Produktdetails",mostCurrent.activityBA);
mostCurrent._pnlprodukt.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._tools._log(mostCurrent.activityBA,BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProduct"))));
mostCurrent._homeicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_title_home_default")));
mostCurrent._searchicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_search")));
mostCurrent._addwishlisticon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_star")));
mostCurrent._removewishlisticon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_star_merkliste")));
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"AB");
// The action bar is 42 dip high and full width; the 1 dip header line added later sits at y = 42
// dip, directly beneath it.
mostCurrent._actionbar.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._actionbar.setTitle("Produkt");
mostCurrent._actionbar.setTitleColor(mostCurrent._global._actionbartextcolor);
mostCurrent._actionbar.setBackground(mostCurrent._tools._getgradientstatebackground(mostCurrent.activityBA).getObject());
mostCurrent._actionbar.AddHomeAction(mostCurrent._global._id_action_home,mostCurrent._homeicon.getObject());
mostCurrent._actionbar.AddAction2(mostCurrent._global._id_action_search,mostCurrent._searchicon.getObject(),"Nach Produkten suchen");
mostCurrent._actionbar.setShadow(mostCurrent._global._shadowcolor);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._pnlviewpager.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
// Pager events use the Pager prefix and are handled by _pager_pagechanged and the related methods.
mostCurrent._viewpager.Initialize(mostCurrent.activityBA,mostCurrent._pagecontainer,"Pager");
mostCurrent._viewpagertabs.Initialize(mostCurrent.activityBA,mostCurrent._viewpager);
mostCurrent._viewpagertabs.setLineHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._viewpagertabs.setUpperCaseTitle(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._viewpagertabs.setTextSize(mostCurrent._global._smallfontsize);
mostCurrent._viewpagertabs.setTextColor(mostCurrent._global._textcolor);
mostCurrent._viewpagertabs.setTabHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
mostCurrent._viewpagertabs.setTabPaddingTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// Pager panel from the top: tabs from 0 to 34 dip, a 2 dip tab line at 34 dip, and the pager from
// 37 dip (35 + 2) with the panel height minus 37 dip. A 500 px panel at density 1 gives the pager
// 463 px, and the same height is used for each page's content below.
mostCurrent._pnlviewpager.AddView((android.view.View)(mostCurrent._viewpagertabs.getObject()),(int) (0),(int) (0),mostCurrent._global._fill_parent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (34)));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The tab line uses the tabs' center line color with radius 0.
_cd.Initialize(mostCurrent._viewpagertabs.getLineColorCenter(),(int) (0));
mostCurrent._pnltabline.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnltabline.setBackground(_cd.getObject());
mostCurrent._pnlviewpager.AddView((android.view.View)(mostCurrent._pnltabline.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (34)),mostCurrent._global._fill_parent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
mostCurrent._pnlviewpager.AddView((android.view.View)(mostCurrent._viewpager.getObject()),(int) (0),(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))+(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),mostCurrent._global._fill_parent,mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._tools._styletabs(mostCurrent.activityBA,mostCurrent._viewpagertabs,mostCurrent._pnltabline);
mostCurrent._pnldescription.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbldescription.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbldescription.setTextColor(mostCurrent._global._textcolor);
mostCurrent._lbldescription.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// Description page: a page-sized scroll view holding the label 10 dip in from the edges;
// _showproduktdetails later sets the heights of the label and the inner panel from the text.
mostCurrent._descriptionscroll.Initialize(mostCurrent.activityBA,mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),"Beschreibung");
mostCurrent._descriptionscroll.GlowEffect((byte) (-1),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._descriptionscroll.DisableTouchEventInterception(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._descriptionscroll.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._descriptionscroll.getPanel().AddView((android.view.View)(mostCurrent._lbldescription.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),mostCurrent._pnlviewpager.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
mostCurrent._pnldescription.AddView((android.view.View)(mostCurrent._descriptionscroll.getObject()),(int) (0),(int) (0),mostCurrent._global._fill_parent,mostCurrent._global._fill_parent);
// Pages are indexed in the order they are added: the description is 0 and the offers are 1, the
// index that _activity_resume and _pager_pagechanged use.
mostCurrent._pagecontainer.AddPage((android.view.View)(mostCurrent._pnldescription.getObject()),"Beschreibung");
mostCurrent._bitmapprocessor._initialize(mostCurrent.activityBA);
mostCurrent._pnloffers.Initialize(mostCurrent.activityBA,"");
// The offer list uses the Angebot event prefix, which links it to _angebot_itemclick and
// _angebot_scrolled.
mostCurrent._offerslist.Initialize(mostCurrent.activityBA,(byte) (30),(int) (32),"","Angebot");
mostCurrent._offerslist.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._offerslist.SetScrollbarStyle((int) (-1));
mostCurrent._offerslist.setQualityForCache(anywheresoftware.b4a.keywords.Common.True);
// The two row layouts share the 70 dip height: Angebot rows for offers, and a Loading_A row kept
// at the end while more pages can be fetched. The creator and filler names point at the methods
// below.
mostCurrent._offerslist.AddLayout("Angebot","Angebot_LayoutCreator","Angebot_ContentFiller",_itemheight,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._offerslist.AddLayout("Loading_A","Loading_LayoutCreator","Loading_ContentFiller",_itemheight,anywheresoftware.b4a.keywords.Common.False);
// Image callbacks: a placeholder while loading, a post-processor that downsamples, and an error
// callback.
mostCurrent._offerslist.SetLoadImageCallbacks("Bmp_Placeholder","","Bmp_PostProcessor","Bmp_LoadingError");
mostCurrent._offerslist.setPressedDrawable(mostCurrent._tools._getbackgroundcolordrawable(mostCurrent.activityBA).getObject());
mostCurrent._offerslist.setNumberOfAsyncLoaders((int) (3));
mostCurrent._offerslist.setDividerHeight((int) (0));
// restore the saved list state only when it was written by the same state file version
if (!_firsttime && mostCurrent._offerslist.GetStateFilesVersion("ULV_Angebote")==4.0F) { 
mostCurrent._offerslist.LoadState("ULV_Angebote",anywheresoftware.b4a.keywords.Common.False);
 };
// Children of the offers page are stacked in the order they are added, each later view drawn over
// earlier ones: list, no-offers message, loading panel, then the offers error panel. The
// visibility of the upper three decides what shows.
mostCurrent._pnloffers.AddView((android.view.View)(mostCurrent._offerslist.getObject()),(int) (0),(int) (0),mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pnlnooffersmessage = mostCurrent._tools._createmessagepanel(mostCurrent.activityBA,"Leider sind zu diesem Produkt aktuell keine Angebote verfügbar.",mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pnloffers.AddView((android.view.View)(mostCurrent._pnlnooffersmessage.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pnlloadingoffers = mostCurrent._tools._createloadingpanel(mostCurrent.activityBA,"Lade Angebote...",mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pnloffers.AddView((android.view.View)(mostCurrent._pnlloadingoffers.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pagecontainer.AddPage((android.view.View)(mostCurrent._pnloffers.getObject()),"Angebote");
// The header list is never added to a view; it only supplies asynchronous loading for the product
// picture, with its own post-processor.
mostCurrent._headerlist.Initialize(mostCurrent.activityBA,(byte) (30),(int) (32),"","Header");
mostCurrent._headerlist.setQualityForCache(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._headerlist.SetLoadImageCallbacks("Bmp_Placeholder","","Bmp_PostProcessor2","Bmp_LoadingError");
mostCurrent._pnlladefehler_angebote = mostCurrent._tools._createerrorpanel(mostCurrent.activityBA,"Ladefehler_Angebote",anywheresoftware.b4a.keywords.Common.Null,mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pnloffers.AddView((android.view.View)(mostCurrent._pnlladefehler_angebote.getObject()),(int) (0),(int) (0),mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
// The description error panel is created with the same Ladefehler_Angebote name as the offers
// error panel, which matches the _ladefehler_angebote_click handler.
mostCurrent._pnlladefehler_beschreibung = mostCurrent._tools._createerrorpanel(mostCurrent.activityBA,"Ladefehler_Angebote",anywheresoftware.b4a.keywords.Common.Null,mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
mostCurrent._pnldescription.AddView((android.view.View)(mostCurrent._pnlladefehler_beschreibung.getObject()),(int) (0),(int) (0),mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight()-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)))-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
// The sold-out panel covers the whole pager panel, tabs included, and lies on top because it is
// added after them.
mostCurrent._pnlladefehler_produkt = mostCurrent._tools._createmessagepanel(mostCurrent.activityBA,"Dieses Produkt ist leider ausverkauft.",mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight());
mostCurrent._pnlviewpager.AddView((android.view.View)(mostCurrent._pnlladefehler_produkt.getObject()),(int) (0),(int) (0),mostCurrent._pnlviewpager.getWidth(),mostCurrent._pnlviewpager.getHeight());
mostCurrent._lblheaderline.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblheaderline.setColor(mostCurrent._global._highlightcolor);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblheaderline.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
// Only in landscape, where height is less than width, a 2 dip vertical line in the tab line color
// is drawn at the left edge of the pager panel.
if (mostCurrent._activity.getHeight()<mostCurrent._activity.getWidth()) { 
mostCurrent._lblverticalline.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblverticalline.setColor(mostCurrent._viewpagertabs.getLineColorCenter());
mostCurrent._pnlviewpager.AddView((android.view.View)(mostCurrent._lblverticalline.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),mostCurrent._pnlviewpager.getHeight());
 };
// Tells the tabs that the pages were added, so their titles are drawn.
mostCurrent._viewpagertabs.NotifyDataChange();
return "";
}
/**
 * Only the search key is consumed here, by opening the search input screen. The false returned for
 * other keys lets back fall through to finishing in HandleKeyDelayed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _result = false;
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_SEARCH) { 
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Hardwarebutton","Suche","ProductDetails",(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
_result = anywheresoftware.b4a.keywords.Common.True;
 };
return _result;
}
/**
 * On every pause, whether or not the user closed the screen, the cache is closed, the list state
 * is saved under ULV_Angebote for _activity_create, the persist map is written, and analytics are
 * sent and stopped.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (mostCurrent._tools.debugEnabled) { 
// Cache statistics are logged only in debug mode.
mostCurrent._offerslist.LogStatsCache();
 };
mostCurrent._offerslist.CloseCache(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._offerslist.SaveState(mostCurrent.activityBA,"ULV_Angebote");
mostCurrent._global._savepersist(mostCurrent.activityBA);
mostCurrent._analytics.Dispatch(mostCurrent.activityBA);
mostCurrent._analytics.Stop(mostCurrent.activityBA);
return "";
}
/**
 * Compares the loaded product's ID with the ID in the persist map to decide between redisplaying
 * the loaded product and starting a full reload.
 */
public static String  _activity_resume() throws Exception{
// While the global exit flag is set this activity closes itself immediately on resume.
if (mostCurrent._global._isexiting) { 
mostCurrent._activity.Finish();
 };
// A request still running from before the pause keeps the progress bar visible.
if (_isloadingoffers) { 
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._analytics.Start(mostCurrent.activityBA);
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Productdetails","View_Product",_currentproduct.Hauptlabel,(long) (0));
// The disk cache closed in _activity_pause is reopened before the list redraws.
if (mostCurrent._offerslist.IsInitialized()) { 
mostCurrent._offerslist.ReopenDiskCache(mostCurrent.activityBA);
mostCurrent._offerslist.RefreshContent();
 };
_updatewishlistaction();
// same product as before: keep the loaded data and only refresh the views
if (_currentproduct.IsInitialized && (_currentproduct.ID).equals(BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProduct"))))) { 
// Returns to the page the user was on, as recorded by _pager_pagechanged.
mostCurrent._viewpager.GotoPage(_currentpage,anywheresoftware.b4a.keywords.Common.True);
_updateprodukt();
return "";
 };
// A new product opens on the offers page. _showproduktdetails here shows whatever _currentproduct
// still holds until new data is loaded.
mostCurrent._viewpager.GotoPage((int) (1),anywheresoftware.b4a.keywords.Common.True);
_showproduktdetails();
if (!_currentproduct.IsInitialized) { 
mostCurrent._lbldescription.setText("");
 };
mostCurrent._pnlladefehler_produkt.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlnooffersmessage.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._imgprodukt.setColor(mostCurrent._global._listbackgroundcolor);
// Offer data and rows are cleared and a single loading row is added, so the list shows only that
// row until the first page arrives.
_offers.Clear();
mostCurrent._offerslist.ClearContent(mostCurrent.activityBA);
mostCurrent._offerslist.AddItem("Loading_A",(long) (0));
if (_pricetrend.Preisliste.IsInitialized()) { 
_pricetrend.Preisliste.Clear();
 };
// Null converted to a string is the same value that _loaddata compares against for its first case,
// so this requests the full product load.
_loaddata(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
mostCurrent._activity.Invalidate();
return "";
}
/**
 * Fills one offer row. GetView(0) and GetView(1) rely on _angebot_layoutcreator adding the text
 * label first and the logo second, and the row position is used directly as an index into _offers,
 * which holds because the loading row is only ever at the end.
 */
public static String  _angebot_contentfiller(long _position,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _itempanel,int _userdata) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _txtangebot = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imghaendler = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _styledtitle = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder _rsb = null;
de.ralnelin.smas.client.android.main._angebot _offer = null;
_txtangebot = new anywheresoftware.b4a.objects.LabelWrapper();
_txtangebot.setObject((android.widget.TextView)(_itempanel.GetView((int) (0)).getObject()));
_imghaendler = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imghaendler.setObject((android.widget.ImageView)(_itempanel.GetView((int) (1)).getObject()));
_styledtitle = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString();
_rsb = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder();
_offer = (de.ralnelin.smas.client.android.main._angebot)(_offers.Get((int) (_position)));
_rsb.Initialize();
// Merchant and formatted price are wrapped in marker tokens; the RichString calls below style the
// text between each pair, with style 1 for the bold pair and the secondary color for the other.
_rsb.Append("{BOLD}"+_offer.Haendler+"{BOLD}\n");
_rsb.Append("{SECONDARY}"+mostCurrent._tools._formatprice(mostCurrent.activityBA,_offer.Preis)+"{SECONDARY}");
_styledtitle.Initialize(_rsb.getObject());
_styledtitle.Style2((int) (1),"{BOLD}");
_styledtitle.Color2(mostCurrent._global._secondarytextcolor,"{SECONDARY}");
_txtangebot.setText(_styledtitle.getObject());
// The label tag keeps the offer URL.
_txtangebot.setTag((Object)(_offer.URL));
if (!mostCurrent._tools.debugEnabled) { 
// The logo cache key is m_ plus the MD5 of the logo URL, so offers from the same merchant share
// one cached image; in debug mode no logo is loaded.
mostCurrent._offerslist.LoadImageAsync(mostCurrent.activityBA,_imghaendler.getObject(),_offer.HaendlerLogo,"m_"+mostCurrent._tools._md5(mostCurrent.activityBA,_offer.HaendlerLogo),(int) (0));
 };
return "";
}
/**
 * Layout names come back in upper case, so ANGEBOT matches the Angebot layout and taps on the
 * loading row are ignored. A tapped offer is tracked twice and then opened in the external
 * browser.
 */
public static String  _angebot_itemclick(long _position,int _value,anywheresoftware.b4a.objects.PanelWrapper _itempanel) throws Exception{
de.ralnelin.smas.client.android.main._angebot _offer = null;
if ((mostCurrent._offerslist.GetItemLayoutName(_value)).equals("ANGEBOT")) { 
_offer = (de.ralnelin.smas.client.android.main._angebot)(_offers.Get((int) (_position)));
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Productdetails","Clickout_Product",_currentproduct.Hauptlabel,(long) (0));
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Productdetails","Clickout_Merchant",_offer.Haendler,(long) (0));
mostCurrent._tools._openurlinexternalbrowser(mostCurrent.activityBA,_offer.URL);
 };
return "";
}
/**
 * Builds the views of one offer row; _angebot_contentfiller sets their contents later.
 */
public static String  _angebot_layoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _itempanel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _txtangebot = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imghaendler = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgseparator = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgarrow = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _arrowicon = null;
_txtangebot = new anywheresoftware.b4a.objects.LabelWrapper();
_imghaendler = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgseparator = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgarrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrowicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_arrowicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("arrow")));
_arrowicon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_imgarrow.Initialize(mostCurrent.activityBA,"");
_imgarrow.setBackground((android.graphics.drawable.Drawable)(_arrowicon.getObject()));
_imgseparator.Initialize(mostCurrent.activityBA,"");
_imgseparator.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject()));
_txtangebot.Initialize(mostCurrent.activityBA,"");
_txtangebot.setTextSize(mostCurrent._global._smallfontsize);
_txtangebot.setTextColor(mostCurrent._global._textcolor);
_txtangebot.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._reflector.Target = (Object)(_txtangebot.getObject());
// Calls TextView.setLineSpacing(add, mult) through reflection with 1 extra pixel and the global
// label spacing multiplier.
mostCurrent._reflector.RunMethod3("setLineSpacing",BA.NumberToString(1),"java.lang.float",BA.NumberToString(mostCurrent._global._linespacing_label),"java.lang.float");
_imghaendler.Initialize(mostCurrent.activityBA,"");
_imghaendler.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// Row geometry: text starts at x = 120 dip and is as wide as the pager panel minus 120 and 29 dip.
// The logo is 90 by 30 dip at x = 10 dip and centered vertically (a 70 dip row at density 1 gives
// y = 35 - 15 = 20). The 9 dip arrow ends 10 dip from the right, and the separator sits 2 dip
// above the bottom.
_itempanel.AddView((android.view.View)(_txtangebot.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._pnlviewpager.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (29)),_itempanel.getHeight());
_itempanel.AddView((android.view.View)(_imghaendler.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) ((_itempanel.getHeight()*0.5)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
_itempanel.AddView((android.view.View)(_imgarrow.getObject()),_itempanel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9)),_itempanel.getHeight());
_itempanel.AddView((android.view.View)(_imgseparator.getObject()),(int) (0),_itempanel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_itempanel.getWidth(),mostCurrent._tools._getlinethickness(mostCurrent.activityBA));
return "";
}
public static String  _angebot_scrolled(int _firstvisibleitem,int _visibleitemcount,int _totalitemcount,boolean _scrollingdown,boolean _scrollingup) throws Exception{
// load the next offer page shortly before the end of the list is reached
if (_isloadingoffers==anywheresoftware.b4a.keywords.Common.False && ((mostCurrent._offerslist.GetLastVisiblePosition()+5)>mostCurrent._offerslist.NumberOfItems() && _totalofferpages>_offerpagenumber)) { 
// The flag is set before the request so further scroll events do not request the same page.
// Example: with 10 offers and a loading row (11 rows), last visible position 7 gives 7 + 5 = 12 >
// 11, so the next page loads if _totalofferpages is above the current page.
_isloadingoffers = anywheresoftware.b4a.keywords.Common.True;
_loaddata("Angebotsliste");
 };
return "";
}
/**
 * Placeholder shown while an image loads: the list background color with corner radius 20.
 */
public static Object  _bmp_placeholder(int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(mostCurrent._global._listbackgroundcolor,(int) (20));
return (Object)(_cd.getObject());
}
/**
 * Downsamples downloaded logos by a sample size computed from the bitmap and the target size
 * before they are cached.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _bmp_postprocessor(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b,String _key,int _w,int _h) throws Exception{
int _samplesize = 0;
_samplesize = mostCurrent._bitmapprocessor._calculatesamplesize(_b,_w,_h);
return mostCurrent._bitmapprocessor._scalebitmap(_b,_samplesize,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
}
/**
 * Product pictures from the header list are composed by the bitmap loader instead.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _bmp_postprocessor2(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b,String _key,int _w,int _h) throws Exception{
return mostCurrent._bitmaploader._composephotobitmap(_b,_key,_w,_h);
}
/**
 * Clears the memory cache, closes the cache with the flag set to true, then reopens the disk
 * cache; the pause path closes with false.
 */
public static String  _clearcache_click() throws Exception{
mostCurrent._offerslist.ClearMemoryCache(mostCurrent.activityBA);
mostCurrent._offerslist.CloseCache(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._offerslist.ReopenDiskCache(mostCurrent.activityBA);
return "";
}
/**
 * Runs through the globals event on every creation and replaces each view wrapper, so no view from
 * an earlier instance is reused; it also sets the 70 dip row height and marks offers as loading.
 */
public static String  _globals() throws Exception{
mostCurrent._homeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._addwishlisticon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._searchicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._removewishlisticon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._actionbar = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._pagecontainer = new de.amberhome.viewpager.AHPageContainer();
mostCurrent._viewpager = new de.amberhome.viewpager.AHViewPager();
mostCurrent._viewpagertabs = new de.amberhome.viewpager.AHViewPagerTabs();
mostCurrent._pnltabline = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlprodukt = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlviewpager = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnloffers = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnldescription = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlloadingitem = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imgprodukt = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblprodukttitel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblpreis = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldescription = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblheaderline = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblverticalline = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnlnooffersmessage = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlloadingoffers = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlladefehler_angebote = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlladefehler_beschreibung = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlladefehler_produkt = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._descriptionscroll = new flm.b4a.scrollview2d.ScrollView2DWrapper();
mostCurrent._offerslist = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_itemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
mostCurrent._headerlist = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._bitmapprocessor = new de.ralnelin.smas.client.android.clsbitmapprocessor();
mostCurrent._bitmaploader = new de.ralnelin.smas.client.android.toolscls();
// Loading starts as true so that the scroll handler requests no further pages before the first
// load finishes.
_isloadingoffers = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._analytics = new anywheresoftware.b4a.objects.AnalyticsTracker();
mostCurrent._reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
return "";
}
/**
 * Handles the HTTP job that _showproduktdetails starts in debug mode; only the ImgProdukt job has
 * a case, and a failure is logged and shown as a toast.
 */
public static String  _jobdone(de.ralnelin.smas.client.android.httpjob _job) throws Exception{
mostCurrent._tools._log(mostCurrent.activityBA,"JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"ImgProdukt")) {
case 0: {
// The picture is scaled to 100 by 100 dip with filtering.
mostCurrent._imgprodukt.setBitmap(mostCurrent._global._bitmapplus.createScaledBitmap(_job._getbitmap().getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.True));
 break; }
}
;
 }else {
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Error: "+_job._errormessage,anywheresoftware.b4a.keywords.Common.True);
 };
// The job is released in every case after its result is used.
_job._release();
return "";
}
/**
 * Retry from the error panels: hides both panels and reloads the product from page 1.
 */
public static String  _ladefehler_angebote_click() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Lade erneut...");
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
_isloadingoffers = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._pnlladefehler_angebote.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlladefehler_beschreibung.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loaddata(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
/**
 * The error panels appear only when the failed request was for the first page; for later pages the
 * list keeps what it already shows.
 */
public static String  _ladefehler_angebotsliste() throws Exception{
_isloadingoffers = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
if (_offerpagenumber==1) { 
mostCurrent._pnlladefehler_angebote.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlladefehler_beschreibung.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
// Steps the page back so the next scroll requests the failed page again, never going below 1.
// Example: page 3 fails, the number drops to 2, and the next request raises it to 3 again; page 1
// gives Max(1, 0) = 1.
_offerpagenumber = (int) (anywheresoftware.b4a.keywords.Common.Max(1,_offerpagenumber-1));
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Ladefehler","Produktdetails","Angebotsliste",(long) (0));
return "";
}
/**
 * Shows the sold-out panel over the whole pager and ends the loading state.
 */
public static String  _ladefehler_produkt() throws Exception{
mostCurrent._pnlladefehler_produkt.setVisible(anywheresoftware.b4a.keywords.Common.True);
_isloadingoffers = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._analytics.TrackEvent(mostCurrent.activityBA,"Ladefehler","Produktdetails","Produkt",(long) (0));
return "";
}
/**
 * The loading row has no data to fill; its views come from the layout creator.
 */
public static String  _loading_contentfiller(long _position,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _itempanel,int _userdata) throws Exception{
return "";
}
public static String  _loading_layoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _itempanel) throws Exception{
mostCurrent._tools._addloadingviews(mostCurrent.activityBA,_itempanel);
// Keeps the loading row's panel so that _pager_pagechanged can start its spinner.
if ((_layoutname).equals("LOADING_A")) { 
mostCurrent._pnlloadingitem = _itempanel;};
return "";
}
/**
 * Records the page so resume can return to it; on page 1, the offers page, the spinners of the
 * loading panel and the loading row are started.
 */
public static String  _pager_pagechanged(int _position) throws Exception{
mostCurrent._tools._log(mostCurrent.activityBA,"Page Changed to "+BA.NumberToString(_position));
_currentpage = _position;
switch (_position) {
case 1: {
mostCurrent._tools._startpanelspinner(mostCurrent.activityBA,mostCurrent._pnlloadingoffers);
mostCurrent._tools._startpanelspinner(mostCurrent.activityBA,mostCurrent._pnlloadingitem);
 break; }
}
;
return "";
}
/**
 * Page creation and destruction are only logged.
 */
public static String  _pager_pagecreated(int _position,Object _page) throws Exception{
mostCurrent._tools._log(mostCurrent.activityBA,"Page created "+BA.NumberToString(_position));
return "";
}
public static String  _pager_pagedestroyed(int _position,Object _page) throws Exception{
mostCurrent._tools._log(mostCurrent.activityBA,"Page destroyed "+BA.NumberToString(_position));
return "";
}
/**
 * Start values of the static state, set once per process: the offers page is selected, paging
 * starts at page 1 with 10 offers per page, and the total page count is 0.
 */
public static String  _process_globals() throws Exception{
_currentpage = (int) (1);
_currentproduct = new de.ralnelin.smas.client.android.main._produkt();
_offers = new anywheresoftware.b4a.objects.collections.List();
_productoffers = new anywheresoftware.b4a.objects.collections.List();
_merklistestatus = 0;
_pricetrend = new de.ralnelin.smas.client.android.main._preistrend();
_offerpagenumber = (int) (1);
_offersperpage = (int) (10);
_totalofferpages = 0;
_productxmlloader = new de.ralnelin.smas.client.android.becomexml();
return "";
}
/**
 * Starts an XML request for the product in the persist map. The parameter picks what to load: null
 * as a string for the product with its first offer page, Preistrend for the price trend, or
 * Angebotsliste for the next offer page. Any other value only shows the progress bar.
 */
public static String  _loaddata(String _paramvalue) throws Exception{
String _produktid = "";
String _produkttyp = "";
String _url = "";
_produktid = BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProduct")));
_produkttyp = BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProductTyp")));
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
// switchObjectToInt yields 0, 1 or 2 according to which of the three values matches.
switch (BA.switchObjectToInt(_paramvalue,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null),"Preistrend","Angebotsliste")) {
case 0: {
_isloadingoffers = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._pnlloadingoffers.setVisible(anywheresoftware.b4a.keywords.Common.True);
// A full load restarts paging at page 1.
_offerpagenumber = (int) (1);
// Product type o requests the offer-info path instead of the path with product parameters and
// offers.
if ((_produkttyp).equals("o")) { 
anywheresoftware.b4a.keywords.Common.Log("Lade Angebot als Produkt "+_produktid);
// Only the path is URL-encoded; the query parameters are appended after encoding.
_url = mostCurrent._global._stringutils.EncodeUrl("offer;offer-info/"+_produktid,"UTF8");
_productxmlloader._downloadxml(_url,"Produkt",_produktid);
 }else {
anywheresoftware.b4a.keywords.Common.Log("Lade Produkt "+_produktid);
// First offer page, with srt=pa and pge set to the offers per page (10 by default).
_url = mostCurrent._global._stringutils.EncodeUrl("product;product-parameters;product-offers/"+_produktid,"UTF8")+"?srt=pa&pge="+BA.NumberToString(_offersperpage);
_productxmlloader._downloadxml(_url,"Produkt",_produktid);
 };
 break; }
case 1: {
// Price trend over a 6M period; the parameter itself is passed to the loader as the result kind.
_url = mostCurrent._global._stringutils.EncodeUrl("product;price-trend/"+_produktid,"UTF8")+"?&period=6M";
_productxmlloader._downloadxml(_url,_paramvalue,_produktid);
 break; }
case 2: {
_isloadingoffers = anywheresoftware.b4a.keywords.Common.True;
// The page number is raised before the request, so a failure has to step it back, as
// _ladefehler_angebotsliste does. After page 1, for example, the request carries pgn=2.
_offerpagenumber = (int) (_offerpagenumber+1);
anywheresoftware.b4a.keywords.Common.Log("Lade Produkt "+_produktid+" Angebotsseite "+BA.NumberToString(_offerpagenumber));
_url = mostCurrent._global._stringutils.EncodeUrl("product;product-offers/"+_produktid,"UTF8")+"?srt=pa&pge="+BA.NumberToString(_offersperpage)+"&pgn="+BA.NumberToString(_offerpagenumber);
// The result kind Produkt_Append_Angebotsliste differs from the Produkt kind of the full load.
_productxmlloader._downloadxml(_url,"Produkt_Append_Angebotsliste",_produktid);
 break; }
}
;
return "";
}
/**
 * Brings the list rows in line with _offers: removes the trailing loading row, adds one Angebot
 * row per new offer, and appends a loading row again if more pages exist.
 */
public static String  _updateangebotsliste() throws Exception{
_updatewishlistaction();
// drop the trailing loading item once the offers of the current page have arrived
if (mostCurrent._offerslist.NumberOfItems()>0 && _offerpagenumber*_offersperpage-_offersperpage<=_offers.getSize()-1 && (mostCurrent._offerslist.GetItemLayoutName(mostCurrent._offerslist.NumberOfItems()-1)).equals("LOADING_A")) { 
// Example: page 2 at 10 per page gives 2 * 10 - 10 = 10, so the loading row is removed once
// _offers holds at least 11 entries.
mostCurrent._offerslist.RemoveItemAt(mostCurrent._offerslist.NumberOfItems()-1);
 };
// Adds as many Angebot rows as _offers has beyond the current row count. For example, 10 rows left
// after removing the loading row and 20 offers add 10 rows.
mostCurrent._offerslist.BulkAddItems((int) (_offers.getSize()-mostCurrent._offerslist.NumberOfItems()),"Angebot",mostCurrent._offerslist.NumberOfItems());
mostCurrent._offerslist.RefreshContent();
mostCurrent._pnlnooffersmessage.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnlloadingoffers.setVisible(anywheresoftware.b4a.keywords.Common.False);
_isloadingoffers = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
// The loading row comes back only while pages remain, the same condition _angebot_scrolled needs
// before it requests another page.
if (_totalofferpages>_offerpagenumber) { 
mostCurrent._offerslist.AddItem("Loading_A",mostCurrent._offerslist.NumberOfItems());
 };
return "";
}
// Reads the wishlist state of the current product and shows the matching star action.
public static String  _updatewishlistaction() throws Exception{
_merklistestatus = mostCurrent._db._iswatched(mostCurrent.activityBA,BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("CurrentProduct"))));
// The star action is removed and re-added at position 1 so its icon and hint match the status; a
// status equal to neither constant leaves no star action.
mostCurrent._actionbar.RemoveAction(mostCurrent._global._id_action_star);
switch (BA.switchObjectToInt(_merklistestatus,mostCurrent._db._status_merkliste_nein,mostCurrent._db._status_merkliste_ja)) {
case 0: {
mostCurrent._actionbar.AddActionAt2(mostCurrent._global._id_action_star,(android.graphics.drawable.Drawable)(mostCurrent._addwishlisticon.getObject()),(int) (1),"Produkt auf Wunschzettel setzen");
 break; }
case 1: {
mostCurrent._actionbar.AddActionAt2(mostCurrent._global._id_action_star,(android.graphics.drawable.Drawable)(mostCurrent._removewishlisticon.getObject()),(int) (1),"Produkt von Merkliste entfernen");
// While the product is watched and loaded with an ID other than 0, it is written to the watchlist
// again with its current data.
if (_currentproduct.IsInitialized && _currentproduct.ID.equals(BA.NumberToString(0))==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._db._addproducttowatchlist(mostCurrent.activityBA,_currentproduct);
 };
 break; }
}
;
return "";
}
/**
 * An ID of 0 is treated as a failed load and sent down the offer list error path; otherwise the
 * header and offer list are filled. In both cases loading ends and any progress dialog is hidden.
 */
public static String  _updateprodukt() throws Exception{
if (_currentproduct.ID.equals(BA.NumberToString(0))==anywheresoftware.b4a.keywords.Common.False) { 
_showproduktdetails();
_updateangebotsliste();
 }else {
_ladefehler_angebotsliste();
 };
_isloadingoffers = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
// Fills image, title, price and description of the current product.
public static String  _showproduktdetails() throws Exception{
de.ralnelin.smas.client.android.httpjob _job = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _styleddescription = null;
// Nothing is shown until the product has a main label.
if (_currentproduct.Hauptlabel != null) { 
_job = new de.ralnelin.smas.client.android.httpjob();
// In debug mode the picture is fetched with an HttpJob that _jobdone handles; otherwise the header
// list loads it with the cache key p_ plus the MD5 of the product ID.
if (mostCurrent._tools.debugEnabled) { 
_job._initialize(processBA,"ImgProdukt",produktdetails.getObject());
_job._setheader("Accept","image/gif, image/jpeg, image/png");
_job._download(_currentproduct.Bild);
 }else {
mostCurrent._headerlist.LoadImageAsync(mostCurrent.activityBA,mostCurrent._imgprodukt.getObject(),_currentproduct.Bild,"p_"+mostCurrent._tools._md5(mostCurrent.activityBA,_currentproduct.ID),(int) (0));
 };
mostCurrent._tools._setlabelmaxlines(mostCurrent.activityBA,mostCurrent._lblprodukttitel,(int) (2));
mostCurrent._lblprodukttitel.setTextSize(mostCurrent._global._titlefontsize);
mostCurrent._lblprodukttitel.setTextColor(mostCurrent._global._textcolor);
mostCurrent._reflector.Target = (Object)(mostCurrent._lblprodukttitel.getObject());
mostCurrent._reflector.RunMethod3("setLineSpacing",BA.NumberToString(1),"java.lang.float",BA.NumberToString(mostCurrent._global._linespacing_label),"java.lang.float");
mostCurrent._lblprodukttitel.setText(_currentproduct.Hauptlabel);
mostCurrent._lblpreis.setTextSize(mostCurrent._global._smallfontsize);
mostCurrent._lblpreis.setTextColor(mostCurrent._global._secondarytextcolor);
// Price text is one price when minimum and maximum are equal, and otherwise a range in the form
// min - max.
if ((_currentproduct.MinPreis).equals(_currentproduct.MaxPreis)) { 
mostCurrent._lblpreis.setText(mostCurrent._tools._formatprice(mostCurrent.activityBA,_currentproduct.MinPreis));
 }else {
mostCurrent._lblpreis.setText(mostCurrent._tools._formatprice(mostCurrent.activityBA,_currentproduct.MinPreis)+" - "+mostCurrent._tools._formatprice(mostCurrent.activityBA,_currentproduct.MaxPreis));
 };
// In landscape, title and price are centered horizontally.
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
mostCurrent._lblprodukttitel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
mostCurrent._lblpreis.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
 };
_styleddescription = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString();
if (_currentproduct.Sublabel != null) { 
// Each " - " in the sublabel becomes a line break, and the pattern wraps the text up to and
// including a colon in bold markers, which Style2 then renders bold; a null sublabel gives an
// empty description.
_styleddescription.Initialize(mostCurrent._tools._regexreplaceall(mostCurrent.activityBA,"(.*?\\:)(.*)",_currentproduct.Sublabel.replace(" - ","\n"),"{BOLD}$1{BOLD}$2"));
 }else {
_styleddescription.Initialize("");
 };
_styleddescription.Style2((int) (1),"{BOLD}");
mostCurrent._lbldescription.setText(_styleddescription.getObject());
mostCurrent._lbldescription.setTextSize(mostCurrent._global._smallfontsize);
// The label height is the measured text height times the text line spacing times 1.1, because the
// spacing is applied only after measuring; the scroll panel adds 20 dip to match the 10 dip
// margins. Example: 200 px measured with spacing 1.2 gives 264 px for the label and 284 px for the
// panel at density 1.
mostCurrent._lbldescription.setHeight((int) (mostCurrent._global._stringutils.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lbldescription.getObject()),mostCurrent._lbldescription.getText())*mostCurrent._global._linespacing_text*1.1));
mostCurrent._descriptionscroll.getPanel().setHeight((int) (mostCurrent._global._stringutils.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._lbldescription.getObject()),mostCurrent._lbldescription.getText())*mostCurrent._global._linespacing_text*1.1+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
mostCurrent._reflector.Target = (Object)(mostCurrent._lbldescription.getObject());
mostCurrent._reflector.RunMethod3("setLineSpacing",BA.NumberToString(1),"java.lang.float",BA.NumberToString(mostCurrent._global._linespacing_text),"java.lang.float");
 };
return "";
}
}
