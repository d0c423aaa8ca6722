// Stands in for the maker's data binding library (com.bytedance.common.databinding): the base of a
// presenter part of a page that calls back into its view (detailView).
package com.bytedance.common.databinding;

import android.app.Activity;
import android.content.Context;

public class PresenterCallback<V> {
    public Context context;
    public V detailView;

    public PresenterCallback(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.detailView = view;
    }

    public void detachView() {
        this.detailView = null;
    }

    public void onDestroy() {
    }

    /** True while the callback has a view. */
    public static boolean isHostAttached(PresenterCallback<?> callback) {
        return callback != null && callback.detailView != null;
    }

    /** True while the callback has a view and its activity is not finishing. */
    public static boolean isHostAlive(PresenterCallback<?> callback) {
        if (!isHostAttached(callback)) {
            return false;
        }
        return !(callback.context instanceof Activity) || !((Activity) callback.context).isFinishing();
    }

    public static Object presenterOf(PresenterCallback<?> callback) {
        return callback == null ? null : callback.detailView;
    }
}
