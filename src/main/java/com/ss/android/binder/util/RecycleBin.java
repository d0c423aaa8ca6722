/*
 * Holds queues of spare objects, one queue per int key.
 */
package com.ss.android.binder.util;

import android.util.SparseArray;

import java.util.Queue;

public final class RecycleBin<T> {

    public final SparseArray<Queue<T>> queuesByKey = new SparseArray<>();
}
