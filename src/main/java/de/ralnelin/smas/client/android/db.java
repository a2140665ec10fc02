/*
 * Stores the app's local data: a watch list of products and a search history in merkliste.db, and
 * a category tree in categories.sqlite, which is copied from the app's assets. Most subs call
 * _initialize first. On first use it opens merkliste.db and migrates its schema through
 * _upgradedatabase, and it copies categories.sqlite out of the assets before opening it. Queries
 * go through the dbutils module, reached via mostCurrent, and the String-array rows that come back
 * are turned into main._produkt and main._kategorie records, with null columns given defaults.
 * _process_globals must run before anything else, because it creates the SQL handles and status
 * values that the other subs read.
 */
package de.ralnelin.smas.client.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.sql.SQL;

public class db {
/**
 * Single instance whose module fields let the static subs call into other modules, for example
 * dbUtilsModule for every query.
 */
private static db mostCurrent = new db();
public static SQL merklisteDb = null;
public static SQL categoriesDb = null;
/**
 * Given 0 by _process_globals; _iswatched returns it when the product has no row.
 */
public static int _status_merkliste_nein = 0;
/**
 * Given 1 by _process_globals; _iswatched returns it when a row for the product exists.
 */
public static int _status_merkliste_ja = 0;
public static anywheresoftware.b4a.phone.Phone phone = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public main mainModule = null;
public httputils2service httpUtilsModule = null;
public kategorien categoriesModule = null;
public suche searchModule = null;
public produktdetails productDetailsModule = null;
public verbindung connectionModule = null;
public dbutils dbUtilsModule = null;
public merkliste wishlistModule = null;
public tools toolsModule = null;
public about aboutModule = null;
public sucheingabe sucheingabeModule = null;
public pushservice pushserviceModule = null;
public global globalModule = null;
public pushstarter pushstarterModule = null;
public barcode barcodeModule = null;

/**
 * A code module has no instance to hand out, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static String  _addproducttowatchlist(BA _ba,main._produkt _product) throws Exception{
_initialize(_ba);
anywheresoftware.b4a.objects.collections.Map _row1 = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
// Push registration is queued only when the device reports an SDK version above 7; the database
// write below happens either way.
if (db.phone.getSdkVersion()>7) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(_ba,(Object)(db.mostCurrent.pushserviceModule.getObject()),"RegisterProduct",(Object)(_product));
 };
// An uninitialized map is treated as "no matching row", which picks the insert branch.
_row1 = db.mostCurrent.dbUtilsModule._executemap(_ba,db.merklisteDb,"SELECT Id From Merkliste WHERE Id = ?",new String[]{_product.ID});
// Insert the product if it is not stored yet, otherwise refresh its values
if (anywheresoftware.b4a.keywords.Common.Not(_row1.IsInitialized())) { 
// The list holds one map per row because _insertmaps takes a list of rows.
_rows = new anywheresoftware.b4a.objects.collections.List();
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.Initialize();
_row.Put((Object)("Id"),(Object)(_product.ID));
_row.Put((Object)("Hauptlabel"),(Object)(_product.Hauptlabel));
_row.Put((Object)("MinPreis"),(Object)(_product.MinPreis));
_row.Put((Object)("MaxPreis"),(Object)(_product.MaxPreis));
_row.Put((Object)("Bild"),(Object)(_product.Bild));
_row.Put((Object)("ProduktTyp"),(Object)(_product.Typ));
_row.Put((Object)("Sublabel"),(Object)(_product.Sublabel));
_rows.Initialize();
_rows.Add(_row.getObject());
db.mostCurrent.dbUtilsModule._insertmaps(_ba,db.merklisteDb,"Merkliste",_rows);
 }else {
// This map only names the key; each _updaterecord call sets one column where Id matches.
// ProduktTyp is not refreshed here, so it keeps the value from the first insert.
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.Initialize();
_row.Put((Object)("Id"),(Object)(_product.ID));
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Merkliste","Hauptlabel",_product.Hauptlabel,_row);
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Merkliste","MinPreis",_product.MinPreis,_row);
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Merkliste","MaxPreis",_product.MaxPreis,_row);
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Merkliste","Bild",_product.Bild,_row);
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Merkliste","Sublabel",_product.Sublabel,_row);
 };
return "";
}
public static String  _savesearchkeyword(BA _ba,String _keyword) throws Exception{
_initialize(_ba);
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
_rows = new anywheresoftware.b4a.objects.collections.List();
// If a row is found, its ID becomes the key for the update below; if none is found, the same map
// object is initialized and reused for the insert.
_row = db.mostCurrent.dbUtilsModule._executemap(_ba,db.merklisteDb,"SELECT ID FROM Verlauf WHERE Keyword = ?",new String[]{_keyword});
if (anywheresoftware.b4a.keywords.Common.Not(_row.IsInitialized())) { 
_row.Initialize();
// ID is put as null, so its value is left to the database.
_row.Put((Object)("ID"),anywheresoftware.b4a.keywords.Common.Null);
_row.Put((Object)("Keyword"),(Object)(_keyword));
// Datum holds DateTime.Now in milliseconds, and _loadsearchhistory sorts on it.
_row.Put((Object)("Datum"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_rows.Initialize();
_rows.Add(_row.getObject());
db.mostCurrent.dbUtilsModule._insertmaps(_ba,db.merklisteDb,"Verlauf",_rows);
 }else {
// Searching an existing keyword again only moves its Datum forward, so it comes first in the
// history without creating a duplicate row.
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Verlauf","Datum",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),_row);
 };
return "";
}
public static String  _copyassettointernal(BA _ba,String _filename) throws Exception{
String _internaldir = "";
_internaldir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
// SQLite cannot open a file inside the assets, so the bundled file is copied to internal storage
// and that directory is returned for opening.
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename,_internaldir,_filename);
return _internaldir;
}
public static String  _deletewatchlistdatabase(BA _ba) throws Exception{
// The handle is closed before the file is deleted so the database is not left holding an open
// file. This sub does not call _initialize, so merklisteDb must already exist.
db.merklisteDb.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"merkliste.db");
return "";
}
public static String  _removeproductfromwatchlist(BA _ba,String _productid) throws Exception{
_initialize(_ba);
if (db.phone.getSdkVersion()>7) { 
// Mirrors _addproducttowatchlist: the push service is told to drop the product before its row is
// removed.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(_ba,(Object)(db.mostCurrent.pushserviceModule.getObject()),"UnregisterProduct",(Object)(_productid));
 };
db.mostCurrent.dbUtilsModule._executemap(_ba,db.merklisteDb,"DELETE FROM Merkliste WHERE Id = ?",new String[]{_productid});
return "";
}
public static String  _clearsearchhistory(BA _ba) throws Exception{
_initialize(_ba);
// Null arguments are passed because the statement has no placeholders; every history row is
// removed.
db.mostCurrent.dbUtilsModule._executemap(_ba,db.merklisteDb,"DELETE FROM Verlauf",(String[])(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public static String  _closedatabases(BA _ba) throws Exception{
// Neither handle is checked before closing, so _process_globals must have created both.
db.merklisteDb.Close();
db.categoriesDb.Close();
return "";
}
public static anywheresoftware.b4a.objects.collections.List  _loadcategories(BA _ba,String _parentid) throws Exception{
anywheresoftware.b4a.objects.collections.List _categories = null;
anywheresoftware.b4a.objects.collections.List _results1 = null;
String[] _row = null;
main._kategorie _k = null;
int _r = 0;
_categories = new anywheresoftware.b4a.objects.collections.List();
_initialize(_ba);
// Only direct children of _parentid are returned, and the final 0 is passed as in the other
// unbounded reads.
_results1 = db.mostCurrent.dbUtilsModule._executememorytable(_ba,db.categoriesDb,"SELECT * FROM categories WHERE parentId = ?",new String[]{_parentid},(int) (0));
_categories.Initialize();
{
final int step = 1;
// With zero rows the limit is -1, the loop body never runs, and an empty initialized list is
// returned.
final int limit = (int) (_results1.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit ;_r = _r + step ) {
_row = (String[])(_results1.Get(_r));
_k = new main._kategorie();
_k.ID = _row[(int) (0)];
_k.Hauptlabel = _row[(int) (2)];
// The child count is read as text, parsed as a double and then truncated, so "3" or "3.0" both
// become 3.
_k.NumUnterkategorien = (long)(Double.parseDouble(_row[(int) (3)]));
_categories.Add((Object)(_k));
 }
};
return _categories;
}
public static anywheresoftware.b4a.objects.collections.List  _loadwatchlist(BA _ba) throws Exception{
_initialize(_ba);
anywheresoftware.b4a.objects.collections.List _results1 = null;
main._produkt _product = null;
String[] _row = null;
int _r = 0;
anywheresoftware.b4a.objects.collections.List _products = null;
_results1 = db.mostCurrent.dbUtilsModule._executememorytable(_ba,db.merklisteDb,"SELECT * FROM Merkliste ORDER BY Hauptlabel",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (0));
_products = new anywheresoftware.b4a.objects.collections.List();
_products.Initialize();
{
final int step = 1;
final int limit = (int) (_results1.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit ;_r = _r + step ) {
_product = new main._produkt();
_row = (String[])(_results1.Get(_r));
// Columns: 0 Id, 1 Bild, 2 Hauptlabel, 3 MinPreis, 4 MaxPreis, 6 ProduktTyp, 7 Sublabel
_product.ID = _row[(int) (0)];
// Each nullable column gets a default. Rows written before a column existed read back as null, for
// example ProduktTyp before version 3 or Sublabel before version 4.
if (_row[(int) (1)]!= null) { 
_product.Bild = _row[(int) (1)];}
else {
_product.Bild = "";};
if (_row[(int) (2)]!= null) { 
_product.Hauptlabel = _row[(int) (2)];}
else {
_product.Hauptlabel = "";};
if (_row[(int) (3)]!= null) { 
_product.MinPreis = _row[(int) (3)];}
else {
// A missing price becomes the string "0", so callers always get text that can be parsed as a
// number.
_product.MinPreis = BA.NumberToString(0);};
if (_row[(int) (4)]!= null) { 
_product.MaxPreis = _row[(int) (4)];}
else {
_product.MaxPreis = BA.NumberToString(0);};
if (_row[(int) (6)]!= null) { 
_product.Typ = _row[(int) (6)];}
else {
// Rows that have no stored type default to "p".
_product.Typ = "p";};
if (_row[(int) (7)]!= null) { 
_product.Sublabel = _row[(int) (7)];}
else {
_product.Sublabel = "";};
_products.Add((Object)(_product));
 }
};
return _products;
}
public static int  _iswatched(BA _ba,String _productid) throws Exception{
_initialize(_ba);
anywheresoftware.b4a.objects.collections.Map _row = null;
int _result = 0;
_row = db.mostCurrent.dbUtilsModule._executemap(_ba,db.merklisteDb,"SELECT * From Merkliste WHERE Id = ?",new String[]{_productid});
// A found row yields _status_merkliste_ja (1); otherwise _status_merkliste_nein (0).
if (_row.IsInitialized()) { 
_result = _status_merkliste_ja;
 }else {
_result = _status_merkliste_nein;
 };
return _result;
}
public static main._produkt  _loadproduct(BA _ba,String _productid) throws Exception{
_initialize(_ba);
main._produkt _product = null;
anywheresoftware.b4a.objects.collections.List _products = null;
String[] _row = null;
_products = db.mostCurrent.dbUtilsModule._executememorytable(_ba,db.merklisteDb,"SELECT * FROM Merkliste WHERE Id = ?",new String[]{_productid},(int) (0));
// With no stored row, Null is returned instead of an empty product, so callers must check for it.
if (_products.getSize()==0) { 
_product = (main._produkt)(anywheresoftware.b4a.keywords.Common.Null);
 }else {
// Only the first row is used; Id is the key of the table, so at most one row is expected.
_row = (String[])(_products.Get((int) (0)));
_product = new main._produkt();
_product.ID = _row[(int) (0)];
if (_row[(int) (1)]!= null) { 
_product.Bild = _row[(int) (1)];}
else {
_product.Bild = "";};
if (_row[(int) (2)]!= null) { 
_product.Hauptlabel = _row[(int) (2)];}
else {
_product.Hauptlabel = "";};
if (_row[(int) (3)]!= null) { 
_product.MinPreis = _row[(int) (3)];}
else {
_product.MinPreis = BA.NumberToString(0);};
if (_row[(int) (4)]!= null) { 
_product.MaxPreis = _row[(int) (4)];}
else {
_product.MaxPreis = BA.NumberToString(0);};
if (_row[(int) (6)]!= null) { 
_product.Typ = _row[(int) (6)];}
else {
_product.Typ = "p";};
if (_row[(int) (7)]!= null) { 
_product.Sublabel = _row[(int) (7)];}
else {
_product.Sublabel = "";};
 }; 
return _product;
}
public static anywheresoftware.b4a.objects.collections.List  _loadsearchhistory(BA _ba) throws Exception{
_initialize(_ba);
// The last argument caps the result at 20 keywords, newest first; each element is a one-column
// String array.
return db.mostCurrent.dbUtilsModule._executememorytable(_ba,db.merklisteDb,"SELECT Keyword FROM Verlauf ORDER BY Datum Desc",(String[])(anywheresoftware.b4a.keywords.Common.Null),(int) (20));
}
/**
 * This opens the databases lazily on first use; the subs that read or write them call it first.
 * It relies on _process_globals having created both SQL objects.
 */
public static String  _initialize(BA _ba) throws Exception{
String _internaldir = "";
// After the first open, later calls skip both the open and the migration.
if (!db.merklisteDb.IsInitialized()) { 
db.merklisteDb.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"merkliste.db",true);
// Migration runs right after the open, so every sub that calls _initialize sees the version 4
// columns.
_upgradedatabase(_ba);
 };
if (!db.categoriesDb.IsInitialized()) { 
// The copy comes before the open because the open reads from the directory that
// _copyassettointernal returns.
_internaldir = _copyassettointernal(_ba,"categories.sqlite");
db.categoriesDb.Initialize(_internaldir,"categories.sqlite",true);
 };
return "";
}
public static String  _process_globals() throws Exception{
// The handles are created here but not opened; _initialize opens each one the first time it is
// needed.
merklisteDb = new anywheresoftware.b4a.sql.SQL();
categoriesDb = new anywheresoftware.b4a.sql.SQL();
_status_merkliste_nein = (int) (0);
_status_merkliste_ja = (int) (1);
phone = new anywheresoftware.b4a.phone.Phone();
return "";
}
public static String  _updateminpreis(BA _ba,String _productid,String _minpreis) throws Exception{
_initialize(_ba);
anywheresoftware.b4a.objects.collections.Map _row = null;
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.Initialize();
_row.Put((Object)("Id"),(Object)(_productid));
// Only MinPreis changes, in the row whose Id matches _productid.
db.mostCurrent.dbUtilsModule._updaterecord(_ba,db.merklisteDb,"Merkliste","MinPreis",_minpreis,_row);
return "";
}
public static String  _upgradedatabase(BA _ba) throws Exception{
int _version = 0;
anywheresoftware.b4a.objects.collections.Map _struktur = null;
anywheresoftware.b4a.objects.collections.Map _verlaufstruktur = null;
// The loop below steps up from whatever version dbutils reports for the stored file.
_version = (int) (db.mostCurrent.dbUtilsModule._getdbversion(_ba,db.merklisteDb));
// Migrate the schema one version at a time until version 4 is reached
while (_version<4) {
// Each case does one step and stores the next version number, so a version 1 file runs cases 1, 2
// and 3 in turn and ends at 4.
switch (_version) {
case 1: {
_struktur = new anywheresoftware.b4a.objects.collections.Map();
_struktur.Initialize();
_struktur.Put((Object)("Id"),(Object)(db.mostCurrent.dbUtilsModule._db_integer));
_struktur.Put((Object)("Bild"),(Object)(db.mostCurrent.dbUtilsModule._db_text));
_struktur.Put((Object)("Hauptlabel"),(Object)(db.mostCurrent.dbUtilsModule._db_text));
_struktur.Put((Object)("MinPreis"),(Object)(db.mostCurrent.dbUtilsModule._db_real));
_struktur.Put((Object)("MaxPreis"),(Object)(db.mostCurrent.dbUtilsModule._db_real));
_struktur.Put((Object)("Wunschpreis"),(Object)(db.mostCurrent.dbUtilsModule._db_real));
// The key is given as "ID" while the column is "Id"; SQLite identifiers ignore case, so both name
// the same column.
db.mostCurrent.dbUtilsModule._createtable(_ba,db.merklisteDb,"Merkliste",_struktur,"ID");
_verlaufstruktur = new anywheresoftware.b4a.objects.collections.Map();
_verlaufstruktur.Initialize();
_verlaufstruktur.Put((Object)("ID"),(Object)(db.mostCurrent.dbUtilsModule._db_integer));
_verlaufstruktur.Put((Object)("Keyword"),(Object)(db.mostCurrent.dbUtilsModule._db_text));
_verlaufstruktur.Put((Object)("Datum"),(Object)(db.mostCurrent.dbUtilsModule._db_integer));
_verlaufstruktur.Put((Object)("Hits"),(Object)(db.mostCurrent.dbUtilsModule._db_integer));
db.mostCurrent.dbUtilsModule._createtable(_ba,db.merklisteDb,"Verlauf",_verlaufstruktur,"ID");
db.mostCurrent.dbUtilsModule._setdbversion(_ba,db.merklisteDb,(int) (2));
break;
 }
case 2: {
// Columns added with ALTER TABLE come after the version 1 columns, which is why the loaders read
// ProduktTyp and Sublabel at the highest indexes.
db.merklisteDb.ExecNonQuery("ALTER TABLE Merkliste ADD Column ProduktTyp TEXT");
db.mostCurrent.dbUtilsModule._setdbversion(_ba,db.merklisteDb,(int) (3));
break;
 }
case 3: {
db.merklisteDb.ExecNonQuery("ALTER TABLE Merkliste ADD Column Sublabel TEXT");
db.mostCurrent.dbUtilsModule._setdbversion(_ba,db.merklisteDb,(int) (4));
break;
 }
default:
break;
}
;
// The version is read again from the database instead of being counted locally, so the loop
// follows what each step actually stored.
_version = (int) (db.mostCurrent.dbUtilsModule._getdbversion(_ba,db.merklisteDb));
 }
;
return "";
}
}
