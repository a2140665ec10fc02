package de.ralnelin.smas.client.android;

import android.app.Activity;

/**
 * The connection screen module: nothing starts it, so it only has what the other modules use
 * (mostCurrent, getObject and the process globals run by main).
 */
public class verbindung extends Activity {
    /**
     * Nothing in this class sets it.
     */
    public static verbindung mostCurrent;

    /**
     * Returns the activity class, not an instance.
     */
    public static Class<?> getObject() {
        return verbindung.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
