package com.ss.android.article.base.feature.detail2.view;

import android.os.Bundle;

import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.article.base.feature.detail2.presenter.AbsDetailPresenter;
import com.ss.android.essay.criticism.R;

/**
 * The base of the detail screens: once the presenter is made and started (PresenterActivity), it
 * sets the detail layout and runs the screen's setup steps in order: initViews (find the views),
 * initData (read the presenter's state), setupViews (bind them), setupSwipe (swipe-back).
 */
public abstract class AbsDetailActivity<P extends BasePresenter> extends BaseActivity<P> {
    /** Whether the screen slid in with the enter animation (set by the subclass in onCreate). */
    protected boolean enterAnimationEnabled;

    public P getDetailPresenter() {
        return presenter;
    }

    /**
     * A subclass returning another layout must still provide the views its initViews looks up.
     */
    protected int getLayout() {
        return R.layout.p;
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void setupViews();

    protected abstract void setupSwipe();

    /** Called when the detail data changed; subclasses refresh their bars. */
    public void onDataChanged() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        // super runs first, so the presenter exists before initData reads its state.
        super.onCreate(bundle);
        // The layout is set before initViews looks up views in it.
        setContentView(getLayout());
        initViews();
        initData();
        setupViews();
        setupSwipe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only presenters made of parts get resume, pause and stop passed on here; any other
        // presenter gets no such call from this class.
        if (presenter instanceof AbsDetailPresenter) {
            ((AbsDetailPresenter) presenter).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter instanceof AbsDetailPresenter) {
            ((AbsDetailPresenter) presenter).onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter instanceof AbsDetailPresenter) {
            ((AbsDetailPresenter) presenter).onStop();
        }
    }
}
