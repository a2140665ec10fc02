// Stand-in for the B4A AHViewPager library's pager (de.amberhome.viewpager.AHViewPager): shows one page
// of its container at a time; raises <event>_PageCreated(position, page) for the page shown,
// <event>_PageDestroyed(position, page) for the page left and <event>_PageChanged(position), posted
// to the main thread like a pager's callbacks after the new page is laid out.
package de.amberhome.viewpager;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AHViewPager extends ViewWrapper<BALayout> {
    AHPageContainer container;
    AHViewPagerTabs tabs;
    private BA eba;
    private String event;
    int current = -1;

    public void Initialize(BA ba, AHPageContainer container, String eventName) {
        eba = ba;
        event = eventName.toLowerCase(BA.cul);
        this.container = container;
        container.pager = this;
        setObject(new BALayout(ba.context));
        sync();
    }

    /** Makes the pager's children the container's pages, showing the current one. */
    void sync() {
        BALayout v = getObject();
        for (int i = v.getChildCount() - 1; i >= 0; i--) {
            if (!container.pages.contains(v.getChildAt(i))) {
                v.removeViewAt(i);
            }
        }
        for (View page : container.pages) {
            if (page.getParent() != v) {
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                v.addView(page, new BALayout.LayoutParams(0, 0, BALayout.LayoutParams.MATCH_PARENT,
                        BALayout.LayoutParams.MATCH_PARENT));
            }
        }
        int count = container.getCount();
        current = Math.min(current, count - 1);
        if (current < 0 && count > 0) {
            current = 0;
            raise("_pagecreated", 0, container.pages.get(0));
        }
        show();
    }

    private void show() {
        for (int i = 0; i < container.getCount(); i++) {
            container.pages.get(i).setVisibility(i == current ? View.VISIBLE : View.GONE);
        }
        if (tabs != null) {
            tabs.select(current);
        }
    }

    private void raise(final String name, final Object... params) {
        BA.handler.post(() -> eba.raiseEvent(getObject(), event + name, params));
    }

    public void GotoPage(int position, boolean smoothScroll) {
        int count = container.getCount();
        position = Math.max(0, Math.min(position, count - 1));
        if (count == 0 || position == current) {
            return;
        }
        int old = current;
        current = position;
        show();
        raise("_pagecreated", position, container.pages.get(position));
        if (old >= 0) {
            raise("_pagedestroyed", old, container.pages.get(old));
        }
        raise("_pagechanged", position);
    }
}
