// Stand-in for the B4A core library's Canvas (anywheresoftware.b4a.objects.drawable.CanvasWrapper).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    public Canvas canvas;

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }
}
