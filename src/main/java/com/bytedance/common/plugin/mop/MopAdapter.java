package com.bytedance.common.plugin.mop;

import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.utility.LogUtil;

import java.lang.reflect.Method;

/**
 * The bridge between a host-side proxy and its plugin: mopAction and mopFuncSingle call, on the
 * proxy's plugin, the method named like the proxy method that called them, with the given
 * parameter types. A trailing String parameter that the plugin method lacks (the plugin name the
 * proxy selects by) is dropped. With no plugin loaded, or no such method, nothing is called and
 * the result is null.
 */
public abstract class MopAdapter {

    protected void mopAction(Class<?>[] types, Object... args) {
        dispatch(callerName(), types, args);
    }

    protected Object mopFuncSingle(Class<?>[] types, Object... args) {
        return dispatch(callerName(), types, args);
    }

    private static String callerName() {
        // The first frame outside MopAdapter is the method that called mopAction or mopFuncSingle,
        // and its name picks the plugin method. A call made through a helper method takes the
        // helper's name.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement e : trace) {
            if (!MopAdapter.class.getName().equals(e.getClassName())) {
                return e.getMethodName();
            }
        }
        return null;
    }

    private Object dispatch(String name, Class<?>[] types, Object[] args) {
        Object target = (this instanceof BaseProxy) ? ((BaseProxy) this).getPlugin() : null;
        // A target that is the proxy itself would call the proxy method again and recurse.
        if (target == null || target == this || name == null) {
            return null;
        }
        if (types == null) {
            types = new Class<?>[0];
        }
        if (args == null) {
            args = new Object[0];
        }
        try {
            Method m = find(target.getClass(), name, types);
            Object[] callArgs = args;
            // For example, if (Context, String) is not found, (Context) is tried and the args are
            // cut to the first one.
            if (m == null && types.length > 0 && types[types.length - 1] == String.class) {
                Class<?>[] shorter = new Class<?>[types.length - 1];
                System.arraycopy(types, 0, shorter, 0, shorter.length);
                m = find(target.getClass(), name, shorter);
                // Math.min keeps an args array shorter than the types from overflowing the copy.
                callArgs = new Object[Math.min(args.length, shorter.length)];
                System.arraycopy(args, 0, callArgs, 0, callArgs.length);
            }
            if (m == null) {
                return null;
            }
            // Lets private and protected plugin methods be called too.
            m.setAccessible(true);
            return m.invoke(target, callArgs);
        } catch (Throwable t) {
            LogUtil.warnWithTag("Mop", "call " + name + " failed: " + t);
            return null;
        }
    }

    private static Method find(Class<?> clazz, String name, Class<?>[] types) {
        // Also searches superclasses, since getDeclaredMethod sees only one class. Parameter types
        // must match exactly, and the most derived declaration wins.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
