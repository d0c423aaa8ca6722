package com.bytedance.frameworks.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.BaseView;

/**
 * An activity driven by a presenter: the presenter made by createPresenter is attached to the
 * activity (when the activity is its view), started with the intent extras and saved state, and
 * told of activity results and the end of the activity.
 */
public abstract class PresenterActivity<P extends BasePresenter> extends FragmentActivity {
    protected P presenter;

    /** The presenter of this activity, or null for an activity without one. */
    protected P createPresenter(Context context) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and gets this activity as its context.
        presenter = createPresenter(this);
        if (presenter != null) {
            if (this instanceof BaseView) {
                // Attached before init, so the presenter already has its view while it starts.
                presenter.attachView((BaseView) this);
            }
            // An activity started without an intent gives the presenter null extras.
            presenter.init(getIntent() != null ? getIntent().getExtras() : null, savedInstanceState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // onDestroy comes before detachView, so the presenter still has its view while it
            // ends.
            presenter.onDestroy();
            presenter.detachView();
        }
    }
}
