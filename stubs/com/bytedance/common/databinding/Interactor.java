// Stands in for the maker's data binding library (com.bytedance.common.databinding): the base of a presenter
// part of a page: holds the context and the view it works for.
package com.bytedance.common.databinding;

import android.content.Context;

public class Interactor<V> {
    public Context context;
    public V view;

    public Interactor(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void onDestroy() {
    }
}
