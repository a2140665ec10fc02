// Stand-in for the B4A Dashboard library (de.amberhome.dashboard.DashboardWrapper): lays the added
// tiles out in a grid, spread evenly over its area.
package de.amberhome.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class DashboardWrapper extends ViewWrapper<ViewGroup> {

    /** Tiles of their own size, as many columns as fit, rows and columns evenly spaced. */
    static class Grid extends ViewGroup {
        Grid(Context c) {
            super(c);
        }

        @Override
        protected void onMeasure(int wSpec, int hSpec) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                v.measure(MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(MeasureSpec.getSize(wSpec), MeasureSpec.getSize(hSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int n = getChildCount();
            if (n == 0) {
                return;
            }
            int tw = getChildAt(0).getMeasuredWidth(), th = getChildAt(0).getMeasuredHeight();
            int w = r - l, h = b - t;
            int cols = Math.max(1, Math.min(n, tw > 0 ? w / tw : n));
            int rows = (n + cols - 1) / cols;
            int hs = Math.max(0, (w - cols * tw) / (cols + 1)), vs = Math.max(0, (h - rows * th) / (rows + 1));
            for (int i = 0; i < n; i++) {
                View v = getChildAt(i);
                int x = hs + (i % cols) * (tw + hs), y = vs + (i / cols) * (th + vs);
                v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
            }
        }
    }

    @Override
    public void Initialize(BA ba, String eventName) {
        setObject(new Grid(ba.context));
    }

    public void AddView(View view, int width, int height) {
        getObject().addView(view, new ViewGroup.LayoutParams(width, height));
    }
}
