// Stand-in for the B4A AndroidResources library (uk.co.jalmevik.b4a.androidresources): the app's own
// resources looked up by name.
package uk.co.jalmevik.b4a.androidresources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class AndroidResources {
    /** The app's drawable resource of that name, or null when there is none. */
    public static Drawable GetApplicationDrawable(String name) {
        Context c = BA.applicationContext;
        int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
        return id == 0 ? null : c.getDrawable(id);
    }
}
