// Stand-in for Andrew Graham's Reflection library for B4A (anywheresoftware.b4a.agraham.reflection.Reflection):
// calls methods and reads fields of Target by name. Parameter types are class names, with
// "java.lang.int", "java.lang.float", ... for the primitive types; a String argument is converted
// to the parameter's type (number, boolean, enum constant name).
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetContext(BA ba) {
        return ba.context;
    }

    /** The activity of the BA, or the one now shown for its module. */
    public Object GetActivity(BA ba) {
        if (ba.activity != null) {
            return ba.activity;
        }
        BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        switch (name) {
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            case "java.lang.boolean": return boolean.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.short": return short.class;
            case "java.lang.char": return char.class;
            default: return Class.forName(name);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof String) || type == String.class || type == Object.class) {
            return value;
        }
        String s = (String) value;
        if (type == int.class) return (int) Double.parseDouble(s);
        if (type == long.class) return (long) Double.parseDouble(s);
        if (type == float.class) return Float.parseFloat(s);
        if (type == double.class) return Double.parseDouble(s);
        if (type == boolean.class) return Boolean.parseBoolean(s);
        if (type == byte.class) return (byte) Double.parseDouble(s);
        if (type == short.class) return (short) Double.parseDouble(s);
        if (type == char.class) return s.charAt(0);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, s);
        return value;
    }

    private static Method method(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        try {
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod(name, types);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException e2) {
                    // look in the superclass
                }
            }
            throw e;
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Converts the arguments in place and returns the parameter types. */
    private static Class<?>[] types(Object[] args, String[] typeNames) throws ClassNotFoundException {
        Class<?>[] types = new Class<?>[typeNames.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = type(typeNames[i]);
            args[i] = convert(args[i], types[i]);
        }
        return types;
    }

    private static Object call(Object target, Class<?> cls, String name, Object[] args, String[] typeNames)
            throws Exception {
        args = args.clone();
        return method(cls, name, types(args, typeNames)).invoke(target, args);
    }

    public Object RunMethod(String method) throws Exception {
        return call(Target, Target.getClass(), method, new Object[0], new String[0]);
    }

    public Object RunMethod2(String method, String arg, String type) throws Exception {
        return call(Target, Target.getClass(), method, new Object[] {arg}, new String[] {type});
    }

    public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
        return call(Target, Target.getClass(), method, new Object[] {arg1, arg2}, new String[] {type1, type2});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return call(Target, Target.getClass(), method, args, types);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return call(null, Class.forName(className), method, args == null ? new Object[0] : args,
                types == null ? new String[0] : types);
    }

    public Object GetField(String name) throws Exception {
        return field(Target.getClass(), name).get(Target);
    }

    public Object GetStaticField(String className, String name) throws Exception {
        return field(Class.forName(className), name).get(null);
    }

    public Object CreateObject(String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }

    public Object CreateObject2(String className, Object[] args, String[] typeNames) throws Exception {
        args = args.clone();
        return Class.forName(className).getConstructor(types(args, typeNames)).newInstance(args);
    }
}
