/*
 * Routes each throttled click on the mine tab by view id. The three login buttons call
 * MineFragment.startLogin with a platform string. The follow, favorite, notification, settings and
 * feedback entries log a mine-tab event and open their screens, either by class-name string or
 * through a helper. Each screen entry needs the fragment's activity and opens nothing without it.
 * Any other id is ignored.
 */
package com.ss.android.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.article.base.feature.feedback.FeedbackHelper;
import com.ss.android.article.base.feature.message.MessageTabActvity;
import com.ss.android.essay.criticism.R;

final class MineClickListener extends ThrottledClickListener {
    private MineFragment mineFragment;

    MineClickListener(MineFragment fragment) {
        super();
        mineFragment = fragment;
    }

    @Override
    public final void onThrottledClick(View v) {
        int id = v.getId();
        // These ids must match the views that MineFragment binds this listener to in
        // onActivityCreated.
        if (id == R.id.wc) {
            mineFragment.startLogin("weixin");
        } else if (id == R.id.wb) {
            mineFragment.startLogin("mobile");
        } else if (id == R.id.uf) {
            mineFragment.startLogin("qzone_sns");
        } else if (id == R.id.vk) {
            // getActivity returns null once the fragment is detached; in that case no event is
            // logged and nothing opens.
            FragmentActivity activity = mineFragment.getActivity();
            if (activity != null) {
                mineFragment.logMineEvent("enter_follow");
                Intent intent = new Intent();
                intent.setClassName(activity, "com.ss.android.article.base.feature.main.SubscriptionActivity");
                mineFragment.startActivity(intent);
            }
        } else if (id == R.id.vo) {
            FragmentActivity activity = mineFragment.getActivity();
            if (activity != null) {
                mineFragment.logMineEvent("favorite");
                Intent intent2 = new Intent();
                intent2.setClassName(activity, "com.ss.android.article.base.feature.favorite.FavoriteActivity");
                mineFragment.startActivity(intent2);
            }
        } else if (id == R.id.vs) {
            FragmentActivity activity = mineFragment.getActivity();
            if (activity != null) {
                mineFragment.logMineEvent("enter_notification");
                MessageTabActvity.start(activity, "notify");
            }
        } else if (id == R.id.vw) {
            Context activity = mineFragment.getActivity();
            if (activity != null) {
                mineFragment.logMineEvent("enter_setting");
                if (activity != null) {
                    Intent startIntent = new Intent();
                    // The settings screen is opened by class name and gets a "tag" extra of "news"
                    // when AppHelpers.isEmpty reports that string as not empty.
                    startIntent.setClassName(activity, "com.ss.android.mine.BaseSettingActivity");
                    if (!android.support.a.a.AppHelpers.isEmpty("news")) {
                        startIntent.putExtra("tag", "news");
                    }
                    activity.startActivity(startIntent);
                }
            }
        } else if (id != R.id.w0) {
        } else {
            // Unlike the other entries, feedback logs its event before the activity check, so the
            // event is recorded even when no screen can open.
            mineFragment.logMineEvent("enter_feedback");
            FragmentActivity activity = mineFragment.getActivity();
            if (activity != null) {
                // A new FeedbackHelper is built on each click from the activity and the fragment.
                new FeedbackHelper(activity, mineFragment).openFeedback();
            }
        }
    }
}
