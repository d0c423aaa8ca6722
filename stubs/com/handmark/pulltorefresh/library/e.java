// Stands in for the pull-to-refresh library's scroll-change listener holder (not served).
package com.handmark.pulltorefresh.library;

public final class e {

    private e() {
    }

    /** Told of every scroll change of the wrapped view. */
    public interface a {
        void onViewScrollChanged(int l, int t, int oldl, int oldt);
    }
}
