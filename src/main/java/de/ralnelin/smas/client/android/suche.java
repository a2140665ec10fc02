/*
 * Shows the search results for the term stored under "SearchResult" in the shared persist map,
 * page by page, as a one-column list or a multi-column grid. The Android callbacks at the top own
 * the lifecycle: the first onCreate builds the process-wide BA, WaitForLayout polls until the root
 * layout has a size, and afterFirstLayout then builds the activity BA and raises "globals",
 * "activity_create" and "activity_resume" by name, which reach the matching static underscore
 * methods further down. Paging state lives in static fields, so it survives a new instance, while
 * views and icons are instance fields rebuilt each time. _loadnextpage asks _searchloader for one
 * page, _updateproduktliste turns _productlist into list rows, and _produkt_scrolled requests the
 * next page as the end of the list comes near.
 */
package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import de.amberhome.SimpleActionBar.ActionBarWrapper;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance at a time is tracked in mostCurrent; every static event method below reaches
 * views through it.
 */
public class suche extends Activity implements B4AActivity {
	/**
	 * Set in onCreate and onResume and cleared in onPause; the static handlers assume it points at
	 * the running instance.
	 */
	public static suche mostCurrent;
	/**
	 * Reset to false by each onCreate and set once WaitForLayout has seen a measured layout, so
	 * afterFirstLayout runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout completes; it decides whether processBA is built and
	 * is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and reused by every later instance, so events
	 * and loaded subs outlive single activities.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that was paused without finishing; the next non-first onCreate finishes
     * it, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

        @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only the first creation in the process builds processBA and stores the display density
        // for later scaling.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.suche");
            // Loads this class's methods so events raised by name, such as "activity_create", can
            // find them.
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (suche).");
				p.finish();
			}
		}
        // Android only accepts requestFeature before content is set, so this must stay ahead of
        // setContentView.
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // The old activity BA is dropped here and replaced in afterFirstLayout, once the new
        // layout exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size yet inside onCreate, so its measurement is polled every 5 ms
        // instead of building views now.
        BA.handler.postDelayed(new WaitForLayout(), 5);
        
	}
	/**
	 * Polls until the root layout is measured, then hands over to afterFirstLayout on the current
	 * instance.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			// Stops once this instance was set up, or when no instance is current, such as after
			// onPause.
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the first layout pass has not happened yet, so the check is
			// posted again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured pixel size into the layout parameters so the root keeps exactly
			// that size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters: the activity BA and wrapper come first, then process globals and this
	 * screen's globals, then activity_create, and only then resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; the stale one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.suche");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts the view id counter for the views this activity is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode SHELL (first time only) and CREATE are raised with the BA objects, and the
        // activity wrapper is bound again afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.suche", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // The globals must exist before activity_create, which calls setObject on icons and
        // initializes wrappers that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (suche) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// From here on later instances skip the first-time setup in _activity_create.
		isFirst = false;
		// Checked again because mostCurrent can change while the create event runs; then the
		// resume is left to the new instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (suche) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and higher the options menu is rebuilt by reflection, so items added during
        // create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items; the list is created on first use and read in onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        // Returning false tells Android to show no options menu when no items were added.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null) {
				mi.setIcon(bmi.drawable);
			}
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is SHOW_AS_ACTION_IF_ROOM, called by reflection because the
				        // method exists only from API 11.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so a click raises "<name>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The focus event is only raised when a handler for it exists.
		if (processBA.subExists("activity_windowfocuschanged"))
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
	/**
	 * Turns a menu click into "<eventName>_click", passing the item title as sender, and always
	 * reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Other screens pass this class to StartActivity, in the same way this screen uses
     * _main.getObject() and _produktdetails.getObject().
     */
    public static Class<?> getObject() {
		return suche.class;
	}
    /**
     * Null means not yet checked; the subExists lookup runs once per instance and its result is
     * cached.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and higher the back key is handled on a later message and consumed at
            // once; a false answer from activity_keypress then finishes the activity through
            // runDirectly.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled at once; if the handler does not consume them, Android's
				// default handling runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress, posted for back on newer APIs or called directly otherwise.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result counts as consumed; a false result for back finishes the activity.
		 * For example, _activity_keypress returns false for back, so back finishes this screen,
		 * while the search key returns true and is kept.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);	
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
        // Same lazy lookup as for key presses; a null or true result from activity_keyup consumes
        // the key.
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
		// Only stores the new intent so getIntent returns it; no event is raised.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout has built _activity raises no events.
        if (_activity == null)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (suche) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as the user-closed flag of activity_pause.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        // The first resume after onCreate is skipped because afterFirstLayout raises
        // activity_resume itself; later ones are posted.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will skip only first time
			ResumeMessage rm = new ResumeMessage(mostCurrent);
			BA.handler.post(rm);
		}
	}
	/**
	 * Raises activity_resume later, only if the instance it was made for is still current; the
	 * weak reference does not keep that activity alive.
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
            BA.LogInfo("** Activity (suche) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results of started activities go to processBA, which passes them on to whoever started
		// them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises "globals", which runs _globals to create this instance's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Calls initializeProcessGlobals of the package's main class by reflection; any failure is
	 * rethrown as a RuntimeException and stops startup.
	 */
	public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Products of all pages loaded for the current term, in list order; cleared by _resetresults.
 */
public static anywheresoftware.b4a.objects.collections.List _productlist = null;
/**
 * Number of pages available; paging stops once _currentpage reaches it.
 */
public static int _totalpages = 0;
public static int _resultcount = 0;
/**
 * Last page requested, 0 before the first; _loadnextpage adds one and _ladefehler takes one back.
 */
public static int _currentpage = 0;
// 0 = loaded, 1 = load error, 2 = reload after error
public static int _loadstate = 0;
/**
 * Products per page request, sent as "pge"; set to 10 in _process_globals.
 */
public static int _pagesize = 0;
/**
 * Term whose results were last shown; _activity_resume compares it with "SearchResult" to decide
 * on a new search.
 */
public static String _lastsearchterm = "";
public static de.ralnelin.smas.client.android.becomexml _searchloader = null;
/**
 * Grid columns and their pixel width, computed in _activity_create from the screen width and
 * _itemwidth.
 */
public static int _columncount = 0;
/**
 * First visible product index, kept as a product index in both modes so a mode switch keeps the
 * position.
 */
public static int _scrollposition = 0;
public static int _columnwidth = 0;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _homeicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _listmodeicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _gridmodeicon = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _searchicon = null;
public ActionBarWrapper _actionbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _errorpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _noresultspanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _dividerpanel = null;
public UltimateListViewWrapper _resultlist = null;
/**
 * Row height and wanted grid cell width, both 100 dip as set in _globals.
 */
public static int _itemheight = 0;
public static int _itemwidth = 0;
/**
 * True while a page is being fetched; blocks further requests from _produkt_scrolled.
 */
public static boolean _isloading = false;
public anywheresoftware.b4a.objects.AnalyticsTracker _tracker = null;
public anywheresoftware.b4a.agraham.reflection.Reflection _reflector = null;
public de.ralnelin.smas.client.android.toolscls _bitmaphelper = null;
/**
 * Panel of the most recent "Loading" footer, kept so the scroll handler can restart its spinner.
 */
public anywheresoftware.b4a.objects.PanelWrapper _loadingpanel = null;
public de.ralnelin.smas.client.android.main _main = null;
public de.ralnelin.smas.client.android.httputils2service _httputils2service = null;
public de.ralnelin.smas.client.android.kategorien _kategorien = null;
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

/**
 * switchObjectToInt gives the position of _action among home, search and view mode (0, 1, 2);
 * other ids match no case. Home and search finish this screen before starting the other one, while
 * view mode flips the display.
 */
public static String  _ab_itemclicked(int _action) throws Exception{
switch (BA.switchObjectToInt(_action,mostCurrent._global._id_action_home,mostCurrent._global._id_action_search,mostCurrent._global._id_action_viewmode)) {
case 0: {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Home","Suche",(long) (0));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
 break; }
case 1: {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Suche","Suche",(long) (0));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
 break; }
case 2: {
_toggleviewmode(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
return "";
}
/**
 * Product list and loader are only set up on first creation, so loaded results survive a new
 * instance; all views are rebuilt every time.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int[] _columnwidths = null;
int _i = 0;
if (_firsttime) { 
_productlist.Initialize();
_searchloader._initialize(processBA);
 };
mostCurrent._global._initialize(mostCurrent.activityBA);
mostCurrent._bitmaphelper._initialize(mostCurrent.activityBA);
mostCurrent._homeicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_title_home_default")));
mostCurrent._searchicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_search")));
mostCurrent._listmodeicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_view_as_list")));
mostCurrent._gridmodeicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_view_as_grid")));
// The action bar raises its events with prefix "AB", such as the item click handled in
// _ab_itemclicked.
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"AB");
mostCurrent._actionbar.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._actionbar.setTitle((CharSequence)("Suche"));
mostCurrent._actionbar.setSubTitle((CharSequence)(mostCurrent._global._persistmap.Get((Object)("SearchResult"))));
mostCurrent._actionbar.setTitleColor(mostCurrent._global._actionbartextcolor);
mostCurrent._actionbar.setBackground(mostCurrent._tools._getgradientstatebackground(mostCurrent.activityBA).getObject());
mostCurrent._actionbar.AddHomeAction(mostCurrent._global._id_action_home,(android.graphics.drawable.Drawable)(mostCurrent._homeicon.getObject()));
mostCurrent._actionbar.AddAction2(mostCurrent._global._id_action_search,(android.graphics.drawable.Drawable)(mostCurrent._searchicon.getObject()),"Nach Produkten suchen");
mostCurrent._actionbar.setShadow(mostCurrent._global._shadowcolor);
// The bar takes the top 42 dip over full width; the list and both message panels start right below
// it.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._activity.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._resultlist.Initialize(mostCurrent.activityBA,(byte) (30),(int) (32),"","Produkt");
mostCurrent._resultlist.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._resultlist.SetScrollbarStyle((int) (-1));
mostCurrent._resultlist.setQualityForCache(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._resultlist.setDividerHeight((int) (0));
mostCurrent._resultlist.setNumberOfAsyncLoaders((int) (3));
mostCurrent._resultlist.FastScroller(anywheresoftware.b4a.keywords.Common.True);
// Two item layouts for list mode: "Produkt" for a product row and "Loading" for the footer shown
// while more pages load.
mostCurrent._resultlist.AddLayout("Produkt","Produkt_LayoutCreator","Produkt_ContentFiller",_itemheight,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._resultlist.AddLayout("Loading","Loading_LayoutCreator","Loading_ContentFiller",_itemheight,anywheresoftware.b4a.keywords.Common.False);
// The placeholder bitmap shows while an image loads, and the post processor shapes each loaded
// image.
mostCurrent._resultlist.SetLoadImageCallbacks("Bmp_Placeholder","","Bmp_PostProcessor","Bmp_LoadingError");
mostCurrent._resultlist.setPressedDrawable((android.graphics.drawable.Drawable)(mostCurrent._tools._getbackgroundcolordrawable(mostCurrent.activityBA).getObject()));
// grid mode: as many columns of itemWidth as fit, spread over the full width
_columncount = (int) (anywheresoftware.b4a.keywords.Common.Floor((double) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) / (double)_itemwidth));
// Example: 720 px width and _itemwidth 200 px (100 dip at density 2) give floor(720/200) = 3
// columns, and floor(720/3) = 240 px per column.
_columnwidth = (int) (anywheresoftware.b4a.keywords.Common.Floor((double) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) / (double)_columncount));
// Every column gets the same width.
_columnwidths = new int[_columncount];
{
final int step100 = 1;
final int limit100 = (int) (_columncount-1);
_i = (int) (0) ;
for (;_i <= limit100 ;_i = _i + step100 ) {
_columnwidths[_i] = _columnwidth;
 }
};
// Grid mode uses one "Produkt_Row" item per row of _columncount cells.
mostCurrent._resultlist.AddRowLayout("Produkt_Row","Produkt_RowLayoutCreator","Produkt_RowContentFiller",_itemwidth,(byte) (_columncount),_columnwidths,(int) (0),mostCurrent._global._listbackgroundcolor,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._resultlist.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))));
mostCurrent._noresultspanel = mostCurrent._tools._createmessagepanel(mostCurrent.activityBA,"Leider sind keine passenden Produkte verf\u00fcgbar.",anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._noresultspanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),mostCurrent._activity.getWidth(),(int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))));
mostCurrent._errorpanel = mostCurrent._tools._createerrorpanel(mostCurrent.activityBA,"Ladefehler",anywheresoftware.b4a.keywords.Common.Null,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._errorpanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),mostCurrent._activity.getWidth(),(int) (mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))));
mostCurrent._dividerpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._dividerpanel.setColor(mostCurrent._global._highlightcolor);
// A 1 dip line in the highlight colour just under the bar, added last so it is drawn above the
// list.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dividerpanel.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
return "";
}
/**
 * Only the search key is consumed: it opens sucheingabe without finishing this screen. Every other
 * key returns false, which lets back finish the activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _consumed = false;
_consumed = anywheresoftware.b4a.keywords.Common.False;
if (_keycode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_SEARCH) {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Hardwarebutton","Suche","Suche",(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
_consumed = anywheresoftware.b4a.keywords.Common.True;
}
;
if (true) return _consumed;
return false;
}
/**
 * Closes the image cache, saves the persist map and stops the tracker; _activity_resume reopens
 * the cache and starts the tracker again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (mostCurrent._tools.debugEnabled) { 
mostCurrent._resultlist.LogStatsCache();};
mostCurrent._resultlist.CloseCache(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._global._savepersist(mostCurrent.activityBA);
mostCurrent._tracker.Stop(mostCurrent.activityBA);
return "";
}
/**
 * A changed term saves the keyword, resets and loads page one; otherwise the saved state is shown
 * again. _toggleviewmode(false) then sets the mode icon and scroll position.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._barcode._scanstarted = anywheresoftware.b4a.keywords.Common.False;
// If the global flag _isexiting is set, this activity finishes itself while the rest of the resume
// code still runs.
if (mostCurrent._global._isexiting) { 
mostCurrent._activity.Finish();
 };
if (_isloading) { 
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);};
mostCurrent._tracker.Start(mostCurrent.activityBA);
if (mostCurrent._resultlist.IsInitialized()) { 
mostCurrent._resultlist.ReopenDiskCache(mostCurrent.activityBA);
mostCurrent._resultlist.RefreshContent();
 };
// _lastsearchterm is only updated in _updateproduktliste, so after a reset it still differs and
// the check at the next decision sees the same result.
if ((mostCurrent._global._persistmap.Get((Object)("SearchResult"))).equals((Object)(_lastsearchterm)) == false) { 
mostCurrent._db._savesearchkeyword(mostCurrent.activityBA,BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))));
_resetresults();
 };
// numeric search terms come from the barcode scanner
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))))) { 
if ((mostCurrent._global._persistmap.Get((Object)("SearchResult"))).equals((Object)("")) == false) { 
mostCurrent._actionbar.setSubTitle((CharSequence)("Barcode "+BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult")))));
 }else {
mostCurrent._actionbar.setSubTitle((CharSequence)(mostCurrent._global._persistmap.Get((Object)("SearchResult"))));
 };
 }else {
mostCurrent._actionbar.setSubTitle((CharSequence)(mostCurrent._global._persistmap.Get((Object)("SearchResult"))));
 };
// loadstate 1 shows the error again, 2 does nothing because a retry load is already running, and 0
// puts the loaded products back into the list.
if ((mostCurrent._global._persistmap.Get((Object)("SearchResult"))).equals((Object)(_lastsearchterm)) == false) { 
_loadnextpage();
 }else if(_loadstate==1) { 
_ladefehler();
 }else if(_loadstate==2) { 
 }else {
_updateproduktliste();
 };
_toggleviewmode(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Shown in place of a product image until the download finishes.
 */
public static Object  _bmp_placeholder(int _width,int _height) throws Exception{
if (true) return mostCurrent._tools._createprogressbitmap(mostCurrent.activityBA,_width,_height).getObject();
return null;
}
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _bmp_postprocessor(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _image,String _key,int _desiredwidth,int _desiredheight) throws Exception{
if (true) return mostCurrent._bitmaphelper._composephotobitmap(_image,_key,_desiredwidth,_desiredheight);
return null;
}
/**
 * Runs for every new instance: fresh wrappers, 100 dip item size, and _isloading set to true.
 */
public static String  _globals() throws Exception{
mostCurrent._homeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._listmodeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._gridmodeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._searchicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._actionbar = new ActionBarWrapper();
mostCurrent._errorpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._noresultspanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._dividerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._resultlist = new UltimateListViewWrapper();
_itemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
_itemwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
_isloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._tracker = new anywheresoftware.b4a.objects.AnalyticsTracker();
mostCurrent._reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._bitmaphelper = new de.ralnelin.smas.client.android.toolscls();
mostCurrent._loadingpanel = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}

/**
 * Marks the failed load and rolls back the page count so a retry asks for the same page again.
 * Example: page 3 fails, _currentpage drops to 2, and the next _loadnextpage asks for 3 again; Max
 * keeps it at 0 or above.
 */
public static String  _ladefehler() throws Exception{
_loadstate = (int) (1);
_isloading = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._errorpanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_currentpage = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_currentpage-1));
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Ladefehler","Suche",BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))),(long) (0));
return "";
}
/**
 * Switches to state 2 and loads the page again, then hides the error panel.
 */
public static String  _ladefehler_click() throws Exception{
_loadstate = (int) (2);
_isloading = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
_loadnextpage();
mostCurrent._errorpanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Starts the spinner each time the footer item is shown.
 */
public static String  _loading_contentfiller(long _id,String _name,anywheresoftware.b4a.objects.PanelWrapper _layout,int _userdata) throws Exception{
mostCurrent._tools._startpanelspinner(mostCurrent.activityBA,_layout);
return "";
}
/**
 * Remembers the newest footer panel so _produkt_scrolled can restart its spinner.
 */
public static String  _loading_layoutcreator(String _name,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
mostCurrent._tools._addloadingviews(mostCurrent.activityBA,_panel);
mostCurrent._loadingpanel = _panel;
return "";
}

/**
 * Advances the page, shows progress and requests that page. Example: term "abc" with page size 10
 * becomes the encoded path "query;product-results;offer-results/abc" plus "?&pge=10&pgn=1"; only
 * the path part goes through EncodeUrl.
 */
public static String  _loadnextpage() throws Exception{
String _searchstring = "";
_isloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
_currentpage = (int) (_currentpage+1);
mostCurrent._tools._log(mostCurrent.activityBA,"Suche: "+BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult")))+" / Seite: "+BA.NumberToString(_currentpage));
// numeric search terms are looked up as EAN codes
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))))) { 
if ((mostCurrent._global._persistmap.Get((Object)("SearchResult"))).equals((Object)("")) == false) { 
_searchstring = mostCurrent._global._stringutils.EncodeUrl("query-ean;ean-product-results;ean-offer-results/"+BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))),"UTF8")+"?&pge="+BA.NumberToString(_pagesize)+"&pgn="+BA.NumberToString(_currentpage);
_searchloader._downloadxml(_searchstring,"Suche",mostCurrent._global._persistmap.Get((Object)("SearchResult")));
// Returns so the text query below is not sent as well.
if (true) return "";
 };
 };
_searchstring = mostCurrent._global._stringutils.EncodeUrl("query;product-results;offer-results/"+BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))),"UTF8")+"?&pge="+BA.NumberToString(_pagesize)+"&pgn="+BA.NumberToString(_currentpage);
_searchloader._downloadxml(_searchstring,"Suche",mostCurrent._global._persistmap.Get((Object)("SearchResult")));
return "";
}
/**
 * Runs once per process: page size 10 and a single loader used for all searches.
 */
public static String  _process_globals() throws Exception{
_lastsearchterm = "";
_productlist = new anywheresoftware.b4a.objects.collections.List();
_totalpages = 0;
_resultcount = 0;
_currentpage = 0;
_pagesize = 10;
_loadstate = 0;
_searchloader = new de.ralnelin.smas.client.android.becomexml();
_columncount = 0;
_columnwidth = 0;
_scrollposition = 0;
return "";
}
/**
 * Turns a grid cell into a product index: row 2, column 1 with 3 columns gives 2 * 3 + 1 = 7.
 * Empty cells in the last row fail the size check and do nothing; otherwise ID and Typ go to the
 * persist map and a copy goes to produktdetails.
 */
public static String  _produkt_cellclick(long _index,byte _columnnumber,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
de.ralnelin.smas.client.android.main._produkt _curprod = null;
_index = (long) (_index*_columncount+_columnnumber);
if (_productlist.getSize()>_index) { 
_curprod = new de.ralnelin.smas.client.android.main._produkt();
_curprod = (de.ralnelin.smas.client.android.main._produkt)(_productlist.Get((int) (_index)));
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_curprod.ID));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_curprod.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_curprod);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 };
return "";
}
/**
 * Reads the views by position (0 label, 1 price, 2 image), which must match the order in which
 * _produkt_layoutcreator adds them; the item id is the product index.
 */
public static String  _produkt_contentfiller(long _id,String _data,anywheresoftware.b4a.objects.PanelWrapper _panel,int _userdata) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.LabelWrapper _price = null;
anywheresoftware.b4a.objects.ImageViewWrapper _image = null;
de.ralnelin.smas.client.android.main._produkt _prod = null;
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.setObject((android.widget.TextView)(_panel.GetView((int) (0)).getObject()));
_price = new anywheresoftware.b4a.objects.LabelWrapper();
_price.setObject((android.widget.TextView)(_panel.GetView((int) (1)).getObject()));
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_image.setObject((android.widget.ImageView)(_panel.GetView((int) (2)).getObject()));
_prod = (de.ralnelin.smas.client.android.main._produkt)(_productlist.Get((int) (_id)));
_label.setText(_prod.Hauptlabel);
_price.setText("Ab "+mostCurrent._tools._formatprice(mostCurrent.activityBA,_prod.MinPreis));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._tools.debugEnabled)) { 
// Images load only when debug is off; each is cached under "p_" plus the MD5 of the product ID.
mostCurrent._resultlist.LoadImageAsync(mostCurrent.activityBA,_image.getObject(),_prod.Bild,"p_"+mostCurrent._tools._md5(mostCurrent.activityBA,_prod.ID),(int) (0));
 };
return "";
}
/**
 * Only items whose layout name reads "PRODUKT" open the details; in list mode the item index is
 * also the product index.
 */
public static String  _produkt_itemclick(long _index,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
de.ralnelin.smas.client.android.main._produkt _curprod = null;
if ((mostCurrent._resultlist.GetItemLayoutName(_value)).equals("PRODUKT")) { 
_curprod = new de.ralnelin.smas.client.android.main._produkt();
_curprod = (de.ralnelin.smas.client.android.main._produkt)(_productlist.Get((int) (_index)));
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_curprod.ID));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_curprod.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_curprod);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 };
return "";
}
/**
 * Builds one list row; later fillers depend on the order label, price, image, arrow, divider.
 */
public static String  _produkt_layoutcreator(String _name,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.LabelWrapper _price = null;
anywheresoftware.b4a.objects.ImageViewWrapper _image = null;
anywheresoftware.b4a.objects.ImageViewWrapper _divider = null;
anywheresoftware.b4a.objects.ImageViewWrapper _arrow = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _bmp = null;
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_price = new anywheresoftware.b4a.objects.LabelWrapper();
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_divider = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_bmp = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bmp.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("arrow")));
_bmp.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_arrow.Initialize(mostCurrent.activityBA,"");
_arrow.setBackground((android.graphics.drawable.Drawable)(_bmp.getObject()));
_divider.Initialize(mostCurrent.activityBA,"");
_divider.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject()));
_label.Initialize(mostCurrent.activityBA,"");
_label.setText("");
_label.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_label.setTextSize((float) (mostCurrent._global._titlefontsize));
_label.setTextColor(mostCurrent._global._textcolor);
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM);
mostCurrent._reflector.Target = _label.getObject();
// Calls TextView.setLineSpacing(add, mult) by reflection with add 1 and the configured multiplier.
mostCurrent._reflector.RunMethod3("setLineSpacing",BA.NumberToString(1),"java.lang.float",BA.NumberToString(mostCurrent._global._linespacing_label),"java.lang.float");
mostCurrent._tools._setlabelmaxlines(mostCurrent.activityBA,_label,(int) (2));
_price.Initialize(mostCurrent.activityBA,"");
_price.setText("");
_price.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_price.setTextSize((float) (mostCurrent._global._smallfontsize));
_price.setTextColor(mostCurrent._global._secondarytextcolor);
_price.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_image.Initialize(mostCurrent.activityBA,"");
// Label from 15 % to 65 % of the row height and price from 65 % to 90 %, both starting at 95 dip
// and 134 dip narrower than the screen.
_panel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),(int) (_panel.getHeight()*0.15),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (105))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (29))),(int) (_panel.getHeight()*0.5));
_panel.AddView((android.view.View)(_price.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),(int) (_panel.getHeight()*0.65),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (105))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (29))),(int) (_panel.getHeight()*0.25));
// 78 dip image centred in height, 5 dip from the left edge.
_panel.AddView((android.view.View)(_image.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_panel.getHeight()*0.5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (39))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)));
// 9 dip arrow, 10 dip from the right edge, over the full row height.
_panel.AddView((android.view.View)(_arrow.getObject()),(int) (_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9)),(int) (_panel.getHeight()));
_panel.AddView((android.view.View)(_divider.getObject()),(int) (0),(int) (_panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_panel.getWidth(),mostCurrent._tools._getlinethickness(mostCurrent.activityBA));
return "";
}
public static String  _produkt_outofmemoryerror() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Out of Memory");
return "";
}
/**
 * Cell index is row * _columncount + column. Example: 7 products in 3 columns put indexes 6, 7 and
 * 8 in row 2; 7 and 8 are past the end and are blanked with the image hidden.
 */
public static String  _produkt_rowcontentfiller(long _id,String _data,anywheresoftware.b4a.objects.PanelWrapper _panel,byte _columnnumber,int _value) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.ImageViewWrapper _image = null;
int _index = 0;
de.ralnelin.smas.client.android.main._produkt _prod = null;
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.setObject((android.widget.TextView)(_panel.GetView((int) (0)).getObject()));
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_image.setObject((android.widget.ImageView)(_panel.GetView((int) (1)).getObject()));
_index = (int) (_id*_columncount+_columnnumber);
if (_index>=_productlist.getSize()) { 
_label.setText("");
_image.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_prod = (de.ralnelin.smas.client.android.main._produkt)(_productlist.Get(_index));
_label.setText("Ab "+mostCurrent._tools._formatprice(mostCurrent.activityBA,_prod.MinPreis));
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._tools.debugEnabled)) { 
mostCurrent._resultlist.LoadImageAsync(mostCurrent.activityBA,_image.getObject(),_prod.Bild,"p_"+mostCurrent._tools._md5(mostCurrent.activityBA,_prod.ID),(int) (0));
 };
_image.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Builds one grid cell: a 20 dip price label at the bottom and a centred image above it.
 */
public static String  _produkt_rowlayoutcreator(String _name,anywheresoftware.b4a.objects.PanelWrapper _panel,byte _columnnumber) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.ImageViewWrapper _image = null;
anywheresoftware.b4a.objects.ImageViewWrapper _separatorv = null;
anywheresoftware.b4a.objects.ImageViewWrapper _separatorh = null;
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_image = new anywheresoftware.b4a.objects.ImageViewWrapper();
_separatorv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_separatorh = new anywheresoftware.b4a.objects.ImageViewWrapper();
_separatorv.Initialize(mostCurrent.activityBA,"");
_separatorv.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject()));
_separatorh.Initialize(mostCurrent.activityBA,"");
_separatorh.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject()));
_label.Initialize(mostCurrent.activityBA,"");
_label.setText("");
_label.setTextSize((float) (mostCurrent._global._smallfontsize));
_label.setTextColor(mostCurrent._global._secondarytextcolor);
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_label.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_image.Initialize(mostCurrent.activityBA,"");
_panel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(int) (_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
// larger image for taller cells
if (_panel.getHeight()<=anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))) { 
_panel.AddView((android.view.View)(_image.getObject()),(int) (_panel.getWidth()*0.5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (39))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)));
 }else {
_panel.AddView((android.view.View)(_image.getObject()),(int) (_panel.getWidth()*0.5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (117))*0.5),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (117)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (117)));
 };
return "";
}
/**
 * Keeps the scroll position and the footer spinner up to date and requests more pages as the user
 * scrolls.
 */
public static String  _produkt_scrolled(int _firstitem,int _visibleitemcount,int _totalcount,boolean _firstscroll,boolean _lastscroll) throws Exception{
// When the last visible position reaches the last item, the spinner on the last loading panel is
// restarted.
if (mostCurrent._resultlist.GetLastVisiblePosition()>=mostCurrent._resultlist.NumberOfItems()-1) { 
mostCurrent._tools._startpanelspinner(mostCurrent.activityBA,mostCurrent._loadingpanel);
 };
if ((mostCurrent._global._persistmap.Get((Object)("Search_Ansichtsmodus"))).equals((Object)("g"))) { 
// Grid rows are turned into product indexes. Example: row 4 with 3 columns stores 12, so list mode
// later jumps to item 12 and grid mode back to floor(12 / 3) = 4.
_scrollposition = (int) (_columncount*_firstitem);
 }else {
_scrollposition = _firstitem;
 };
// load the next page shortly before the end of the list is reached
if (anywheresoftware.b4a.keywords.Common.Not(_isloading)) { 
// Needs fewer than 5 items left below the visible ones, more pages on the server and at least one
// page loaded; _isloading is set first so further scroll events do not start a second request.
if (mostCurrent._resultlist.GetLastVisiblePosition()+5>mostCurrent._resultlist.NumberOfItems() && _totalpages>_currentpage && _currentpage>0) { 
_isloading = anywheresoftware.b4a.keywords.Common.True;
_loadnextpage();
 };
 };
return "";
}

/**
 * Empties the products and the list, and adds a "LOADING" footer so the list shows progress while
 * page one loads.
 */
public static String  _resetresults() throws Exception{
_productlist.Clear();
_currentpage = (int) (0);
_totalpages = (int) (1);
mostCurrent._noresultspanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._resultlist.ClearContent(mostCurrent.activityBA);
mostCurrent._resultlist.AddItem("LOADING",mostCurrent._resultlist.NumberOfItems());
return "";
}
/**
 * With toggle set, flips "l" to "g" and any other value to "l", logs the switch and rebuilds the
 * list unless the first page is still loading or a load error is showing. The mode action is
 * always replaced with the icon of the other mode, and the list jumps to the saved product
 * position.
 */
public static String  _toggleviewmode(boolean _toggle) throws Exception{
if (_toggle) { 
if ((mostCurrent._global._persistmap.Get((Object)("Search_Ansichtsmodus"))).equals((Object)("l"))) { 
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Ansichtswechsel","Suche","Galerieansicht",(long) (0));
mostCurrent._global._persistmap.Put((Object)("Search_Ansichtsmodus"),(Object)("g"));
 }else {
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Ansichtswechsel","Suche","Listenansicht",(long) (0));
mostCurrent._global._persistmap.Put((Object)("Search_Ansichtsmodus"),(Object)("l"));
 };
if ((anywheresoftware.b4a.keywords.Common.Not(_isloading) || _currentpage>1) && _loadstate!=1) { 
mostCurrent._resultlist.ClearContent(mostCurrent.activityBA);
_updateproduktliste();
 };
 };
mostCurrent._actionbar.RemoveAction(mostCurrent._global._id_action_viewmode);
if ((mostCurrent._global._persistmap.Get((Object)("Search_Ansichtsmodus"))).equals((Object)("g"))) { 
if (_productlist.getSize()>0) { 
// Turns the product index back into a grid row, never below 0.
mostCurrent._resultlist.JumpTo((int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.Floor((double) (_scrollposition)/(double)_columncount),0)),anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._actionbar.AddActionAt2(mostCurrent._global._id_action_viewmode,(android.graphics.drawable.Drawable)(mostCurrent._listmodeicon.getObject()),(int) (0),"Listenansicht");
 }else {
if (_productlist.getSize()>0) { 
mostCurrent._resultlist.JumpTo(_scrollposition,anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._actionbar.AddActionAt2(mostCurrent._global._id_action_viewmode,(android.graphics.drawable.Drawable)(mostCurrent._gridmodeicon.getObject()),(int) (0),"Galerieansicht");
 };
return "";
}
/**
 * Removes a trailing "LOADING" footer, then adds only the rows missing after the ones already
 * shown. Example in list mode: 10 rows shown and 20 products add 10 "Produkt" items with ids 10 to
 * 19; in grid mode rows run from the shown count up to ceil(products / columns) - 1.
 */
public static String  _updateproduktliste() throws Exception{
int _startsize = 0;
int _i = 0;
_startsize = 0;
_loadstate = (int) (0);
if (mostCurrent._resultlist.NumberOfItems()>0 && (mostCurrent._resultlist.GetItemLayoutName((int) (mostCurrent._resultlist.NumberOfItems()-1))).equals("LOADING")) { 
mostCurrent._resultlist.RemoveItemAt(mostCurrent._resultlist.NumberOfItems()-1);
 };
_startsize = mostCurrent._resultlist.NumberOfItems();
if (_startsize==0) { 
// The result count is tracked once per search, when the list was still empty.
mostCurrent._tracker.TrackEvent(mostCurrent.activityBA,"Ergebnisse","Suche",BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult"))),_resultcount);
 };
if (_productlist.getSize()>0) { 
mostCurrent._noresultspanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._global._persistmap.Get((Object)("Search_Ansichtsmodus"))).equals((Object)("g"))) { 
{
final int step13 = 1;
final int limit13 = (int) (anywheresoftware.b4a.keywords.Common.Ceil((double) (_productlist.getSize())/(double)_columncount)-1);
_i = _startsize ;
for (;_i <= limit13 ;_i = _i + step13 ) {
mostCurrent._resultlist.AddItem("Produkt_Row",_i);
 }
};
 }else {
mostCurrent._resultlist.BulkAddItems(_productlist.getSize()-_startsize,"Produkt",_startsize);
 };
 }else {
// With no products the message panel is shown and brought in front of the list.
mostCurrent._noresultspanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._noresultspanel.BringToFront();
 };
// Records the term whose results are now shown; _activity_resume compares against it.
_lastsearchterm = BA.ObjectToString(mostCurrent._global._persistmap.Get((Object)("SearchResult")));
_isloading = anywheresoftware.b4a.keywords.Common.False;
// A new footer is added only while more pages remain and one page has been loaded.
if (_totalpages>_currentpage && _currentpage>0) { 
mostCurrent._resultlist.AddItem("Loading",mostCurrent._resultlist.NumberOfItems());};
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
}
