package com.bytedance.frameworks.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.mvp.BaseView;

/**
 * A fragment driven by a presenter: the presenter made by createPresenter is attached to the
 * fragment (when the fragment is its view), started with the arguments and saved state, and told
 * of activity results and the end of the fragment.
 */
public abstract class PresenterFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    /** The presenter of this fragment, or null for a fragment without one. */
    protected P createPresenter(Context context) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In onCreate the fragment is already attached, so getActivity() gives its activity.
        presenter = createPresenter(getActivity());
        if (presenter != null) {
            if (this instanceof BaseView) {
                // Attached before init, so the presenter already has its view while it starts.
                presenter.attachView((BaseView) this);
            }
            // getArguments() is null when no arguments were set.
            presenter.init(getArguments(), savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // onDestroy comes before detachView, so the presenter still has its view while it
            // ends.
            presenter.onDestroy();
            presenter.detachView();
        }
    }
}
