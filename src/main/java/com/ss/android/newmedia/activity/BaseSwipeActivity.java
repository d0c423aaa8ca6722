/*
 * Base screen with an optional title bar, a back button and swipe-to-go-back, built on the
 * transition activity. onCreate runs onCreateHook before the superclass and inflates the layout
 * from getLayout. init then looks up the title bar views and swipe overlay by id and wires their
 * listeners. Subclasses change behaviour by overriding getLayout, onCreateHook, init, useSwipe and
 * useSwipeRight. The swipe listener reads the last two on every swipe.
 */
package com.ss.android.newmedia.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

public class BaseSwipeActivity extends BaseTransitionActivity {

    protected static final int THEME_MODE_DAYNIGHT = 0;
    protected static final int THEME_MODE_NONE = 1;
    protected static final int THEME_MODE_OVERLAY = 2;

    public static final int ORIENTATION_DEFAULT = 0;
    public static final int ORIENTATION_AUTO = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static final int BACK_ANIMATION_DEFAULT = 0;
    public static final int BACK_ANIMATION_VIEW = 1;
    public static final int BACK_ANIMATION_ACTIVITY = 0;

    public View mRootView;
    public ViewGroup mTitleBar;
    public View mNightModeOverlay;
    public TextView mTitleView;
    public TextView mBackBtn;
    public TextView mRightBtn;
    public ProgressBar mRightProgress;

    public SwipeOverlayFrameLayout mSwipeOverlay;
    private boolean mFinishAnimating = false;
    public boolean mIsNightMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView because window features must be
        // requested before content is set.
        onCreateHook();
        super.onCreate(savedInstanceState);

        // A missing layout resource finishes the activity without calling init, so every view
        // field stays null.
        try{
            setContentView(getLayout());
        }catch(Resources.NotFoundException e){
            e.printStackTrace();
            finish();
            return;
        }
        init();
    }

    public int getLayout(){
        return R.layout.c7;
    }
    public int getNightBackgroundRes() {
        return R.color.g0;
    }
    public int getDayBackgroundRes() {
        return R.color.fz;
    }

    public void onCreateHook() {
        requestWindowFeature(10);
    }

    public void init(){
        mRootView = this.findViewById(R.id.dv);
        mTitleBar = (ViewGroup) this.findViewById(R.id.dw);
        mNightModeOverlay = this.findViewById(R.id.ac);

        // The title bar views are optional. Any view not in the layout stays null, which is why
        // setTitle and the show and hide methods check for null.
        if (mTitleBar != null) {
            mBackBtn = (TextView) mTitleBar.findViewById(R.id.gq);
            mRightBtn = (TextView) mTitleBar.findViewById(R.id.il);
            mTitleView = (TextView) mTitleBar.findViewById(R.id.en);
            mRightProgress = (ProgressBar) mTitleBar.findViewById(R.id.im);
        }

        if(mBackBtn != null){
            mBackBtn.setOnClickListener(new BackButtonClickListener(this));
        }

        View swipeOverlay = this.findViewById(R.id.b9);
        // The overlay is used only when the view with that id is a SwipeOverlayFrameLayout.
        // Otherwise mSwipeOverlay stays null and no swipe listener is installed.
        if(swipeOverlay != null && swipeOverlay instanceof SwipeOverlayFrameLayout){
            mSwipeOverlay = (SwipeOverlayFrameLayout) swipeOverlay;
        }
        // useSwipe is checked here once at setup, and SwipeBackListener checks it again on each
        // swipe.
        if (useSwipe() && mSwipeOverlay != null) {
            mSwipeOverlay.setOnSwipeListener(new SwipeBackListener(this));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void showTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Back button taps end here, so overriding this changes the button alone and leaves system
     * back handling as it is.
     */
    public void onBackBtnClick(){
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryRefreshTheme();
    }

    protected void tryRefreshTheme(){
        NightModeHelper.refresh();
        if(mIsNightMode) {
            mIsNightMode = false;
        }
    }

    public boolean useSwipe() {
        return true;
    }

    /**
     * Chooses which swipe means back. With true, the next-direction swipe goes back; with false,
     * the previous-direction swipe does (see SwipeBackListener).
     */
    public boolean useSwipeRight() {
        return true;
    }
}
