package com.ss.android.account.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.essay.criticism.R;

import im.quar.autolayout.utils.AutoUtils;

/**
 * 基础Fragment
 * <p>
 * 开发步骤:
 * 1.1 继承BasePresenterFragment
 * 1.2 实现 void initViews(View contentView)事件
 * 1.3 Presenter继承BasePresenter，必要时可以自己实现onActivityResult
 */
public abstract class BasePresenterFragment<P extends BasePresenter> extends BaseFragment<P> implements BaseView {

    /**
     * The presenter of this fragment. It is made in onCreate but attached and started only in
     * onCreateView, once the views it talks to exist (so PresenterFragment's own createPresenter
     * answers null here).
     */
    @NonNull
    public abstract P newPresenter(Context context);

    @Override
    protected final P createPresenter(Context context) {
        return null;
    }

    /** The presenter, for the listeners of this fragment's views. */
    public final P getPresenter() {
        return presenter;
    }

    public abstract void initViews(View contentView);

    public abstract void setListeners();

    public abstract void loadData();

    public abstract void bindViews(View contentView);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PresenterFragment passes the result on to the presenter.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only create the presenter once, so a retained fragment keeps the one it already has.
        if (presenter == null) {
            presenter = newPresenter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The superclass view is ignored; this fragment always inflates its own layout below.
        super.onCreateView(inflater, container, savedInstanceState);
        int layoutInflaterId = R.layout.c;
        // Inflated with a null parent, so layout params from the container are not applied.
        View contentView = inflater.inflate(layoutInflaterId, null);
        // Scales the inflated tree before subclasses look up or size any views.
        AutoUtils.auto(contentView);
        initViews(contentView);
        // The view must be attached before init so the presenter can call back into it during init
        // and loadData.
        presenter.attachView(this);
        presenter.init(getArguments(), savedInstanceState);
        // Runs before bindViews and setListeners, so data loading must not depend on views those
        // steps prepare.
        loadData();
        bindViews(contentView);
        setListeners();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroyView() {
        // The view is detached here, with its views; onCreateView attaches it again.
        // PresenterFragment.onDestroy later ends the presenter (onDestroy, then detachView).
        presenter.detachView();
        super.onDestroyView();
    }


}
