// Stand-in for the B4A core library's keywords (anywheresoftware.b4a.keywords.Common).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();
    public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();
    public static final anywheresoftware.b4a.keywords.constants.Gravity Gravity = new anywheresoftware.b4a.keywords.constants.Gravity();
    public static final anywheresoftware.b4a.keywords.constants.TypefaceWrapper Typeface = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
    public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes = new anywheresoftware.b4a.keywords.constants.KeyCodes();
    public static final DialogResponse DialogResponse = new DialogResponse();
    private static final Random random = new Random();

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static int DipToCurrent(int dip) {
        return Math.round(dip * BALayout.getDeviceScale());
    }

    private static DisplayMetrics metrics(BA ba) {
        return ba.context.getResources().getDisplayMetrics();
    }

    /** Percent of the activity's width (the screen's when the BA has no laid out activity). */
    public static int PerXToCurrent(float percent, BA ba) {
        int w = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth() : metrics(ba).widthPixels;
        return (int) (percent / 100 * w);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        int h = ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight() : metrics(ba).heightPixels;
        return (int) (percent / 100 * h);
    }

    // ---- modules: activities and services are reached through the static processBA of their class

    private static Activity activityOf(BA ba) {
        if (ba.activity != null) {
            return ba.activity;
        }
        BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    private static BA moduleBA(Object component) {
        if (component instanceof B4AClass) {
            return ((B4AClass) component).getBA();
        }
        try {
            return (BA) ((Class<?>) component).getField("processBA").get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Intent intentOf(Context context, Object component) {
        return component instanceof Intent ? (Intent) component : new Intent(context, (Class<?>) component);
    }

    /** Starts an activity module (its class) or an Intent; from a non-activity context as a new task. */
    public static void StartActivity(BA ba, Object component) {
        Activity a = activityOf(ba);
        Context c = a != null ? a : BA.applicationContext;
        Intent i = intentOf(c, component);
        if (a == null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(i);
    }

    /**
     * Starts a service module (its class) or an Intent. Android refuses implicit service intents
     * (such as C2DM's REGISTER, whose service is not part of this app): that is logged, not thrown.
     */
    public static void StartService(BA ba, Object component) {
        try {
            BA.applicationContext.startService(intentOf(BA.applicationContext, component));
        } catch (IllegalArgumentException e) {
            Log("StartService: " + e.getMessage());
        }
    }

    public static void StopService(BA ba, Object component) {
        BA.applicationContext.stopService(intentOf(BA.applicationContext, component));
    }

    /** True when the module has no BA yet or its activity/service is not running. */
    public static boolean IsPaused(BA ba, Object component) {
        BA t = moduleBA(component);
        return t == null || !(component instanceof B4AClass) && t.isActivityPaused();
    }

    private static Object callSub(Object component, String sub, Object... args) {
        if (IsPaused(null, component)) {
            return "";
        }
        return moduleBA(component).raiseEvent2(null, true, sub.toLowerCase(BA.cul), false, args);
    }

    /** Runs the sub now; nothing happens when the target is paused. */
    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        callSubDelayed(ba, component, sub);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        callSubDelayed(ba, component, sub, arg);
    }

    /**
     * Posts the call. A paused (or not yet created) activity or service is started first and gets
     * the call once it runs again: through its paused queue, or through BA's queue of modules not
     * created yet, which the module's BA takes over when it is made.
     */
    private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
        final String name = sub.toLowerCase(BA.cul);
        BA.handler.post(() -> {
            if (!IsPaused(ba, component)) {
                moduleBA(component).raiseEvent2(null, true, name, false, args);
                return;
            }
            if (!(component instanceof Class)) {
                return;
            }
            Runnable later = () -> {
                BA t = moduleBA(component);
                if (t != null) {
                    t.raiseEvent2(null, true, name, false, args);
                }
            };
            Class<?> cls = (Class<?>) component;
            if (Service.class.isAssignableFrom(cls)) {
                StartService(ba, cls);
            } else if (Activity.class.isAssignableFrom(cls)) {
                StartActivity(ba, cls);
            } else {
                return;
            }
            BA t = moduleBA(component);
            if (t != null) {
                t.addMessageToPausedQueue(later);
            } else {
                BA.addToModuleQueue(cls.getName(), later);
            }
        });
    }

    public static Object Sender(BA ba) {
        return ba.sharedProcessBA.sender;
    }

    // ---- dialogs

    public static void Msgbox(String message, String title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /**
     * Shows a real AlertDialog and returns the DialogResponse of the pressed button (CANCEL when it
     * is dismissed otherwise). Modal: it runs the main looper's messages in a nested loop until the
     * dialog is answered. Under Robolectric's paused looper a test answers it by posting to the
     * main looper a runnable that clicks a button of {@code Msgbox.visible}, e.g. {@code
     * ((AlertDialog) Msgbox.visible).getButton(DialogInterface.BUTTON_POSITIVE).performClick()},
     * before it runs the code that opens the dialog (or, when that code is itself a posted message
     * such as the delayed back key, after posting it); the nested loop runs the click. Unanswered,
     * the nested loop waits for a message and the test hangs.
     */
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        Activity a = activityOf(ba);
        final int[] result = {DialogResponse.CANCEL};
        final boolean[] done = {false};
        DialogInterface.OnClickListener click = (d, which) -> {
            result[0] = which;
            done[0] = true;
        };
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title).setMessage(message);
        if (!positive.isEmpty()) {
            b.setPositiveButton(positive, click);
        }
        if (!cancel.isEmpty()) {
            b.setNeutralButton(cancel, click);
        }
        if (!negative.isEmpty()) {
            b.setNegativeButton(negative, click);
        }
        if (icon != null) {
            b.setIcon(new BitmapDrawable(a.getResources(), icon));
        }
        AlertDialog dialog = b.create();
        dialog.setOnDismissListener(d -> done[0] = true);
        Msgbox.visible = dialog;
        dialog.show();
        try {
            while (!done[0]) {
                dispatch(next(true));
            }
        } finally {
            if (Msgbox.visible == dialog) {
                Msgbox.visible = null;
            }
        }
        return result[0];
    }

    private static Message next(boolean block) {
        MessageQueue q = Looper.myQueue();
        if (!block && q.isIdle()) {
            return null;
        }
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            return (Message) next.invoke(q);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void dispatch(Message m) {
        if (m == null) {
            throw new IllegalStateException("The main looper quit.");
        }
        m.getTarget().dispatchMessage(m);
    }

    /** Runs the messages that are due now on the main looper. */
    public static void DoEvents() {
        for (Message m = next(false); m != null; m = next(false)) {
            dispatch(m);
        }
    }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** No progress dialog is ever shown by the app, so there is nothing to hide. */
    public static void ProgressDialogHide() {
    }

    /** Finishes the modules' activities, stops their services and kills the process. */
    public static void ExitApplication() {
        for (BA m : BA.modules()) {
            BA a = m.sharedProcessBA.activityBA == null ? null : m.sharedProcessBA.activityBA.get();
            if (a != null && a.activity != null) {
                a.activity.finish();
            }
            if (m.service != null) {
                m.service.stopSelf();
            }
        }
        Process.killProcess(Process.myPid());
    }

    /** The image file as a bitmap. */
    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            b.setObject(BitmapFactory.decodeStream(in));
        }
        return b;
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.sharedProcessBA.lastException);
        return e;
    }

    // ---- numbers and strings

    /** Formats with '.' as decimal and ',' as grouping separator. */
    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        f.setGroupingSize(3);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(number);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static double Ceil(double d) {
        return Math.ceil(d);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean Not(boolean b) {
        return !b;
    }
}
