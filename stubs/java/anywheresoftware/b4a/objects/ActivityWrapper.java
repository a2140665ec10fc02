// Stand-in for the B4A core library's Activity object (anywheresoftware.b4a.objects.ActivityWrapper):
// the activity's root BALayout.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ActivityWrapper extends PanelWrapper {
    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
    }

    /** The B4A shell is not used here. */
    public void reinitializeForShell(BA ba, String eventName) {
    }

    /** The size the activity's layout was fixed to after its first layout pass. */
    @Override
    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width > 0 ? lp.width : getObject().getWidth();
    }

    @Override
    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : getObject().getHeight();
    }

    /** Adds an options menu item whose click raises <eventName>_click. */
    public void AddMenuItem(String title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void Finish() {
        ba.activity.finish();
    }

    public IntentWrapper GetStartingIntent() {
        IntentWrapper i = new IntentWrapper();
        i.setObject(ba.activity.getIntent());
        return i;
    }

    /**
     * Loads the layout file "<name>.bal" of the assets, a text file (B4A's designer files are not
     * available here) with one view a line: {@code Name Parent Left Top Width Height}. The view is
     * the one the activity's global wrapper "_" + lower-cased name makes (a Panel, Label, ...),
     * initialized with its name as event name; Parent is "Activity" or an earlier panel's name; a
     * size is a sum or difference of terms such as 12, 42dip, 50%x, 100%y. Empty lines and lines
     * starting with '#' are skipped.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        HashMap<String, PanelWrapper> parents = new HashMap<>();
        parents.put("activity", this);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                ba.context.getAssets().open(name + ".bal"), "UTF-8"))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\s+");
                String viewName = f[0].toLowerCase(BA.cul);
                Field field = ba.activity.getClass().getDeclaredField("_" + viewName);
                field.setAccessible(true);
                ViewWrapper<?> w = (ViewWrapper<?>) field.get(ba.activity);
                w.innerInitialize(ba, viewName, false);
                parents.get(f[1].toLowerCase(BA.cul)).AddView((View) w.getObject(), size(f[2], ba), size(f[3], ba),
                        size(f[4], ba), size(f[5], ba));
                if (w instanceof PanelWrapper) {
                    parents.put(viewName, (PanelWrapper) w);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Layout " + name + " not found in the assets.", e);
        }
    }

    private static int size(String expression, BA ba) {
        int total = 0;
        for (String term : expression.replace("-", "+-").split("\\+")) {
            if (term.isEmpty()) {
                continue;
            }
            float v = Float.parseFloat(term.replaceAll("(dip|%x|%y)$", ""));
            total += term.endsWith("dip") ? Common.DipToCurrent(Math.round(v))
                    : term.endsWith("%x") ? Common.PerXToCurrent(v, ba)
                    : term.endsWith("%y") ? Common.PerYToCurrent(v, ba) : Math.round(v);
        }
        return total;
    }
}
