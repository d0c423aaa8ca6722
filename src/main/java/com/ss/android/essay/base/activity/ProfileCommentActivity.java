/*
 * Hosts a CommentFragment under a title bar and passes it the user id from the intent that
 * createIntent builds. Back presses from the title bar and the device go through the same
 * task-root handling.
 */
package com.ss.android.essay.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.TitleFragmentActivity;

public class ProfileCommentActivity extends TitleFragmentActivity {
    /**
     * Puts the id under user_id, the key that initViews reads back.
     */
    public static Intent createIntent(Context context, long userId) {
        Intent intent = new Intent(context, ProfileCommentActivity.class);
        intent.putExtra("user_id", userId);
        return intent;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.main_bg;
    }

    @Override
    protected int getNightBackgroundColorRes() {
        return R.color.main_bg_night;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleView.setText(R.string.title_update_comment);
        if (!this.nightMode) {
            this.rootView.setBackgroundResource(R.color.main_bg);
        }
        CommentFragment commentFragment = new CommentFragment();
        Intent intent = getIntent();
        // A missing intent or extra leaves userId at 0. In that case the fragment gets no
        // arguments at all, rather than a zero id.
        long userId = 0L;
        if (intent != null)
            userId = intent.getLongExtra("user_id", 0L);
        if (userId > 0L) {
            Bundle bundle = new Bundle();
            bundle.putLong("user_id", userId);
            commentFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, commentFragment, "comment_fragment");
        transaction.commit();
    }

    /**
     * Routes the title bar's back button through onBackPressed so both paths share the task-root
     * handling.
     */
    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    /**
     * If this activity is the task root, the package's launch intent is started after finishing,
     * so backing out does not just close the task.
     */
    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }
        Intent intent = null;
        if (isTaskRoot())
            intent = PackageUtils.getLaunchIntent(this, getPackageName());
        finish();
        if (intent != null)
            startActivity(intent);
    }
}
