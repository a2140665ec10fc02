// Stand-in for the B4A core library's List (anywheresoftware.b4a.objects.collections.List).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(List items) {
        getObject().addAll(items.getObject());
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public void Set(int index, Object item) {
        getObject().set(index, item);
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    public void Clear() {
        getObject().clear();
    }

    public int getSize() {
        return getObject().size();
    }
}
