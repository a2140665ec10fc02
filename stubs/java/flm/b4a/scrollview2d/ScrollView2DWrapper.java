// Stand-in for the B4A ScrollView2D library (flm.b4a.scrollview2d.ScrollView2DWrapper): a view holding
// one inner panel that is dragged both ways within its bounds.
package flm.b4a.scrollview2d;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ScrollView2DWrapper extends ViewWrapper<BALayout> {
    private final PanelWrapper panel = new PanelWrapper();

    /** Scrolls its first child by dragging, in both directions. */
    static class Scroller extends BALayout {
        final int slop;
        boolean keepTouch;
        float lastX, lastY;

        Scroller(Context c) {
            super(c);
            slop = ViewConfiguration.get(c).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = e.getX();
                lastY = e.getY();
                if (keepTouch && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
            return e.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.abs(e.getX() - lastX) + Math.abs(e.getY() - lastY) > slop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
                View c = getChildAt(0);
                int x = (int) (getScrollX() + lastX - e.getX()), y = (int) (getScrollY() + lastY - e.getY());
                scrollTo(Math.max(0, Math.min(x, c.getWidth() - getWidth())),
                        Math.max(0, Math.min(y, c.getHeight() - getHeight())));
            }
            lastX = e.getX();
            lastY = e.getY();
            return true;
        }
    }

    public void Initialize(BA ba, int width, int height, String eventName) {
        Scroller s = new Scroller(ba.context);
        setObject(s);
        panel.Initialize(ba, "");
        s.addView(panel.getObject(), new BALayout.LayoutParams(0, 0, width, height));
    }

    public PanelWrapper getPanel() {
        return panel;
    }

    public void GlowEffect(byte mode, boolean glow) {
        getObject().setOverScrollMode(glow ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /** True keeps the parents from taking over a drag that starts here. */
    public void DisableTouchEventInterception(boolean disable) {
        ((Scroller) getObject()).keepTouch = disable;
    }
}
