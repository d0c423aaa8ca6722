package com.bytedance.article.common.launchcrash;

import android.support.v4.app.u_2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Listener registry handed to the monitor. It starts empty, so dispatch visits nothing until
 * listeners are added.
 */
public final class CrashListenerList {
    private List<u_2.a> listeners = null;

    public CrashListenerList() {
        this.listeners = new LinkedList();
    }

    public final void dispatch() {
        Iterator<u_2.a> it = this.listeners.iterator();
        while (it.hasNext()) {
            u_2.a next = it.next();
        }
    }
}
