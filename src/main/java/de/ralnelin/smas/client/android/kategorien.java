/*
 * Runs one catalogue screen in which categories are browsed as a row of swipeable pages, one page
 * per level, optionally ending in a page of product results. The Android lifecycle methods build a
 * process-wide BA once, wait for the first layout, and then raise named events ("globals",
 * "activity_create", "activity_resume", "activity_pause", key and click events) that BA dispatches
 * to the static underscore methods below. Each entry of the shared tab list in _global owns the
 * same index in _pagelists, _pagepanels and _pagecontents. Category pages also own that index in
 * the static _categorylists. The product page is always the last page and reads from the static
 * _productlist. Loads go out through _productxmlloader, and results come back through the _add…tab
 * and _ladefehler… methods, with the open page kept under "CategoryCurrentPage" in
 * _global._persistmap.
 */
package de.ralnelin.smas.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import de.amberhome.SimpleActionBar.ActionBarWrapper;
import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;
import de.amberhome.viewpager.AHViewPagerTabs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.jalmevik.b4a.androidresources.AndroidResources;

/**
 * Each instance is one on-screen activity, but most state is static. Category lists, products,
 * paging and the BA survive when the activity is recreated, while view wrappers are rebuilt per
 * instance by _globals.
 */
public class kategorien extends Activity implements B4AActivity{
	/**
	 * Set by onCreate and onResume and cleared by onPause. Every static event method reaches
	 * instance fields through it, so they only work while an instance is created or resumed.
	 */
	public static kategorien mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout a second time for the same instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event of the process has been raised. It decides
	 * whether processBA is built and is passed on as the firsttime flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Holds an instance that was paused without finishing, so that a newer instance created later
	 * can finish it.
	 */
	public static WeakReference<Activity> previousOne;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Built once per process on the first create and bound to the application context, so it
     * outlives single activities and keeps dispatching events by sub name.
     */
    public static BA processBA;
    /**
     * Filled by addMenuItem and read by onCreateOptionsMenu; null means no items were added.
     */
    ArrayList<B4AMenuItem> menuItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Only the first creation in a process builds the BA and registers this class's subs for
        // lookup by name. Later creations reuse both.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.kategorien");
			
            processBA.loadHtSubs(this.getClass());
	        
            // Records the display density once so that BALayout can scale dip values for every
            // later activity.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (kategorien).");
				p.finish();
			}
		}
		// requestFeature has to run before setContentView below, otherwise the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		// Drops the activity BA of any older instance until afterFirstLayout publishes the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		
        layout = new BALayout(this);
        setContentView(layout);
		// The layout has no size yet, so WaitForLayout polls every 5 ms instead of building views
		// now.
		afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	/**
	 * Polls until the layout reports a non-zero width, then pins its layout params to the measured
	 * size and hands over to afterFirstLayout exactly once. It stops quietly if the activity was
	 * paused (mostCurrent null) or the layout was already handled.
	 */
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Freezes the measured pixel size in the layout params, so views placed with
            // percentages later refer to this size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
		}
	}
    /**
     * Runs the create sequence for the instance that is still current. If another instance took
     * over while waiting for the layout, nothing is done.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		
            activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.kategorien");
        
        // Other modules reach the current activity BA through this weak reference, so they never
        // keep a dead activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering from 0 for the views this activity creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first and the activity wrapper is
        // set up again for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.kategorien", processBA, activityBA, _activity, Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of main, then this activity's "globals" event, must run before
        // activity_create, because _activity_create uses the wrappers that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (kategorien) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has seen it, so the handler gets true exactly once
		// per process.
		isFirst = false;
		// If the create handler paused this activity, for example by starting another one, onPause
		// has cleared mostCurrent and the resume event is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (kategorien) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // From API 11 the options menu is rebuilt through reflection so that items added during
        // create appear. A failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // setShowAsAction(1) is called by reflection because that method is missing
                    // below API 11. Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased with BA's locale, matching how sub names are looked
			// up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	 }   
 /**
  * Raises "<event>_click" with the item title as sender and always reports the click as handled.
  */
 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
@Override
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
    
	/**
	 * Other activities start this one through StartActivity with this class, the same way this
	 * file starts main, sucheingabe and produktdetails.
	 */
	public static Class<?> getObject() {
		return kategorien.class;
	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (onKeySubExist == null)
    		onKeySubExist = processBA.subExists("activity_keypress");
    	if (onKeySubExist) {
    		if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
    			HandleKeyDelayed hk = new HandleKeyDelayed();
    			hk.kc = keyCode;
    			BA.handler.post(hk);
    			return true;
    		}
    		else {
    			if (new HandleKeyDelayed().runDirectly(keyCode))
    				return true;
    		}
    	}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result from activity_keypress means consumed. A false result for the back
         * key finishes the activity, and a false result for any other key falls through to the
         * platform. For example, _activity_keypress returns False on page 0, so back closes the
         * screen.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
	 public void onNewIntent(Intent intent) {
        this.setIntent(intent);
    }
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout has not run yet, so there is no create to balance
        // and nothing is raised.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        // isFinishing tells the handler whether the user closed the screen (true) or it is only
        // going to the background (false).
        BA.LogInfo("** Activity (kategorien) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent stops pending WaitForLayout and ResumeMessage runs from acting on
        // this instance.
        mostCurrent = null;
        // Only an unfinished instance is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
    @Override 
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
    }
    @Override 
	 public void onResume() {
        super.onResume();
        
        mostCurrent = this;
        Msgbox.isDismissing = false;
		if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
     /**
      * The posted resume is dropped if the activity was paused again or another instance became
      * current before it ran.
      */
     private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (kategorien) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // Results of activities started through BA are routed back to the waiting caller by
        // processBA.
        processBA.onActivityResult(requestCode, resultCode, data);
        
    }
    /**
     * Raises the "globals" event, which runs _globals to create this instance's wrappers.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }

    /**
     * Calls main.initializeProcessGlobals by reflection under the app's package name. Any failure
     * is rethrown unchecked and aborts the create.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * The instance fields below are replaced by _globals on every create, so they never carry views
 * from an older instance.
 */
public Common __c = null;
public BitmapDrawable _homeicon = null;
public BitmapDrawable _listmodeicon = null;
public BitmapDrawable _gridmodeicon = null;
public BitmapDrawable _searchicon = null;
public ActionBarWrapper _actionbar = null;
public AHPageContainer _pagecontainer = null;
public AHViewPager _viewpager = null;
public AHViewPagerTabs _viewpagertabs = null;
public PanelWrapper _tablinepanel = null;
public LabelWrapper _emptylabel = null;
public PanelWrapper _emptypanel = null;
public PanelWrapper _dividerpanel = null;
/**
 * Three lists indexed by page position: the UltimateListView, the error panel with its retry
 * button, and the panel of the Loading row (null until that row is laid out).
 */
public List _pagelists = null;
public List _pagepanels = null;
public List _pagecontents = null;
public clsbitmapprocessor _bitmapprocessor = null;
public toolscls _imagetools = null;
public AnalyticsTracker _analyticstracker = null;
public Reflection _reflector = null;

/**
 * One slot per category page, either the list of that level's categories or a null placeholder.
 * Because it is static it survives recreation, and _activity_create rebuilds the tabs from it.
 */
public static List _categorylists = null;
/**
 * Products of the product page, accumulated over all result pages fetched so far; cleared when a
 * new product category is opened.
 */
public static List _productlist = null;
/**
 * _currentpage is the last result page requested; it is 0 before the first request and 1 after it.
 * Paging continues while _totalpages is greater, and each request asks for _pagesize items.
 */
public static int _totalpages = 0;
public static int _resultcount = 0;
public static int _currentpage = 0;
public static int _pagesize = 0;
public static becomexml _productxmlloader = null;
/**
 * Number of grid columns and their pixel width, computed in _ensureproductpage from the screen
 * width.
 */
public static int _columncount = 0;
public static int _columnwidth = 0;
/**
 * Index of the first visible product, counted in products in both modes. In grid mode it is the
 * visible row times the column count.
 */
public static int _scrollposition = 0;
/**
 * True only when the last create was the first in the process; _activity_resume then skips
 * restoring the scroll position.
 */
public static boolean _createran = false;
/**
 * Row heights in pixels: Loading and product rows, then the short and the tall category row.
 */
public static int _largeitemheight = 0;
public static int _categoryitemheight = 0;
public static int _categoryitemheight2 = 0;
/**
 * True while a download started by _loadcategorytab or _loadproducttab is pending; it blocks
 * further page loads while scrolling.
 */
public static boolean _isloading = false;
public main _main = null;
public httputils2service _httputils2service = null;
public suche _suche = null;
public produktdetails _produktdetails = null;
public verbindung _verbindung = null;
public dbutils _dbutils = null;
public merkliste _merkliste = null;
public db _db = null;
public tools _tools = null;
public about _about = null;
public sucheingabe _sucheingabe = null;
public pushservice _pushservice = null;
public global _global = null;
public pushstarter _pushstarter = null;
public barcode _barcode = null;
 /**
  * Cached results of the sub lookups for key down and key up; null until the first key event.
  */
 private Boolean onKeySubExist = null;
 private Boolean onKeyUpSubExist = null;
/**
 * switchObjectToInt returns the position of the first matching id, so 0 is home, 1 overflow, 2
 * search, 3 view mode, and an unknown id does nothing. Home and search finish this screen before
 * starting the other one; view mode switches between list and grid.
 */
public static String  _ab_itemclicked(int _itemid) throws Exception{
switch (BA.switchObjectToInt(_itemid,mostCurrent._global._id_action_home,mostCurrent._global._id_action_overflow,mostCurrent._global._id_action_search,mostCurrent._global._id_action_viewmode)) {
case 0: {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Home","Categories",(long) (0));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox("Open a Menu here (Perhaps with AHQuickAction popups)","Item clicked",mostCurrent.activityBA);
 break; }
case 2: {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Suche","Categories",(long) (0));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
 break; }
case 3: {
_toggleviewmode(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
main._tabeintrag _tabentry = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _tablinecolor = null;
if (_firsttime) { 
_categorylists.Initialize();
_productlist.Initialize();
_productxmlloader._initialize(processBA);
_createran = anywheresoftware.b4a.keywords.Common.True;
 }else {
_createran = anywheresoftware.b4a.keywords.Common.False;
 };
mostCurrent._global._initialize(mostCurrent.activityBA);
mostCurrent._imagetools._initialize(mostCurrent.activityBA);
mostCurrent._pagelists.Initialize();
mostCurrent._pagepanels.Initialize();
mostCurrent._pagecontents.Initialize();
mostCurrent._homeicon.setObject((android.graphics.drawable.BitmapDrawable)(AndroidResources.GetApplicationDrawable("ic_title_home_default")));
mostCurrent._searchicon.setObject((android.graphics.drawable.BitmapDrawable)(AndroidResources.GetApplicationDrawable("ic_action_search")));
mostCurrent._listmodeicon.setObject((android.graphics.drawable.BitmapDrawable)(AndroidResources.GetApplicationDrawable("ic_action_view_as_list")));
mostCurrent._gridmodeicon.setObject((android.graphics.drawable.BitmapDrawable)(AndroidResources.GetApplicationDrawable("ic_action_view_as_grid")));
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"AB");
mostCurrent._actionbar.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._actionbar.setTitle("Katalog");
// The bar reports clicks as AB_ItemClicked, which is handled by _ab_itemclicked.
mostCurrent._actionbar.setTitleColor(mostCurrent._global._actionbartextcolor);
mostCurrent._actionbar.setBackground(mostCurrent._tools._getgradientstatebackground(mostCurrent.activityBA).getObject());
mostCurrent._actionbar.AddHomeAction(mostCurrent._global._id_action_home,mostCurrent._homeicon.getObject());
mostCurrent._actionbar.AddAction2(mostCurrent._global._id_action_search,mostCurrent._searchicon.getObject(),"Nach Produkten suchen");
mostCurrent._actionbar.setShadow(mostCurrent._global._shadowcolor);
// The action bar spans the full width at the top with a fixed 42dip height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)));
mostCurrent._activity.setColor(mostCurrent._global._backgroundcolor);
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
mostCurrent._viewpager.Initialize(mostCurrent.activityBA,mostCurrent._pagecontainer,"Pager");
mostCurrent._viewpagertabs.Initialize(mostCurrent.activityBA,mostCurrent._viewpager);
mostCurrent._viewpagertabs.setLineHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._viewpagertabs.setUpperCaseTitle(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._viewpagertabs.setTextSize(mostCurrent._global._smallfontsize);
mostCurrent._viewpagertabs.setTextColor(mostCurrent._global._textcolor);
mostCurrent._viewpagertabs.setTabHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
mostCurrent._viewpagertabs.setTabPaddingTop(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// Tabs start right under the 42dip action bar.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._viewpagertabs.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),mostCurrent._global._fill_parent,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
_tablinecolor = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_tablinecolor.Initialize(mostCurrent._viewpagertabs.getLineColorCenter(),(int) (0));
mostCurrent._tablinepanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._tablinepanel.setBackground(_tablinecolor.getObject());
// The line starts at 42+34dip, so it covers the last dip of the 35dip tabs. At density 2 that is y
// = 152 px with a height of 4 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._tablinepanel.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (34)),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// The pager starts below bar, tabs and line at 79dip. At density 2 on a 1280 px screen it gets
// 1280 - 158 = 1122 px of height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._viewpager.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
mostCurrent._tools._styletabs(mostCurrent.activityBA,mostCurrent._viewpagertabs,mostCurrent._tablinepanel);
// The empty message panel is sized to the pager and later moved onto each product page by
// _ensureproductpage.
mostCurrent._emptypanel = mostCurrent._tools._createmessagepanel(mostCurrent.activityBA,"In dieser Kategorie sind leider aktuell keine Produkte verf\u00fcgbar.",mostCurrent._viewpager.getWidth(),mostCurrent._viewpager.getHeight());
mostCurrent._emptylabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._emptylabel.setTextSize(mostCurrent._global._bodyfontsize);
mostCurrent._emptylabel.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The label stays invisible; _addcategorytab only uses it to measure how tall a category name
// would be. Its width matches the name label in category rows.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._emptylabel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (39)),_categoryitemheight);
mostCurrent._dividerpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._dividerpanel.setColor(mostCurrent._global._listdividercolor);
// A 1dip divider sits directly under the action bar.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dividerpanel.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._bitmapprocessor._initialize(mostCurrent.activityBA);
// Rebuild the tabs from the kept category lists, or else from the saved tab entries
if (_categorylists.getSize()!=0) { 
{
final int step11 = 1;
final int limit11 = (int) (_categorylists.getSize()-1);
for (int _i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
if (_categorylists.Get(_i)!= null) { 
_addcategorytab(_i);
 }else {
_ensurecategorypage(_i,anywheresoftware.b4a.keywords.Common.False);
 };
 }
};
// After the category pages are rebuilt, a trailing product tab is rebuilt from _productlist when
// the last tab entry is of type "p".
if (((main._tabeintrag)(mostCurrent._global._categorylist.Get((int) (mostCurrent._global._categorylist.getSize()-1)))).Typ.equals("p")) { 
_addproductstab();
 };
 }else {
// Without kept lists, as in a new process, empty pages are built for each saved tab entry. Only
// the page stored as CategoryCurrentPage is loaded; the others load when swiped to, through
// _pager_pagechanged.
if (mostCurrent._global._categorylist.getSize()>0) { 
_tabentry = new main._tabeintrag();
{
final int step22 = 1;
final int limit22 = (int) (mostCurrent._global._categorylist.getSize()-1);
for (int _i = (int) (0) ; (step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22); _i = ((int)(0 + _i + step22)) ) {
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get(_i));
if (_tabentry.Typ.equals("c")) { 
_ensurecategorypage(_i,anywheresoftware.b4a.keywords.Common.False);
if (_i==(double)(BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage"))))) { 
_loadcategorytab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
_ensureproductpage(_i,anywheresoftware.b4a.keywords.Common.False);
if (_i==(double)(BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage"))))) { 
_loadproducttab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.True);
 };
 };
 }
};
 }else {
// Nothing saved: the root category "0" is loaded under the name "Inhaltsverzeichnis" and shown.
_loadcategorytab(BA.NumberToString(0),"Inhaltsverzeichnis",anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
/**
 * Back moves one page to the left with animation and consumes the key. On page 0 it returns False,
 * so runDirectly finishes the activity. The search key opens sucheingabe without finishing this
 * screen.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if ((double)(BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage"))))>0) { 
mostCurrent._viewpager.GotoPage((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))-1),anywheresoftware.b4a.keywords.Common.True);
return anywheresoftware.b4a.keywords.Common.True;
 };
 }else if(_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_SEARCH) { 
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Hardwarebutton","Suche","Categories",(long) (0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Closes the image cache of the last list, which is the product list whenever a product page
 * exists, and saves categories and the persist map before analytics stops.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (mostCurrent._pagelists.getSize()-1))));
if (_aktuelleliste!= null) { 
if (mostCurrent._tools.debugEnabled) { 
_aktuelleliste.LogStatsCache();};
_aktuelleliste.CloseCache(anywheresoftware.b4a.keywords.Common.False);
 };
mostCurrent._global._speichere_kategorien(mostCurrent.activityBA);
mostCurrent._global._savepersist(mostCurrent.activityBA);
mostCurrent._analyticstracker.Stop(mostCurrent.activityBA);
return "";
}
/**
 * Resumes on the saved page without animation and refreshes its list. For a product page it
 * reopens the disk cache closed in _activity_pause and, unless this follows a first-time create,
 * restores the scroll position.
 */
public static String  _activity_resume() throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _produktliste = null;
long _lastindex = 0L;
// When the app is exiting, the screen finishes; the rest still runs for this call.
if (mostCurrent._global._isexiting) { 
mostCurrent._activity.Finish();
 };
if (_isloading) { 
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._analyticstracker.Start(mostCurrent.activityBA);
mostCurrent._viewpager.GotoPage((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))),anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._pagelists.getSize()>0) { 
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))))));
if (_aktuelleliste!= null && _aktuelleliste.IsInitialized()) { 
_aktuelleliste.RefreshContent();
 };
_lastindex = mostCurrent._pagelists.getSize()-1;
if (((main._tabeintrag)(mostCurrent._global._categorylist.Get((int) _lastindex))).Typ.equals("p")) { 
_produktliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_produktliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) _lastindex)));
if (_produktliste!= null && _aktuelleliste.IsInitialized()) { 
_produktliste.ReopenDiskCache(mostCurrent.activityBA);
_produktliste.RefreshContent();
 };
if (!_createran) { 
if (mostCurrent._global._persistmap.Get((Object)("Kategorien_Ansichtsmodus")).equals((Object)("g"))) { 
// Grid rows hold _columncount products, so the product index becomes a row. For example, 7 with 3
// columns gives row 2, and Max keeps it at 0 or above.
_produktliste.JumpTo((int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.Floor(_scrollposition/(double)_columncount),0)),anywheresoftware.b4a.keywords.Common.False);
 }else {
_produktliste.JumpTo(_scrollposition,anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
 };
// Called with False, so the mode stays the same and only the action bar button and scroll position
// are refreshed.
_toggleviewmode(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Fills the category page at position from its list in _categorylists, once the download for it
 * has finished. The trailing Loading row is removed first; layout names are compared in upper
 * case.
 */
public static String  _addcategorytab(int _position) throws Exception{
main._kategorie _kategorie = null;
anywheresoftware.b4a.objects.collections.List _kategorien = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
int _i = 0;
_ensurecategorypage(_position,anywheresoftware.b4a.keywords.Common.False);
_kategorien = new anywheresoftware.b4a.objects.collections.List();
_kategorien.setObject((java.util.List)(_categorylists.Get(_position)));
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get(_position)));
((main._tabeintrag)(mostCurrent._global._categorylist.Get(_position))).Loading = anywheresoftware.b4a.keywords.Common.False;
if (_aktuelleliste.NumberOfItems()>0 && (_aktuelleliste.GetItemLayoutName((int) (_aktuelleliste.NumberOfItems()-1))).equals("LOADING")) { 
_aktuelleliste.RemoveItemAt(_aktuelleliste.NumberOfItems()-1);
 };
{
final int step11 = 1;
final int limit11 = (int) (_kategorien.getSize()-1);
for (_i = (int) (0) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
_kategorie = (main._kategorie)(_kategorien.Get(_i));
// The label only serves to measure whether the name needs the taller layout
mostCurrent._emptylabel.setText(_kategorie.Hauptlabel);
if (mostCurrent._global._stringutils.MeasureMultilineTextHeight((android.widget.TextView)(mostCurrent._emptylabel.getObject()),_kategorie.Hauptlabel)<_categoryitemheight) { 
// The userdata of each row is its index in the category list, which _kategorie_contentfiller and
// _liste_itemclick read back.
_aktuelleliste.AddItem("Kategorie",_i);
 }else {
// Names measured at 50dip or more get the 70dip layout; both layouts share the same creator and
// filler.
_aktuelleliste.AddItem("Kategorie2",_i);
 };
 }
};
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
_isloading = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Appends the products received since the last call to the product page, which sits right after
 * all category pages. Rows already shown stay, so each new result page adds only the difference.
 */
public static String  _addproductstab() throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._tabeintrag _tabentry = null;
int _itemcount = 0;
int _i = 0;
_ensureproductpage(_categorylists.getSize(),anywheresoftware.b4a.keywords.Common.False);
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (mostCurrent._pagelists.getSize()-1))));
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get((int) (mostCurrent._global._categorylist.getSize()-1)));
if (_aktuelleliste.NumberOfItems()>0 && (_aktuelleliste.GetItemLayoutName((int) (_aktuelleliste.NumberOfItems()-1))).equals("LOADING")) { 
_aktuelleliste.RemoveItemAt(_aktuelleliste.NumberOfItems()-1);
 };
// 0 marks a successful load; _ladefehler sets 1 and the retry button sets 2.
_tabentry.loadingError = (int) (0);
_itemcount = _aktuelleliste.NumberOfItems();
// An empty list means this is the first result page for the category, so the result count is
// reported once.
if (_itemcount==0) { 
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Ergebnisse","Produkte",_tabentry.ID,(long) (_resultcount));
 };
if (_productlist.getSize()>0) { 
mostCurrent._emptypanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._global._persistmap.Get((Object)("Kategorien_Ansichtsmodus")).equals((Object)("g"))) { 
{
final int step13 = 1;
// In grid mode rows from the current row count up to ceil(products / columns) - 1 are added. With
// 3 columns, 10 products give rows 0 to 3; at 20 products, rows 4 to 6 follow.
final int limit13 = (int) (anywheresoftware.b4a.keywords.Common.Ceil(_productlist.getSize()/(double)_columncount)-1);
for (_i = _itemcount ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
_aktuelleliste.AddItem("Produkt_Row",_i);
 }
};
 }else {
// In list mode one Produkt row is added per new product, with userdata starting at the current
// item count.
_aktuelleliste.BulkAddItems(_productlist.getSize()-_itemcount,"Produkt",_itemcount);
 };
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
_isloading = anywheresoftware.b4a.keywords.Common.False;
// More result pages are left: append a loading row
if (_totalpages>_currentpage && _currentpage>0) { 
_aktuelleliste.AddItem("Loading",_aktuelleliste.NumberOfItems());
 };
 }else if(_tabentry.noItems) { 
mostCurrent._emptypanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
_isloading = anywheresoftware.b4a.keywords.Common.False;
 }else {
// No products yet and no empty marker: a Loading row is shown and the tab stays in the loading
// state.
_aktuelleliste.AddItem("Loading",_aktuelleliste.NumberOfItems());
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Image callback named in _ensureproductpage; it returns a progress bitmap of the target size that
 * is shown until the real image arrives.
 */
public static Object  _bmp_placeholder(int _destwidth,int _destheight) throws Exception{
return mostCurrent._tools._createprogressbitmap(mostCurrent.activityBA,_destwidth,_destheight).getObject();
}
/**
 * Image callback that passes each loaded bitmap, with its cache key and target size, through
 * _imagetools before display.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _bmp_postprocessor(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,String _key,int _destwidth,int _destheight) throws Exception{
return mostCurrent._imagetools._processbitmap(_bmp,_key,_destwidth,_destheight);
}
/**
 * Pages after the current one are removed together with their entries in every parallel list and
 * the tab list. With 5 pages and page 1 current, _i runs from 2 to 4 and index 2 is deleted three
 * times. The log shows _i, not the deleted index.
 */
public static String  _removepagesaftercurrent() throws Exception{
int _i = 0;
main._tabeintrag _tabentry = null;
// Each pass deletes the page right after the current one
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._pagecontainer.getCount()-1);
for (_i = (int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1) ; (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i = ((int)(0 + _i + step2)) ) {
mostCurrent._pagecontainer.DeletePage((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1));
if (mostCurrent._pagelists.getSize()>BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))) { 
mostCurrent._pagelists.RemoveAt((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1));};
if (mostCurrent._pagepanels.getSize()>BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))) { 
mostCurrent._pagepanels.RemoveAt((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1));};
if (mostCurrent._pagecontents.getSize()>BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))) { 
mostCurrent._pagecontents.RemoveAt((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1));};
if (mostCurrent._global._categorylist!= null) { 
if (mostCurrent._global._categorylist.getSize()>BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))) { 
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1)));
// Removing the product tab also clears the accumulated products, and removing a category tab drops
// its kept list.
if (_tabentry.Typ.equals("p")) { 
_productlist.Clear();
 }else if(_tabentry.Typ.equals("c")) { 
if (_categorylists.getSize()>BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))) { 
_categorylists.RemoveAt((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1));};
 };
mostCurrent._global._categorylist.RemoveAt((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))+1));
 };
 };
mostCurrent._tools._log(mostCurrent.activityBA,"Deleted Page "+BA.NumberToString(_i));
 }
};
return "";
}
/**
 * Runs on every create through the "globals" event, so each instance gets fresh wrappers. Row
 * heights are converted to pixels for the current density.
 */
public static String  _globals() throws Exception{
mostCurrent._homeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._listmodeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._gridmodeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._searchicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._actionbar = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._pagecontainer = new de.amberhome.viewpager.AHPageContainer();
mostCurrent._viewpager = new de.amberhome.viewpager.AHViewPager();
mostCurrent._viewpagertabs = new de.amberhome.viewpager.AHViewPagerTabs();
mostCurrent._tablinepanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._emptylabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._emptypanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._dividerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pagelists = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._pagepanels = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._pagecontents = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._bitmapprocessor = new clsbitmapprocessor();
_largeitemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
_categoryitemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
_categoryitemheight2 = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70));
// True until the first load completes, which keeps grid rebuilding in _toggleviewmode off until
// data has arrived.
_isloading = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._imagetools = new toolscls();
mostCurrent._analyticstracker = new anywheresoftware.b4a.objects.AnalyticsTracker();
mostCurrent._reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
return "";
}
/**
 * The sending list's tag is the tab entry set in _ensurecategorypage, and its Index picks the
 * category list. The row position picks the category, and view 0 of the panel is the name label.
 */
public static String  _kategorie_contentfiller(long _position,String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel,int _userdata) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _katname = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._tabeintrag _tabentry = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder _builder = null;
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _styledname = null;
anywheresoftware.b4a.objects.collections.List _kategorien = null;
main._kategorie _kategorie = null;
_katname = new anywheresoftware.b4a.objects.LabelWrapper();
_katname.setObject((android.widget.TextView)(_panel.GetView((int) (0)).getObject()));
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_tabentry = (main._tabeintrag)(_aktuelleliste.getTag());
_builder = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder();
_styledname = new anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString();
_kategorien = new anywheresoftware.b4a.objects.collections.List();
_kategorien.setObject((java.util.List)(_categorylists.Get(_tabentry.Index)));
_kategorie = (main._kategorie)(_kategorien.Get((int) (_position)));
_builder.Initialize();
_builder.Append("{BOLD}"+_kategorie.Hauptlabel+"{BOLD}");
_styledname.Initialize(_builder.getObject());
_styledname.Style2((int) (1),"{BOLD}");
_katname.setText(_styledname.getObject());
return "";
}
/**
 * Builds the row for both category layouts. The name label must be added first, because the
 * content filler reads it as view 0; a 9dip arrow sits 10dip from the right edge, and a separator
 * line lies 2dip above the bottom.
 */
public static String  _kategorie_layoutcreator(String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _katname = null;
anywheresoftware.b4a.objects.ImageViewWrapper _line = null;
anywheresoftware.b4a.objects.ImageViewWrapper _arrow = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _arrowicon = null;
_katname = new anywheresoftware.b4a.objects.LabelWrapper();
_line = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrowicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_arrowicon.setObject((android.graphics.drawable.BitmapDrawable)(AndroidResources.GetApplicationDrawable("arrow")));
_arrowicon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_arrow.Initialize(mostCurrent.activityBA,"");
_arrow.setBackground(_arrowicon.getObject());
_line.Initialize(mostCurrent.activityBA,"");
_line.setBackground(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject());
_katname.Initialize(mostCurrent.activityBA,"");
_katname.setTextColor(mostCurrent._global._textcolor);
_katname.setTextSize(mostCurrent._global._bodyfontsize);
_katname.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_panel.AddView((android.view.View)(_katname.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (39)),_panel.getHeight());
_panel.AddView((android.view.View)(_arrow.getObject()),(int) (_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9)),_panel.getHeight());
_panel.AddView((android.view.View)(_line.getObject()),(int) (0),(int) (_panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_panel.getWidth(),mostCurrent._tools._getlinethickness(mostCurrent.activityBA));
return "";
}
/**
 * Retry button on a category page's error panel, named through the "Lade_Kategorien" prefix. Its
 * tag is the tab entry, whose index leads to the panel to hide before the load restarts without
 * switching pages.
 */
public static String  _lade_kategorien_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
main._tabeintrag _tabentry = null;
int _position = 0;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_tabentry = (main._tabeintrag)(_button.getTag());
_position = mostCurrent._tools._gettabindex(mostCurrent.activityBA,_tabentry.ID);
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel.setObject((android.view.ViewGroup)(mostCurrent._pagepanels.Get(_position)));
_ladepanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loadcategorytab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Same as the category retry, but it marks the tab with loadingError 2 before loading the next
 * product page; _addproductstab resets it to 0.
 */
public static String  _lade_produkte_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
main._tabeintrag _tabentry = null;
int _position = 0;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_tabentry = (main._tabeintrag)(_button.getTag());
_position = mostCurrent._tools._gettabindex(mostCurrent.activityBA,_tabentry.ID);
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel.setObject((android.view.ViewGroup)(mostCurrent._pagepanels.Get(_position)));
_tabentry.loadingError = (int) (2);
_ladepanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loadproducttab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Handles a failed product page download for the tab with the given id. The page counter steps
 * back, never below 0, so the next request repeats the page: at 3 it becomes 2, and
 * _loadproducttab raises it to 3 again.
 */
public static String  _ladefehler(String _senderfilter) throws Exception{
main._tabeintrag _tabentry = null;
int _position = 0;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
_currentpage = (int) (anywheresoftware.b4a.keywords.Common.Max(0,_currentpage-1));
_isloading = anywheresoftware.b4a.keywords.Common.False;
_tabentry = mostCurrent._tools._gettab(mostCurrent.activityBA,_senderfilter);
if (_tabentry!= null) { 
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.False;
// loadingError 1 keeps _toggleviewmode from rebuilding the rows of this tab until a retry.
_tabentry.loadingError = (int) (1);
_position = mostCurrent._tools._gettabindex(mostCurrent.activityBA,_senderfilter);
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel.setObject((android.view.ViewGroup)(mostCurrent._pagepanels.Get(_position)));
_ladepanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Ladefehler","Kategorien","Produkte",(long) (0));
return "";
}
/**
 * Handles a failed category download. Unlike product loads there is no page counter to roll back;
 * the tab's error panel is shown and the loading indicator removed.
 */
public static String  _ladefehler_kategorien(String _senderfilter) throws Exception{
main._tabeintrag _tabentry = null;
int _position = 0;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
_isloading = anywheresoftware.b4a.keywords.Common.False;
_tabentry = mostCurrent._tools._gettab(mostCurrent.activityBA,_senderfilter);
if (_tabentry!= null) { 
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.False;
_position = mostCurrent._tools._gettabindex(mostCurrent.activityBA,_senderfilter);
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel.setObject((android.view.ViewGroup)(mostCurrent._pagepanels.Get(_position)));
_ladepanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Ladefehler","Kategorien",_senderfilter,(long) (0));
return "";
}
/**
 * Handles clicks on category rows, whose lists use the "Liste" prefix. Because userdata equals the
 * row index, _value also selects the row's layout. Later pages are removed before loading, so the
 * new tab takes index current + 1 and becomes the current page.
 */
public static String  _liste_itemclick(long _position,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
anywheresoftware.b4a.objects.collections.List _kategorien = null;
main._kategorie _kategorie = null;
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))))));
if ((_aktuelleliste.GetItemLayoutName(_value)).equals("KATEGORIE") || (_aktuelleliste.GetItemLayoutName(_value)).equals("KATEGORIE2")) { 
_kategorien = new anywheresoftware.b4a.objects.collections.List();
_kategorien.setObject((java.util.List)(_categorylists.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))))));
_kategorie = (main._kategorie)(_kategorien.Get((int) (_position)));
if (_kategorie.NumUnterkategorien>0) { 
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Categories","Subcategory",_kategorie.ID,(long) (0));
_removepagesaftercurrent();
_loadcategorytab(_kategorie.ID,_kategorie.Hauptlabel,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._global._persistmap.Put((Object)("CategoryCurrentPage"),mostCurrent._pagecontainer.getCount()-1);
 }else {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Categories","Products",_kategorie.ID,(long) (0));
// A new product category starts from scratch: with the counter at 0, _loadproducttab requests page
// 1.
_productlist.Clear();
_currentpage = (int) (0);
_removepagesaftercurrent();
_loadproducttab(_kategorie.ID,_kategorie.Hauptlabel,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._global._persistmap.Put((Object)("CategoryCurrentPage"),mostCurrent._pagecontainer.getCount()-1);
 };
 };
return "";
}
/**
 * Loading rows keep whatever their layout creator drew, so there is nothing to fill.
 */
public static String  _loading_contentfiller(long _position,String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel,int _userdata) throws Exception{
return "";
}
/**
 * Adds the loading views and records their panel in _pagecontents at the tab's index, so
 * _pager_pagechanged can start its spinner. The entry is appended when the index is the next free
 * slot and replaced otherwise.
 */
public static String  _loading_layoutcreator(String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._tabeintrag _tabentry = null;
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_tabentry = (main._tabeintrag)(_aktuelleliste.getTag());
mostCurrent._tools._addloadingviews(mostCurrent.activityBA,_panel);
if (mostCurrent._pagecontents.getSize()==_tabentry.Index) { 
mostCurrent._pagecontents.Add(_panel.getObject());
 }else if(mostCurrent._pagecontents.getSize()>=_tabentry.Index) { 
mostCurrent._pagecontents.Set(_tabentry.Index,_panel.getObject());
 };
return "";
}
/**
 * Stores the new page as current. A page whose first row is still Loading has never been filled,
 * so its error panel is hidden, a load starts unless one is already running, and its spinner is
 * started. _toggleviewmode(False) then shows or hides the view mode button.
 */
public static String  _pager_pagechanged(int _position) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._tabeintrag _tabentry = null;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
mostCurrent._tools._log(mostCurrent.activityBA,"Page Changed to "+BA.NumberToString(_position));
mostCurrent._global._persistmap.Put((Object)("CategoryCurrentPage"),_position);
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage")))))));
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage"))))));
if (_aktuelleliste.NumberOfItems()>0 && (_aktuelleliste.GetItemLayoutName((int) (0))).equals("LOADING")) { 
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel.setObject((android.view.ViewGroup)(mostCurrent._pagepanels.Get(_position)));
_ladepanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (_tabentry.Typ.equals("c") && _tabentry.Loading==anywheresoftware.b4a.keywords.Common.False) { 
_loadcategorytab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.False);
 }else if(_tabentry.Typ.equals("p") && _tabentry.Loading==anywheresoftware.b4a.keywords.Common.False) { 
_loadproducttab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.False);
 };
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel.setObject((android.view.ViewGroup)(mostCurrent._pagecontents.Get(_tabentry.Index)));
mostCurrent._tools._startpanelspinner(mostCurrent.activityBA,_panel);
 };
_toggleviewmode(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Only logs; pages are built by the _ensure… methods, not here.
 */
public static String  _pager_pagecreated(int _position,Object _tag) throws Exception{
mostCurrent._tools._log(mostCurrent.activityBA,"Page created "+BA.NumberToString(_position));
return "";
}
/**
 * Stops pending async image loads of the destroyed page's list so they do not continue for views
 * that are gone.
 */
public static String  _pager_pagedestroyed(int _position,Object _tag) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
mostCurrent._tools._log(mostCurrent.activityBA,"Page destroyed "+BA.NumberToString(_position));
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get(_position)));
_aktuelleliste.StopAsyncLoading();
return "";
}
/**
 * Builds a category page when position is the next free page index. Otherwise it only navigates
 * when asked, so repeated calls for the same position are harmless.
 */
public static String  _ensurecategorypage(int _position,boolean _shouldgotopage) throws Exception{
main._tabeintrag _tabentry = null;
anywheresoftware.b4a.objects.PanelWrapper _page = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
// A new page is only built when the position is the next free one
if (mostCurrent._pagelists.getSize()==_position) { 
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get(_position));
_page = new anywheresoftware.b4a.objects.PanelWrapper();
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_page.Initialize(mostCurrent.activityBA,"");
// Unlike product lists, category lists get 0 for both cache sizes, and their events use the
// "Liste" prefix.
_aktuelleliste.Initialize(mostCurrent.activityBA,(byte) (0),(int) (0),"","Liste");
_aktuelleliste.ClearContent(mostCurrent.activityBA);
_aktuelleliste.setColor(mostCurrent._global._backgroundcolor);
_aktuelleliste.setQualityForCache(anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.setTag((Object)(_tabentry));
_aktuelleliste.setDividerHeight((int) (0));
_aktuelleliste.AddLayout("Kategorie","Kategorie_LayoutCreator","Kategorie_ContentFiller",_categoryitemheight,anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.AddLayout("Kategorie2","Kategorie_LayoutCreator","Kategorie_ContentFiller",_categoryitemheight2,anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.AddLayout("Loading","Loading_LayoutCreator","Loading_ContentFiller",_largeitemheight,anywheresoftware.b4a.keywords.Common.False);
_aktuelleliste.SetScrollbarStyle((int) (-1));
_aktuelleliste.setPressedDrawable(mostCurrent._tools._getbackgroundcolordrawable(mostCurrent.activityBA).getObject());
// Every new page starts with one Loading row; _addcategorytab removes it and _pager_pagechanged
// checks for it.
_aktuelleliste.AddItem("Loading",(long) (0));
// The list fills the screen height minus the 79dip of action bar, tabs and line.
_page.AddView((android.view.View)(_aktuelleliste.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
mostCurrent._pagelists.Add(_aktuelleliste.getObject());
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel = mostCurrent._tools._createerrorpanel(mostCurrent.activityBA,"Lade_Kategorien",_tabentry,mostCurrent._viewpager.getWidth(),mostCurrent._viewpager.getHeight());
// The error panel is added after the list, so it covers the list when _ladefehler_kategorien makes
// it visible.
_page.AddView((android.view.View)(_ladepanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._viewpager.getWidth(),mostCurrent._viewpager.getHeight());
mostCurrent._pagepanels.Add(_ladepanel.getObject());
mostCurrent._pagecontents.Add(anywheresoftware.b4a.keywords.Common.Null);
// A slot is only added when missing; when tabs are rebuilt from kept lists the slot already
// exists.
if (_categorylists.getSize()==_position) { 
_categorylists.Add(anywheresoftware.b4a.keywords.Common.Null);
 };
mostCurrent._tools._log(mostCurrent.activityBA,"Adding New Page");
mostCurrent._pagecontainer.AddPage((android.view.View)(_page.getObject()),_tabentry.Name);
// The tab strip has to be told about the new page or it would not show a tab for it.
mostCurrent._viewpagertabs.NotifyDataChange();
if (_shouldgotopage==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._viewpager.GotoPage(_position,anywheresoftware.b4a.keywords.Common.True);};
 }else {
if (_shouldgotopage==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._viewpager.GotoPage(_position,anywheresoftware.b4a.keywords.Common.True);};
 };
return "";
}
/**
 * Builds the product page when position is the next free page index, otherwise only navigates.
 * Both layouts, the grid row layout, the image callbacks and the shared empty panel are set up on
 * the new list.
 */
public static String  _ensureproductpage(int _position,boolean _shouldgotopage) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _page = null;
main._tabeintrag _tabentry = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
int[] _columnwidths = null;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _ladepanel = null;
if (mostCurrent._pagelists.getSize()==_position) { 
_page = new anywheresoftware.b4a.objects.PanelWrapper();
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get(_position));
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_page.Initialize(mostCurrent.activityBA,"");
// Product lists cache their images in 30% of the memory and 32 MB on disk; "Produkt" is the event
// prefix.
_aktuelleliste.Initialize(mostCurrent.activityBA,(byte) (30),(int) (32),"","Produkt");
_aktuelleliste.ClearContent(mostCurrent.activityBA);
_aktuelleliste.setColor(mostCurrent._global._backgroundcolor);
_aktuelleliste.SetScrollbarStyle((int) (-1));
_aktuelleliste.setQualityForCache(anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.setTag((Object)(_tabentry));
// Three async loaders fetch images in parallel through the callbacks set below.
_aktuelleliste.FastScroller(anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.setNumberOfAsyncLoaders((int) (3));
_aktuelleliste.setDividerHeight((int) (0));
_aktuelleliste.AddLayout("Produkt","Produkt_LayoutCreator","Produkt_ContentFiller",_largeitemheight,anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.AddLayout("Loading","Loading_LayoutCreator","Loading_ContentFiller",_largeitemheight,anywheresoftware.b4a.keywords.Common.False);
_aktuelleliste.SetLoadImageCallbacks("Bmp_Placeholder","","Bmp_PostProcessor","Bmp_LoadingError");
_aktuelleliste.setPressedDrawable(mostCurrent._tools._getbackgroundcolordrawable(mostCurrent.activityBA).getObject());
// Grid view: as many 100dip columns as fit the screen width
_columncount = (int) (anywheresoftware.b4a.keywords.Common.Floor(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)/(double)anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))));
// For example, 360dip at density 2 gives 720 px / 200 px = 3.6, so 3 columns of 240 px each.
_columnwidth = (int) (anywheresoftware.b4a.keywords.Common.Floor(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)/(double)_columncount));
_columnwidths = new int[_columncount];
{
final int step24 = 1;
final int limit24 = (int) (_columncount-1);
for (_i = (int) (0) ; (step24 > 0 && _i <= limit24) || (step24 < 0 && _i >= limit24); _i = ((int)(0 + _i + step24)) ) {
_columnwidths[_i] = _columnwidth;
 }
};
// A grid row is 100dip high with one cell per column, all of the same width.
_aktuelleliste.AddRowLayout("Produkt_Row","Produkt_RowLayoutCreator","Produkt_RowContentFiller",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),(byte) (_columncount),_columnwidths,(int) (0),mostCurrent._global._backgroundcolor,anywheresoftware.b4a.keywords.Common.True);
_aktuelleliste.AddItem("Loading",_aktuelleliste.NumberOfItems());
_page.AddView((android.view.View)(_aktuelleliste.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (42))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// The shared empty panel is detached from the previous page first, because an Android view can
// have only one parent.
mostCurrent._emptypanel.RemoveView();
mostCurrent._emptypanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_page.AddView((android.view.View)(mostCurrent._emptypanel.getObject()),(int) (0),(int) (0),mostCurrent._viewpager.getWidth(),mostCurrent._viewpager.getHeight());
_ladepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_ladepanel = mostCurrent._tools._createerrorpanel(mostCurrent.activityBA,"Lade_Produkte",_tabentry,mostCurrent._viewpager.getWidth(),mostCurrent._viewpager.getHeight());
_page.AddView((android.view.View)(_ladepanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),mostCurrent._viewpager.getWidth(),mostCurrent._viewpager.getHeight());
mostCurrent._pagepanels.Add(_ladepanel.getObject());
mostCurrent._pagecontents.Add(anywheresoftware.b4a.keywords.Common.Null);
mostCurrent._pagelists.Add(_aktuelleliste.getObject());
mostCurrent._tools._log(mostCurrent.activityBA,"Adding New Page");
mostCurrent._pagecontainer.AddPage((android.view.View)(_page.getObject()),_tabentry.Name);
mostCurrent._viewpagertabs.NotifyDataChange();
if (_shouldgotopage==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._viewpager.GotoPage(_position,anywheresoftware.b4a.keywords.Common.True);};
 }else {
if (_shouldgotopage==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._viewpager.GotoPage(_position,anywheresoftware.b4a.keywords.Common.True);};
 };
return "";
}
/**
 * Runs once per process; these statics keep their values across activity recreation.
 */
public static String  _process_globals() throws Exception{
_categorylists = new anywheresoftware.b4a.objects.collections.List();
_productlist = new anywheresoftware.b4a.objects.collections.List();
_totalpages = (int) (0);
_resultcount = (int) (0);
_currentpage = (int) (0);
_pagesize = (int) (10);
_productxmlloader = new becomexml();
_columncount = (int) (0);
_columnwidth = (int) (0);
_scrollposition = (int) (0);
_createran = false;
return "";
}
/**
 * Grid cell clicks: the product index is row times columns plus column. With 3 columns, row 2 and
 * column 1 give 7. Empty cells past the end of the list are ignored.
 */
public static String  _produkt_cellclick(long _row,byte _column,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
long _position = 0L;
main._produkt _produkt = null;
_position = _columncount*_row+_column;
if (_productlist.getSize()>_position) { 
_produkt = new main._produkt();
_produkt = (main._produkt)(_productlist.Get((int) _position));
// The persist map keeps the product id and type, and a copy of the product is handed to
// produktdetails before it starts.
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_produkt.ID));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_produkt.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_produkt);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 };
return "";
}
/**
 * List rows take their views in the order _produkt_layoutcreator adds them: name, price, image.
 * The image load is skipped while debugEnabled is set.
 */
public static String  _produkt_contentfiller(long _position,String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel,int _userdata) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _produktname = null;
anywheresoftware.b4a.objects.LabelWrapper _produktpreis = null;
anywheresoftware.b4a.objects.ImageViewWrapper _produktbild = null;
main._produkt _produkt = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
_produktname = new anywheresoftware.b4a.objects.LabelWrapper();
_produktname.setObject((android.widget.TextView)(_panel.GetView((int) (0)).getObject()));
_produktpreis = new anywheresoftware.b4a.objects.LabelWrapper();
_produktpreis.setObject((android.widget.TextView)(_panel.GetView((int) (1)).getObject()));
_produktbild = new anywheresoftware.b4a.objects.ImageViewWrapper();
_produktbild.setObject((android.widget.ImageView)(_panel.GetView((int) (2)).getObject()));
_produkt = (main._produkt)(_productlist.Get((int) (_position)));
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_produktname.setText(_produkt.Hauptlabel);
_produktpreis.setText("Ab "+mostCurrent._tools._formatprice(mostCurrent.activityBA,_produkt.MinPreis));
if (mostCurrent._tools.debugEnabled==anywheresoftware.b4a.keywords.Common.False) { 
// The cache key is "p_" followed by the MD5 hex of the product id.
_aktuelleliste.LoadImageAsync(mostCurrent.activityBA,_produktbild.getObject(),_produkt.Bild,"p_"+mostCurrent._tools._md5(mostCurrent.activityBA,_produkt.ID),(int) (0));
 };
return "";
}
/**
 * List mode clicks; only rows with the PRODUKT layout open details, so a trailing Loading row does
 * nothing. Product lists only exist as the last page, so the last list is used.
 */
public static String  _produkt_itemclick(long _position,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._produkt _produkt = null;
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (mostCurrent._pagelists.getSize()-1))));
if ((_aktuelleliste.GetItemLayoutName(_value)).equals("PRODUKT")) { 
_produkt = (main._produkt)(_productlist.Get((int) (_position)));
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_produkt.ID));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_produkt.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_produkt);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 };
return "";
}
/**
 * The panel is split by height fractions: the name covers 15% to 65%, the price 65% to 90%, and a
 * 78dip image is centred vertically at 50% minus 39dip. The first three AddView calls fix the view
 * indexes that the content filler reads.
 */
public static String  _produkt_layoutcreator(String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _produktname = null;
anywheresoftware.b4a.objects.LabelWrapper _produktpreis = null;
anywheresoftware.b4a.objects.ImageViewWrapper _produktbild = null;
anywheresoftware.b4a.objects.ImageViewWrapper _line = null;
anywheresoftware.b4a.objects.ImageViewWrapper _arrow = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _arrowicon = null;
_produktname = new anywheresoftware.b4a.objects.LabelWrapper();
_produktpreis = new anywheresoftware.b4a.objects.LabelWrapper();
_produktbild = new anywheresoftware.b4a.objects.ImageViewWrapper();
_line = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrowicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_arrowicon.setObject((android.graphics.drawable.BitmapDrawable)(AndroidResources.GetApplicationDrawable("arrow")));
_arrowicon.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_arrow.Initialize(mostCurrent.activityBA,"");
_arrow.setBackground(_arrowicon.getObject());
_line.Initialize(mostCurrent.activityBA,"");
_line.setBackground(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject());
_produktname.Initialize(mostCurrent.activityBA,"");
_produktname.setText("");
_produktname.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_produktname.setTextSize(mostCurrent._global._bodyfontsize);
_produktname.setTextColor(mostCurrent._global._textcolor);
_produktname.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM);
_setlinespacing(_produktname);
mostCurrent._tools._setlabelmaxlines(mostCurrent.activityBA,_produktname,(int) (2));
_produktpreis.Initialize(mostCurrent.activityBA,"");
_produktpreis.setText("");
_produktpreis.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_produktpreis.setTextSize(mostCurrent._global._smallfontsize);
_produktpreis.setTextColor(mostCurrent._global._secondarytextcolor);
_produktpreis.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_produktbild.Initialize(mostCurrent.activityBA,"");
_panel.AddView((android.view.View)(_produktname.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),(int) (_panel.getHeight()*0.15),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (105))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (29)),(int) (_panel.getHeight()*0.5));
_panel.AddView((android.view.View)(_produktpreis.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (95)),(int) (_panel.getHeight()*0.65),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (105))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (29)),(int) (_panel.getHeight()*0.25));
_panel.AddView((android.view.View)(_produktbild.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_panel.getHeight()*0.5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (39))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)));
_panel.AddView((android.view.View)(_arrow.getObject()),(int) (_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9))),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (9)),_panel.getHeight());
_panel.AddView((android.view.View)(_line.getObject()),(int) (0),(int) (_panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_panel.getWidth(),mostCurrent._tools._getlinethickness(mostCurrent.activityBA));
return "";
}
private static void _setlinespacing(anywheresoftware.b4a.objects.LabelWrapper _label) throws Exception{
// Sets the line spacing of the label through reflection
mostCurrent._reflector.Target = (Object)(_label.getObject());
// TextView.setLineSpacing takes an extra spacing of 1 and the multiplier from _global as floats.
mostCurrent._reflector.RunMethod3("setLineSpacing",BA.NumberToString(1),"java.lang.float",BA.NumberToString(mostCurrent._global._linespacing_label),"java.lang.float");
}
/**
 * Fills one grid cell, with views 0 (price) and 1 (image). Cells past the end of the list are
 * blanked: with 10 products and 3 columns, row 3 column 1 is index 10, so its price is emptied and
 * its image hidden.
 */
public static String  _produkt_rowcontentfiller(long _row,String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel,byte _column,int _value) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _produktpreis = null;
anywheresoftware.b4a.objects.ImageViewWrapper _produktbild = null;
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
long _position = 0L;
main._produkt _produkt = null;
_produktpreis = new anywheresoftware.b4a.objects.LabelWrapper();
_produktpreis.setObject((android.widget.TextView)(_panel.GetView((int) (0)).getObject()));
_produktbild = new anywheresoftware.b4a.objects.ImageViewWrapper();
_produktbild.setObject((android.widget.ImageView)(_panel.GetView((int) (1)).getObject()));
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_position = _row*_columncount+_column;
if (_position>=_productlist.getSize()) { 
_produktpreis.setText("");
_produktbild.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
_produkt = (main._produkt)(_productlist.Get((int) _position));
_produktpreis.setText("Ab "+mostCurrent._tools._formatprice(mostCurrent.activityBA,_produkt.MinPreis));
if (mostCurrent._tools.debugEnabled==anywheresoftware.b4a.keywords.Common.False) { 
_aktuelleliste.LoadImageAsync(mostCurrent.activityBA,_produktbild.getObject(),_produkt.Bild,"p_"+mostCurrent._tools._md5(mostCurrent.activityBA,_produkt.ID),(int) (0));
 };
_produktbild.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Only price and image are added to the cell, as views 0 and 1; the image is centred horizontally
 * 5dip from the top, and the price fills the bottom 20dip.
 */
public static String  _produkt_rowlayoutcreator(String _itemname,anywheresoftware.b4a.objects.PanelWrapper _panel,byte _column) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _produktpreis = null;
anywheresoftware.b4a.objects.ImageViewWrapper _produktbild = null;
anywheresoftware.b4a.objects.ImageViewWrapper _line = null;
anywheresoftware.b4a.objects.ImageViewWrapper _arrow = null;
_produktpreis = new anywheresoftware.b4a.objects.LabelWrapper();
_produktbild = new anywheresoftware.b4a.objects.ImageViewWrapper();
_line = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_line.Initialize(mostCurrent.activityBA,"");
_line.setBackground(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject());
_arrow.Initialize(mostCurrent.activityBA,"");
_arrow.setBackground(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject());
_produktpreis.Initialize(mostCurrent.activityBA,"");
_produktpreis.setText("");
_produktpreis.setTextSize(mostCurrent._global._smallfontsize);
_produktpreis.setTextColor(mostCurrent._global._secondarytextcolor);
_produktpreis.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_produktpreis.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_produktbild.Initialize(mostCurrent.activityBA,"");
_produktbild.setColor(mostCurrent._global._backgroundcolor);
_panel.AddView((android.view.View)(_produktpreis.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),(int) (_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_panel.AddView((android.view.View)(_produktbild.getObject()),(int) (_panel.getWidth()*0.5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (39))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78)));
return "";
}
/**
 * Tracks the scroll position for resume and mode switches, and fetches the next result page when
 * the list nears its end. Grid rows are converted to products: row 4 with 3 columns gives 12.
 */
public static String  _produkt_scrolled(int _firstvisibleitem,int _visiblecount,int _totalcount,boolean _up,boolean _down) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._tabeintrag _tabentry = null;
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (mostCurrent._pagelists.getSize()-1))));
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get((int) (mostCurrent._global._categorylist.getSize()-1)));
if (mostCurrent._global._persistmap.Get((Object)("Kategorien_Ansichtsmodus")).equals((Object)("g"))) {
_scrollposition = (int) (_columncount*_firstvisibleitem);
 }else {
_scrollposition = _firstvisibleitem;
 };
// Load the next result page shortly before the end of the list is reached
if (_isloading==anywheresoftware.b4a.keywords.Common.False && (_aktuelleliste.GetLastVisiblePosition()+5>_aktuelleliste.NumberOfItems() && _totalpages>_currentpage && _currentpage>0)) { 
_loadproducttab(_tabentry.ID,_tabentry.Name,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Reuses the tab entry for a known category id or appends a new type "c" entry at the next index.
 * It then makes sure the page exists, opens it if asked, and requests the category's children from
 * the encoded URL.
 */
public static String  _loadcategorytab(String _categoryid,String _categoryname,boolean _shouldgotopage) throws Exception{
main._tabeintrag _tabentry = null;
String _url = "";
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
_isloading = anywheresoftware.b4a.keywords.Common.True;
_tabentry = mostCurrent._tools._gettab(mostCurrent.activityBA,_categoryid);
if (_tabentry!= null) { 
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.True;
 }else {
_tabentry = new main._tabeintrag();
_tabentry.Initialize();
_tabentry.ID = _categoryid;
_tabentry.Name = _categoryname;
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.True;
_tabentry.Typ = "c";
_tabentry.Index = mostCurrent._global._categorylist.getSize();
mostCurrent._global._categorylist.Add((Object)(_tabentry));
 };
_ensurecategorypage(mostCurrent._tools._gettabindex(mostCurrent.activityBA,_categoryid),_shouldgotopage);
_url = mostCurrent._global._stringutils.EncodeUrl("browse;current-category;sub-categories/"+_categoryid,"UTF8");
_productxmlloader._downloadxml(_url,"Kategorien",_categoryid);
return "";
}
/**
 * Works like _loadcategorytab for type "p", but first raises the page counter, so the first
 * request asks for page 1. The query carries the page size and page number; the third call sends
 * pge=10 and pgn=3.
 */
public static String  _loadproducttab(String _categoryid,String _categoryname,boolean _shouldgotopage) throws Exception{
main._tabeintrag _tabentry = null;
String _url = "";
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
_isloading = anywheresoftware.b4a.keywords.Common.True;
_currentpage = (int) (_currentpage+1);
_tabentry = mostCurrent._tools._gettab(mostCurrent.activityBA,_categoryid);
if (_tabentry!= null) { 
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.True;
 }else {
_tabentry = new main._tabeintrag();
_tabentry.Initialize();
_tabentry.ID = _categoryid;
_tabentry.Name = _categoryname;
_tabentry.Loading = anywheresoftware.b4a.keywords.Common.True;
_tabentry.Typ = "p";
_tabentry.noItems = anywheresoftware.b4a.keywords.Common.False;
_tabentry.Index = mostCurrent._global._categorylist.getSize();
mostCurrent._global._categorylist.Add((Object)(_tabentry));
 };
_ensureproductpage(mostCurrent._tools._gettabindex(mostCurrent.activityBA,_categoryid),_shouldgotopage);
mostCurrent._tools._log(mostCurrent.activityBA,"Lade Produkte Seite "+BA.NumberToString(_currentpage));
_url = mostCurrent._global._stringutils.EncodeUrl("browse;current-category;product-results;offer-results/"+_categoryid,"UTF8")+"?&pge="+BA.NumberToString(_pagesize)+"&pgn="+BA.NumberToString(_currentpage);
_productxmlloader._downloadxml(_url,"Produkte",_categoryid);
return "";
}
/**
 * With True it switches between "l" (list) and "g" (grid) and rebuilds the product rows from
 * scratch, except while the first page is still loading or after a failed load. With False it only
 * refreshes the button. Either way the button is removed and re-added only on a product tab,
 * showing the other mode.
 */
public static String  _toggleviewmode(boolean _firstrun) throws Exception{
flm.b4a.ultimatelistview.UltimateListViewWrapper _aktuelleliste = null;
main._tabeintrag _tabentry = null;
_aktuelleliste = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_aktuelleliste.setObject((flm.b4a.ultimatelistview.UltimateListView)(mostCurrent._pagelists.Get((int) (mostCurrent._pagelists.getSize()-1))));
_tabentry = (main._tabeintrag)(mostCurrent._global._categorylist.Get((int) (BA.ObjectToNumber(mostCurrent._global._persistmap.Get((Object)("CategoryCurrentPage"))))));
if (_firstrun==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._global._persistmap.Get((Object)("Kategorien_Ansichtsmodus")).equals((Object)("l"))) { 
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Ansichtswechsel","Katalog","Galerieansicht",(long) (0));
mostCurrent._global._persistmap.Put((Object)("Kategorien_Ansichtsmodus"),(Object)("g"));
 }else {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Ansichtswechsel","Katalog","Listenansicht",(long) (0));
mostCurrent._global._persistmap.Put((Object)("Kategorien_Ansichtsmodus"),(Object)("l"));
 };
if ((_isloading==anywheresoftware.b4a.keywords.Common.False || _currentpage>1) && _tabentry.loadingError!=1) { 
// ClearContent empties the list, so _addproductstab sees 0 rows and rebuilds every product in the
// new mode, then the saved position is restored below.
_aktuelleliste.ClearContent(mostCurrent.activityBA);
_addproductstab();
 };
 };
mostCurrent._actionbar.RemoveAction(mostCurrent._global._id_action_viewmode);
if (_tabentry.Typ.equals("p")) { 
if (mostCurrent._global._persistmap.Get((Object)("Kategorien_Ansichtsmodus")).equals((Object)("g"))) { 
if (_productlist.getSize()>0) { 
_aktuelleliste.JumpTo((int) (anywheresoftware.b4a.keywords.Common.Max(anywheresoftware.b4a.keywords.Common.Floor(_scrollposition/(double)_columncount),0)),anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._actionbar.AddActionAt2(mostCurrent._global._id_action_viewmode,mostCurrent._listmodeicon.getObject(),(int) (0),"Listenansicht");
 }else {
if (_productlist.getSize()>0) { 
_aktuelleliste.JumpTo(_scrollposition,anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._actionbar.AddActionAt2(mostCurrent._global._id_action_viewmode,mostCurrent._gridmodeicon.getObject(),(int) (0),"Galerieansicht");
 };
 };
return "";
}
}
