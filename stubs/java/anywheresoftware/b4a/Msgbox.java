// Stand-in for the B4A core runtime's modal dialog state (anywheresoftware.b4a.Msgbox).
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    /** The modal dialog now shown by Common.Msgbox2, if any. */
    public static Dialog visible;

    public static void dismiss(boolean addToWaitingList) {
        if (visible != null) {
            isDismissing = true;
            visible.dismiss();
            visible = null;
        }
    }
}
