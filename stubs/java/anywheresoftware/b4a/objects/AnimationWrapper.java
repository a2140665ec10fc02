// Stand-in for the B4A Animation library (anywheresoftware.b4a.objects.AnimationWrapper).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AnimationWrapper extends AbsObjectWrapper<Animation> {
    /** A rotation around the view's center. */
    public void InitializeRotateCenter(BA ba, String eventName, float fromDegrees, float toDegrees, View view) {
        // The event name is ignored, so no AnimationEnd event is raised, unlike B4A's Animation
        // library.
        setObject(new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
    }

    public void setDuration(long ms) {
        getObject().setDuration(ms);
    }

    /** -1 repeats forever. */
    public void setRepeatCount(int count) {
        getObject().setRepeatCount(count);
    }

    public void Start(View view) {
        view.startAnimation(getObject());
    }
}
