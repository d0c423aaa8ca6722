/*
 * Calls one subscriber method on one registered object, holding the object through a weak
 * reference. invoke does nothing once that object has been collected.
 */
package com.ss.android.messagebus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One subscriber method of one registered object. The object is held weakly, so a subscriber
 * that is never unregistered does not leak.
 */
public class Subscription {
    public final WeakReference<Object> subscriber;
    public final Method method;
    public final Class<?> eventType;

    public Subscription(Object subscriber, Method method, Class<?> eventType) {
        this.subscriber = new WeakReference<Object>(subscriber);
        this.method = method;
        this.eventType = eventType;
    }

    public void invoke(Object event) {
        // After the subscriber is collected this returns null, and the event is dropped without an
        // error.
        Object target = subscriber.get();
        if (target == null) {
            return;
        }
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
