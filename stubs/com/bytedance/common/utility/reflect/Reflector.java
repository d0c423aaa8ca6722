// Stands in for the maker's reflection helper (com.bytedance.common.utility.reflect.Reflector): a
// wrapper around an object (or a class, for statics) whose methods and fields are reached by name,
// declared ones included, searching up the class chain. Failures throw ReflectException.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Each Reflector pairs a class with an optional receiver. call, field and set look members up by
 * exact name, starting at that class and walking up through its superclasses, and make them
 * accessible. call and field wrap a non-null result with on, so calls can be chained, while a null
 * result is wrapped with the declared return or field type and a null object. Methods match only
 * by exact parameter types. create matches constructors loosely: a null argument fits any
 * reference parameter, primitive parameters are boxed before the assignability check, and the
 * first matching constructor in the returned order is used. Static methods are invoked without a
 * receiver.
 */
public class Reflector {

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }

        public ReflectException(String msg) {
            super(msg);
        }
    }

    /** The wrapped object (null when a class is wrapped). */
    public final Object object;
    /** The same object, under the name some callers read. */
    public final Object target;
    private final Class<?> type;

    private Reflector(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
        this.target = object;
    }

    public static Reflector on(Object object) {
        if (object instanceof Class) {
            return onClass((Class<?>) object);
        }
        return new Reflector(object == null ? Object.class : object.getClass(), object);
    }

    public static Reflector onClass(Class<?> clazz) {
        return new Reflector(clazz, null);
    }

    public static Reflector onObject(Object object) {
        return on(object);
    }

    public static Reflector of(Object object) {
        return on(object);
    }

    public static Reflector wrap(Object object) {
        return on(object);
    }

    public static Reflector with(Object object) {
        return on(object);
    }

    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public Reflector create(Object... args) {
        Class<?>[] types = typesOf(args);
        try {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (matches(c.getParameterTypes(), types)) {
                    c.setAccessible(true);
                    return on(c.newInstance(args));
                }
            }
        } catch (Exception e) {
            throw new ReflectException(e);
        }
        throw new ReflectException("no constructor in " + type.getName());
    }

    public Reflector call(String name) {
        return call(name, new Class<?>[0]);
    }

    public Reflector call(String name, Class<?>[] types, Object... args) {
        Method m = findMethod(name, types);
        try {
            m.setAccessible(true);
            Object receiver = Modifier.isStatic(m.getModifiers()) ? null : object;
            Object result = m.invoke(receiver, args == null ? new Object[0] : args);
            return result == null ? new Reflector(m.getReturnType(), null) : on(result);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** Calls the method and returns its result. */
    public Object invoke(String name, Class<?>[] types, Object... args) {
        return call(name, types, args).object;
    }

    public Reflector field(String name) {
        Field f = findField(name);
        try {
            Object value = f.get(object);
            return value == null ? new Reflector(f.getType(), null) : on(value);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** The field's value wrapped; the type only names the field's declared type. */
    public Reflector field(String name, Class<?> fieldType) {
        return field(name);
    }

    public Object getField(String name, Class<?>[] types) {
        return field(name).object;
    }

    public Object get(String name) {
        return field(name).object;
    }

    public Reflector set(String name, Object value) {
        Field f = findField(name);
        try {
            f.set(object, value);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
        return this;
    }

    public Reflector setField(String name, Object value) {
        return set(name, value);
    }

    private Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (Modifier.isFinal(f.getModifiers())) {
                    try {
                        Field mods = Field.class.getDeclaredField("modifiers");
                        mods.setAccessible(true);
                        mods.setInt(f, f.getModifiers() & ~Modifier.FINAL);
                    } catch (Exception ignored) {
                    }
                }
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new ReflectException("no field " + name + " in " + type.getName());
    }

    private Method findMethod(String name, Class<?>[] types) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new ReflectException("no method " + name + " in " + type.getName());
    }

    private static Class<?>[] typesOf(Object[] args) {
        if (args == null) {
            return new Class<?>[0];
        }
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    private static boolean matches(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length != actual.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (actual[i] == null) {
                if (declared[i].isPrimitive()) {
                    return false;
                }
                continue;
            }
            if (!box(declared[i]).isAssignableFrom(actual[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return Void.class;
    }
}
