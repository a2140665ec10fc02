/*
 * Shows the user's saved wish list of products as an Android screen, using the B4A runtime to
 * connect Android lifecycle callbacks to the static event handlers further down. onCreate builds
 * the layout and polls until it has a size, then afterFirstLayout creates the activity BA, runs
 * the globals setup and raises activity_create followed by activity_resume. The handlers share
 * state through the mostCurrent instance: _refreshwatchlist loads products from the database into
 * _productlist, and the list view's content filler reads rows from that list by index. A tap opens
 * product details, and a long press opens a quick action menu to show or delete the product. Pause
 * saves the list view state and the persist map, and resume reloads the list.
 */
package de.ralnelin.smas.client.android;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnalyticsTracker;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import de.amberhome.SimpleActionBar.ActionBarWrapper;
import de.amberhome.quickaction.QuickAction3D;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;

public class merkliste extends Activity implements B4AActivity{
	public static merkliste mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public static String _selectedindex = "";
    public static int _itemheight = 0;
    public Common __c = null;
    public BitmapDrawable _homeicon = null;
    public BitmapDrawable _searchicon = null;
    public ActionBarWrapper _actionbar = null;
    public QuickAction3D _quickaction = null;
    public List _productlist = null;
    public PanelWrapper _dividerpanel = null;
    public PanelWrapper _emptypanel = null;
    public UltimateListViewWrapper _productlistview = null;
    public clsbitmapprocessor _bitmapprocessor = null;
    public AnalyticsTracker _analyticstracker = null;
    public Reflection _reflector = null;
    public toolscls _bitmaphelper = null;
    public main _main = null;
    public httputils2service _httputils2service = null;
    public kategorien _kategorien = null;
    public suche _suche = null;
    public produktdetails _produktdetails = null;
    public verbindung _verbindung = null;
    public dbutils _dbutils = null;
    public db _db = null;
    public tools _tools = null;
    public about _about = null;
    public sucheingabe _sucheingabe = null;
    public pushservice _pushservice = null;
    public global _global = null;
    public pushstarter _pushstarter = null;
    public barcode _barcode = null;

/**
 * Returns the class object that other screens pass to StartActivity to open this screen.
 */
public static Class<?> getObject() {
		return merkliste.class;
	}
	@Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new java.util.ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        // With no items collected, returning false keeps the options menu from showing at all.
        if (menuItems == null)
			return false;
        for (final B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // setShowAsAction is called through reflection and only from API level 11 on; any
            // failure is only logged, and the item then stays in the overflow menu.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
			            android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Each click raises the item's event name in lower case with "_click" appended,
            // passing the item title as the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus change is forwarded only if a handler named activity_windowfocuschanged is
       // registered.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Always reports the click as consumed, whatever the handler does.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	@Override 
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process-wide BA is created only for the first instance and is then shared through
        // the static field by every later instance; loadHtSubs registers this class's handler
        // methods so events can be raised by name.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.merkliste");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (merkliste).");
				p.finish();
			}
		}
        // 1 = no title bar
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // The weak reference to the activity BA is cleared until afterFirstLayout sets a new one,
        // so nothing reaches the old instance's BA in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
        // Reset so that WaitForLayout runs afterFirstLayout again for this new instance.
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5);
        
	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then fixes its width and height
	 * to the measured size and starts the event sequence once.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// mostCurrent is null when the screen was paused before its layout was measured; the
			// poll then stops.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Ignored when a newer instance has already become current in the meantime.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android", "de.ralnelin.smas.client.android.merkliste");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the framework receives a SHELL event once and a CREATE event each time,
        // and the activity wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.merkliste", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals first, then _globals creates the views and helpers that
        // activity_create then initializes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (merkliste) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after activity_create has run, so that handler receives true exactly on the
		// first creation in the process.
		isFirst = false;
		// Rechecked because activity_create runs handler code; if this instance is no longer
		// current, the resume event is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (merkliste) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Asks Android to rebuild the options menu so items added during create are shown;
				// called through reflection, and failures are only logged.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
		

	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Whether a key press handler exists is looked up once per instance and then cached.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API level 18 the back key is handled one message later on the main handler and
			// is always reported as consumed; the handler may then finish the activity itself.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys are handled at once; only a key left unhandled falls through to the
				// default behaviour.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or true means the handler consumed the key; false on the back key
			// finishes the screen, so the back key is consumed in every case.
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// A null or true result consumes the key-up; only false passes it on to the default
			// handling.
			if (res == null || res == true)
				return true;
            
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		// Stores the new intent so that later getIntent calls see it instead of the one the
		// activity was started with.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the screen is paused before its first layout; then no pause
        // event is raised.
        if (_activity == null)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (merkliste) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout and ResumeMessage runs do nothing.
        mostCurrent = null;
        // Only an instance that is not finishing is kept, so that a later new instance can finish
        // it in onCreate.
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
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // A posted message raises activity_resume, so it runs after Android finishes its own
        // resume processing.
        if (activityBA != null) { //will skip on the first time
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            // Does nothing if the screen was paused again or replaced before the message ran.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (merkliste) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results from started activities are passed to the process BA, which delivers them to
		// whoever is waiting for them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Raises the globals event, which reaches _globals below and recreates the views and
		// helpers for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Calls main's initializeProcessGlobals by reflection through the package name; any
			// failure is rethrown unchecked and stops the create sequence.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public static String  _ab_itemclicked(int _itemid) throws Exception{
// switchObjectToInt returns the position of the first matching id, or -1 for no match; for
// example, an item id equal to _id_action_search gives 1 and opens the search input screen.
switch (BA.switchObjectToInt(_itemid,(Object)(mostCurrent._global._id_action_home),(Object)(mostCurrent._global._id_action_search))) {
case 0: {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Home","Wishlist",(long)(0));
// Both actions finish this screen before starting the target screen, so it does not stay on the
// back stack.
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
 break; }
case 1: {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Actionbar","Suche","Wishlist",(long)(0));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
 break; }
default: {
 break; }
}
;
return "";
}
public static String  _ac1_click(int _position,int _action_id) throws Exception{
de.amberhome.quickaction.ActionItem _clk_item = null;
de.ralnelin.smas.client.android.main._produkt _prd = null;
_clk_item = new de.amberhome.quickaction.ActionItem();
_prd = new de.ralnelin.smas.client.android.main._produkt();
// The row index was stored as text by _ulv_itemlongclick, so a long press must come before this
// handler; it is parsed back to a number to fetch the product.
_prd = (de.ralnelin.smas.client.android.main._produkt)(mostCurrent._productlist.Get((int)(Double.parseDouble(mostCurrent._selectedindex))));
// The action bar progress indicator is shown while the action runs and is hidden again after the
// switch.
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
// action id 1 = show, 2 = delete
switch (BA.switchObjectToInt(mostCurrent._quickaction.GetActionItem(_position).getActionId(),1,2)) {
case 0: {
// The product id and type are stored in the persist map, and a copy of the product is handed to
// the details screen before it starts.
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_prd.ID));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_prd.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_prd);
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Wishlist","ShowProduct",_prd.Hauptlabel,(long)(0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
 break; }
case 1: {
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Wishlist","RemoveProduct",_prd.Hauptlabel,(long)(0));
// After the product is deleted from the database, the list is reloaded so the row goes away and
// the empty message appears if no products are left.
mostCurrent._db._removeproductfromwatchlist(mostCurrent.activityBA,_prd.ID);
_refreshwatchlist();
 break; }
default: {
 break; }
}
;
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
String _usertext = "";
// _productlist has to exist before anything reads it; _refreshwatchlist later replaces it with the
// list loaded from the database.
mostCurrent._productlist.Initialize();
mostCurrent._global._initialize(mostCurrent.activityBA);
mostCurrent._bitmaphelper._initialize(mostCurrent.activityBA);
mostCurrent._homeicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_title_home_default")));
mostCurrent._searchicon.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("ic_action_search")));
// The event prefix AB sends action bar clicks to _ab_itemclicked.
mostCurrent._actionbar.Initialize(mostCurrent.activityBA,"AB");
// Actions are 42 dip wide, the same as the bar height used for every view below.
mostCurrent._actionbar.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42)));
mostCurrent._actionbar.setTitle("Wunschzettel");
mostCurrent._actionbar.setTitleColor(mostCurrent._global._actionbartextcolor);
mostCurrent._actionbar.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getgradientstatebackground(mostCurrent.activityBA).getObject()));
mostCurrent._actionbar.AddHomeAction(mostCurrent._global._id_action_home,(android.graphics.drawable.Drawable)(mostCurrent._homeicon.getObject()));
mostCurrent._actionbar.AddAction2(mostCurrent._global._id_action_search,(android.graphics.drawable.Drawable)(mostCurrent._searchicon.getObject()),"Nach Produkten suchen");
mostCurrent._actionbar.setShadow(mostCurrent._global._shadowcolor);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._actionbar.getObject()),(int)(0),(int)(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42)));
// The event prefix ac1 sends menu choices to _ac1_click.
mostCurrent._quickaction.Initialize(processBA,"ac1",1);
// action ids: 1 = show, 2 = delete
for (int _i = 1; _i <= 2; _i++) {
de.amberhome.quickaction.ActionItem _clk_item = new de.amberhome.quickaction.ActionItem();
switch (_i) {
case 1: {
_clk_item.Initialize(_i,"Anzeigen",(android.graphics.drawable.Drawable)(anywheresoftware.b4a.keywords.Common.Null));
 break; }
case 2: {
_clk_item.Initialize(_i,"Löschen",(android.graphics.drawable.Drawable)(anywheresoftware.b4a.keywords.Common.Null));
 break; }
default: {
 break; }
}
;
mostCurrent._quickaction.AddActionItem(_clk_item);
 }
;
// The event prefix ULV sends row taps and long presses to _ulv_itemclick and _ulv_itemlongclick.
mostCurrent._productlistview.Initialize(mostCurrent.activityBA,(byte) 30,32,"","ULV");
mostCurrent._productlistview.setColor(mostCurrent._global._listbackgroundcolor);
mostCurrent._productlistview.setDividerHeight((int)(0));
mostCurrent._productlistview.setQualityForCache(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._productlistview.SetScrollbarStyle(-1);
mostCurrent._productlistview.FastScroller(anywheresoftware.b4a.keywords.Common.True);
// Rows use the height of 100 dip set in _globals, which runs before this handler; the named
// callbacks build and fill each row.
mostCurrent._productlistview.AddLayout("Produkt","Produkt_LayoutCreator","Produkt_ContentFiller",_itemheight,anywheresoftware.b4a.keywords.Common.True);
// The image loader asks Bmp_Placeholder for a bitmap while loading and passes each loaded image
// through Bmp_PostProcessor.
mostCurrent._productlistview.SetLoadImageCallbacks("Bmp_Placeholder","","Bmp_PostProcessor","Bmp_LoadingError");
mostCurrent._productlistview.setPressedDrawable((android.graphics.drawable.Drawable)(mostCurrent._tools._getbackgroundcolordrawable(mostCurrent.activityBA).getObject()));
mostCurrent._productlistview.setNumberOfAsyncLoaders((int)(3));
// Saved list state is restored only on a re-creation and only when the saved state version equals
// 4.0.
if (_firsttime==anywheresoftware.b4a.keywords.Common.False && mostCurrent._productlistview.GetStateFilesVersion("ULV_Merkliste")==4.0F) { 
mostCurrent._productlistview.LoadState("ULV_Merkliste",anywheresoftware.b4a.keywords.Common.False);
 };
// The list fills everything below the 42 dip action bar: full width and 100% of the height minus
// 42 dip.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._productlistview.getObject()),(int)(0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA),(int)(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float)(100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42))));
mostCurrent._bitmapprocessor._initialize(mostCurrent.activityBA);
// The hint text differs only in the symbol it names: the heart for brand SMS, the star for any
// other brand.
if ((mostCurrent._global._brand).equals("SMS")) { 
_usertext = "Sie können Ihre Lieblingsprodukte auf den Wunschzettel setzen. Berühren Sie dazu einfach auf der Produktseite das Herz.";
 }else {
_usertext = "Sie können Ihre Lieblingsprodukte auf den Wunschzettel setzen. Berühren Sie dazu einfach auf der Produktseite den Stern.";
 };
// The empty message panel covers exactly the list area and is added after the list, so it lies on
// top of it when visible; _refreshwatchlist toggles it.
mostCurrent._emptypanel = mostCurrent._tools._createmessagepanel(mostCurrent.activityBA,_usertext,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA),(int)(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float)(100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42))));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._emptypanel.getObject()),(int)(0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA),(int)(anywheresoftware.b4a.keywords.Common.PerYToCurrent((float)(100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42))));
mostCurrent._dividerpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._dividerpanel.setColor(mostCurrent._global._highlightcolor);
// A 1 dip line in the highlight colour is added last, so it sits on top of both the list and the
// empty panel, directly below the action bar.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dividerpanel.getObject()),(int)(0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(42)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(1)));
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Only the hardware search key is handled here; false for every other key means the back key
// finishes the screen and other keys get default handling.
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_SEARCH) { 
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Hardwarebutton","Suche","Wishlist",(long)(0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._sucheingabe.getObject()));
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// State is saved under the same key that _activity_create reloads from.
mostCurrent._productlistview.SaveState(mostCurrent.activityBA,"ULV_Merkliste");
if (mostCurrent._tools.debugEnabled==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._productlistview.LogStatsCache();};
// The image cache is closed here and reopened in _activity_resume.
mostCurrent._productlistview.CloseCache(anywheresoftware.b4a.keywords.Common.False);
// Writes the persist map, including the CurrentProduct entries set by the click handlers.
mostCurrent._global._savepersist(mostCurrent.activityBA);
mostCurrent._analyticstracker.Stop(mostCurrent.activityBA);
return "";
}
public static String  _activity_resume() throws Exception{
// When global isexiting is set, this screen closes on resume. The refresh below still runs.
if (mostCurrent._global._isexiting) { 
mostCurrent._activity.Finish();};
_refreshwatchlist();
// The cache is reopened and the visible rows redrawn only if the list view was initialized.
if (mostCurrent._productlistview.IsInitialized()) { 
mostCurrent._productlistview.ReopenDiskCache(mostCurrent.activityBA);
mostCurrent._productlistview.RefreshContent();
 };
mostCurrent._analyticstracker.Start(mostCurrent.activityBA);
return "";
}
public static Object  _bmp_placeholder(int _width,int _height) throws Exception{
// The placeholder is a progress bitmap at the requested width and height.
if (true) return (Object)(mostCurrent._tools._createprogressbitmap(mostCurrent.activityBA,_width,_height).getObject());
return null;
}
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _bmp_postprocessor(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,String _key,int _width,int _height) throws Exception{
// Loaded photos are passed to the bitmap helper, which builds the final image at the requested
// size for the given key.
if (true) return mostCurrent._bitmaphelper._composephotobitmap(_bmp,_key,_width,_height);
return null;
}
public static String  _globals() throws Exception{
mostCurrent._homeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._searchicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._actionbar = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._quickaction = new de.amberhome.quickaction.QuickAction3D();
mostCurrent._selectedindex = "";
mostCurrent._productlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._dividerpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._emptypanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._productlistview = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
// Row height is 100 dip, converted to pixels for the current screen.
_itemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(100));
mostCurrent._bitmapprocessor = new de.ralnelin.smas.client.android.clsbitmapprocessor();
mostCurrent._analyticstracker = new anywheresoftware.b4a.objects.AnalyticsTracker();
mostCurrent._reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
mostCurrent._bitmaphelper = new de.ralnelin.smas.client.android.toolscls();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * The views are fetched by position 0, 1 and 2, which relies on _produkt_layoutcreator adding the
 * product label, price label and photo in that order.
 */
public static String  _produkt_contentfiller(long _index,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _panel,int _userdata) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblproduct = null;
anywheresoftware.b4a.objects.LabelWrapper _lblprice = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgphoto = null;
de.ralnelin.smas.client.android.main._produkt _prd = null;
_lblproduct = new anywheresoftware.b4a.objects.LabelWrapper();
_lblproduct.setObject((android.widget.TextView)(_panel.GetView((int)(0)).getObject()));
_lblprice = new anywheresoftware.b4a.objects.LabelWrapper();
_lblprice.setObject((android.widget.TextView)(_panel.GetView((int)(1)).getObject()));
_imgphoto = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgphoto.setObject((android.widget.ImageView)(_panel.GetView((int)(2)).getObject()));
// The row index is the position in _productlist, as BulkAddItems creates rows 0 to size minus 1.
_prd = (de.ralnelin.smas.client.android.main._produkt)(mostCurrent._productlist.Get((int)(_index)));
_lblproduct.setText(_prd.Hauptlabel);
// The price line is "Ab " followed by the formatted minimum price.
_lblprice.setText("Ab "+mostCurrent._tools._formatprice(mostCurrent.activityBA,_prd.MinPreis));
// Photos are loaded only when debug mode is off; the cache key is "p_" followed by the MD5 of the
// product id.
if (mostCurrent._tools.debugEnabled==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._productlistview.LoadImageAsync(mostCurrent.activityBA,(Object)(_imgphoto.getObject()),_prd.Bild,"p_"+mostCurrent._tools._md5(mostCurrent.activityBA,_prd.ID),0);
 };
return "";
}
public static String  _produkt_layoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblproduct = null;
anywheresoftware.b4a.objects.LabelWrapper _lblprice = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgphoto = null;
anywheresoftware.b4a.objects.ImageViewWrapper _ivsep = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgarrow = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _arrowbitmap = null;
_lblproduct = new anywheresoftware.b4a.objects.LabelWrapper();
_lblprice = new anywheresoftware.b4a.objects.LabelWrapper();
_imgphoto = new anywheresoftware.b4a.objects.ImageViewWrapper();
_ivsep = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgarrow = new anywheresoftware.b4a.objects.ImageViewWrapper();
_arrowbitmap = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_arrowbitmap.setObject((android.graphics.drawable.BitmapDrawable)(mostCurrent._global._androidresources.GetApplicationDrawable("arrow")));
_arrowbitmap.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_imgarrow.Initialize(mostCurrent.activityBA,"");
_imgarrow.setBackground((android.graphics.drawable.Drawable)(_arrowbitmap.getObject()));
_ivsep.Initialize(mostCurrent.activityBA,"");
_ivsep.setBackground((android.graphics.drawable.Drawable)(mostCurrent._tools._getseparatordrawable(mostCurrent.activityBA).getObject()));
_lblproduct.Initialize(mostCurrent.activityBA,"");
_lblproduct.setText("");
_lblproduct.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblproduct.setTextSize((float)(mostCurrent._global._titlefontsize));
_lblproduct.setTextColor(mostCurrent._global._textcolor);
_lblproduct.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.BOTTOM);
// TextView.setLineSpacing is called through reflection with an extra spacing of 1 and the
// multiplier from global.
mostCurrent._reflector.Target = (Object)(_lblproduct.getObject());
mostCurrent._reflector.RunMethod3("setLineSpacing",BA.NumberToString(1),"java.lang.float",BA.NumberToString(mostCurrent._global._linespacing_label),"java.lang.float");
// The product name is limited to two lines.
mostCurrent._tools._setlabelmaxlines(mostCurrent.activityBA,_lblproduct,(int)(2));
_lblprice.Initialize(mostCurrent.activityBA,"");
_lblprice.setText("");
_lblprice.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_lblprice.setTextSize((float)(mostCurrent._global._smallfontsize));
_lblprice.setTextColor(mostCurrent._global._secondarytextcolor);
_lblprice.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.TOP);
_imgphoto.Initialize(mostCurrent.activityBA,"");
_imgphoto.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
// Both labels start at 95 dip (10 dip margin plus the 85 dip photo column) and are the screen
// width minus 105 dip minus 29 dip wide; with a 100 pixel row, the name spans y 15 to 65 and the
// price y 65 to 90.
_panel.AddView((android.view.View)(_lblproduct.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(10+85)),(int)(_panel.getHeight()*0.15),(int)(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(10+85+10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(29))),(int)(_panel.getHeight()*0.5));
_panel.AddView((android.view.View)(_lblprice.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(10+85)),(int)(_panel.getHeight()*0.65),(int)(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float)(100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(10+85+10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(29))),(int)(_panel.getHeight()*0.25));
// The 78 dip photo is centred vertically: at density 1 with a 100 pixel row its top is 50 minus
// 39, which gives 11.
_panel.AddView((android.view.View)(_imgphoto.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(5)),(int)((_panel.getHeight()*0.5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(39)))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(78)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(78)));
// The 9 dip arrow sits 10 dip from the right edge and runs the full row height.
_panel.AddView((android.view.View)(_imgarrow.getObject()),(int)(_panel.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(10))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(9))),(int)(0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(9)),_panel.getHeight());
// The separator is drawn 2 dip above the bottom edge across the full row width.
_panel.AddView((android.view.View)(_ivsep.getObject()),(int)(0),(int)(_panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(2))),_panel.getWidth(),mostCurrent._tools._getlinethickness(mostCurrent.activityBA));
return "";
}
public static String  _ulv_itemclick(long _index,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
de.ralnelin.smas.client.android.main._produkt _prd = null;
_prd = new de.ralnelin.smas.client.android.main._produkt();
_prd = (de.ralnelin.smas.client.android.main._produkt)(mostCurrent._productlist.Get((int)(_index)));
// Opens the details screen for the tapped row in the same way as the show action in _ac1_click.
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._global._persistmap.Put((Object)("CurrentProduct"),(Object)(_prd.ID));
mostCurrent._global._persistmap.Put((Object)("CurrentProductTyp"),(Object)(_prd.Typ));
mostCurrent._produktdetails._currentproduct = mostCurrent._tools._copyprodukt(mostCurrent.activityBA,_prd);
mostCurrent._analyticstracker.TrackEvent(mostCurrent.activityBA,"Wishlist","ShowProduct",_prd.Hauptlabel,(long)(0));
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._produktdetails.getObject()));
mostCurrent._actionbar.setProgressBarVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _ulv_itemlongclick(long _index,int _value,anywheresoftware.b4a.objects.PanelWrapper _panel) throws Exception{
// Stores the row index as text for _ac1_click, then shows the quick action menu anchored at the
// pressed row.
mostCurrent._selectedindex = BA.NumberToString(_index);
mostCurrent._quickaction.Show((android.view.View)(_panel.getObject()));
return "";
}
public static String  _refreshwatchlist() throws Exception{
// The old list is cleared and then replaced by the one returned from the database, so the content
// filler reads rows from the new list.
mostCurrent._productlist.Clear();
mostCurrent._productlist = mostCurrent._db._loadwatchlist(mostCurrent.activityBA);
// All rows are removed before any are added, so an empty wish list leaves no stale rows behind the
// message panel.
mostCurrent._productlistview.ClearContent(mostCurrent.activityBA);
if (mostCurrent._productlist.getSize()>0) { 
mostCurrent._emptypanel.setVisible(anywheresoftware.b4a.keywords.Common.False);
// One row per product, with ids from 0, so row i shows product i of _productlist.
mostCurrent._productlistview.BulkAddItems(mostCurrent._productlist.getSize(),"Produkt",(Object)(0));
 }else {
mostCurrent._emptypanel.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
}
