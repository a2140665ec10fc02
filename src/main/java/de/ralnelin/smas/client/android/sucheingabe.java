/*
 * A search input screen: an action bar, a single-line text field and a list below it. With an
 * empty field the list shows the stored search history plus a trailing entry that clears it; typed
 * text asks _suggestionloader for suggestions, and _updatesuggestionlist later puts them into the
 * same list. The enter key, the search action and a tap on an entry all go through _startsearch,
 * which stores the term in global._persistmap under "SearchResult", starts suche and finishes this
 * screen. The static _entries list holds one string per row, and _clearindex tells which row
 * clears the history. The lifecycle scaffolding works as in pushstarter: the layout is polled,
 * then globals are set up and activity_create and activity_resume are raised.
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
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import de.amberhome.SimpleActionBar.ActionBarWrapper;

import flm.b4a.ultimatelistview.UltimateListViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class sucheingabe extends Activity implements B4AActivity {
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    public static sucheingabe mostCurrent;
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * Copied into _entries by _updatesuggestionlist.
     */
    public static anywheresoftware.b4a.objects.collections.List _suggestions = null;
    /**
     * Created in _process_globals, but initialized only on the first activity_create of the
     * process.
     */
    public static becomexml _suggestionloader = null;
    /**
     * Text of each list row, where row i shows entry i; the history and suggestion paths both
     * rewrite it.
     */
    public static anywheresoftware.b4a.objects.collections.List _entries = null;
    // Index of the "clear history" entry in _entries, -1 while suggestions are shown.
    public static int _clearindex = 0;
    /**
     * The view wrappers below are created fresh by _globals for each instance and configured in
     * _activity_create.
     */
    public BitmapDrawable _homeicon = null;
    public BitmapDrawable _searchicon = null;
    public ActionBarWrapper _actionbar = null;
    public EditTextWrapper _eingabe = null;
    public UltimateListViewWrapper _liste = null;
    public PanelWrapper _dividerpanel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation in the process builds processBA; later ones finish a remembered
        // paused instance instead.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "de.ralnelin.smas.client.android",
                    "de.ralnelin.smas.client.android.sucheingabe");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (sucheingabe).");
                previous.finish();
            }
        }
        // Must come before setContentView, or Android rejects the feature request.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private void afterFirstLayout() {
        // A layout poll that finishes after another instance became current does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "de.ralnelin.smas.client.android",
                "de.ralnelin.smas.client.android.sucheingabe");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.sucheingabe", processBA,
                    activityBA, _activity, Common.Density);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then globals must run before activity_create, which uses the view
        // wrappers that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (sucheingabe) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If mostCurrent changed during activity_create, no resume is raised here.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (sucheingabe) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 on and is called by reflection; failures are
        // only printed.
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
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // With no items added, false means no options menu.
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
            // Clicks raise the lowercased "<name>_click" event.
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
        return sucheingabe.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null) {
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
            // A null result from the handler counts as handled.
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
        // Nothing is raised for an instance whose afterFirstLayout never ran.
        if (_activity != null) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (sucheingabe) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            processBA.setActivityPaused(true);
            // Cleared so posted runnables and static subs stop acting on this instance; only a
            // non-finishing instance is remembered in previousOne.
            mostCurrent = null;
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
        // The first resume comes from afterFirstLayout; later ones are posted to run after this
        // callback.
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
            // Runs main's initializeProcessGlobals by reflection and rethrows any failure.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    public static String _ab_itemclicked(int _actionid) throws Exception {
        // switchObjectToInt maps the home id to 0 and the search id to 1; any other id does
        // nothing.
        switch (BA.switchObjectToInt(_actionid, global._id_action_home, global._id_action_search)) {
            case 0:
                // Home closes this screen and opens main.
                mostCurrent._activity.Finish();
                Common.StartActivity(mostCurrent.activityBA, main.getObject());
                break;
            case 1:
                // An empty or blank field makes _startsearch return without navigating.
                _startsearch(mostCurrent._eingabe.getText());
                break;
            default:
                break;
        }
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        // The suggestion loader is a process global, so it is initialized only once per process.
        if (_firsttime) {
            _suggestionloader._initialize(processBA);
        }
        // global is initialized on every creation with this activity's BA before its colors and
        // resources are read below.
        global._initialize(mostCurrent.activityBA);
        mostCurrent._activity.setColor(global._listbackgroundcolor);
        mostCurrent._homeicon.setObject((android.graphics.drawable.BitmapDrawable) global._androidresources
                .GetApplicationDrawable("ic_title_home_default"));
        mostCurrent._searchicon.setObject((android.graphics.drawable.BitmapDrawable) global._androidresources
                .GetApplicationDrawable("ic_action_search"));
        mostCurrent._actionbar.Initialize(mostCurrent.activityBA, "AB");
        // The action bar is 42 dip high at the top and spans the full width.
        mostCurrent._actionbar.setActionWidth(Common.DipToCurrent(42));
        mostCurrent._actionbar.setTitle("Suche");
        mostCurrent._actionbar.setTitleColor(global._actionbartextcolor);
        mostCurrent._actionbar.setBackground(tools._getgradientstatebackground(mostCurrent.activityBA).getObject());
        mostCurrent._actionbar.AddHomeAction(global._id_action_home, mostCurrent._homeicon.getObject());
        mostCurrent._actionbar.AddAction2(global._id_action_search, mostCurrent._searchicon.getObject(),
                "Nach Produkten suchen");
        mostCurrent._actionbar.setShadow(global._shadowcolor);
        mostCurrent._activity.AddView(mostCurrent._actionbar.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(42));
        // Single line, so the enter key submits instead of adding a line break.
        mostCurrent._eingabe.Initialize(mostCurrent.activityBA, "Eingabe");
        mostCurrent._eingabe.setSingleLine(true);
        mostCurrent._eingabe.setHint("Produkt suchen");
        // Field at x 5 dip and y 47 dip, just below the bar and divider, 50 dip high; on a 360 dip
        // wide screen it is 350 dip wide.
        mostCurrent._activity.AddView(mostCurrent._eingabe.getObject(), Common.DipToCurrent(5), Common.DipToCurrent(47),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(10), Common.DipToCurrent(50));
        mostCurrent._liste.Initialize(mostCurrent.activityBA, (byte) 30, 32, "", "Liste");
        mostCurrent._liste.setColor(global._listbackgroundcolor);
        mostCurrent._liste.setDividerHeight(0);
        // Rows use the "Eintrag" layout, 48 dip high, built by _eintrag_layoutcreator and filled
        // by _eintrag_contentfiller.
        mostCurrent._liste.AddLayout("Eintrag", "Eintrag_LayoutCreator", "Eintrag_ContentFiller",
                Common.DipToCurrent(48), true);
        // The list fills the height below the 42 dip action bar and the 60 dip input row.
        mostCurrent._activity.AddView(mostCurrent._liste.getObject(), 0, Common.DipToCurrent(102),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(102));
        mostCurrent._dividerpanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._dividerpanel.setColor(global._listdividercolor);
        // A 1 dip divider at y 42 sits right under the action bar; it is added last, so it lies
        // above the earlier views.
        mostCurrent._activity.AddView(mostCurrent._dividerpanel.getObject(), 0, Common.DipToCurrent(42),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(1));
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Finish does not return early, so the history check below still runs.
        if (global._isexiting) {
            mostCurrent._activity.Finish();
        }
        // A blank field shows the history; otherwise the list keeps whatever it showed before.
        if (mostCurrent._eingabe.getText().trim().equals("")) {
            _showhistory();
        }
        return "";
    }

    public static String _eingabe_textchanged(String _old, String _new) throws Exception {
        String _term = _new.trim();
        // An empty field lists the search history; any text asks the server for suggestions.
        if (_term.equals("")) {
            _showhistory();
        } else {
            // The trimmed term is appended to the "suggestions/" path, and the result is
            // URL-encoded as UTF-8 before the request; the term is also passed along to the
            // loader.
            _suggestionloader._downloadxml(global._stringutils.EncodeUrl("suggestions/" + _term, "UTF8"),
                    "Suggestions", _term);
        }
        return "";
    }

    public static String _eingabe_enterpressed() throws Exception {
        // Uses the raw field text; _startsearch trims it and ignores blank input.
        _startsearch(mostCurrent._eingabe.getText());
        return "";
    }

    public static String _eintrag_layoutcreator(String _layoutname, PanelWrapper _panel) throws Exception {
        // Each row panel gets one label, inset 10 dip on both sides and full height;
        // _eintrag_contentfiller finds it as child 0.
        LabelWrapper _label = new LabelWrapper();
        _label.Initialize(mostCurrent.activityBA, "");
        _label.setTextSize(global._bodyfontsize);
        _label.setTextColor(global._textcolor);
        _label.setGravity(Common.Gravity.CENTER_VERTICAL);
        _panel.AddView(_label.getObject(), Common.DipToCurrent(10), 0,
                _panel.getWidth() - Common.DipToCurrent(20), _panel.getHeight());
        return "";
    }

    public static String _eintrag_contentfiller(long _index, String _layoutname, PanelWrapper _panel, int _value)
            throws Exception {
        LabelWrapper _label = new LabelWrapper();
        // Relies on the label being the panel's first child, as _eintrag_layoutcreator adds it.
        _label.setObject((android.widget.TextView) _panel.GetView(0).getObject());
        // The list passes a long index, which is cast to int to read the matching entry from
        // _entries.
        _label.setText(BA.ObjectToString(_entries.Get((int) _index)));
        return "";
    }

    public static String _liste_itemclick(long _index, int _value, PanelWrapper _panel) throws Exception {
        // While _clearindex is -1 no row matches, because row indices start at 0.
        if (_index == _clearindex) {
            // After the history is cleared, reloading it shows an empty list with no clear entry.
            db._clearsearchhistory(mostCurrent.activityBA);
            _showhistory();
        } else {
            // Any other row, whether history or suggestion, starts a search for its text.
            _startsearch(BA.ObjectToString(_entries.Get((int) _index)));
        }
        return "";
    }

    public static String _globals() throws Exception {
        // New wrappers per instance, because views belong to one activity; they are initialized
        // later in _activity_create.
        mostCurrent._homeicon = new BitmapDrawable();
        mostCurrent._searchicon = new BitmapDrawable();
        mostCurrent._actionbar = new ActionBarWrapper();
        mostCurrent._eingabe = new EditTextWrapper();
        mostCurrent._liste = new UltimateListViewWrapper();
        mostCurrent._dividerpanel = new PanelWrapper();
        return "";
    }

    public static String _process_globals() throws Exception {
        _suggestions = new anywheresoftware.b4a.objects.collections.List();
        _suggestions.Initialize();
        _suggestionloader = new becomexml();
        _entries = new anywheresoftware.b4a.objects.collections.List();
        _entries.Initialize();
        // -1 means no row clears the history.
        _clearindex = -1;
        return "";
    }

    public static String _showentries() throws Exception {
        int _i = 0;
        // The list is cleared first so rows are not duplicated; each row's value is its index into
        // _entries.
        mostCurrent._liste.ClearContent(mostCurrent.activityBA);
        // Row i shows entry i of _entries.
        for (_i = 0; _i <= _entries.getSize() - 1; _i++) {
            mostCurrent._liste.AddItem("Eintrag", _i);
        }
        return "";
    }

    public static String _showhistory() throws Exception {
        anywheresoftware.b4a.objects.collections.List _rows = null;
        int _i = 0;
        // Reads the stored history rows from db.
        _rows = db._loadsearchhistory(mostCurrent.activityBA);
        _entries.Clear();
        // Each history row is a one-element array holding the keyword.
        for (_i = 0; _i <= _rows.getSize() - 1; _i++) {
            _entries.Add(((String[]) _rows.Get(_i))[0]);
        }
        // Reset first, so an empty history leaves no clear row.
        _clearindex = -1;
        if (_entries.getSize() > 0) {
            // Example: history "tv", "laptop" gives entries "tv", "laptop" and the clear entry,
            // with _clearindex 2.
            _clearindex = _entries.getSize();
            _entries.Add("Suchverlauf l\u00f6schen");
        }
        _showentries();
        return "";
    }

    public static String _startsearch(String _term) throws Exception {
        // Blank input returns without navigating.
        _term = _term.trim();
        if (_term.equals("")) {
            return "";
        }
        // suche receives the term through the persisted map under "SearchResult".
        global._persistmap.Put("SearchResult", _term);
        Common.StartActivity(mostCurrent.activityBA, suche.getObject());
        // Finishing keeps this screen out of the back stack, so back from suche does not return
        // here.
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Raised by becomexml after it parsed the server's suggestions into _suggestions; they are shown
     * only while the field still holds text.
     */
    public static String _updatesuggestionlist() throws Exception {
        if (mostCurrent._eingabe.getText().trim().equals("")) {
            return "";
        }
        // The suggestions replace the list's contents completely, and _clearindex is reset to -1,
        // so no suggestion row clears the history.
        _entries.Clear();
        _entries.AddAll(_suggestions);
        _clearindex = -1;
        _showentries();
        return "";
    }

    /**
     * Posted by onResume; it raises activity_resume only if the weakly held instance is still
     * current.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (sucheingabe.mostCurrent != null && sucheingabe.mostCurrent == activity.get()) {
                sucheingabe.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (sucheingabe) Resume **");
                sucheingabe.processBA.raiseEvent(sucheingabe.mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Raises activity_keypress; null or true means handled, and false finishes the activity on
     * back and leaves other keys unhandled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) sucheingabe.processBA.raiseEvent2(sucheingabe.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    sucheingabe.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Raises "<eventName>_click" with the item title as sender and always consumes the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            sucheingabe.processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    // Polls until the layout has been measured, then finishes activity creation
    private static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Polling stops once the flag is set or no instance is current.
            if (!sucheingabe.afterFirstLayout && sucheingabe.mostCurrent != null) {
                // A width of 0 means the layout is not measured yet, so the check repeats after 5
                // ms.
                if (sucheingabe.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Fixes the layout params to the measured size before afterFirstLayout runs.
                    sucheingabe.mostCurrent.layout.getLayoutParams().height = sucheingabe.mostCurrent.layout.getHeight();
                    sucheingabe.mostCurrent.layout.getLayoutParams().width = sucheingabe.mostCurrent.layout.getWidth();
                    sucheingabe.afterFirstLayout = true;
                    sucheingabe.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
