// Stand-in for the B4A QuickAction library (de.amberhome.quickaction.QuickAction3D): a popup of action
// items shown at a view; a tap closes it and raises <event>_Click(position, actionId).
package de.amberhome.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class QuickAction3D {
    private static final int VERTICAL = 1;
    private final ArrayList<ActionItem> items = new ArrayList<>();
    private BA eba;
    private String event;
    private int orientation;

    public void Initialize(BA ba, String eventName, int orientation) {
        eba = ba;
        event = eventName.toLowerCase(BA.cul);
        this.orientation = orientation;
        items.clear();
    }

    public void AddActionItem(ActionItem item) {
        items.add(item);
    }

    public ActionItem GetActionItem(int position) {
        return items.get(position);
    }

    public void Show(View anchor) {
        Context c = anchor.getContext();
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        final PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ActionItem item = items.get(i);
            TextView t = new TextView(c);
            t.setText(item.title);
            t.setTextColor(Color.WHITE);
            t.setPadding(pad, pad, pad, pad);
            t.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            t.setOnClickListener(v -> {
                popup.dismiss();
                eba.raiseEvent(QuickAction3D.this, event + "_click", position, item.actionId);
            });
            box.addView(t);
        }
        popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
