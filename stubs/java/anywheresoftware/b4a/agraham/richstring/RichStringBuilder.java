// Stand-in for Andrew Graham's RichString library for B4A (anywheresoftware.b4a.agraham.richstring):
// styled text built from plain text with marker tokens.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
    public void Initialize() {
        setObject(new SpannableStringBuilder());
    }

    public RichStringBuilder Append(CharSequence text) {
        getObject().append(text);
        return this;
    }

    public static class RichString extends AbsObjectWrapper<SpannableStringBuilder> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        /** Applies a Typeface style (1 = bold) between each pair of markers and removes the markers. */
        public void Style2(int style, String marker) {
            span(marker, () -> new StyleSpan(style));
        }

        /** Applies a text color between each pair of markers and removes the markers. */
        public void Color2(int color, String marker) {
            span(marker, () -> new ForegroundColorSpan(color));
        }

        private void span(String marker, java.util.function.Supplier<Object> what) {
            SpannableStringBuilder s = getObject();
            for (int start = s.toString().indexOf(marker); start >= 0; start = s.toString().indexOf(marker, start)) {
                int end = s.toString().indexOf(marker, start + marker.length());
                if (end < 0) {
                    break;
                }
                s.delete(end, end + marker.length());
                s.delete(start, start + marker.length());
                end -= marker.length();
                s.setSpan(what.get(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }
        }
    }
}
