/*
 * Tests the search input screen `sucheingabe`. Typing shows suggestions, and a submitted term is
 * stored in `global._persistmap` under "SearchResult" before the results screen `suche` opens.
 * History saved through `db` appears on the next start of the screen, can be tapped to search and
 * can be cleared. A blank submit leaves the screen open and starts nothing.
 */
package de.ralnelin.smas.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search input (suggestions while typing, search history, submitting a term). */
@RunWith(RobolectricTestRunner.class)
public class SearchInputTest {
    @Before
    public void setUp() throws Exception {
        standin.StandInServers.start();
        TestApp.newProcess();
    }

    private static List<String> texts(Activity a) {
        return TestApp.texts(a.getWindow().getDecorView());
    }

    /**
     * The screen's text field, unwrapped from its `_eingabe` wrapper.
     */
    private static EditText field(sucheingabe input) {
        return (EditText) input._eingabe.getObject();
    }

    @Test
    public void typedPrefixShowsSuggestionsAndTheSubmittedTermItsResults() throws Exception {
        main home = TestApp.start(main.class);
        TestApp.tap(home, "Suche");
        sucheingabe input = TestApp.follow();
        field(input).setText("Klangwerk");
        // Suggestions arrive asynchronously, so the test polls for one title before checking the
        // others.
        TestApp.waitFor(() -> texts(input).contains("Klangwerk Studio 5 Over-Ear-Kopfhörer"));
        assertTrue(texts(input).containsAll(List.of("Klangwerk BT-200 Bluetooth-Kopfhörer",
                "Klangwerk Ersatz-Ohrpolster")));

        // the keyboard's action key submits the field
        field(input).setText("Kopfhörer");
        field(input).onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle();
        // Submitting stores the term, finishes the input screen and opens the results.
        assertEquals("Kopfhörer", global._persistmap.Get("SearchResult"));
        assertTrue(input.isFinishing());
        suche results = TestApp.follow();
        TestApp.waitFor(() -> texts(results).contains("Klangwerk BT-200 Bluetooth-Kopfhörer"));
        assertTrue(texts(results).containsAll(List.of("Kopfhörer", "Ab 44,90€")));
        // Pausing the results screen ends its work before the next test's process starts.
        TestApp.controllers.get(TestApp.controllers.size() - 1).pause();
    }

    @Test
    public void historyIsListedClearableAndAnEmptySubmitStays() throws Exception {
        sucheingabe input = TestApp.start(sucheingabe.class);
        // With no history yet, the clear entry is not shown.
        assertFalse(texts(input).contains("Suchverlauf löschen"));
        db._savesearchkeyword(input.activityBA, "Nordfon");
        db._savesearchkeyword(input.activityBA, "Laufschuh");

        // The saved keywords only appear once the screen is started again.
        input = TestApp.start(sucheingabe.class);
        assertTrue(texts(input).containsAll(List.of("Nordfon", "Laufschuh", "Suchverlauf löschen")));
        // typing and emptying the field again brings the history back
        field(input).setText("Nord");
        field(input).setText("");
        TestApp.settle();
        assertTrue(texts(input).contains("Laufschuh"));
        // an entry searches for its term
        TestApp.tap(input, "Laufschuh");
        assertEquals("Laufschuh", global._persistmap.Get("SearchResult"));
        assertEquals(suche.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        input = TestApp.start(sucheingabe.class);
        // A whitespace-only term counts as empty: nothing starts and the input stays open.
        field(input).setText("  ");
        field(input).onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.settle();
        assertNull(TestApp.nextStarted());
        assertFalse(input.isFinishing());

        TestApp.tap(input, "Suchverlauf löschen");
        // Clearing removes the entries from the screen and empties the stored history.
        assertFalse(texts(input).contains("Nordfon"));
        assertEquals(0, db._loadsearchhistory(input.activityBA).getSize());
    }
}
