/*
 * Base activity that applies enter and exit transitions from intent extras, maps themes for night
 * mode, and shows a lazily created custom toast. onCreate reads whether to skip the automatic
 * transition and which animation type to use, and finish uses the same type again.
 * overridePendingTransition is a no-op here, so any transition applied directly must go through
 * superOverridePendingTransition.
 */
package com.ss.android.newmedia.activity;

import android.os.Bundle;
import android.view.Gravity;

import com.bytedance.common.utility.ToastDisplay;
import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.newmedia.browser.ActivityTransitions;
import com.ss.android.newmedia.browser.CustomToast;
import com.ss.android.theme.NightModeChecker;
import com.ss.android.theme.NightModeHelper;

public class BaseTransitionActivity extends BaseActivity implements
        ToastDisplay {
    /**
     * Intent extra key. When it is true, neither onCreate nor finish applies a transition through
     * ActivityTransitions.
     */
    public static final String OVERRIDE_ACTIVITY_TRANS = "delay_override_activity_trans";
    /**
     * Intent extra key for the animation type, read in onCreate only while mActivityAnimType is
     * still 0.
     */
    public static final String ACTIVITY_TRANS_TYPE = "activity_trans_type";

    private CustomToast mCustomToast;

    /**
     * A subclass that sets a nonzero value before onCreate keeps it, because the intent extra
     * replaces only 0.
     */
    public int mActivityAnimType = 0;

    public boolean mIsOverrideAnimation = false;

    /**
     * -1 means nothing is recorded yet. setTheme records only the first theme requested while
     * night mode is enabled.
     */
    private int mOriginTheme = -1;
    private int mCurTheme = -1;

    /**
     * The toast is built on first use, so activities that never show one never create it.
     */
    private void ensureCustomToast() {
        if (mCustomToast == null) {
            mCustomToast = new CustomToast(this);
        }
    }

    public void dismissCustomToast() {
        if (mCustomToast != null) {
            mCustomToast.hideDialog();
        }
    }

    public void superOverridePendingTransition(int enter_anim, int exit_anim) {
        super.overridePendingTransition(enter_anim, exit_anim);
    }

    @Override
    public void overridePendingTransition(int enter_anim, int exit_anim) {
        // Ignored; use superOverridePendingTransition to apply a transition explicitly.
    }

    @Override
    public void finish() {
        super.finish();
        // The back transition is applied after super.finish, using the animation type chosen in
        // onCreate.
        if (!mIsOverrideAnimation) {
            ActivityTransitions.applyBackTransition(this, mActivityAnimType);
        }
    }

    public int getOriginTheme() {
        return mOriginTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsOverrideAnimation = getIntent().getBooleanExtra(OVERRIDE_ACTIVITY_TRANS, false);
        // Zero means unset, so a value set earlier wins over the extra. A missing extra leaves the
        // value at 0.
        if (mActivityAnimType == 0) {
            mActivityAnimType = getIntent().getIntExtra(ACTIVITY_TRANS_TYPE, 0);
        }
        if (!mIsOverrideAnimation) {
            ActivityTransitions.applyForwardTransition(this, mActivityAnimType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCustomToast != null) {
            mCustomToast.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setTheme(int resid) {
        if(!NightModeChecker.isEnabled()){
            super.setTheme(resid);
        } else {
            // When night mode is enabled, a negative id returns early and no theme is applied.
            if (resid < 0){
                return;
            }
            // Remember the first requested theme before night-mode mapping.
            if(mOriginTheme == -1){
                mOriginTheme = resid;
            }
            // The mapped theme is the one actually applied, while getOriginTheme keeps returning
            // the first unmapped id.
            mCurTheme = NightModeHelper.mapTheme(resid);
            super.setTheme(mCurTheme);
        }
    }

    @Override
    public void showCustomLongToast(int iconRes, String text) {
        // Each toast method shows nothing while isViewValid is false, and each passes 0 as the
        // second showToast argument.
        if (isViewValid()) {
            ensureCustomToast();
            // The long toast uses a duration of 3500, against 2000 for the fixed-duration short
            // overloads.
            mCustomToast.showToast(iconRes, 0, text, 3500, Gravity.CENTER);
        }
    }


    public void showCustomToast(int iconRes, String text) {
        if (isViewValid()) {
            ensureCustomToast();
            mCustomToast.showToast(iconRes, 0, text, 2000, Gravity.CENTER);
        }
    }

    @Override
    public void showCustomToast(int iconRes, String text, int duration, int gravity) {
        if (isViewValid()) {
            ensureCustomToast();
            mCustomToast.showToast(iconRes, 0, text, duration, gravity);
        }
    }

    /**
     * The text-only overloads pass 0 as the icon resource.
     */
    public void showCustomToast(String text) {
        if (isViewValid()) {
            ensureCustomToast();
            mCustomToast.showToast(0, 0, text, 2000, Gravity.CENTER);
        }
    }

    public void showCustomToast(String text, int duration, int gravity) {
        if (isViewValid()) {
            ensureCustomToast();
            mCustomToast.showToast(0, 0, text,duration, gravity);
        }
    }
}
