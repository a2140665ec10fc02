// Stand-in for the B4A core library's Typeface keyword (anywheresoftware.b4a.keywords.constants.TypefaceWrapper).
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper {
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
    public static final Typeface SANS_SERIF = Typeface.SANS_SERIF;

    public static Typeface CreateNew(Typeface family, int style) {
        return Typeface.create(family, style);
    }
}
