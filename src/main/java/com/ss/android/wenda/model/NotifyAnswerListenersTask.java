/*
 * Runnable that walks Answer.LISTENERS in iteration order and calls onAnswerChanged on each
 * registered Answer.AnswerChangeListener.
 */
package com.ss.android.wenda.model;

import java.util.Iterator;

final class NotifyAnswerListenersTask implements Runnable {
    NotifyAnswerListenersTask() {
    }

    public final void run() {
        Iterator it = Answer.LISTENERS.iterator();
        while (it.hasNext()) {
            ((Answer.AnswerChangeListener) it.next()).onAnswerChanged();
        }
    }
}
