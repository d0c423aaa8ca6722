/*
 * Keeps one static list of subscriptions, each pairing a registered object with one of its
 * one-argument @Subscriber methods and that method's parameter type. register walks the object's
 * class chain to fill the list. unregister removes the object's entries along with any whose
 * subscriber is gone. post picks matches by instanceof and hands each to a handler chosen by the
 * posting thread. The list is guarded by synchronizing on itself.
 */
package com.ss.android.messagebus;

import android.os.Looper;

import com.ss.android.messagebus.handler.MainThreadMessageHandler;
import com.ss.android.messagebus.handler.MessageHandler;
import com.ss.android.messagebus.handler.SyncMessageHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's message bus: register() finds the @Subscriber methods of an object, post() hands an
 * event to every subscriber method whose parameter type accepts it. Subscribers run on the main
 * thread: right away when posted there, else through the main looper.
 */
public final class EventBus {
    private static final List<Subscription> subscriptions = new ArrayList<Subscription>();
    private static final MessageHandler syncHandler = new SyncMessageHandler();
    /**
     * Created on the first post from a thread other than main, under the class lock so that only
     * one instance is made.
     */
    private static MessageHandler mainHandler;

    private EventBus() {
    }

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                // Identity check: an object already registered is not scanned again, so its
                // methods never get duplicate entries.
                if (s.subscriber.get() == subscriber) {
                    return;
                }
            }
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    // A method must be annotated, take exactly one parameter and be non-static;
                    // anything else is skipped silently.
                    if (method.getAnnotation(Subscriber.class) == null || method.getParameterTypes().length != 1
                            || Modifier.isStatic(method.getModifiers())) {
                        continue;
                    }
                    // The lower class's own declaration was already added during an earlier pass
                    // of the walk, so the superclass version is skipped to avoid delivering twice.
                    if (overridden(subscriber.getClass(), c, method)) {
                        continue;
                    }
                    // Lets private subscriber methods be invoked.
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, method.getParameterTypes()[0]));
                }
            }
        }
    }

    /** Framework and library classes declare no subscribers: the search stops there. */
    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /** A superclass method that the object's class overrides is subscribed through the override. */
    private static boolean overridden(Class<?> actual, Class<?> declaring, Method method) {
        for (Class<?> c = actual; c != null && c != declaring; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod(method.getName(), method.getParameterTypes());
                return true;
            } catch (NoSuchMethodException e) {
                // not in this class
            }
        }
        return false;
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            // Walks backwards so removing index i does not shift entries still to be visited;
            // entries whose subscriber reads as null are pruned too.
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                Object target = subscriptions.get(i).subscriber.get();
                if (target == null || target == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        // Matches are copied under the lock and dispatched after it is released, so a subscriber
        // may register or unregister during delivery.
        List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                // isInstance matches subtypes, so a method taking Object receives every event.
                if (s.eventType.isInstance(event) && s.subscriber.get() != null) {
                    targets.add(s);
                }
            }
        }
        MessageHandler handler;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = syncHandler;
        } else {
            synchronized (EventBus.class) {
                if (mainHandler == null) {
                    mainHandler = new MainThreadMessageHandler();
                }
                handler = mainHandler;
            }
        }
        for (Subscription s : targets) {
            handler.dispatch(s, event);
        }
    }
}
