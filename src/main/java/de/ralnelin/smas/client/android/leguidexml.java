/*
 * Fetches shopping data as XML from a web service, parses it and hands the results to the app's
 * screens. A caller first runs _initialize, then _requestwebservice, which sets up an httpjob
 * named "LeGuideXML" carrying a mode and a tag; the "Kategorien" mode skips the network and fills
 * category lists from the local database instead. When a job finishes, callSub routes "JOBDONE" to
 * _jobdone, which on success feeds the body to an XOMBuilder and on failure picks an error sub
 * from the job's mode. The built document reaches _xombuilder1_builddone, which dispatches by mode
 * to parsers that write into shared lists and counters of the produktdetails, suche, kategorien,
 * sucheingabe and global modules. The parsers then call an update sub on the matching screen
 * unless that screen is paused.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.Method;
import java.util.HashMap;

import uk.co.jalmevik.b4a.xom.XOMBuilder;
import uk.co.jalmevik.b4a.xom.XOMDocument;
import uk.co.jalmevik.b4a.xom.XOMElement;
import uk.co.jalmevik.b4a.xom.XOMElements;

/**
 * The mode string set in _requestwebservice is the key that ties a request to its parser in
 * _xombuilder1_builddone and to its error handling in _jobdone, so a new request type needs a
 * matching case in both switches.
 */
public class leguidexml extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the sub table is loaded once for the class and then reused by every later
     * instance.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public main _main = null;
    public httputils2service _httputils2service = null;
    public kategorien _kategorien = null;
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
     * The BA is created only on the first call; later calls on the same instance skip straight to
     * raising class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "de.ralnelin.smas.client.android.leguidexml");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
            // Only a BA of the ShellBA type gets the extra CREATE event; the normal runtime goes
            // straight on.
            if (this.ba.getClass().getName().endsWith("ShellBA")) {
                this.ba.raiseEvent2(null, true, "CREATE", true, "de.ralnelin.smas.client.android.leguidexml", this.ba);
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        return "";
    }

    /**
     * Builds an offer from one element: the id attribute plus the shop, logoUrl, price and url
     * child texts. _parseproductresponse also passes a root element here when a response has no
     * offer children.
     */
    public main._angebot _parseoffer(XOMElement _offernode) throws Exception {
        main._angebot _resultat = new main._angebot();
        _resultat.ID = _offernode.GetAttributeByName("id").getValue();
        _resultat.Haendler = _offernode.GetFirstChildElementByName("shop").getValue();
        _resultat.HaendlerLogo = _offernode.GetFirstChildElementByName("logoUrl").getValue();
        _resultat.Preis = _offernode.GetFirstChildElementByName("price").getValue();
        _resultat.URL = _offernode.GetFirstChildElementByName("url").getValue();
        return _resultat;
    }

    /**
     * The job is initialized with this object as its target, so its completion comes back through
     * callSub to _jobdone. The mode decides how the result is parsed; the tag identifies which
     * search or tab the request belongs to.
     */
    public String _requestwebservice(String _requesttype, Object _mode, Object _tag) throws Exception {
        httpjob _job = new httpjob();
        _job._initialize(ba, "LeGuideXML", this);
        _job._setheader("Accept", "application/xml");
        _job._mode = _mode;
        _job._tag = _tag;
        // categories are read from the local database instead of the web service
        if (_mode.equals("Kategorien")) {
            _updatecategorylist(BA.ObjectToString(_tag));
        } else {
            // The request type is followed directly by "&locale=de_DE", so it must already carry
            // its own "?" query part, e.g. "search?q=tv" becomes
            // ".../services/search?q=tv&locale=de_DE".
            _job._download("http://smartshopping.example:9100/LGMobileWS_Smartshopping/services/" + _requesttype
                    + "&locale=de_DE");
        }
        return "";
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return "";
    }

    /**
     * Entry point for every finished job, reached through callSub with "JOBDONE". On success the
     * body goes to the XML builder; on failure the mode picks which screen gets which error sub.
     */
    public String _jobdone(httpjob _job) throws Exception {
        tools._log(getActivityBA(),
                "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success));
        if (_job._success) {
            // "LeGuideXML" is the only job name set by _requestwebservice, so every successful job
            // from this class is turned into an XML document; any other name is only logged and
            // released.
            switch (BA.switchObjectToInt(_job._jobname, "LeGuideXML")) {
                case 0: {
                    _buildxmlfromstring(_job._getstring(), _job);
                    break;
                }
                default:
                    break;
            }
        } else {
            tools._log(getActivityBA(), "Error: " + _job._errormessage);
            // The case numbers follow the order of these mode strings: index 0 is "Produkt", 4 is
            // "Kategorien", 6 is "Produkte_Append_Produktliste".
            switch (BA.switchObjectToInt(_job._mode, "Produkt", "Produkt_Angebot", "Suche",
                    "Produkt_Append_Angebotsliste", "Kategorien", "Produkte", "Produkte_Append_Produktliste")) {
                case 0:
                case 1: {
                    // A "Not Found" error means the product itself is missing; any other error in
                    // these two modes is reported as a failed offer list.
                    if (_job._errormessage.equals("Not Found")) {
                        Common.CallSubNew(getActivityBA(), produktdetails.getObject(), "Ladefehler_Produkt");
                        break;
                    }
                    Common.CallSubNew(getActivityBA(), produktdetails.getObject(), "Ladefehler_AngebotsListe");
                    break;
                }
                case 2: {
                    // "Introuvable" is handled as an empty result rather than an error: the search
                    // screen just refreshes its list, and only if it is not paused.
                    if (_job._errormessage.equals("Introuvable")) {
                        if (Common.IsPaused(getActivityBA(), suche.getObject())) {
                            break;
                        }
                        Common.CallSubDelayed(getActivityBA(), suche.getObject(), "UpdateProduktListe");
                        break;
                    }
                    Common.CallSubNew(getActivityBA(), suche.getObject(), "Ladefehler");
                    break;
                }
                case 3: {
                    Common.CallSubNew(getActivityBA(), produktdetails.getObject(), "Ladefehler_AngebotsListe");
                    break;
                }
                case 4: {
                    Common.CallSubNew2(getActivityBA(), kategorien.getObject(), "Ladefehler_Kategorien", _job._tag);
                    break;
                }
                case 5:
                case 6: {
                    if (_job._errormessage.equals("Introuvable")) {
                        if (Common.IsPaused(getActivityBA(), kategorien.getObject())) {
                            break;
                        }
                        // the last tab has no products
                        main._tabeintrag _tabeintrag = (main._tabeintrag) global._categorylist.Get(global._categorylist.getSize() - 1);
                        _tabeintrag.noItems = true;
                        Common.CallSubDelayed(getActivityBA(), kategorien.getObject(), "AddProductsTab");
                        break;
                    }
                    Common.CallSubNew2(getActivityBA(), kategorien.getObject(), "Ladefehler", _job._tag);
                    break;
                }
                default:
                    break;
            }
        }
        // Release runs on every path.
        _job._release();
        return "";
    }

    /**
     * Fills the category list of one tab from the local database instead of the web service, then
     * asks the categories screen to add the tab.
     */
    public String _updatecategorylist(String _tabid) throws Exception {
        try {
            List _categories = db._loadcategories(getActivityBA(), _tabid);
            int _index = tools._gettabindex(getActivityBA(), _tabid);
            // -1 means the tab ID is not known, so nothing is stored and no tab is added.
            if (_index != -1) {
                // The list index equals the tab position: with 2 stored lists and index 2 the new
                // list is appended as the third; with index 1 the existing second list is
                // replaced.
                if (kategorien._categorylists.getSize() == _index) {
                    kategorien._categorylists.Add(_categories.getObject());
                } else if (kategorien._categorylists.getSize() > _index) {
                    List _current = new List();
                    _current.setObject((java.util.List) kategorien._categorylists.Get(_index));
                    // nothing to do if the tab already holds the same categories
                    if (_current.IsInitialized() && _current.getSize() > 0 && _categories.getSize() > 0) {
                        main._kategorie _currentcategory = (main._kategorie) _current.Get(0);
                        main._kategorie _newcategory = (main._kategorie) _categories.Get(0);
                        if (_currentcategory.ID.equals(_newcategory.ID)) {
                            return "";
                        }
                    }
                    // Reached only when the first category IDs differ or either list is empty or
                    // uninitialized.
                    kategorien._categorylists.Set(_index, _categories.getObject());
                } else {
                    // With fewer stored lists than the index, nothing is stored, but
                    // AddCategoryTab below is still called with that index.
                    Common.Log("Fehler: Kategorienliste < Index");
                }
                // An unchanged tab has already returned above, so the tab is rebuilt only when its
                // list was added or replaced.
                Common.CallSubDelayed2(getActivityBA(), kategorien.getObject(), "AddCategoryTab", _index);
            }
        } catch (Exception e) {
            // Any database or cast error is reported to the categories screen as a load error for
            // this tab ID.
            ba.setLastException(e);
            Common.Log("Datenbank-Fehler: " + BA.ObjectToString(Common.LastException(getActivityBA())));
            Common.CallSubNew2(getActivityBA(), kategorien.getObject(), "Ladefehler_Kategorien", _tabid);
        }
        return "";
    }

    /**
     * Handles three product modes: "" for a fresh product load, "Angebotsliste" for appending a
     * further offer page, and "Angebot", which parses nothing and only refreshes the product view.
     */
    public String _parseproductresponse(XOMDocument _xmldocument, String _mode) throws Exception {
        // Only a fresh load starts with an empty offer list; an appended page keeps the offers
        // already loaded.
        if (_mode.equals("")) {
            produktdetails._offers.Clear();
        }
        if (_xmldocument == null) {
            Common.Log("An error has occured and the XOMDocument has NOT been created");
        } else {
            tools._log(getActivityBA(), "XOMDocument is NOT Null");
            try {
                XOMElement _root = _xmldocument.getRootElement();
                XOMElements _offerelements = _root.GetChildElementsByName("offer");
                if (_mode.equals("")) {
                    if (_offerelements.Size() > 0) {
                        // Parsed as a double and then cut to int, so both "45" and "45.0" work;
                        // e.g. 45 offers with 20 per page gives 3 pages after rounding up.
                        int _total = (int) Double.parseDouble(_root.GetAttributeByName("totalCount").getValue());
                        produktdetails._totalofferpages = (int) Common.Ceil((double) _total / produktdetails._offersperpage);
                        produktdetails._currentproduct.ID = BA.ObjectToString(global._persistmap.Get("CurrentProduct"));
                        produktdetails._currentproduct.Typ = BA.ObjectToString(global._persistmap.Get("CurrentProductTyp"));
                    } else {
                        // no offer elements: the root element is a single product
                        produktdetails._totalofferpages = 1;
                        produktdetails._currentproduct = _parseproduct(_root);
                    }
                }
                if (_mode.equals("") || _mode.equals("Angebotsliste")) {
                    if (_offerelements.Size() > 0) {
                        // Offers are appended in document order after any offers already in the
                        // list.
                        int _limit = _offerelements.Size() - 1;
                        for (int _i = 0; _i <= _limit; _i++) {
                            main._angebot _offer = _parseoffer(_offerelements.GetElement(_i));
                            produktdetails._offers.Add(_offer);
                        }
                    } else {
                        // Without offer children the root itself is read as the only offer, using
                        // the same child names as an offer element.
                        main._angebot _newoffer = _parseoffer(_root);
                        produktdetails._offers.Add(_newoffer);
                    }
                }
            } catch (Exception e) {
                ba.setLastException(e);
                Common.Log("XML-Fehler: " + BA.ObjectToString(Common.LastException(getActivityBA())));
            }
            if (!Common.IsPaused(getActivityBA(), produktdetails.getObject())) {
                // Empty and "Angebot" both refresh the whole product view, "Angebotsliste" only the
                // offer list.
                switch (BA.switchObjectToInt(_mode, "", "Angebot", "Angebotsliste")) {
                    case 0:
                    case 1: {
                        Common.CallSubDelayed(getActivityBA(), produktdetails.getObject(), "UpdateProdukt");
                        break;
                    }
                    case 2: {
                        Common.CallSubDelayed(getActivityBA(), produktdetails.getObject(), "UpdateAngebotsListe");
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return "";
    }

    /**
     * Stores one page of category products for the last tab. The tab check makes a late answer for
     * a tab that has since been replaced drop out without touching its flags or products.
     */
    public String _parsecategoryproducts(XOMDocument _xmldocument, httpjob _job, String _mode) throws Exception {
        if (_xmldocument == null) {
            Common.Log("An error has occured and the XOMDocument has NOT been created");
        } else {
            tools._log(getActivityBA(), "XOMDocument is NOT Null");
            try {
                XOMElement _root = _xmldocument.getRootElement();
                // Result and page counts are set before the tab check below, so they are updated
                // even when the response is then ignored.
                kategorien._resultcount = (int) Double.parseDouble(_root.GetAttributeByName("totalCount").getValue());
                kategorien._totalpages = (int) Common.Ceil((double) kategorien._resultcount / kategorien._pagesize);
                XOMElements _categoryelements = _root.GetChildElementsByName("offer");
                List _newproducts = _parseproducts(_categoryelements);
                boolean _add = true;
                // Only the first new product is compared with the list; if its ID is already
                // there, the whole page is taken as a repeat and not appended.
                if (_newproducts.getSize() > 0) {
                    main._produkt _newproduct = (main._produkt) _newproducts.Get(0);
                    int _limit = kategorien._productlist.getSize() - 1;
                    for (int _t = 0; _t <= _limit; _t++) {
                        if (((main._produkt) kategorien._productlist.Get(_t)).ID.equals(_newproduct.ID)) {
                            _add = false;
                            break;
                        }
                    }
                }
                main._tabeintrag _tabeintrag = (main._tabeintrag) global._categorylist.Get(global._categorylist.getSize() - 1);
                // ignore responses for a tab that is no longer the last one
                if (!_tabeintrag.ID.equals(BA.ObjectToString(_job._tag))) {
                    return "";
                }
                // An empty page marks the tab as having no items; this also happens on later
                // pages, not only the first.
                if (_categoryelements.Size() == 0) {
                    _tabeintrag.noItems = true;
                }
                // only append the page if its first product is not listed yet
                if (_add) {
                    kategorien._productlist.AddAll(_newproducts);
                }
            } catch (Exception e) {
                ba.setLastException(e);
                Common.Log("XML-Fehler: " + BA.ObjectToString(Common.LastException(getActivityBA())));
                // Unlike the other parsers, an XML error here is reported as a load error for the
                // tab and AddProductsTab is not called.
                Common.CallSubNew2(getActivityBA(), kategorien.getObject(), "Ladefehler", _job._tag);
                return "";
            }
            if (!Common.IsPaused(getActivityBA(), kategorien.getObject())) {
                Common.CallSubDelayed(getActivityBA(), kategorien.getObject(), "AddProductsTab");
            }
        }
        return "";
    }

    /**
     * Reads the total count and one page of search results into the search screen's list, then
     * asks the screen to redraw it. The screen is told to update even after an XML error, so it
     * redraws with whatever the list holds.
     */
    public String _parsesearchresults(XOMDocument _xmldocument) throws Exception {
        if (_xmldocument == null) {
            Common.Log("An error has occured and the XOMDocument has NOT been created");
        }
        tools._log(getActivityBA(), "XOMDocument is NOT Null");
        try {
            XOMElement _root = _xmldocument.getRootElement();
            // A missing or non-numeric totalCount attribute throws, leaving the counts and list
            // unchanged and going straight to the update below.
            suche._resultcount = (int) Double.parseDouble(_root.GetAttributeByName("totalCount").getValue());
            // Rounds up, e.g. 21 results with a page size of 10 give 3 pages.
            suche._totalpages = (int) Common.Ceil((double) suche._resultcount / suche._pagesize);
            XOMElements _offerelements = _root.GetChildElementsByName("offer");
            List _newproducts = _parseproducts(_offerelements);
            // only append the page if its first product is not listed yet
            boolean _add;
            // An empty page sets _add to true, and adding an empty list leaves the result list as
            // it was.
            if (_newproducts.getSize() > 0) {
                main._produkt _newproduct = (main._produkt) _newproducts.Get(0);
                int _limit = suche._productlist.getSize() - 1;
                int _t = 0;
                while (true) {
                    if (_t > _limit) {
                        _add = true;
                        break;
                    }
                    if (((main._produkt) suche._productlist.Get(_t)).ID.equals(_newproduct.ID)) {
                        _add = false;
                        break;
                    }
                    _t++;
                }
            } else {
                _add = true;
            }
            if (_add) {
                suche._productlist.AddAll(_newproducts);
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.Log("XML-Fehler: " + BA.ObjectToString(Common.LastException(getActivityBA())));
        }
        if (!Common.IsPaused(getActivityBA(), suche.getObject())) {
            Common.CallSubDelayed(getActivityBA(), suche.getObject(), "UpdateProduktListe");
        }
        return "";
    }

    /**
     * Collects the query strings of a suggestions response into the search-input screen's list, in
     * document order.
     */
    public String _parsesuggestions(XOMDocument _xmldocument) throws Exception {
        if (_xmldocument == null) {
            Common.Log("An error has occured and the XOMDocument has NOT been created");
        }
        tools._log(getActivityBA(), "XOMDocument is NOT Null");
        try {
            // Every step of this path uses the same namespace; an element missing anywhere on it
            // ends in the catch block below.
            XOMElements _queryelements = _xmldocument.getRootElement()
                    .GetFirstChildElementByNameAndNamespace("suggestions-module", "http://services.pangora.com/livexml")
                    .GetFirstChildElementByNameAndNamespace("suggestions", "http://services.pangora.com/livexml")
                    .GetFirstChildElementByNameAndNamespace("queries", "http://services.pangora.com/livexml")
                    .GetChildElementsByNameAndNamespace("query", "http://services.pangora.com/livexml");
            // Cleared here, so the list holds only the queries of this response.
            sucheingabe._suggestions.Clear();
            int _limit = _queryelements.Size() - 1;
            for (int _i = 0; _i <= _limit; _i++) {
                String _qry = _queryelements.GetElement(_i).GetAttributeByName("qry").getValue();
                sucheingabe._suggestions.Add(_qry);
            }
        } catch (Exception e) {
            ba.setLastException(e);
            Common.Log("XML-Fehler: " + BA.ObjectToString(Common.LastException(getActivityBA())));
        }
        if (!Common.IsPaused(getActivityBA(), sucheingabe.getObject())) {
            Common.CallSubDelayed(getActivityBA(), sucheingabe.getObject(), "UpdateSuggestionList");
        }
        return "";
    }

    /**
     * The builder is initialized with the event name "XOMBuilder1", which matches
     * _xombuilder1_builddone, and gets the job as its tag so that handler can read the job's mode
     * and tag.
     */
    public String _buildxmlfromstring(String _xmlstring, httpjob _job) throws Exception {
        XOMBuilder _builder = new XOMBuilder();
        _builder.Initialize("XOMBuilder1");
        _builder.BuildFromString(ba, _xmlstring, "", _job);
        return "";
    }

    /**
     * Builds a product from one element; the shopCount attribute decides whether it is a product
     * with several offers or a single offer.
     */
    public main._produkt _parseproduct(XOMElement _productnode) throws Exception {
        main._produkt _resultat = new main._produkt();
        _resultat.ID = _productnode.GetAttributeByName("id").getValue();
        _resultat.Hauptlabel = _productnode.GetFirstChildElementByName("title").getValue();
        _resultat.Sublabel = _productnode.GetFirstChildElementByName("description").getValue();
        // Swaps the image size path segment, e.g. ".../110x110/a.jpg" becomes ".../100x100/a.jpg";
        // URLs without that segment stay unchanged.
        _resultat.Bild = _productnode.GetFirstChildElementByName("img").getValue().replace("/110x110/", "/100x100/");
        // A product with shopCount gets Typ "p" and a price range; without it the type is "o" and
        // the single price fills both MinPreis and MaxPreis.
        if (_productnode.GetAttributeByName("shopCount").IsInitialized()) {
            // product with several offers
            _resultat.Typ = "p";
            _resultat.MinPreis = _productnode.GetFirstChildElementByName("priceMin").getValue();
            _resultat.MaxPreis = _productnode.GetFirstChildElementByName("priceMax").getValue();
        } else {
            // single offer
            _resultat.Typ = "o";
            _resultat.MinPreis = _productnode.GetFirstChildElementByName("price").getValue();
            _resultat.MaxPreis = _productnode.GetFirstChildElementByName("price").getValue();
        }
        return _resultat;
    }

    /**
     * Returns a new list in element order; an empty element set gives an empty, initialized list.
     */
    public List _parseproducts(XOMElements _productelements) throws Exception {
        List _parsedproducts = new List();
        _parsedproducts.Initialize();
        int _limit = _productelements.Size() - 1;
        for (int _i = 0; _i <= _limit; _i++) {
            _parsedproducts.Add(_parseproduct(_productelements.GetElement(_i)));
        }
        return _parsedproducts;
    }

    /**
     * Receives the built document together with the job and picks the parser from the job's mode.
     * "Kategorien" and any unknown mode fall to default and do nothing.
     */
    public String _xombuilder1_builddone(XOMDocument _xmldocument, httpjob _job) throws Exception {
        switch (BA.switchObjectToInt(_job._mode, "Suggestions", "Suche", "Produkt",
                "Produkt_Append_Angebotsliste", "Produkt_Angebot", "Produkte", "Produkte_Append_Produktliste",
                "Kategorien")) {
            case 0: {
                _parsesuggestions(_xmldocument);
                break;
            }
            case 1: {
                // only the results of the latest search are shown
                if (!_job._tag.equals(global._persistmap.Get("SearchResult"))) {
                    break;
                }
                _parsesearchresults(_xmldocument);
                break;
            }
            case 2: {
                _parseproductresponse(_xmldocument, "");
                break;
            }
            case 3: {
                _parseproductresponse(_xmldocument, "Angebotsliste");
                break;
            }
            case 4: {
                _parseproductresponse(_xmldocument, "Angebot");
                break;
            }
            case 5: {
                _parsecategoryproducts(_xmldocument, _job, "");
                break;
            }
            case 6: {
                _parsecategoryproducts(_xmldocument, _job, "Produktliste");
                break;
            }
            default:
                break;
        }
        return "";
    }

    /**
     * Only "JOBDONE" is answered here, with the first argument passed on as the finished httpjob;
     * any other sub name returns SubNotFound.
     */
    @Override
    public Object callSub(String s, Object sender, Object[] args) throws Exception {
        ba.sharedProcessBA.sender = sender;
        return BA.fastSubCompare(s, "JOBDONE") ? _jobdone((httpjob) args[0]) : BA.SubDelegator.SubNotFound;
    }
}
