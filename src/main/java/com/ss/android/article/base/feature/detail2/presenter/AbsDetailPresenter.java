package com.ss.android.article.base.feature.detail2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter made of parts (DetailInteractor): init runs dispatchCreate, which attaches every
 * part to the view, creates it with the page arguments and then calls onCreate; resume, pause,
 * stop and destroy are passed on to the parts in the order they were added.
 */
public abstract class AbsDetailPresenter<V extends BaseView> extends BasePresenter<V> {
    /**
     * Add order is the order in which every lifecycle call reaches the parts.
     */
    public final List<DetailInteractor> callbacks = new ArrayList<>();

    public AbsDetailPresenter(Context context) {
        super(context);
    }

    /**
     * Null and an already added part are ignored, so each part gets each call once. A part added
     * after init is never attached or created, yet still gets resume, pause, stop and destroy.
     */
    public final void addCallback(DetailInteractor callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void init(Bundle extras, Bundle savedState) {
        dispatchCreate(extras, savedState);
    }

    @SuppressWarnings("unchecked")
    public void dispatchCreate(Bundle arguments, Bundle savedInstanceState) {
        for (DetailInteractor callback : callbacks) {
            // Without a view a part is still created, just not attached.
            if (view != null) {
                callback.attachView(view);
            }
            callback.onCreate(arguments, savedInstanceState);
        }
        // The presenter's own onCreate runs only after every part is created.
        onCreate();
    }

    public void onCreate() {
    }

    public void onResume() {
        for (DetailInteractor callback : callbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (DetailInteractor callback : callbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (DetailInteractor callback : callbacks) {
            callback.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (DetailInteractor callback : callbacks) {
            // Each part loses its view before its onDestroy, so onDestroy cannot use view.
            callback.detachView();
            callback.onDestroy();
        }
    }
}
