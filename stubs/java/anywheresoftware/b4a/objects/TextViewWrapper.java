// Stand-in for the B4A core library's text view base (anywheresoftware.b4a.objects.TextViewWrapper),
// shared by Label and Button.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    /** Plain or styled text (a CharSequence such as a RichString); other objects as their string. */
    public void setText(Object text) {
        getObject().setText(text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
    }

    public String getText() {
        return getObject().getText().toString();
    }

    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }

    public void setTextSize(float size) {
        getObject().setTextSize(size);
    }

    public void setGravity(int gravity) {
        getObject().setGravity(gravity);
    }

    public void setTypeface(Typeface typeface) {
        getObject().setTypeface(typeface);
    }
}
