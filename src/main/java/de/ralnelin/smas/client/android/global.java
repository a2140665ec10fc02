/*
 * Holds app-wide state as static fields: brand-dependent colours and font sizes, screen scale,
 * layout and menu constants, and a key/value map stored in persist.txt in the internal cache
 * directory. _process_globals must run first, because it creates the Map and List objects and sets
 * _brand and the constants. _initialize then loads the map from disk, fills in default keys,
 * applies the brand theme through _initialize_cicd and rebuilds the category list through
 * _lade_kategorien; the _initialized flag makes that part run once. Categories move as four
 * pipe-joined strings: _speichere_kategorien writes them into the map, _lade_kategorien splits
 * them back into main._tabeintrag entries, and _savepersist writes the whole map to disk.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.phone.PackageManagerWrapper;

public class global {
/**
 * Static instance through which the static methods reach other modules, here _tools; getObject
 * hands out no instance.
 */
private static global mostCurrent = new global();
/**
 * Set true only as the last step of a successful _initialize, so an exception part way leaves it
 * false and the next call repeats the whole setup.
 */
public static boolean _initialized = false;
public static boolean _isexiting = false;
public static anywheresoftware.b4a.objects.StringUtils _stringutils = null;
public static flm.b4a.bitmapplus.BitmapPlus _bitmapplus = null;
/**
 * Computed in _initialize from the activity size. On a 720x1280 px screen at density 2 the ratio
 * is (720+1280)/(640+960) = 1.25, and the result is (1.25-1)*0.5+1 = 1.125. It stays 0 until
 * _initialize runs.
 */
public static float _screenscale = 0.0F;
public static int _id_action_home = 0;
public static int _id_action_star = 0;
public static int _id_action_search = 0;
public static int _id_action_about = 0;
public static int _id_action_viewmode = 0;
public static int _id_action_overflow = 0;
/**
 * -1 and -2 match Android's MATCH_PARENT and WRAP_CONTENT layout parameter values.
 */
public static int _fill_parent = 0;
public static int _wrap_content = 0;
public static String _brand = "";
public static uk.co.jalmevik.b4a.androidresources.AndroidResources _androidresources = null;
public static int _tabs_color = 0;
public static int _tabs_backgroundcolorpressed = 0;
public static int _tabs_linecolorcenter = 0;
public static int _tabs_textcolor = 0;
public static int _tabs_linecolor = 0;
public static int _highlightcolor = 0;
public static int _headercolor = 0;
public static int _gradientstartcolor = 0;
public static int _gradientendcolor = 0;
public static int _selectedcolor = 0;
public static int _textcolor = 0;
public static int _secondarytextcolor = 0;
public static int _actionbartextcolor = 0;
public static int _textcolor_button = 0;
public static int _shadowcolor = 0;
public static int _backgroundcolor = 0;
public static int _listbackgroundcolor = 0;
public static int _listdividercolor = 0;
public static int _titlefontsize = 0;
public static int _bodyfontsize = 0;
public static float _smallfontsize = 0.0F;
public static String _versionname = "";
public static String _apptitle = "";
public static int _brandindex = 0;
public static float _linespacing_label = 0.0F;
public static float _linespacing_text = 0.0F;
public static anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * In-memory copy of persist.txt, holding the current product, page, search and view-mode settings
 * plus the four category strings; changes reach disk only when _savepersist runs.
 */
public static anywheresoftware.b4a.objects.collections.Map _persistmap = null;
/**
 * Holds main._tabeintrag entries, rebuilt from _persistmap by _lade_kategorien and turned back
 * into strings by _speichere_kategorien.
 */
public static anywheresoftware.b4a.objects.collections.List _categorylist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public de.ralnelin.smas.client.android.main _main = null;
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
public de.ralnelin.smas.client.android.pushstarter _pushstarter = null;
public de.ralnelin.smas.client.android.barcode _barcode = null;

public static Object getObject() {
		// A code module has no instance object, so this always throws.
		throw new RuntimeException("Code module does not support this method.");
}
 public static String  _initialize(BA ba) throws Exception{
// Runs on every call, outside the _initialized guard, so repeated calls re-run the tools setup.
mostCurrent._tools._initialize(ba);
if (anywheresoftware.b4a.keywords.Common.Not(_initialized)) { 
// Emptied here because _lade_kategorien only appends.
_categorylist.Initialize();
Reflection _r = new Reflection();
PackageManagerWrapper _pminfo = new PackageManagerWrapper();
// Reads BA.packageName by reflection to look up the version name of this app's own package.
_versionname = _pminfo.GetVersionName(BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName")));
// scale relative to a 320x480 dip reference screen, damped by half
global._screenscale = (float) ((double)(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba)+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),ba))/(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (320))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (480)))-1.0)*0.5F+1.0F;
// An existing file replaces the empty map created in _process_globals; without the file, that map
// is initialized empty.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"persist.txt")) { 
_persistmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"persist.txt");
 }else {
_persistmap.Initialize();
 };
// Each of the six keys below gets a default only when absent, so values read from disk are kept
// and every key exists after initialization.
if (_persistmap.Get((Object)("CurrentProduct"))== null) { 
_persistmap.Put((Object)("CurrentProduct"),(Object)(0));
 };
if (_persistmap.Get((Object)("CurrentProductTyp"))== null) { 
_persistmap.Put((Object)("CurrentProductTyp"),(Object)(""));
 };
if (_persistmap.Get((Object)("CategoryCurrentPage"))== null) { 
_persistmap.Put((Object)("CategoryCurrentPage"),(Object)(0));
 };
if (_persistmap.Get((Object)("SearchResult"))== null) { 
_persistmap.Put((Object)("SearchResult"),(Object)(""));
 };
if (_persistmap.Get((Object)("Search_Ansichtsmodus"))== null) { 
_persistmap.Put((Object)("Search_Ansichtsmodus"),(Object)("l"));
 };
if (_persistmap.Get((Object)("Kategorien_Ansichtsmodus"))== null) { 
_persistmap.Put((Object)("Kategorien_Ansichtsmodus"),(Object)("l"));
 };
// Makes later date formatting follow the device's default date format.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat(anywheresoftware.b4a.keywords.Common.DateTime.getDeviceDefaultDateFormat());
// The theme depends on _brand, which _process_globals set; the category load below needs the map
// filled and the list emptied above, so these calls come last.
_initialize_cicd(ba);
_lade_kategorien(ba);
_initialized = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
 public static String  _initialize_cicd(BA ba) throws Exception{
// colours, font sizes and title depend on the brand the app was built for
switch (BA.switchObjectToInt(_brand,"WEBDE","SMS","")) {
// The switch value is the position of _brand among the three listed values. A brand that matches
// none gives -1, so no case runs and every theme field keeps the zero set in _process_globals.
case 0: {
global._textcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (51),(int) (51),(int) (51));
global._secondarytextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (133),(int) (133),(int) (133));
global._actionbartextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (4),(int) (3),(int) (2));
global._shadowcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (255),(int) (255),(int) (255));
// _brandindex is 2 here, 1 in the second case and 3 in the third.
global._brandindex = (int) (2);
global._apptitle = "Beispielportal Preisvergleich";
// The background reuses the text colour in this case and the next, but is white in the third.
global._backgroundcolor = global._textcolor;
global._titlefontsize = (int) (18);
global._smallfontsize = (float) (12);
global._bodyfontsize = (int) (17);
global._listbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (246),(int) (250),(int) (252));
global._listdividercolor = global._listbackgroundcolor;
global._tabs_color = global._listbackgroundcolor;
global._tabs_backgroundcolorpressed = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (223),(int) (175),(int) (5));
global._tabs_linecolorcenter = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (214),(int) (57));
global._tabs_textcolor = global._textcolor;
global._tabs_linecolor = global._tabs_linecolorcenter;
global._headercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (226),(int) (239),(int) (245));
global._gradientstartcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (253),(int) (217),(int) (87));
global._gradientendcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (204),(int) (9));
global._selectedcolor = global._gradientendcolor;
global._highlightcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (150),(int) (114),(int) (4));
break;
 }
case 1: {
global._textcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (46),(int) (50),(int) (49));
global._secondarytextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (88),(int) (91),(int) (90));
global._actionbartextcolor = global._textcolor;
global._shadowcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0));
global._brandindex = (int) (1);
global._apptitle = "Preisvergleich";
global._backgroundcolor = global._textcolor;
global._titlefontsize = (int) (18);
global._smallfontsize = (float) (12);
global._bodyfontsize = (int) (17);
global._listbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
global._listdividercolor = anywheresoftware.b4a.keywords.Common.Colors.White;
global._tabs_color = global._listbackgroundcolor;
global._tabs_backgroundcolorpressed = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (148),(int) (28),(int) (79));
global._tabs_linecolorcenter = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (88),(int) (91),(int) (90));
global._tabs_textcolor = anywheresoftware.b4a.keywords.Common.Colors.DarkGray;
global._tabs_linecolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (88),(int) (91),(int) (90));
global._headercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (237),(int) (247));
global._gradientstartcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (225),(int) (226),(int) (226));
global._gradientendcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (213),(int) (214),(int) (214));
global._selectedcolor = global._gradientendcolor;
global._highlightcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (130),(int) (132),(int) (131));
break;
 }
case 2: {
global._textcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (51),(int) (51),(int) (51));
global._secondarytextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (122),(int) (122),(int) (122));
global._actionbartextcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (255),(int) (255));
global._shadowcolor = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0));
global._brandindex = (int) (3);
global._apptitle = "Musterportal Preisvergleich";
global._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
global._titlefontsize = (int) (18);
global._smallfontsize = (float) (12);
global._bodyfontsize = (int) (17);
global._listbackgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (246),(int) (250),(int) (252));
global._listdividercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (246),(int) (250),(int) (252));
global._tabs_color = global._listbackgroundcolor;
global._tabs_backgroundcolorpressed = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (137),(int) (182),(int) (239));
global._tabs_linecolorcenter = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (68),(int) (112),(int) (186));
global._tabs_textcolor = global._textcolor;
global._tabs_linecolor = global._tabs_linecolorcenter;
global._headercolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (230),(int) (237),(int) (247));
global._gradientstartcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (108),(int) (155),(int) (215));
global._gradientendcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (28),(int) (69),(int) (155));
global._selectedcolor = global._gradientendcolor;
// 0 as an ARGB colour has zero alpha, so it is fully transparent.
global._highlightcolor = (int) (0);
break;
 }
}
return "";
}
 /**
  * Rebuilds _categorylist from the stored strings: position i of each split list forms one entry.
  * Entries are appended, so the list must be empty beforehand, as _initialize ensures. Any
  * exception during the build empties the list and is recorded on the process BA rather than
  * thrown.
  */
 public static String  _lade_kategorien(BA ba) throws Exception{
String[] _ids = null;
String[] _namen = null;
String[] _typen = null;
String[] _index = null;
int _i = 0;
de.ralnelin.smas.client.android.main._tabeintrag _eintrag = null;
// categories are persisted as four parallel "|"-separated lists
_ids = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_persistmap.Get((Object)(""))));
_namen = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_persistmap.Get((Object)("cat_Namen"))));
_typen = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_persistmap.Get((Object)("cat_Typen"))));
_index = anywheresoftware.b4a.keywords.Common.Regex.Split("\\|",BA.ObjectToString(_persistmap.Get((Object)("cat_Index"))));
// The raw stored strings are logged only when the tools module has debug output switched on.
if (mostCurrent._tools.debugEnabled) { 
anywheresoftware.b4a.keywords.Common.Log("Kategorien Persistence catIDs: "+BA.ObjectToString(_persistmap.Get((Object)(""))));
anywheresoftware.b4a.keywords.Common.Log("Kategorien Persistence catNamen: "+BA.ObjectToString(_persistmap.Get((Object)("cat_Namen"))));
anywheresoftware.b4a.keywords.Common.Log("Kategorien Persistence catTypen: "+BA.ObjectToString(_persistmap.Get((Object)("cat_Typen"))));
anywheresoftware.b4a.keywords.Common.Log("Kategorien Persistence catIndex: "+BA.ObjectToString(_persistmap.Get((Object)("cat_Index"))));
 };
try { 
// Entries are built only when the first ID is numeric. A first ID cleared by _reset_kategorien, or
// any other non-number, skips the loop and leaves the list empty.
if (_ids.length==0 || anywheresoftware.b4a.keywords.Common.IsNumber(_ids[(int) (0)])) { 
{
final int step9 = 1;
final int limit9 = (int) (_ids.length-1);
for (_i = (int) (0) ; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
_eintrag = new de.ralnelin.smas.client.android.main._tabeintrag();
_eintrag.ID /*String*/  = _ids[_i];
// The loop runs over the ID count. If the name, type or index list is shorter, the array access
// throws and the catch empties the whole list.
_eintrag.Name /*String*/  = _namen[_i];
_eintrag.Typ /*String*/  = _typen[_i];
// Double.parseDouble accepts both "3" and "3.0" before the cast to int; a non-numeric value throws
// and ends in the catch.
_eintrag.Index /*int*/  = (int)(Double.parseDouble(_index[_i]));
_categorylist.Add((Object)(_eintrag));
 }
};
 };
 } 
       catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);
// discard a partially loaded list
_categorylist.Initialize();
 };
return "";
}
 public static String  _savepersist(BA ba) throws Exception{
// Overwrites persist.txt with the whole map. This is the only write to disk in this module, so map
// changes, including those from _speichere_kategorien, are lost unless this runs.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"persist.txt",_persistmap);
return "";
}
 /**
  * Gives every static field its starting value and creates the Map, List and helper objects. It
  * also sets _brand, which picks the theme. It must run before _initialize, which calls Initialize
  * on _categorylist and reads _persistmap.
  */
 public static String  _process_globals() throws Exception{
_initialized = false;
_isexiting = false;
_stringutils = new anywheresoftware.b4a.objects.StringUtils();
_bitmapplus = new flm.b4a.bitmapplus.BitmapPlus();
_screenscale = (float) (0);
_id_action_home = (int) (0);
_id_action_star = (int) (2);
_id_action_search = (int) (4);
_id_action_about = (int) (5);
_id_action_viewmode = (int) (7);
_id_action_overflow = (int) (99);
_fill_parent = (int) (-1);
_wrap_content = (int) (-2);
_brand = BA.__b(new byte[] {},838304);
_androidresources = new uk.co.jalmevik.b4a.androidresources.AndroidResources();
_tabs_color = 0;
_tabs_backgroundcolorpressed = 0;
_tabs_linecolorcenter = 0;
_tabs_textcolor = 0;
_tabs_linecolor = 0;
_highlightcolor = 0;
_backgroundcolor = 0;
_headercolor = 0;
_gradientstartcolor = 0;
_gradientendcolor = 0;
_selectedcolor = 0;
_textcolor = 0;
_secondarytextcolor = 0;
_actionbartextcolor = 0;
// text on the retry button's bitmaps, which are the same for every brand
_textcolor_button = anywheresoftware.b4a.keywords.Common.Colors.White;
_shadowcolor = 0;
_brandindex = 0;
_listbackgroundcolor = 0;
_listdividercolor = 0;
_titlefontsize = 0;
_bodyfontsize = 0;
_smallfontsize = 0f;
_versionname = "";
_apptitle = "";
_linespacing_label = (float) (1.1);
_linespacing_text = (float) (1.4);
_phone = new anywheresoftware.b4a.phone.Phone();
_persistmap = new anywheresoftware.b4a.objects.collections.Map();
_categorylist = new anywheresoftware.b4a.objects.collections.List();
return "";
}
 /**
  * Blanks the four category keys in the map without touching _categorylist or the file.
  */
 public static String  _reset_kategorien(BA ba) throws Exception{
_persistmap.Put((Object)(""),(Object)(""));
_persistmap.Put((Object)("cat_Namen"),(Object)(""));
_persistmap.Put((Object)("cat_Typen"),(Object)(""));
_persistmap.Put((Object)("cat_Index"),(Object)(""));
return "";
}
 public static String  _speichere_kategorien(BA ba) throws Exception{
String _id = "";
String _name = "";
String _typ = "";
String _index = "";
de.ralnelin.smas.client.android.main._tabeintrag _t1 = null;
int _i = 0;
// Clearing first means an empty list leaves blank strings rather than values from an earlier save.
_reset_kategorien(ba);
if (_categorylist.getSize()==0) { 
mostCurrent._tools._log(ba,"Kategorien: Keine Persistence");
}else {
// The first entry seeds each string, so no leading separator appears; the loop from index 1
// prefixes each further value with "|". For IDs 5, 9 and 12 the ID string becomes "5|9|12". Index
// values go through NumberToString.
_id = ((de.ralnelin.smas.client.android.main._tabeintrag)_categorylist.Get((int) (0))).ID /*String*/ ;
_name = ((de.ralnelin.smas.client.android.main._tabeintrag)_categorylist.Get((int) (0))).Name /*String*/ ;
_typ = ((de.ralnelin.smas.client.android.main._tabeintrag)_categorylist.Get((int) (0))).Typ /*String*/ ;
_index = BA.NumberToString(((de.ralnelin.smas.client.android.main._tabeintrag)_categorylist.Get((int) (0))).Index /*int*/ );
mostCurrent._tools._log(ba,"Kategorien: 1 Persistence");
{
final int step15 = 1;
final int limit15 = (int) (_categorylist.getSize()-1);
for (_i = (int) (1) ; (step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15); _i = ((int)(0 + _i + step15)) ) {
_t1 = (de.ralnelin.smas.client.android.main._tabeintrag)(_categorylist.Get(_i));
_id = _id+"|"+_t1.ID /*String*/ ;
_name = _name+"|"+_t1.Name /*String*/ ;
_typ = _typ+"|"+_t1.Typ /*String*/ ;
_index = _index+"|"+BA.NumberToString(_t1.Index /*int*/ );
 }
};
// This message is logged for every non-empty list, including one with a single entry.
mostCurrent._tools._log(ba,"Kategorien: Mehr als 1 Persistence");
// The IDs are stored under the same key _lade_kategorien splits, so a save followed by a load
// restores the entries in list order.
_persistmap.Put((Object)(""),(Object)(_id));
_persistmap.Put((Object)("cat_Namen"),(Object)(_name));
_persistmap.Put((Object)("cat_Typen"),(Object)(_typ));
_persistmap.Put((Object)("cat_Index"),(Object)(_index));
 };
return "";
}
}
