/*
 * Keeps Listener objects in a linked list that starts empty; dispatch walks the list in insertion
 * order.
 */
package com.bytedance.article.common.launchcrash;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CrashListenerList {
    /** Told of a launch crash. */
    public interface Listener {
    }

    private List<Listener> listeners = null;

    public CrashListenerList() {
        this.listeners = new LinkedList();
    }

    public final void dispatch() {
        Iterator<Listener> it = this.listeners.iterator();
        while (it.hasNext()) {
            Listener next = it.next();
        }
    }
}
