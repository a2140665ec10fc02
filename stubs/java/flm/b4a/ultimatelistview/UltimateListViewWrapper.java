// Stand-in for the B4A UltimateListView library's wrapper (flm.b4a.ultimatelistview.UltimateListViewWrapper):
// all state lives in the UltimateListView, so a wrapper set onto an existing list works on it.
package flm.b4a.ultimatelistview;

import android.graphics.drawable.Drawable;

import java.io.IOException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class UltimateListViewWrapper extends ViewWrapper<UltimateListView> {

    /** Memory cache as a percentage of the heap, disk cache size (0 = none) and folder name in the cache dir. */
    public void Initialize(BA ba, byte memoryCachePercent, int diskCacheSizeMB, String diskCacheName,
            String eventName) {
        setObject(new UltimateListView(ba, memoryCachePercent, diskCacheSizeMB, diskCacheName, eventName));
    }

    public void AddLayout(String name, String layoutCreatorSub, String contentFillerSub, int height,
            boolean pressedHighlight) {
        UltimateListView.Layout l = new UltimateListView.Layout();
        l.name = name;
        l.creator = layoutCreatorSub;
        l.filler = contentFillerSub;
        l.height = height;
        getObject().addLayout(l);
    }

    /** A grid row: one cell panel per column width, spacing between the cells, the row in color. */
    public void AddRowLayout(String name, String rowLayoutCreatorSub, String rowContentFillerSub, int height,
            byte numberOfColumns, int[] columnWidths, int spacing, int color, boolean pressedHighlight) {
        UltimateListView.Layout l = new UltimateListView.Layout();
        l.name = name;
        l.creator = rowLayoutCreatorSub;
        l.filler = rowContentFillerSub;
        l.height = height;
        l.widths = java.util.Arrays.copyOf(columnWidths, numberOfColumns);
        l.spacing = spacing;
        l.color = color;
        getObject().addLayout(l);
    }

    public void AddItem(String layoutName, long itemId) {
        getObject().items.add(new UltimateListView.Item(layoutName.toUpperCase(BA.cul), itemId));
        getObject().adapter.notifyDataSetChanged();
    }

    /** Adds count items of that layout with the ids firstId, firstId + 1, ... */
    public void BulkAddItems(int count, String layoutName, Object firstId) {
        long id = (long) BA.ObjectToNumber(firstId);
        for (int i = 0; i < count; i++) {
            getObject().items.add(new UltimateListView.Item(layoutName.toUpperCase(BA.cul), id + i));
        }
        getObject().adapter.notifyDataSetChanged();
    }

    public void RemoveItemAt(int position) {
        getObject().items.remove(position);
        getObject().adapter.notifyDataSetChanged();
    }

    public void ClearContent(BA ba) {
        getObject().items.clear();
        getObject().adapter.notifyDataSetChanged();
    }

    /** Fills the shown items again. */
    public void RefreshContent() {
        getObject().adapter.notifyDataSetChanged();
    }

    public int NumberOfItems() {
        return getObject().items.size();
    }

    /** The layout name of the item at position, upper-cased. */
    public String GetItemLayoutName(int position) {
        return getObject().items.get(position).layout;
    }

    public int GetLastVisiblePosition() {
        return getObject().getLastVisiblePosition();
    }

    public void JumpTo(int position, boolean smoothScroll) {
        if (smoothScroll) {
            getObject().smoothScrollToPosition(position);
        } else {
            getObject().setSelection(position);
        }
    }

    public void setDividerHeight(int height) {
        getObject().setDividerHeight(height);
    }

    public void setPressedDrawable(Drawable drawable) {
        if (drawable != null) {
            getObject().setSelector(drawable);
        }
    }

    /** A negative style hides the scroll bar. */
    public void SetScrollbarStyle(int style) {
        if (style < 0) {
            getObject().setVerticalScrollBarEnabled(false);
        } else {
            getObject().setScrollBarStyle(style);
        }
    }

    public void FastScroller(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    // ---- images and cache

    public void SetLoadImageCallbacks(String placeholderSub, String loadedSub, String postProcessorSub,
            String loadingErrorSub) {
        getObject().placeholderSub = placeholderSub;
        getObject().postProcessorSub = postProcessorSub;
    }

    /** Shows the placeholder, then the image at url (from the caches or downloaded) in imageView. */
    public void LoadImageAsync(BA ba, Object imageView, String url, String cacheKey, int unused) {
        getObject().loadImage(imageView, url, cacheKey);
    }

    public void StopAsyncLoading() {
        getObject().stopLoading();
    }

    /** True keeps decoded images at full colour depth. */
    public void setQualityForCache(boolean high) {
        getObject().quality = high;
    }

    public void setNumberOfAsyncLoaders(int number) {
        getObject().loaders = number;
    }

    /** Closes the disk cache; clear deletes its files and empties the memory cache. */
    public void CloseCache(boolean clear) {
        getObject().closeCache(clear);
    }

    public void ReopenDiskCache(BA ba) {
        getObject().reopenDisk();
    }

    public void ClearMemoryCache(BA ba) {
        getObject().clearMemory();
    }

    public void LogStatsCache() {
        getObject().logStats();
    }

    // ---- state

    public void SaveState(BA ba, String name) throws IOException {
        getObject().saveState(ba.context, name);
    }

    public void LoadState(String name, boolean unused) throws IOException {
        getObject().loadState(name);
    }

    public float GetStateFilesVersion(String name) throws IOException {
        return getObject().stateVersion(name);
    }
}
