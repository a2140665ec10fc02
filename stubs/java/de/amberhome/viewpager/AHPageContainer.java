// Stand-in for the B4A AHViewPager library's page container (de.amberhome.viewpager.AHPageContainer):
// the pages, as views with titles, that an AHViewPager shows.
package de.amberhome.viewpager;

import android.view.View;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class AHPageContainer {
    final ArrayList<View> pages = new ArrayList<>();
    final ArrayList<String> titles = new ArrayList<>();
    AHViewPager pager;

    public void Initialize(BA ba) {
        pages.clear();
        titles.clear();
    }

    public void AddPage(View page, String title) {
        pages.add(page);
        titles.add(title);
        changed();
    }

    public void DeletePage(int index) {
        pages.remove(index);
        titles.remove(index);
        changed();
    }

    public int getCount() {
        return pages.size();
    }

    private void changed() {
        if (pager != null) {
            pager.sync();
        }
    }
}
