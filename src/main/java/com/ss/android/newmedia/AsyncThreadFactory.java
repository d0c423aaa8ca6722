/*
 * ThreadFactory that names every thread it creates "async-thread", so those threads share one
 * name.
 */
package com.ss.android.newmedia;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

final class AsyncThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(@NonNull Runnable r) {
        return new Thread(r, "async-thread");
    }
}
