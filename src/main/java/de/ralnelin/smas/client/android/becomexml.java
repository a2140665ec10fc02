/*
 * Fetches XML pages from a remote catalogue service over HTTP and turns them into category,
 * product, offer and suggestion records for other screens of the app. _downloadxml starts an
 * httpjob named "BecomeXML" that carries a request mode and a tag. The runtime delivers the
 * finished job through callSub to _jobdone. On success, _jobdone hands the response body to an
 * XOMBuilder; on failure, it calls an error sub on the module that asked. When the builder raises
 * its done event, _xombuilder1_builddone picks a parser by the job's mode. Each parser fills lists
 * held as public fields of other modules and, unless that activity is paused, queues a sub on it
 * so the screen refreshes.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implementing SubDelegator lets the runtime dispatch named subs and events, such as JOBDONE, to
 * this instance through callSub instead of looking them up by reflection.
 */
public class becomexml extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the reflected sub table is built once, by the first instance initialized, and
     * reused by every later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA context only on the first call. Later calls find ba already set and go
     * straight to raising class_globals again.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "de.ralnelin.smas.client.android.becomexml");
            // The first instance loads the sub table from its own class and caches it in the
            // static field. Later instances pass the cached table into the BA constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            // A CREATE event is raised only when the BA's runtime class name ends in "ShellBA". A
            // normal BA skips it.
            if (ba.getClass().getName().endsWith("ShellBA")) {
                ba.raiseEvent2(null, true, "CREATE", true, ("de.ralnelin.smas.client.android.becomexml"), ba);
            }
        }
        // Runs on every call to innerInitialize, including repeated ones. Because _class_globals
        // returns without doing anything, re-initializing resets no fields.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
        
    @Override
       public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // The sender is stored in the shared process BA before dispatch, so the sub that runs can
        // read who raised it.
        ba.sharedProcessBA.sender = sender;
        // Only JOBDONE is handled here. args[0] must be the finished httpjob. Any other sub name
        // returns the SubNotFound marker.
        return BA.fastSubCompare(sub, "JOBDONE") ? _jobdone((de.ralnelin.smas.client.android.httpjob) args[0]) : BA.SubDelegator.SubNotFound;
    }
/**
 * These module references start as null. The parsers read and write fields on _global,
 * _kategorien, _suche, _produktdetails and _sucheingabe through them, and pass the module objects
 * to CallSub and IsPaused.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public de.ralnelin.smas.client.android.main _main = null;
public de.ralnelin.smas.client.android.httputils2service _httputils2service = null;
public de.ralnelin.smas.client.android.barcode _barcode = null;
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
/**
 * Every request is sent as job "BecomeXML" so JobDone recognises it; the request type travels in
 * _mode, its context (tab id or search term) in _tag.
 */
public String  _downloadxml(String _xml,Object _jobname,Object _object) throws Exception{
// _xml is appended unchanged to the fixed base address, so it must already carry whatever path and
// query the service expects.
de.ralnelin.smas.client.android.httpjob _job1 = null;
_job1 = new de.ralnelin.smas.client.android.httpjob();
// The job is initialized with this instance as its target, so its completion comes back as JOBDONE
// through callSub and reaches _jobdone.
_job1._initialize(ba,"BecomeXML",becomexml.this);
_job1._mode = _jobname;
_job1._tag = _object;
// The credentials are set on the job before _download starts it.
_job1._username = "YOUR_USERNAME";
_job1._password = "YOUR_PASSWORD";
// The method returns at once. The response arrives later, asynchronously, in _jobdone.
_job1._download("https://livexml.example/livexml/2.3/shop-de.portal.xml/"+_xml);
return "";
}
public String  _class_globals() throws Exception{
return "";
}
/**
 * Public entry point for the runtime. All setup happens in innerInitialize.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _jobdone(de.ralnelin.smas.client.android.httpjob _job) throws Exception{
uk.co.jalmevik.b4a.xom.XOMBuilder _xombuilder1 = null;
// A fresh builder is made for each finished job, so two responses parsed one after another do not
// share builder state.
_xombuilder1 = new uk.co.jalmevik.b4a.xom.XOMBuilder();
anywheresoftware.b4a.keywords.Common.Log("JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success));
if (_job._success) { 
// Only the job name "BecomeXML" maps to case 0. A successful job with any other name is not
// parsed, though it is still released below.
switch (BA.switchObjectToInt(_job._jobname,"BecomeXML")) {
case 0: {
// The event prefix "XOMBuilder1" routes the builder's done event to _xombuilder1_builddone.
_xombuilder1.Initialize("XOMBuilder1");
// The job is passed as the builder's extra argument, so _xombuilder1_builddone receives it and can
// read _mode and _tag. _getstring runs here, before _release below, so the body is read while the
// job is still live.
_xombuilder1.BuildFromString(ba,_job._getstring(),"",(Object)(_job));
 break; }
}
;
 } else {
anywheresoftware.b4a.keywords.Common.Log("Error: "+_job._errormessage);
 // dispatch on the request type set in DownloadXML
switch (BA.switchObjectToInt(_job._mode,"Produkt","Produkt_Angebot","Suche","Produkt_Append_Angebotsliste","Kategorien","Produkte","Produkte_Append_Produktliste")) {
// Modes "Produkt" and "Produkt_Angebot" share one branch. The error text "Not Found" chooses the
// product-load error on the details screen; any other message is reported as an offer-list error.
case 0: 
case 1: {
if (_job._errormessage.equals("Not Found")) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(getActivityBA(),_produktdetails.getObject(),"Ladefehler_Produkt");
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew(getActivityBA(),_produktdetails.getObject(),"Ladefehler_AngebotsListe");
 };
 break; }
// A failed search calls Ladefehler on the search screen with no arguments.
case 2: {
anywheresoftware.b4a.keywords.Common.CallSubNew(getActivityBA(),_suche.getObject(),"Ladefehler");
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.CallSubNew(getActivityBA(),_produktdetails.getObject(),"Ladefehler_AngebotsListe");
 break; }
// The tag, which is the tab id for category jobs, is passed along so the categories screen knows
// which tab failed.
case 4: {
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),_kategorien.getObject(),"Ladefehler_Kategorien",_job._tag);
 break; }
// Both product-list modes report through Ladefehler with the tag. "Suggestions" and "Preistrend"
// have no case, so their failures are only logged.
case 5: 
case 6: {
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),_kategorien.getObject(),"Ladefehler",_job._tag);
 break; }
}
;
 };
// Released in both the success and failure paths, once the job's data has been handed on.
_job._release();
return "";
}
/**
 * Builds the list of categories that have products and stores it in _kategorien._categorylists.
 * The slot used is the index of the tab in _global._categorylist whose ID equals the job tag. The
 * categories screen is then asked to show that tab.
 */
public String  _parsecategories(uk.co.jalmevik.b4a.xom.XOMDocument _xomdoc,de.ralnelin.smas.client.android.httpjob _job) throws Exception{
de.ralnelin.smas.client.android.main._kategorie _kat = null;
de.ralnelin.smas.client.android.main._tabeintrag _checktab = null;
int _i = 0;
boolean _found = false;
int _tabindex = 0;
int _index = 0;
uk.co.jalmevik.b4a.xom.XOMElement _xomroot = null;
uk.co.jalmevik.b4a.xom.XOMElements _kategorienxml = null;
anywheresoftware.b4a.objects.collections.List _kategorienliste = null;
anywheresoftware.b4a.objects.collections.List _oldobj = null;
if (_xomdoc== null) { 
anywheresoftware.b4a.keywords.Common.Log("An error has occured and the XOMDocument has NOT been created");
 };
anywheresoftware.b4a.keywords.Common.Log("XOMDocument is NOT Null");
_xomroot = new uk.co.jalmevik.b4a.xom.XOMElement();
_kategorienxml = new uk.co.jalmevik.b4a.xom.XOMElements();
_kategorienliste = new anywheresoftware.b4a.objects.collections.List();
try {
_kategorienliste.Initialize();
_xomroot = _xomdoc.getRootElement();
// Walks from sub-categories-module to sub-categories, then takes every sub-category child. If an
// element is missing, the exception goes to the catch below, which reports Ladefehler_Kategorien.
_kategorienxml = _xomroot.GetFirstChildElementByNameAndNamespace("sub-categories-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("sub-categories","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("sub-category","http://services.pangora.com/livexml");
{
final int step = 1;
final int limit = (int) (_kategorienxml.Size()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
 // only categories that contain products
if (Double.parseDouble(_kategorienxml.GetElement(_i).GetAttributeByName("nr-of-products").getValue())>0) { 
_kat = new de.ralnelin.smas.client.android.main._kategorie();
_kat.Hauptlabel = _kategorienxml.GetElement(_i).GetFirstChildElementByNameAndNamespace("label","http://services.pangora.com/livexml").getValue();
_kat.ID = _kategorienxml.GetElement(_i).GetAttributeByName("cid").getValue();
// The total is parsed as a double and truncated to long. For example, "3" becomes 3.
_kat.NumUnterkategorien = (long)(Double.parseDouble(_kategorienxml.GetElement(_i).GetAttributeByName("total").getValue()));
_kategorienliste.Add((Object)(_kat));
 };
 }
};
// Scans the global tab list in order. The first tab whose ID equals the job tag as a string wins,
// and its position is kept in _tabindex.
_checktab = new de.ralnelin.smas.client.android.main._tabeintrag();
_found = false;
_tabindex = 0;
{
final int step = 1;
final int limit = (int) (_global._categorylist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_checktab = (de.ralnelin.smas.client.android.main._tabeintrag)(_global._categorylist.Get(_i));
if ((_checktab.ID).equals(BA.ObjectToString(_job._tag))) { 
_found = anywheresoftware.b4a.keywords.Common.True;
_tabindex = _i;
if (true) break;
 };
 }
};
 // no matching tab for this job
if (_found==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
_index = _tabindex;
// _kategorien._categorylists runs parallel to the tab list by index. When its size equals the tab
// index, the new list is appended. For example, with lists stored for tabs 0 to 2 and tab index 3,
// the list goes in as entry 3.
if (_kategorien._categorylists.getSize()==_tabindex) { 
_kategorien._categorylists.Add(_kategorienliste.getObject());
 }else if(_kategorien._categorylists.getSize()>_tabindex) { 
_oldobj = new anywheresoftware.b4a.objects.collections.List();
_oldobj.setObject((java.util.List)(_kategorien._categorylists.Get(_index)));
// The first-category comparison runs only when both lists are non-empty. An empty new list always
// replaces the stored one.
if (_oldobj.IsInitialized() && _oldobj.getSize()>0 && _kategorienliste.getSize()>0) { 
 // same list already stored
if (((de.ralnelin.smas.client.android.main._kategorie)(_oldobj.Get((int) (0)))).ID.equals(((de.ralnelin.smas.client.android.main._kategorie)(_kategorienliste.Get((int) (0)))).ID)) { 
if (true) return "";
 };
 };
_kategorien._categorylists.Set(_index,_kategorienliste.getObject());
 }else {
// When fewer lists are stored than the tab index, the new list is not stored. Only this message is
// logged before AddCategoryTab is queued.
anywheresoftware.b4a.keywords.Common.Log("Fehler: Kategorienliste < Index");
 };
// While the categories activity is paused, no update is queued. Any list stored above stays in
// _kategorien._categorylists.
if (anywheresoftware.b4a.keywords.Common.IsPaused(getActivityBA(),_kategorien.getObject())) { 
if (true) return "";};
// CallSubDelayed2 hands the tab index to AddCategoryTab, so the screen builds that one tab.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(getActivityBA(),_kategorien.getObject(),"AddCategoryTab",(Object)(_index));
 } 
       catch (Exception e) {
			// Any exception from walking the XML or parsing numbers is recorded as the last
			// exception, logged, and reported to the categories screen with the job tag.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("XML-Fehler: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),_kategorien.getObject(),"Ladefehler_Kategorien",_job._tag);
 };
return "";
}
/**
 * _type selects the work: "" loads a full product or offer, "Angebot" a single offer,
 * "Angebotsliste" another page of offers, and "Preistrend" only the reset-free parse with no offer
 * list.
 */
public String  _parseproduct(uk.co.jalmevik.b4a.xom.XOMDocument _xomdoc,String _type) throws Exception{
uk.co.jalmevik.b4a.xom.XOMElement _xomroot = null;
uk.co.jalmevik.b4a.xom.XOMElement _xomelement = null;
uk.co.jalmevik.b4a.xom.XOMElements _produktparamsxml = null;
uk.co.jalmevik.b4a.xom.XOMElements _xmlxomelements = null;
uk.co.jalmevik.b4a.xom.XOMElements _angebotexml = null;
anywheresoftware.b4a.objects.collections.List _produktliste = null;
int _i = 0;
de.ralnelin.smas.client.android.main._angebot _angebot = null;
// Only a full product load ("") clears the offers and re-creates the price trend. The other types
// add to the state left by the last full load.
if ((_type).equals("")) { 
_produktdetails._offers.Clear();};
if ((_type).equals("")) { 
_produktdetails._pricetrend.Initialize();};
if ((_type).equals("")) { 
_produktdetails._pricetrend.Preisliste.Initialize();};
if (_xomdoc == null) { 
anywheresoftware.b4a.keywords.Common.Log("An error has occured and the XOMDocument has NOT been created");
 }else {
anywheresoftware.b4a.keywords.Common.Log("XOMDocument is NOT Null");
_xomroot = new uk.co.jalmevik.b4a.xom.XOMElement();
_xomelement = new uk.co.jalmevik.b4a.xom.XOMElement();
_produktparamsxml = new uk.co.jalmevik.b4a.xom.XOMElements();
_xmlxomelements = new uk.co.jalmevik.b4a.xom.XOMElements();
_angebotexml = new uk.co.jalmevik.b4a.xom.XOMElements();
_produktliste = new anywheresoftware.b4a.objects.collections.List();
_produktliste.Initialize();
anywheresoftware.b4a.keywords.Common.Log("Lade");
try {
_xomroot = _xomdoc.getRootElement();
 // type "": product
if ((_type).equals("")) { 
// The stored CurrentProductTyp chooses the branch. "p" reads product parameters; any other value
// treats the page as a single offer.
if ((_global._persistmap.Get((Object)("CurrentProductTyp"))).equals((Object)("p"))) { 
anywheresoftware.b4a.keywords.Common.Log("Produkt");
// The "of" attribute of product-offers gives the total number of offer pages, parsed as a double
// and truncated.
_produktdetails._totalofferpages = (int)(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("product-offers-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-offers","http://services.pangora.com/livexml").GetAttributeByName("of").getValue()));
_produktparamsxml = _xomroot.GetFirstChildElementByNameAndNamespace("product-parameters-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-parameters","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("product","http://services.pangora.com/livexml");
_produktliste = new anywheresoftware.b4a.objects.collections.List();
_produktliste = _parseproducts(_produktparamsxml);
// Only the first parsed product becomes the current product. An empty product list makes Get(0)
// throw, and the catch below handles it.
_produktdetails._currentproduct = (de.ralnelin.smas.client.android.main._produkt)(_produktliste.Get((int) (0)));
 }else {
anywheresoftware.b4a.keywords.Common.Log("Angebot");
// A single offer has exactly one page of offers.
_produktdetails._totalofferpages = (int) (1);
_xmlxomelements = _xomroot.GetFirstChildElementByNameAndNamespace("offer-info-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-info","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("offer","http://services.pangora.com/livexml");
_produktliste = new anywheresoftware.b4a.objects.collections.List();
_produktliste = _parseoffers(_xmlxomelements);
_produktdetails._currentproduct = (de.ralnelin.smas.client.android.main._produkt)(_produktliste.Get((int) (0)));
// The offer's own top offer becomes the first entry in the offer list.
_produktdetails._offers.Add((Object)(_produktdetails._currentproduct.TopAngebot));
 };
 };
// Offers are read only for "" and "Angebotsliste". "Angebot" and "Preistrend" leave the offer list
// as it is after the steps above.
if ((_type).equals("") || (_type).equals("Angebotsliste")) { 
_angebotexml = _xomroot.GetFirstChildElementByNameAndNamespace("product-offers-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-offers","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("offer","http://services.pangora.com/livexml");
{
final int step = 1;
final int limit = (int) (_angebotexml.Size()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_angebot = new de.ralnelin.smas.client.android.main._angebot();
_angebot.ID = _angebotexml.GetElement(_i).GetAttributeByName("oid").getValue();
_angebot.Haendler = _angebotexml.GetElement(_i).GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("label","http://services.pangora.com/livexml").getValue();
// The size token in the merchant logo address is swapped from 60x20 to 90x30, so a larger logo is
// requested.
_angebot.HaendlerLogo = _angebotexml.GetElement(_i).GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("image","http://services.pangora.com/livexml").GetAttributeByName("source").getValue().replace("60x20","90x30");
_angebot.HaendlerID = _angebotexml.GetElement(_i).GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetAttributeByName("mid").getValue();
_angebot.Preis = _angebotexml.GetElement(_i).GetFirstChildElementByNameAndNamespace("price","http://services.pangora.com/livexml").getValue();
// Each offer link gets a campID suffix built from _global._brand.
_angebot.URL = _angebotexml.GetElement(_i).GetFirstChildElementByNameAndNamespace("url","http://services.pangora.com/livexml").getValue()+"&campID=app_android_"+_global._brand;
_produktdetails._offers.Add((Object)(_angebot));
 }
};
 };
 } 
       catch (Exception e) {
			// Errors are only logged here. The update below still runs, with whatever offers were
			// added before the failure.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("XML-Fehler: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
// Nothing is queued while the details activity is paused. The fields written above keep the parsed
// data.
if (anywheresoftware.b4a.keywords.Common.IsPaused(getActivityBA(),_produktdetails.getObject())) { 
if (true) return "";};
// "" and "Angebot" both queue UpdateProdukt, and "Angebotsliste" queues UpdateAngebotsListe.
// "Preistrend" matches no case, so no update is queued for it.
switch (BA.switchObjectToInt(_type,"","Angebot","Angebotsliste")) {
case 0: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(getActivityBA(),_produktdetails.getObject(),"UpdateProdukt");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(getActivityBA(),_produktdetails.getObject(),"UpdateProdukt");
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(getActivityBA(),_produktdetails.getObject(),"UpdateAngebotsListe");
 break; }
}
;
 };
return "";
}
/**
 * Parses one page of category results into products and offers and appends them to
 * _kategorien._productlist. It does this only if the job still belongs to the last tab.
 */
public String  _parseproductlist(uk.co.jalmevik.b4a.xom.XOMDocument _xomdoc,de.ralnelin.smas.client.android.httpjob _job,String _type) throws Exception{
int _maxoffers = 0;
int _maxproducts = 0;
uk.co.jalmevik.b4a.xom.XOMElement _xomroot = null;
uk.co.jalmevik.b4a.xom.XOMElements _productsxml = null;
uk.co.jalmevik.b4a.xom.XOMElements _offersxml = null;
anywheresoftware.b4a.objects.collections.List _productslist = null;
anywheresoftware.b4a.objects.collections.List _offerslist = null;
de.ralnelin.smas.client.android.main._tabeintrag _checktab = null;
if (_xomdoc == null) { 
anywheresoftware.b4a.keywords.Common.Log("An error has occured and the XOMDocument has NOT been created");
 }else {
anywheresoftware.b4a.keywords.Common.Log("XOMDocument is NOT Null");
_maxoffers = 0;
_maxproducts = 0;
_xomroot = new uk.co.jalmevik.b4a.xom.XOMElement();
_productsxml = new uk.co.jalmevik.b4a.xom.XOMElements();
_offersxml = new uk.co.jalmevik.b4a.xom.XOMElements();
try {
_xomroot = _xomdoc.getRootElement();
// The "nr" attributes of offer-results and product-results are compared below to decide which list
// feeds the tab.
_maxoffers = (int)(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("offer-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-results","http://services.pangora.com/livexml").GetAttributeByName("nr").getValue()));
_maxproducts = (int)(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("product-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-results","http://services.pangora.com/livexml").GetAttributeByName("nr").getValue()));
// The total page count is the larger of the two "of" attributes. For example, offers of=4 and
// products of=7 give 7 pages.
_kategorien._totalpages = (int)(anywheresoftware.b4a.keywords.Common.Max(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("offer-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-results","http://services.pangora.com/livexml").GetAttributeByName("of").getValue()),Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("product-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-results","http://services.pangora.com/livexml").GetAttributeByName("of").getValue())));
_productsxml = _xomroot.GetFirstChildElementByNameAndNamespace("product-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-results","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("product","http://services.pangora.com/livexml");
_offersxml = _xomroot.GetFirstChildElementByNameAndNamespace("offer-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-results","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("offer","http://services.pangora.com/livexml");
_productslist = new anywheresoftware.b4a.objects.collections.List();
_productslist = _parseproducts(_productsxml);
_offerslist = new anywheresoftware.b4a.objects.collections.List();
_offerslist = _parseoffers(_offersxml);
 // only the most recently opened tab takes the results
_checktab = (de.ralnelin.smas.client.android.main._tabeintrag)(_global._categorylist.Get((int) (_global._categorylist.getSize()-1)));
if ((_checktab.ID).equals(BA.ObjectToString(_job._tag))) { 
// A page with neither products nor offers marks the tab as having no items. The empty lists are
// still appended below.
if (_productsxml.Size()==0 && _offersxml.Size()==0) { 
_checktab.noItems = anywheresoftware.b4a.keywords.Common.True;
 };
// When the counts are equal, both lists are appended, products first. For example, nr=20 products
// and nr=5 offers append only the products.
if (_maxproducts>=_maxoffers) { 
_kategorien._productlist.AddAll(_productslist);};
if (_maxoffers>=_maxproducts) { 
_kategorien._productlist.AddAll(_offerslist);};
 }else {
// A response for an earlier tab is logged with both ids and then dropped, with no screen update.
anywheresoftware.b4a.keywords.Common.Log(_checktab.ID+" - "+BA.ObjectToString(_job._tag));
if (true) return "";
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("XML-Fehler: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
// A parse failure is reported with the job tag, and the method returns without queuing
// AddProductsTab.
anywheresoftware.b4a.keywords.Common.CallSubNew2(getActivityBA(),_kategorien.getObject(),"Ladefehler",_job._tag);
if (true) return "";
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(getActivityBA(),_kategorien.getObject())) { 
if (true) return "";};
// AddProductsTab is queued only after the lists were appended and the activity is not paused.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(getActivityBA(),_kategorien.getObject(),"AddProductsTab");
 };
return "";
}
/**
 * Parses one page of search results and appends products and/or offers to _suche._productlist. A
 * page is skipped when its first item is already listed.
 */
public String  _parsesearchresult(uk.co.jalmevik.b4a.xom.XOMDocument _xomdoc) throws Exception{
boolean _isnotinlist = false;
int _i = 0;
int _maxoffers = 0;
int _maxproducts = 0;
uk.co.jalmevik.b4a.xom.XOMElement _xomroot = null;
uk.co.jalmevik.b4a.xom.XOMElements _productsxml = null;
uk.co.jalmevik.b4a.xom.XOMElements _offersxml = null;
anywheresoftware.b4a.objects.collections.List _productslist = null;
anywheresoftware.b4a.objects.collections.List _offerslist = null;
if (_xomdoc == null) { 
anywheresoftware.b4a.keywords.Common.Log("An error has occured and the XOMDocument has NOT been created");
 };
anywheresoftware.b4a.keywords.Common.Log("XOMDocument is NOT Null");
_xomroot = new uk.co.jalmevik.b4a.xom.XOMElement();
_productsxml = new uk.co.jalmevik.b4a.xom.XOMElements();
_offersxml = new uk.co.jalmevik.b4a.xom.XOMElements();
try {
_xomroot = _xomdoc.getRootElement();
_maxoffers = 0;
_maxproducts = 0;
_maxoffers = (int)(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("offer-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-results","http://services.pangora.com/livexml").GetAttributeByName("nr").getValue()));
_maxproducts = (int)(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("product-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-results","http://services.pangora.com/livexml").GetAttributeByName("nr").getValue()));
// As in _parseproductlist, the page count is the larger of the two "of" values, stored on the
// search module.
_suche._totalpages = (int)(anywheresoftware.b4a.keywords.Common.Max(Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("offer-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-results","http://services.pangora.com/livexml").GetAttributeByName("of").getValue()),Double.parseDouble(_xomroot.GetFirstChildElementByNameAndNamespace("product-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-results","http://services.pangora.com/livexml").GetAttributeByName("of").getValue())));
_productsxml = _xomroot.GetFirstChildElementByNameAndNamespace("product-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("product-results","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("product","http://services.pangora.com/livexml");
_offersxml = _xomroot.GetFirstChildElementByNameAndNamespace("offer-results-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("offer-results","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("offer","http://services.pangora.com/livexml");
_productslist = new anywheresoftware.b4a.objects.collections.List();
_productslist = _parseproducts(_productsxml);
_offerslist = new anywheresoftware.b4a.objects.collections.List();
_offerslist = _parseoffers(_offersxml);
 // skip a page whose first entry is already in the list
_isnotinlist = anywheresoftware.b4a.keywords.Common.True;
if (_productslist.getSize()>0) { 
{
final int step = 1;
final int limit = (int) (_suche._productlist.getSize()-1);
_i = (int) (0) ;
// Compares the ID of the first new product against every entry already listed, stopping at the
// first match. For example, if a page is delivered twice, its first ID is found and the page is
// not appended again.
for (;_i <= limit ;_i = _i + step ) {
if (((de.ralnelin.smas.client.android.main._produkt)(_suche._productlist.Get(_i))).ID.equals(((de.ralnelin.smas.client.android.main._produkt)(_productslist.Get((int) (0)))).ID)) { 
_isnotinlist = anywheresoftware.b4a.keywords.Common.False;
if (true) break;
 };
 }
};
 };
// Products are appended only when the page is new and the product count is at least the offer
// count.
if (_isnotinlist==anywheresoftware.b4a.keywords.Common.True && _maxproducts>=_maxoffers) { 
_suche._productlist.AddAll(_productslist);};
// The flag is reset so the offer page gets its own duplicate check, independent of the product
// result.
_isnotinlist = anywheresoftware.b4a.keywords.Common.True;
if (_offerslist.getSize()>0) { 
{
final int step = 1;
final int limit = (int) (_suche._productlist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if (((de.ralnelin.smas.client.android.main._produkt)(_suche._productlist.Get(_i))).ID.equals(((de.ralnelin.smas.client.android.main._produkt)(_offerslist.Get((int) (0)))).ID)) { 
_isnotinlist = anywheresoftware.b4a.keywords.Common.False;
if (true) break;
 };
 }
};
 };
// When the counts are equal and neither first item is listed yet, both lists are appended,
// products first.
if (_isnotinlist==anywheresoftware.b4a.keywords.Common.True && _maxoffers>=_maxproducts) { 
_suche._productlist.AddAll(_offerslist);};
 } 
       catch (Exception e) {
			// Errors are only logged. UpdateProduktListe is still queued below with whatever the
			// list holds.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("XML-Fehler: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(getActivityBA(),_suche.getObject())) { 
if (true) return "";};
anywheresoftware.b4a.keywords.Common.CallSubDelayed(getActivityBA(),_suche.getObject(),"UpdateProduktListe");
return "";
}
public String  _parsesuggestions(uk.co.jalmevik.b4a.xom.XOMDocument _xomdoc) throws Exception{
int _i = 0;
uk.co.jalmevik.b4a.xom.XOMElement _xomroot = null;
uk.co.jalmevik.b4a.xom.XOMElements _suggestionsxml = null;
if (_xomdoc == null) { 
anywheresoftware.b4a.keywords.Common.Log("An error has occured and the XOMDocument has NOT been created");
 };
anywheresoftware.b4a.keywords.Common.Log("XOMDocument is NOT Null");
_xomroot = new uk.co.jalmevik.b4a.xom.XOMElement();
_suggestionsxml = new uk.co.jalmevik.b4a.xom.XOMElements();
try {
_xomroot = _xomdoc.getRootElement();
_suggestionsxml = _xomroot.GetFirstChildElementByNameAndNamespace("suggestions-module","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("suggestions","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("queries","http://services.pangora.com/livexml").GetChildElementsByNameAndNamespace("query","http://services.pangora.com/livexml");
// The old suggestions are cleared only after the path to query elements has been resolved, so a
// failed lookup leaves the previous suggestions in place.
_sucheingabe._suggestions.Clear();
{
final int step = 1;
final int limit = (int) (_suggestionsxml.Size()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
// Each suggestion is the text of a query's qry attribute, added in document order.
_sucheingabe._suggestions.Add((Object)(_suggestionsxml.GetElement(_i).GetAttributeByName("qry").getValue()));
 }
};
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("XML-Fehler: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(getActivityBA(),_sucheingabe.getObject())) { 
if (true) return "";};
// The search-input screen is asked to redraw its suggestions once the list has been rebuilt.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(getActivityBA(),_sucheingabe.getObject(),"UpdateSuggestionList");
return "";
}
/**
 * Maps each offer element to a main._produkt of type "o", whose TopAngebot is built from the same
 * offer. Returns an initialized list, which is empty when there are no elements.
 */
public anywheresoftware.b4a.objects.collections.List  _parseoffers(uk.co.jalmevik.b4a.xom.XOMElements _xmlxomelements) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.List _produktliste = null;
de.ralnelin.smas.client.android.main._produkt _produkt1 = null;
de.ralnelin.smas.client.android.main._angebot _angebot = null;
_produktliste = new anywheresoftware.b4a.objects.collections.List();
_produktliste.Initialize();
{
final int step = 1;
final int limit = (int) (_xmlxomelements.Size()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_produkt1 = new de.ralnelin.smas.client.android.main._produkt();
_angebot = new de.ralnelin.smas.client.android.main._angebot();
// Typ "o" marks entries built from offers, where _parseproducts uses "p".
_produkt1.Typ = "o";
_produkt1.ID = _xmlxomelements.GetElement(_i).GetAttributeByName("oid").getValue();
_produkt1.Hauptlabel = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("label","http://services.pangora.com/livexml").getValue();
_produkt1.Sublabel = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("description","http://services.pangora.com/livexml").getValue();
_produkt1.MinPreis = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("price","http://services.pangora.com/livexml").getValue();
// An offer has a single price, so the minimum and maximum prices are the same.
_produkt1.MaxPreis = _produkt1.MinPreis;
_produkt1.Bild = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("image","http://services.pangora.com/livexml").GetAttributeByName("source").getValue();
_produkt1.KategorieID = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("category","http://services.pangora.com/livexml").GetAttributeByName("cid").getValue();
// The top offer shares the entry's ID, image and price, so screens can treat offer entries and
// product entries alike.
_produkt1.TopAngebot = _angebot;
_angebot.ID = _produkt1.ID;
_angebot.Bild = _produkt1.Bild;
_angebot.Haendler = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("label","http://services.pangora.com/livexml").getValue();
_angebot.HaendlerLogo = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("image","http://services.pangora.com/livexml").GetAttributeByName("source").getValue().replace("60x20","90x30");
_angebot.Preis = _produkt1.MinPreis;
// As in _parseproduct, the link gets the campID suffix with the brand.
_angebot.URL = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("url","http://services.pangora.com/livexml").getValue()+"&campID=app_android_"+_global._brand;
_produktliste.Add((Object)(_produkt1));
 }
};
return _produktliste;
}
/**
 * Maps each product element to a main._produkt of type "p", using its price range. The TopAngebot
 * is filled from the product's top-offer child. Returns an initialized list, which is empty when
 * there are no elements.
 */
public anywheresoftware.b4a.objects.collections.List  _parseproducts(uk.co.jalmevik.b4a.xom.XOMElements _xmlxomelements) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.List _produktliste = null;
uk.co.jalmevik.b4a.xom.XOMElement _xmltopangebot = null;
de.ralnelin.smas.client.android.main._produkt _produkt1 = null;
de.ralnelin.smas.client.android.main._angebot _angebot = null;
_i = 0;
_produktliste = new anywheresoftware.b4a.objects.collections.List();
_xmltopangebot = new uk.co.jalmevik.b4a.xom.XOMElement();
_produktliste.Initialize();
{
final int step = 1;
final int limit = (int) (_xmlxomelements.Size()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_produkt1 = new de.ralnelin.smas.client.android.main._produkt();
_angebot = new de.ralnelin.smas.client.android.main._angebot();
_produkt1.Typ = "p";
_produkt1.ID = _xmlxomelements.GetElement(_i).GetAttributeByName("pid").getValue();
_produkt1.Hauptlabel = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("label","http://services.pangora.com/livexml").getValue();
_produkt1.Sublabel = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("sub-label","http://services.pangora.com/livexml").getValue();
// min and max come from the price-range attributes as text. No numbers are parsed here.
_produkt1.MinPreis = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("price-range","http://services.pangora.com/livexml").GetAttributeByName("min").getValue();
_produkt1.MaxPreis = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("price-range","http://services.pangora.com/livexml").GetAttributeByName("max").getValue();
_produkt1.KategorieID = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("category","http://services.pangora.com/livexml").GetAttributeByName("cid").getValue();
_produkt1.Bild = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("image","http://services.pangora.com/livexml").GetAttributeByName("source").getValue();
_produkt1.TopAngebot = _angebot;
// The top-offer child supplies the offer id, merchant, price and link. If it is missing, the calls
// below throw, and the exception reaches the caller's catch.
_xmltopangebot = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("top-offer","http://services.pangora.com/livexml");
_angebot.ID = _xmltopangebot.GetAttributeByName("oid").getValue();
_angebot.Bild = _xmlxomelements.GetElement(_i).GetFirstChildElementByNameAndNamespace("image","http://services.pangora.com/livexml").GetAttributeByName("source").getValue();
_angebot.Haendler = _xmltopangebot.GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("label","http://services.pangora.com/livexml").getValue();
// The logo here is the text of the image element, not its source attribute, and it is not resized
// as in _parseoffers.
_angebot.HaendlerLogo = _xmltopangebot.GetFirstChildElementByNameAndNamespace("merchant","http://services.pangora.com/livexml").GetFirstChildElementByNameAndNamespace("image","http://services.pangora.com/livexml").getValue();
_angebot.Preis = _xmltopangebot.GetFirstChildElementByNameAndNamespace("price","http://services.pangora.com/livexml").getValue();
// This link is used as given, without the campID suffix added for offers.
_angebot.URL = _xmltopangebot.GetFirstChildElementByNameAndNamespace("url","http://services.pangora.com/livexml").getValue();
_produktliste.Add((Object)(_produkt1));
 }
};
return _produktliste;
}
/**
 * Done event of XOMBuilder1. The job passed to BuildFromString comes back here, and its _mode
 * selects the parser and its argument.
 */
public String  _xombuilder1_builddone(uk.co.jalmevik.b4a.xom.XOMDocument _xomdoc,de.ralnelin.smas.client.android.httpjob _job) throws Exception{
switch (BA.switchObjectToInt(_job._mode,"Suggestions","Suche","Produkt","Preistrend","Produkt_Append_Angebotsliste","Produkt_Angebot","Produkte","Produkte_Append_Produktliste","Kategorien")) {
case 0: {
_parsesuggestions(_xomdoc);
 break; }
case 1: {
 // only the result of the latest search is shown
if ((_job._tag).equals(_global._persistmap.Get((Object)("SearchResult")))) { 
_parsesearchresult(_xomdoc);
 };
 break; }
case 2: {
_parseproduct(_xomdoc,"");
 break; }
case 3: {
// Price-trend pages go through _parseproduct with type "Preistrend". That parse touches neither
// offers nor price trend, and it queues no update.
_parseproduct(_xomdoc,"Preistrend");
 break; }
case 4: {
_parseproduct(_xomdoc,"Angebotsliste");
 break; }
case 5: {
_parseproduct(_xomdoc,"Angebot");
 break; }
case 6: {
_parseproductlist(_xomdoc,_job,"");
 break; }
case 7: {
// The "Produktliste" type has no effect on parsing, so appending another page behaves like loading
// the first one.
_parseproductlist(_xomdoc,_job,"Produktliste");
 break; }
case 8: {
// Category pages need the job so _parsecategories can find the tab by _tag.
_parsecategories(_xomdoc,_job);
 break; }
}
;
return "";
}
}
