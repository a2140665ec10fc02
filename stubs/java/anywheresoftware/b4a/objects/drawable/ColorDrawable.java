// Stand-in for the B4A core library's ColorDrawable (anywheresoftware.b4a.objects.drawable.ColorDrawable):
// a color with optional rounded corners.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<Drawable> {
    public void Initialize(int color, int cornerRadius) {
        if (cornerRadius == 0) {
            setObject(new android.graphics.drawable.ColorDrawable(color));
        } else {
            GradientDrawable d = new GradientDrawable();
            d.setColor(color);
            d.setCornerRadius(cornerRadius);
            setObject(d);
        }
    }
}
