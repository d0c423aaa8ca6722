/*
 * Keeps recycled views in separate LIFO stacks, keyed by an integer view type, so that a view can
 * be reused instead of created again. release() pushes a view and creates that type's stack of six
 * slots on first use. acquire() pops the most recently released view, or returns null. Both
 * methods log their result when debug logging is on.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.common.ViewStack;

public final class CardViewPool<T extends View> {

    /**
     * One fixed-size stack per view type; only release() creates a stack, and acquire() never
     * does.
     */
    private SparseArray<ViewStack<T>> pools;
    private int capacity;

    public CardViewPool() {
        pools = new SparseArray<>();
        capacity = 6;
        if (capacity <= 0) {
            throw new IllegalArgumentException(
                    "The ViewPool capacity must more than 0."
            );
        }
    }

    /**
     * Returns null when the type has no stack or its stack is empty. The popped slot is set to
     * null so the pool keeps no reference to a view that is in use.
     */
    public final T acquire(int viewType) {
        T result = null;
        ViewStack<T> stack = pools.get(viewType);
        if (stack != null) {
            // pop the last stored view
            if (stack.size > 0) {
                int last = stack.size - 1;
                result = (T) stack.views[last];
                stack.views[last] = null;
                stack.size--;
            }
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("CardViewPools",
                    "CardViewPools.acquire: type = " + viewType + ", result = " + result);
        }
        return result;
    }

    /**
     * Throws IllegalStateException when this exact instance, compared by identity, is already in
     * this type's stack. Returns false and keeps nothing when the stack is full; for example, the
     * seventh release of one type with no acquire in between returns false.
     */
    public final boolean release(int viewType, T view) {
        ViewStack<T> stack = pools.get(viewType);
        if (stack == null) {
            stack = new ViewStack<>(capacity);
            pools.put(viewType, stack);
        }
        boolean result = false;
        Object[] views = stack.views;
        int size = stack.size;
        Object obj;
        boolean exists = false;
        for (int i = 0; i < size; i++) {
            obj = views[i];
            if (obj == view) {
                exists = true;
                break;
            }
        }
        if (exists) {
            throw new IllegalStateException("Already in the pool!");
        } else {
            size = stack.size;
            if (size < views.length) {
                views[size] = view;
                stack.size++;
                result = true;
            }
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("CardViewPools",
                    "CardViewPools.release: type = " + viewType + ", result = " + result);
        }
        return result;
    }

}
