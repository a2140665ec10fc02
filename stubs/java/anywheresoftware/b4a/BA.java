// Stand-in for the B4A core runtime class anywheresoftware.b4a.BA (B4A core library): raises the
// modules' subs by lower-cased name, holds the process/activity state and the conversions the
// generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    public static String packageName;
    public static boolean debugMode = false;
    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "B4A task");
        t.setDaemon(true);
        return t;
    });

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public Service service;
    public final String className;
    private final Object eventsTarget;
    private IOnActivityResult onActivityResult;
    /** Module BAs by class name, and calls waiting for modules whose BA is not made yet. */
    private static final HashMap<String, BA> modules = new HashMap<>();
    private static final HashMap<String, ArrayList<Runnable>> waitingForModule = new HashMap<>();

    @Retention(RetentionPolicy.RUNTIME) public @interface ShortName { String value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface Version { float value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface Author { String value(); }
    @Retention(RetentionPolicy.RUNTIME) public @interface ActivityObject { }

    /** A class instance that answers some of its subs itself, before the reflective lookup. */
    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** Receives the result of an activity started with startActivityForResult. */
    public interface IOnActivityResult {
        void ResultArrived(int resultCode, Intent intent);
    }

    /** State shared by a module's process BA, its activity BA and the classes created from them. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public Object sender;
        public boolean isActivityPaused = true;
        public Exception lastException;
        final ArrayList<Runnable> waiting = new ArrayList<>();
    }

    /** The BA of an activity or service module (processBA null) or of an activity instance. */
    public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        this.eventsTarget = null;
        if (applicationContext == null) {
            // the process's first BA: nothing of an earlier run is kept
            applicationContext = context.getApplicationContext();
            packageName = applicationContext.getPackageName();
            modules.clear();
            waitingForModule.clear();
        }
        sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        htSubs = processBA == null ? null : processBA.htSubs;
        if (processBA == null) {
            modules.put(className, this);
            ArrayList<Runnable> w = waitingForModule.remove(className);
            if (w != null) {
                sharedProcessBA.waiting.addAll(w);
            }
        }
    }

    public static ArrayList<BA> modules() {
        return new ArrayList<>(modules.values());
    }

    /** Queues a call for a module whose BA is made later; it runs when that module resumes. */
    public static void addToModuleQueue(String className, Runnable r) {
        waitingForModule.computeIfAbsent(className, k -> new ArrayList<>()).add(r);
    }

    /** The BA of a class instance created from the BA parent. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        if (!allowDuringPause && eventsTarget == null && sharedProcessBA.isActivityPaused) {
            return null;
        }
        String sub = event.toLowerCase(cul);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object o = ((SubDelegator) eventsTarget).callSub(sub, sender, params);
                if (o != SubDelegator.SubNotFound) {
                    return o;
                }
            }
            Method m = htSubs == null ? null : htSubs.get(sub);
            if (m == null) {
                if (throwErrorIfMissingSub) {
                    throw new RuntimeException("Sub " + sub + " was not found.");
                }
                return null;
            }
            sharedProcessBA.sender = sender;
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
    }

    public static void submitRunnable(Runnable runnable, Object container, int taskId) {
        pool.submit(runnable);
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    /** A resumed module runs the calls that waited for it (CallSubDelayed to a paused activity). */
    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
        if (!paused) {
            ArrayList<Runnable> waiting = new ArrayList<>(sharedProcessBA.waiting);
            sharedProcessBA.waiting.clear();
            for (Runnable r : waiting) {
                handler.post(r);
            }
        }
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void addMessageToPausedQueue(Runnable r) {
        sharedProcessBA.waiting.add(r);
    }

    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA ab = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        Activity a = activity != null ? activity : ab == null ? null : ab.activity;
        onActivityResult = callback;
        a.startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult callback = onActivityResult;
        onActivityResult = null;
        if (callback != null) {
            callback.ResultArrived(resultCode, data);
        }
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) v).doubleValue()
                    : test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public static String ObjectToString(Object o) {
        return o instanceof Number ? NumberToString(((Number) o).doubleValue()) : String.valueOf(o);
    }

    public static String NumberToString(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    public static String NumberToString(long l) {
        return String.valueOf(l);
    }

    public static String NumberToString(int i) {
        return String.valueOf(i);
    }

    public static String NumberToString(float f) {
        return NumberToString((double) f);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String TypeToString(Object o, boolean isClass) {
        // This stub gives only the class's simple name and identity hash, whereas the B4A runtime
        // lists the type's fields with their values.
        return "[" + o.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(o)) + "]";
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    /** Hidden strings are not decoded here. */
    public static String __b(byte[] data, int key) {
        return "";
    }
}
