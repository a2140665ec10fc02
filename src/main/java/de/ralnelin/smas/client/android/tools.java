/*
 * Static helper module for the Android client. It builds UI pieces (spinners, loading, message and
 * error panels, state-list backgrounds, a progress bitmap), formats prices, looks up entries in
 * global._categorylist, hashes text, and calls Android APIs by name through Reflection. Colors,
 * font sizes, line spacing and the category list all come from static fields of global, so those
 * must be set before these helpers run. _process_globals must run before _md5, because it creates
 * messageDigest and byteConverter, and _initialize sets the debugEnabled flag that _log checks.
 * The panel builders reuse _startspinner and _setbuttonstatebackground, and _createprogressbitmap
 * reuses _setcanvasdrawfilter.
 */
package de.ralnelin.smas.client.android;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.drawable.GradientDrawable;
import anywheresoftware.b4a.objects.drawable.StateListDrawable;

import de.amberhome.viewpager.AHViewPagerTabs;

import uk.co.jalmevik.b4a.androidresources.AndroidResources;

public class tools {
	private static tools mostCurrent = new tools();
/**
 * Gate for _log. It stays false until _initialize copies BA.debugMode into it, and
 * _process_globals resets it to false.
 */
public static boolean debugEnabled = false;
/**
 * Created by _process_globals and null before that, so _md5 throws NullPointerException if it is
 * called first.
 */
public static CipherWrapper.MessageDigestWrapper messageDigest = null;
public static ByteConverter byteConverter = null;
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
public de.ralnelin.smas.client.android.about _about = null;
public de.ralnelin.smas.client.android.sucheingabe _sucheingabe = null;
public de.ralnelin.smas.client.android.pushservice _pushservice = null;
public de.ralnelin.smas.client.android.global _global = null;
public de.ralnelin.smas.client.android.pushstarter _pushstarter = null;
public de.ralnelin.smas.client.android.barcode _barcode = null;
/**
 * A code module wraps no object, so this call always throws.
 */
public static java.lang.Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * Does nothing when the view is null or not initialized. Otherwise it sets the spinner drawable as
 * the background and starts a rotation on the view itself. Like the other helpers that return
 * String, it returns "" only to satisfy the module's calling style.
 */
public static String  _startspinner(BA _ba,ImageViewWrapper _imagetoanimate) throws Exception{
if (_imagetoanimate != null && _imagetoanimate.IsInitialized()) { 
_imagetoanimate.setBackground(AndroidResources.GetApplicationDrawable("spinner_white_48"));
AnimationWrapper _anim = new AnimationWrapper();
// Rotates about the view's centre from 0 to 720 degrees. With the 2000 ms duration below, each
// cycle makes two full turns, one turn per second.
_anim.InitializeRotateCenter(_ba,"",0.0F,720.0F,_imagetoanimate.getObject());
_anim.setDuration(2000L);
// -1 repeats the rotation forever
_anim.setRepeatCount(-1);
_anim.Start(_imagetoanimate.getObject());
 };
return "";
}
/**
 * The child at index 0 is cast to ImageView, so any other kind of view there throws
 * ClassCastException. _createloadingpanel adds its image first. _addloadingviews does the same,
 * but only if it is called on an empty panel.
 */
public static String  _startpanelspinner(BA _ba,PanelWrapper _panel) throws Exception{
if (_panel != null && _panel.IsInitialized()) { 
// the first child of the panel is the spinner image
ImageViewWrapper _img = new ImageViewWrapper();
_img.setObject((ImageView)(_panel.GetView(0).getObject()));
_startspinner(_ba,_img);
 };
return "";
}
/**
 * Parses with Double.parseDouble, so a null or non-numeric string throws. The format uses at least
 * one integer digit, exactly two decimals and grouping. The "_" placeholder keeps the two swaps
 * from colliding. If the formatted text is 1,234.50, it becomes 1,234_50, then 1.234_50, then
 * 1.234,50€.
 */
public static String  _formatprice(BA _ba,String _price) throws Exception{
// swaps the separators to the German format and appends the euro sign
return Common.NumberFormat2(Double.parseDouble(_price), 1, 2, 2, true).replace(".", "_").replace(",", ".")
                .replace("_", ",") + "\u20ac";
}
public static BitmapDrawable  _getbackgrounddrawable(BA _ba,int _width,int _height) throws Exception{
BitmapDrawable _drawable;
// Only a strictly taller size picks portrait. A square size such as 480x480 gets the landscape
// image.
if (_height > _width) { 
_drawable = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                    (android.graphics.drawable.BitmapDrawable) AndroidResources.GetApplicationDrawable("background_portrait"));
 } else {
_drawable = (BitmapDrawable) AbsObjectWrapper.ConvertToWrapper(new BitmapDrawable(),
                    (android.graphics.drawable.BitmapDrawable) AndroidResources.GetApplicationDrawable("background_landscape"));
 };
return _drawable;
}
/**
 * StateListDrawable uses the first state that matches. Pressed must therefore be added before
 * enabled, because a pressed view is also enabled. The catch-all entry repeats the top-to-bottom
 * gradient, so disabled views look the same as enabled ones.
 */
public static StateListDrawable  _getgradientstatebackground(BA _ba) throws Exception{
GradientDrawable _gradient = new GradientDrawable();
int[] _colors = new int[2];
_colors[0] = global._gradientstartcolor;
_colors[1] = global._gradientendcolor;
_gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,
                "TOP_BOTTOM"), _colors);
ColorDrawable _pressed = new ColorDrawable();
_pressed.Initialize(global._selectedcolor, 0);
StateListDrawable _states = new StateListDrawable();
_states.Initialize();
_states.AddState(android.R.attr.state_pressed, _pressed.getObject());
_states.AddState(android.R.attr.state_enabled, _gradient.getObject());
_states.AddCatchAllState(_gradient.getObject());
return _states;
}
public static ColorDrawable  _getbackgroundcolordrawable(BA _ba) throws Exception{
ColorDrawable _drawable = new ColorDrawable();
_drawable.Initialize(global._backgroundcolor, 0);
return _drawable;
}
/**
 * Width and height are pixel sizes, truncated to int. The source image is scaled into a centred
 * square. For example, 100x60 at density 1 gives the destination rect 42,22 to 58,38. Passing Null
 * as the source rect draws the whole bitmap.
 */
public static BitmapDrawable  _createprogressbitmap(BA _ba,double _width,double _height) throws Exception{
CanvasWrapper _cv = new CanvasWrapper();
CanvasWrapper.BitmapWrapper _target = new CanvasWrapper.BitmapWrapper();
CanvasWrapper.BitmapWrapper _progress = new CanvasWrapper.BitmapWrapper();
CanvasWrapper.RectWrapper _dest = new CanvasWrapper.RectWrapper();
BitmapDrawable _result = new BitmapDrawable();
BitmapDrawable _source = new BitmapDrawable();
_source.setObject((android.graphics.drawable.BitmapDrawable) AndroidResources.GetApplicationDrawable("progress_small"));
_progress.setObject(_source.getBitmap());
_target.InitializeMutable((int) _width, (int) _height);
// 16dip square in the middle of the bitmap
_dest.Initialize((int) (0.5 * _width - Common.DipToCurrent(8)), (int) (0.5 * _height - Common.DipToCurrent(8)),
                (int) (_width * 0.5 + Common.DipToCurrent(8)), (int) (_height * 0.5 + Common.DipToCurrent(8)));
_cv.Initialize2(_target.getObject());
// Passes flag 1, which _setcanvasdrawfilter adds to every paint used on this canvas, so the scaled
// image is drawn with that paint flag.
_setcanvasdrawfilter(_ba, _cv, 1);
_cv.DrawBitmap(_progress.getObject(), (Rect) Common.Null, _dest.getObject());
_result.Initialize(_target.getObject());
return _result;
}
/**
 * Linear scan of global._categorylist that returns the index of the first entry whose ID equals
 * _id, so duplicates resolve to the lowest index. An empty list gives _last = -1, the loop is
 * skipped, and the result is -1. An entry with a null ID throws NullPointerException.
 */
public static int  _gettabindex(BA _ba,String _id) throws Exception{
int _last = global._categorylist.getSize() - 1;
for (int _index = 0; _index <= _last; _index++) {
if (((main._tabeintrag) global._categorylist.Get(_index)).ID.equals(_id)) { 
return _index;
 };
}
return -1;
}
/**
 * Returns a hidden panel, so the caller adds it to a parent and shows it later. The centred label
 * fills the full height with a 30dip inset on each side.
 */
public static PanelWrapper  _createmessagepanel(BA _ba,String _text,int _width,int _height) throws Exception{
PanelWrapper _panel = new PanelWrapper();
Reflection _ref = new Reflection();
LabelWrapper _label = new LabelWrapper();
_panel.Initialize(_ba, "");
_panel.setColor(global._listbackgroundcolor);
_panel.setVisible(false);
_label.Initialize(_ba, "");
_label.setText(_text);
_label.setTextSize(global._bodyfontsize);
_label.setTextColor(global._textcolor);
_label.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, 1));
_label.setGravity(Common.Gravity.CENTER);
_ref.Target = _label.getObject();
// Calls TextView.setLineSpacing(add, mult) by name, with 1 as the extra spacing and the global
// multiplier. Both are passed as strings that Reflection converts to float.
_ref.RunMethod3("setLineSpacing", BA.NumberToString(1), "java.lang.float", BA.NumberToString(global._linespacing_label),
                "java.lang.float");
_panel.AddView(_label.getObject(), Common.DipToCurrent(30), Common.DipToCurrent(0),
                _width - Common.DipToCurrent(60), _height);
return _panel;
}
/**
 * The label spans 30% to 50% of the height, and a 200x48dip button is centred horizontally at 70%.
 * For height 400 and width 400 at density 1, the label runs from y 120 with height 80, and the
 * button sits at x 100, y 280. Clicks raise events under _eventname, and _tag travels on the
 * button so one handler can tell which load to retry.
 */
public static PanelWrapper  _createerrorpanel(BA _ba,String _eventname,Object _tag,int _width,int _height) throws Exception{
PanelWrapper _panel = new PanelWrapper();
ButtonWrapper _button = new ButtonWrapper();
LabelWrapper _label = new LabelWrapper();
_panel.Initialize(_ba, "");
_panel.setVisible(false);
_panel.setColor(global._listbackgroundcolor);
_label.Initialize(_ba, "");
_label.setGravity(Common.Gravity.CENTER);
_label.setTextColor(global._textcolor);
_label.setTextSize(global._bodyfontsize);
_label.setText("Leider ist ein Ladefehler aufgetreten.");
_panel.AddView(_label.getObject(), Common.DipToCurrent(20), (int) (_height * 0.3), _width - Common.DipToCurrent(40),
                (int) (_height * 0.2));
_button.Initialize(_ba, _eventname);
_button.setText("Erneut versuchen");
// Resolves two drawable resources by name. Both must exist in the app's R.drawable, or the lookup
// throws.
_setbuttonstatebackground(_ba, _button, "button_normal", "button_pressed");
_button.setTextColor(global._textcolor_button);
_button.setTextSize(global._bodyfontsize);
_button.setTag(_tag);
_button.setGravity(Common.Gravity.CENTER);
_panel.AddView(_button.getObject(), (int) (_width * 0.5 - Common.DipToCurrent(100)), (int) (_height * 0.7),
                Common.DipToCurrent(200), Common.DipToCurrent(48));
return _panel;
}
public static BitmapDrawable  _getseparatordrawable(BA _ba) throws Exception{
BitmapDrawable _drawable = new BitmapDrawable();
_drawable.setObject((android.graphics.drawable.BitmapDrawable) AndroidResources.GetApplicationDrawable("separator"));
// FILL stretches the separator image to whatever bounds the view gives it.
_drawable.setGravity(Common.Gravity.FILL);
return _drawable;
}
/**
 * Hashes the UTF-8 bytes with MD5 and returns lowercase hex, always 32 characters. For example,
 * "abc" gives 900150983cd24fb0d6963f7d28e17f72.
 */
public static String  _md5(BA _ba,String _text) throws Exception{
return byteConverter.HexFromBytes(messageDigest.GetMessageDigest(byteConverter.StringToBytes(_text, "UTF8"), "MD5"))
                .toLowerCase();
}
/**
 * Field-by-field copy that gives the copy the ID "0" instead of the source's ID. The other fields
 * share the same references. TopAngebot gets its own new _angebot, so changing the copy's offer
 * leaves the source's offer unchanged. When the source has no offer, the copy keeps whatever
 * Initialize gave it.
 */
public static main._produkt  _copyprodukt(BA _ba,main._produkt _source) throws Exception{
main._produkt _copy = new main._produkt();
main._angebot _offer = new main._angebot();
_copy.Initialize();
_copy.ID = BA.NumberToString(0);
_copy.Bild = _source.Bild;
_copy.Hauptlabel = _source.Hauptlabel;
_copy.KategorieID = _source.KategorieID;
_copy.MaxPreis = _source.MaxPreis;
_copy.MinPreis = _source.MinPreis;
_copy.Sublabel = _source.Sublabel;
_copy.Typ = _source.Typ;
_copy.Wunschpreis = _source.Wunschpreis;
if (_source.TopAngebot != null) { 
_offer.Initialize();
_offer.Bild = _source.TopAngebot.Bild;
_offer.Haendler = _source.TopAngebot.Haendler;
_offer.HaendlerID = _source.TopAngebot.HaendlerID;
_offer.HaendlerLogo = _source.TopAngebot.HaendlerLogo;
_offer.ID = _source.TopAngebot.ID;
_offer.Preis = _source.TopAngebot.Preis;
_offer.URL = _source.TopAngebot.URL;
_copy.TopAngebot = _offer;
 };
return _copy;
}
/**
 * Builds a hidden white panel with a 48dip spinner at x 26, centred vertically, and a label from x
 * 100 that leaves a 10dip right margin. For height 200 at density 1, the image top is 76. The
 * spinner is started before the caller attaches or shows the panel.
 */
public static PanelWrapper  _createloadingpanel(BA _ba,String _text,int _width,int _height) throws Exception{
PanelWrapper _panel = new PanelWrapper();
Reflection _ref = new Reflection();
LabelWrapper _label = new LabelWrapper();
ImageViewWrapper _img = new ImageViewWrapper();
_panel.Initialize(_ba, "");
_panel.setColor(Common.Colors.White);
_panel.setVisible(false);
_img.Initialize(_ba, "");
_label.Initialize(_ba, "");
_label.setText(_text);
_label.setTextSize(global._bodyfontsize);
_label.setTextColor(global._textcolor);
_label.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, 1));
_label.setGravity(Common.Gravity.CENTER_VERTICAL);
_ref.Target = _label.getObject();
_ref.RunMethod3("setLineSpacing", BA.NumberToString(1), "java.lang.float", BA.NumberToString(global._linespacing_label),
                "java.lang.float");
_panel.AddView(_img.getObject(), Common.DipToCurrent(26), (int) (_height * 0.5 - Common.DipToCurrent(24)),
                Common.DipToCurrent(48), Common.DipToCurrent(48));
_panel.AddView(_label.getObject(), Common.DipToCurrent(100), Common.DipToCurrent(0),
                _width - Common.DipToCurrent(110), _height);
_startspinner(_ba, _img);
return _panel;
}
public static float  _getdensity(BA _ba) throws Exception{
Reflection _ref = new Reflection();
// Uses processBA when it exists, otherwise the given BA, to reach a Context. The same pattern
// recurs below.
_ref.Target = _ref.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_ref.Target = _ref.RunMethod("getResources");
_ref.Target = _ref.RunMethod("getDisplayMetrics");
// Reads DisplayMetrics.density, for example 1.5 on a screen at 1.5 times the baseline density.
return (float) BA.ObjectToNumber(_ref.GetField("density"));
}
public static int  _getlinethickness(BA _ba) throws Exception{
// low density screens get a thicker line
return _getdensity(_ba) >= 1.0F ? Common.DipToCurrent(1) : Common.DipToCurrent(2);
}
/**
 * Same scan as _gettabindex, but returns the first matching entry, or null when no ID matches.
 */
public static main._tabeintrag  _gettab(BA _ba,String _id) throws Exception{
int _last = global._categorylist.getSize() - 1;
main._tabeintrag _entry;
for (int _index = 0; _index <= _last; _index++) {
_entry = (main._tabeintrag) global._categorylist.Get(_index);
if (_entry.ID.equals(_id)) { 
return _entry;
 };
}
_entry = (main._tabeintrag) Common.Null;
return _entry;
}
/**
 * Same layout as _createloadingpanel, but sized from the panel's current width and height. The
 * panel must already have its final size, because a size of 0 puts the image at -24dip and makes
 * the label 110dip narrower than nothing.
 */
public static String  _addloadingviews(BA _ba,PanelWrapper _panel) throws Exception{
Reflection _ref = new Reflection();
LabelWrapper _label = new LabelWrapper();
ImageViewWrapper _img = new ImageViewWrapper();
_img.Initialize(_ba, "");
_label.Initialize(_ba, "");
_label.setText("Lade...");
_label.setTextSize(global._bodyfontsize);
_label.setTextColor(global._textcolor);
_label.setTypeface(TypefaceWrapper.CreateNew(TypefaceWrapper.SANS_SERIF, 1));
_label.setGravity(Common.Gravity.CENTER_VERTICAL);
_ref.Target = _label.getObject();
_ref.RunMethod3("setLineSpacing", BA.NumberToString(1), "java.lang.float", BA.NumberToString(global._linespacing_label),
                "java.lang.float");
_panel.AddView(_img.getObject(), Common.DipToCurrent(26),
                (int) (_panel.getHeight() * 0.5 - Common.DipToCurrent(24)), Common.DipToCurrent(48),
                Common.DipToCurrent(48));
_panel.AddView(_label.getObject(), Common.DipToCurrent(100), Common.DipToCurrent(0),
                _panel.getWidth() - Common.DipToCurrent(110), _panel.getHeight());
_startspinner(_ba, _img);
return "";
}
/**
 * Asks PackageManager.hasSystemFeature with a feature name such as "android.hardware.camera".
 */
public static boolean  _hassystemfeature(BA _ba,String _feature) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _ref.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_ref.Target = _ref.RunMethod("getPackageManager");
return BA.ObjectToBoolean(_ref.RunMethod2("hasSystemFeature", _feature, "java.lang.String"));
}
/**
 * Returns "" for no parts and the single element for one part. Otherwise the separator is put
 * before every part after the first, so "," with a, b, c gives "a,b,c". A null array throws at
 * .length.
 */
public static String  _join(BA _ba,String _separator,String[] _parts) throws Exception{
int _index = 1;
StringBuilderWrapper _sb = new StringBuilderWrapper();
String _result;
if (_parts.length == 0) { 
_result = "";
 } else {
if (_parts.length != 1) { 
_sb.Initialize();
_sb.Append(_parts[0]);
int _last = _parts.length - 1;
for (; _index <= _last; _index++) {
_sb.Append(_separator + _parts[_index]);
}
return _sb.ToString();
 };
_result = _parts[0];
 };
return _result;
}
public static String  _initialize(BA _ba) throws Exception{
// Reads the static BA.debugMode by name, so the value reflects the build the app is running in.
debugEnabled = BA.ObjectToBoolean(new Reflection().GetStaticField("anywheresoftware.b4a.BA", "debugMode"));
return "";
}
public static String  _log(BA _ba,String _message) throws Exception{
if (debugEnabled) { 
Common.Log(_message);
 };
return "";
}
public static String  _openurlinexternalbrowser(BA _ba,String _url) throws Exception{
IntentWrapper _i = new IntentWrapper();
_i.Initialize("android.intent.action.VIEW",_url);
_i.SetType("text/html");
_i.AddCategory("android.intent.category.BROWSABLE");
Common.StartActivity(_ba,_i.getObject());
return "";
}
/**
 * Runs once per process before other calls. It creates the shared digest and converter that _md5
 * needs.
 */
public static String  _process_globals() throws Exception{
debugEnabled = false;
messageDigest = new CipherWrapper.MessageDigestWrapper();
byteConverter = new ByteConverter();
return "";
}
/**
 * Delegates to java.util.regex.Matcher.replaceAll, so the replacement follows its rules: $1
 * inserts group 1 and a backslash escapes. For example, regex \s+ on "a  b" with " " gives "a b".
 */
public static String  _regexreplaceall(BA _ba,String _regex,String _input,String _replacement) throws Exception{
Regex.MatcherWrapper _matcher = Regex.Matcher(_regex,_input);
Reflection _ref = new Reflection();
_ref.Target = _matcher.getObject();
return BA.ObjectToString(_ref.RunMethod2("replaceAll",_replacement,"java.lang.String"));
}
public static String  _overrideactivityanimation(BA _ba,String _enteranim,String _exitanim) throws Exception{
Reflection _ref = new Reflection();
String _packagename = BA.ObjectToString(_ref.GetStaticField("anywheresoftware.b4a.BA","packageName"));
// Resolves R.anim fields by name in the app's package. An unknown animation name makes the lookup
// throw.
int _enteranimid = (int)(BA.ObjectToNumber(_ref.GetStaticField(_packagename+".R$anim",_enteranim)));
int _exitanimid = (int)(BA.ObjectToNumber(_ref.GetStaticField(_packagename+".R$anim",_exitanim)));
_ref.Target = _ref.GetActivity(_ba.processBA == null ? _ba : _ba.processBA);
// Android applies overridePendingTransition to the transition just started or finished, so call
// this right after StartActivity or Activity.Finish.
_ref.RunMethod4("overridePendingTransition",new Object[]{_enteranimid,_exitanimid}, new String[]{"java.lang.int","java.lang.int"});
return "";
}
public static String  _setcanvasdrawfilter(BA _ba,CanvasWrapper _cv,int _flag) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _cv;
// Reads the wrapper's inner field named canvas, because the draw filter must be set on the Android
// Canvas itself.
Object _c = _ref.GetField("canvas");
// Builds PaintFlagsDrawFilter(clearBits = 0, setBits = _flag), so no paint flags are removed and
// _flag is added.
Object _df = _ref.CreateObject2("android.graphics.PaintFlagsDrawFilter",new Object[]{0,_flag},new String[]{"java.lang.int","java.lang.int"});
_ref.Target = _c;
_ref.RunMethod4("setDrawFilter",new Object[]{_df},new String[]{"android.graphics.DrawFilter"});
return "";
}
/**
 * Turns off single-line mode so up to _lines lines can show, and cuts longer text with an ellipsis
 * at the end. It also marks the view as selected.
 */
public static String  _setlabelmaxlines(BA _ba,LabelWrapper _lw,int _lines) throws Exception{
Reflection _ref = new Reflection();
_ref.Target = _lw.getObject();
_ref.RunMethod2("setSingleLine",BA.ObjectToString(false),"java.lang.boolean");
_ref.RunMethod2("setMaxLines",BA.NumberToString(_lines),"java.lang.int");
_ref.RunMethod2("setSelected",BA.ObjectToString(true),"java.lang.boolean");
_ref.RunMethod2("setEllipsize","END","android.text.TextUtils$TruncateAt");
return "";
}
public static String  _setbuttonstatebackground(BA _ba,ButtonWrapper _btn,String _defaultbitmap,String _pressedbitmap) throws Exception{
Reflection _ref = new Reflection();
String _packagename = BA.ObjectToString(_ref.GetStaticField("anywheresoftware.b4a.BA","packageName"));
// Drawable ids are looked up by field name in R$drawable of the running package, so the names must
// match resource file names.
int _defaultid = (int)(BA.ObjectToNumber(_ref.GetStaticField(_packagename+".R$drawable",_defaultbitmap)));
int _pressedid = (int)(BA.ObjectToNumber(_ref.GetStaticField(_packagename+".R$drawable",_pressedbitmap)));
_ref.Target = _ref.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_ref.Target = _ref.RunMethod("getResources");
StateListDrawable _stateimages = new StateListDrawable();
_stateimages.Initialize();
// The pressed image is added before the catch-all default, because the first matching state wins.
// Every other state shows the default image.
_stateimages.AddState(android.R.attr.state_pressed,
                (Drawable) _ref.RunMethod2("getDrawable",BA.NumberToString(_pressedid),"java.lang.int"));
_stateimages.AddCatchAllState((Drawable) _ref.RunMethod2("getDrawable",BA.NumberToString(_defaultid),
                "java.lang.int"));
_btn.setBackground(_stateimages.getObject());
return "";
}
public static String  _styletabs(BA _ba,AHViewPagerTabs _tabs,PanelWrapper _line) throws Exception{
_tabs.setColor(global._tabs_color);
_tabs.setBackgroundColorPressed(global._tabs_backgroundcolorpressed);
_tabs.setLineColorCenter(global._tabs_linecolorcenter);
_tabs.setTextColor(global._tabs_textcolor);
// The centre tab text uses the same color as the other tabs, so only the centre line color sets
// the active tab apart.
_tabs.setTextColorCenter(global._tabs_textcolor);
_line.setColor(global._tabs_linecolor);
return "";
}
}
