/*
 * Hosts MineFragment in a swipe activity. init forces the day background and the title drawable,
 * hides the night overlay and the right progress view when they exist, adds the fragment once and
 * wires the back button. Back handling reopens the launch activity when this activity is the task
 * root.
 */
package com.ss.android.mine;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.util.LaunchUtils;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public class MineActivity extends BaseSwipeActivity {
    /**
     * Created only when null, so a repeated init shows the existing fragment instead of adding a
     * second one to R.id.vg.
     */
    private MineFragment contentFragment = null;

    /** The status bar of this page: light, in the page's color (not yet read by BaseActivity). */
    protected StatusBarHelper.Config getImmersedStatusBarConfig() {
        StatusBarHelper.Config config = new StatusBarHelper.Config();
        config.lightStatusBar = true;
        config.setColor(R.color.rq);
        return config;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.cm;
    }

    @Override
    public int getLayout() {
        return R.layout.db;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.cn;
    }

    @Override
    public void init() {
        super.init();
        // The day background is applied whatever the night mode, and the overlay that would dim it
        // is hidden below.
        this.mRootView.setBackgroundResource(getDayBackgroundRes());
        this.mTitleBar.setBackgroundResource(R.drawable.f8);
        if (this.mNightModeOverlay != null) {
            this.mNightModeOverlay.setVisibility(View.GONE);
        }
        if (this.mRightProgress != null) {
            this.mRightProgress.setVisibility(View.GONE);
        }
        AppSettings2.getInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.contentFragment == null) {
            this.contentFragment = new MineFragment();
            transaction.add(R.id.vg, this.contentFragment);
        }
        transaction.show(this.contentFragment);
        transaction.commit();
        this.mBackBtn.setOnClickListener(new MineBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The isFinishing guard prevents repeats. The intent is built before finish and started
        // after it, so leaving a root task opens the app's launch activity.
        if (!isFinishing()) {
            Intent intent = null;
            if (isTaskRoot()) {
                intent = LaunchUtils.getLaunchIntent(this, getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
