/*
 * Base presenter that keeps the context it was built with and the attached view. The view is null
 * between detachView and the next attachView, so subclasses check isViewAttached before using it.
 * onDestroy and onActivityResult do nothing unless overridden.
 */
package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {
    private Handler mainHandler;
    public Context context;
    public V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public final void attachView(V view) {
        this.view = view;
    }

    @Override
    public final void detachView() {
        this.view = null;
    }

    public final boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int requestType, Intent data) {
    }

    /**
     * Creates the main-looper Handler once, on first use, and takes the lock only while it is
     * still null; later calls return the same instance.
     */
    public final Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

}
