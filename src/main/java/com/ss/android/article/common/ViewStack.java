package com.ss.android.article.common;

/**
 * A fixed-size stack of recycled views of one type: views[0..size) are free to reuse.
 */
public final class ViewStack<T> {
    public final Object[] views;
    /**
     * Count of free views. Slots from size onward hold nothing to reuse.
     */
    public int size;

    public ViewStack(int capacity) {
        this.views = new Object[capacity];
    }
}
