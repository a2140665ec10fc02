// Stand-in for the B4A core library's Intent (anywheresoftware.b4a.objects.IntentWrapper).
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    /** An intent with the action and, unless empty, the data URI. */
    public void Initialize(String action, String uri) {
        setObject(new Intent(action, uri.isEmpty() ? null : Uri.parse(uri)));
    }

    /** The action, "" when there is none. */
    public String getAction() {
        String a = getObject().getAction();
        return a == null ? "" : a;
    }

    public String GetData() {
        return getObject().getDataString();
    }

    /** Sets the MIME type and keeps the data URI. */
    public void SetType(String type) {
        getObject().setDataAndType(getObject().getData(), type);
    }

    /** The component as "package/class", a class name starting with "." inside that package. */
    public void SetComponent(String component) {
        getObject().setComponent(ComponentName.unflattenFromString(component));
    }

    public void AddCategory(String category) {
        getObject().addCategory(category);
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        Bundle extras = getObject().getExtras();
        return extras == null ? null : extras.get(name);
    }

    public void PutExtra(String name, Object value) {
        if (value instanceof Parcelable) {
            getObject().putExtra(name, (Parcelable) value);
        } else if (value instanceof String) {
            getObject().putExtra(name, (String) value);
        } else {
            getObject().putExtra(name, (Serializable) value);
        }
    }

    public String ExtrasToString() {
        Bundle extras = getObject().getExtras();
        if (extras == null) {
            return "no extras";
        }
        StringBuilder sb = new StringBuilder("Bundle[{");
        for (String key : extras.keySet()) {
            sb.append(sb.length() > 8 ? ", " : "").append(key).append('=').append(extras.get(key));
        }
        return sb.append("}]").toString();
    }
}
