// Stand-in for the B4A core library's Regex keyword (anywheresoftware.b4a.keywords.Regex).
package anywheresoftware.b4a.keywords;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Regex {
    /** Splits around the pattern; an empty text gives an empty array. */
    public static String[] Split(String pattern, String text) {
        return text.isEmpty() ? new String[0] : Pattern.compile(pattern).split(text);
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.setObject(Pattern.compile(pattern).matcher(text));
        return m;
    }

    public static class MatcherWrapper extends AbsObjectWrapper<Matcher> {
    }
}
