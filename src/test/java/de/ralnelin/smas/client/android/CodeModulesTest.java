/*
 * Calls the subs of the code modules global, tools, db and dbutils directly, without any screen.
 * Each test gets a new process whose BA is built and whose process globals are run as main would
 * do. The tests cover persist-map defaults, saving and restoring category tabs across processes,
 * German price formatting and MD5, the watch list database, and the dbutils helpers the db module
 * relies on.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code modules global, tools, db and dbutils through their own subs. */
@RunWith(RobolectricTestRunner.class)
public class CodeModulesTest {
    /**
     * The BA of the current test's process, passed to every module sub.
     */
    private BA ba;

    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
        ba = process();
    }

    /** A new process's BA with the modules' process globals run, as main does. */
    private static BA process() {
        // A BA for the application with no activity and no sub table.
        BA ba = new BA(RuntimeEnvironment.getApplication(), null, null, "de.ralnelin.smas.client.android", "test");
        // Without this call the modules' process globals, such as the persist map, are not set up.
        main.initializeProcessGlobals();
        return ba;
    }

    /**
     * Builds a category tab entry; Typ uses the same "c"/"p" codes that the catalog saves.
     */
    private static main._tabeintrag tab(String id, String name, String typ, int index) {
        main._tabeintrag t = new main._tabeintrag();
        t.Initialize();
        t.ID = id;
        t.Name = name;
        t.Typ = typ;
        t.Index = index;
        return t;
    }

    @Test
    public void globalFillsDefaultsAndBringsBackTheSavedCategoryTabs() throws Exception {
        // The first initialize on an empty store fills in the default values checked below.
        global._initialize(ba);
        assertEquals(0, global._persistmap.Get("CurrentProduct"));
        assertEquals("", global._persistmap.Get("SearchResult"));
        assertEquals(0, global._persistmap.Get("CategoryCurrentPage"));
        assertEquals(0, global._categorylist.getSize());

        global._categorylist.Add(tab("0", "Inhaltsverzeichnis", "c", 0));
        global._categorylist.Add(tab("100", "Elektronik", "p", 1));
        global._persistmap.Put("SearchResult", "Kamera");
        // Both save calls are needed: one stores the tab list and the other the persist map.
        global._speichere_kategorien(ba);
        global._savepersist(ba);

        TestApp.newProcess();
        // A new process and BA, so the values can only come from what was saved.
        global._initialize(process());
        assertEquals("Kamera", global._persistmap.Get("SearchResult"));
        assertEquals(2, global._categorylist.getSize());
        main._tabeintrag back = (main._tabeintrag) global._categorylist.Get(1);
        // All four fields of the second tab survive the round trip in index order.
        assertEquals("100|Elektronik|p|1", back.ID + "|" + back.Name + "|" + back.Typ + "|" + back.Index);
    }

    @Test
    public void toolsFormatsGermanPricesAndHashesMd5() throws Exception {
        // German format: "." groups the thousands, "," marks the decimals, and the euro sign
        // follows the number.
        assertEquals("1.234,50\u20ac", tools._formatprice(ba, "1234.5"));
        // The price is rounded to two decimals: 0.066 becomes 0,07.
        assertEquals("0,07\u20ac", tools._formatprice(ba, "0.066"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", tools._md5(ba, "abc"));
    }

    @Test
    public void dbBuildsTheWatchListAtVersion4AndStoresFindsAndRemovesAProduct() throws Exception {
        main._produkt p = new main._produkt();
        p.Initialize();
        p.ID = "1003";
        p.Typ = "o";
        p.Hauptlabel = "Kivo A3 Smartphone 32 GB";
        p.Sublabel = "Akku 5000 mAh";
        p.MinPreis = "149.5";
        db._addproducttowatchlist(ba, p);

        assertTrue(Common.File.Exists(Common.File.getDirInternal(), "merkliste.db"));
        // Adding the first product creates merkliste.db and brings its schema up to version 4.
        assertEquals(4, dbutils._getdbversion(ba, db.merklisteDb));
        assertEquals(db._status_merkliste_ja, db._iswatched(ba, "1003"));
        main._produkt back = db._loadproduct(ba, "1003");
        assertEquals("Kivo A3 Smartphone 32 GB|Akku 5000 mAh|o|149.5",
                back.Hauptlabel + "|" + back.Sublabel + "|" + back.Typ + "|" + back.MinPreis);
        assertEquals(1, db._loadwatchlist(ba).getSize());

        db._removeproductfromwatchlist(ba, "1003");
        assertEquals(db._status_merkliste_nein, db._iswatched(ba, "1003"));
        // After removal the product can no longer be loaded, so the lookup returns null.
        assertNull(db._loadproduct(ba, "1003"));
    }

    @Test
    public void dbutilsRulesThatDbReliesOn() throws Exception {
        SQL sql = new SQL();
        sql.Initialize(Common.File.getDirInternal(), "rules.db", true);
        // A new database with no stored version reports version 1.
        assertEquals(1, dbutils._getdbversion(ba, sql));
        dbutils._setdbversion(ba, sql, 3);
        assertEquals(3, dbutils._getdbversion(ba, sql));

        Map fields = new Map();
        fields.Initialize();
        fields.Put("Id", dbutils._db_integer);
        fields.Put("Name", dbutils._db_text);
        // The table's key column is passed as "id"; SQLite matches column names regardless of
        // case.
        dbutils._createtable(ba, sql, "T", fields, "id");
        // A query that finds no row returns a Map that is not initialized, rather than an empty
        // one.
        assertFalse(dbutils._executemap(ba, sql, "SELECT * FROM T WHERE Id = ?", new String[] {"1"}).IsInitialized());

        List rows = new List();
        rows.Initialize();
        for (String name : new String[] {"a", "b", "c"}) {
            Map row = new Map();
            row.Initialize();
            // A null Id lets the database number the rows 1, 2 and 3, which the lookups by Id
            // below rely on.
            row.Put("Id", null);
            row.Put("Name", name);
            rows.Add(row.getObject());
        }
        dbutils._insertmaps(ba, sql, "T", rows);
        Map where = new Map();
        where.Initialize();
        where.Put("Name", "b");
        // Sets Name to "B" in every row whose Name is "b"; here that is only row 2.
        dbutils._updaterecord(ba, sql, "T", "Name", "B", where);
        Map first = dbutils._executemap(ba, sql, "SELECT * FROM T WHERE Id = ?", new String[] {"2"});
        assertEquals("B", first.Get("Name"));
        // The last argument caps the rows returned; 2 stops after the first two.
        List two = dbutils._executememorytable(ba, sql, "SELECT Id, Name FROM T ORDER BY Id", null, 2);
        assertEquals(2, two.getSize());
        // A limit of 0 returns every row, so the third row exists, and each row comes back as an
        // array of strings.
        assertEquals("3", ((String[]) dbutils._executememorytable(ba, sql, "SELECT Id FROM T", null, 0).Get(2))[0]);
    }
}
