// Stand-in for the B4A AHViewPager library's tab strip (de.amberhome.viewpager.AHViewPagerTabs): the
// page titles as a scrollable row of tabs, the current one in the centre colours and underlined; a
// tap goes to that page.
package de.amberhome.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AHViewPagerTabs extends ViewWrapper<HorizontalScrollView> {
    private AHViewPager pager;
    private Strip strip;
    private int textColor = Color.GRAY, textColorCenter = Color.BLACK, lineColorCenter = 0xFF33B5E5;
    private int pressedColor = 0x4433B5E5, lineHeight, tabHeight = -1, paddingTop;
    private float textSize = 14;
    private boolean upperCase;

    /** The row of tabs; draws the line under the selected one. */
    static class Strip extends LinearLayout {
        final Paint line = new Paint();
        int selected = -1, lineHeight;

        Strip(Context c) {
            super(c);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = selected >= 0 && selected < getChildCount() ? getChildAt(selected) : null;
            if (tab != null) {
                canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), line);
            }
        }
    }

    public void Initialize(BA ba, AHViewPager viewPager) {
        pager = viewPager;
        pager.tabs = this;
        lineHeight = (int) (3 * ba.context.getResources().getDisplayMetrics().density);
        HorizontalScrollView sv = new HorizontalScrollView(ba.context);
        sv.setFillViewport(true);
        sv.setHorizontalScrollBarEnabled(false);
        strip = new Strip(ba.context);
        sv.addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setObject(sv);
        NotifyDataChange();
    }

    /** Rebuilds the tabs from the container's page titles. */
    public void NotifyDataChange() {
        strip.removeAllViews();
        Context c = strip.getContext();
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.container.getCount(); i++) {
            final int page = i;
            String title = String.valueOf(pager.container.titles.get(i));
            TextView t = new TextView(c);
            t.setText(upperCase ? title.toUpperCase(BA.cul) : title);
            t.setTextSize(textSize);
            t.setSingleLine();
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            t.setPadding(pad, paddingTop, pad, lineHeight);
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
            t.setBackground(bg);
            t.setOnClickListener(v -> pager.GotoPage(page, true));
            strip.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabHeight, 1));
        }
        strip.line.setColor(lineColorCenter);
        strip.lineHeight = lineHeight;
        select(pager.current);
    }

    void select(int position) {
        strip.selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? textColorCenter : textColor);
        }
        strip.invalidate();
        if (position >= 0 && position < strip.getChildCount()) {
            final View tab = strip.getChildAt(position);
            getObject().post(() -> getObject().smoothScrollTo(
                    Math.max(0, tab.getLeft() - (getObject().getWidth() - tab.getWidth()) / 2), 0));
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        NotifyDataChange();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        NotifyDataChange();
    }

    public int getLineColorCenter() {
        return lineColorCenter;
    }

    public void setLineColorCenter(int color) {
        lineColorCenter = color;
        NotifyDataChange();
    }

    public void setBackgroundColorPressed(int color) {
        pressedColor = color;
        NotifyDataChange();
    }

    public void setLineHeight(int height) {
        lineHeight = height;
        NotifyDataChange();
    }

    public void setTextSize(float size) {
        textSize = size;
        NotifyDataChange();
    }

    public void setUpperCaseTitle(boolean upper) {
        upperCase = upper;
        NotifyDataChange();
    }

    public void setTabHeight(int height) {
        tabHeight = height;
        NotifyDataChange();
    }

    public void setTabPaddingTop(int padding) {
        paddingTop = padding;
        NotifyDataChange();
    }
}
