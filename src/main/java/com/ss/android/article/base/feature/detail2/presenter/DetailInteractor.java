package com.ss.android.article.base.feature.detail2.presenter;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.common.databinding.PresenterCallback;
import com.ss.android.account.mvp.BaseView;

/**
 * A part of a detail presenter (AbsDetailPresenter.addCallback) that follows the presenter's
 * lifecycle: it is attached to the presenter's view, created with the page arguments, resumed,
 * paused and stopped with the page, and detached when the page ends. The view is held both as
 * view and as detailView (the name the web parts read).
 */
public abstract class DetailInteractor<V extends BaseView> extends PresenterCallback<V> {
    /**
     * Null until attachView and again after detachView; isViewAttached tests exactly this.
     */
    public V view;

    public DetailInteractor(Context context) {
        super(context);
    }

    @Override
    public void attachView(V view) {
        onAttachView(view);
    }

    @Override
    public void detachView() {
        onDetach();
    }

    /**
     * An override that skips super leaves both view and detailView null.
     */
    public void onAttachView(V view) {
        this.view = view;
        this.detailView = view;
    }

    public void onDetach() {
        this.view = null;
        this.detailView = null;
    }

    public boolean isViewAttached() {
        return this.view != null;
    }

    /**
     * The lifecycle steps do nothing by default; a part overrides only those it needs.
     */
    public void onCreate(Bundle arguments, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
