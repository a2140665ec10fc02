// Stand-in for the B4A core library's DateTime keyword (anywheresoftware.b4a.keywords.DateTime).
package anywheresoftware.b4a.keywords;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    /** The device's short date pattern. */
    public static String getDeviceDefaultDateFormat() {
        DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT);
        return f instanceof SimpleDateFormat ? ((SimpleDateFormat) f).toPattern() : dateFormat;
    }
}
