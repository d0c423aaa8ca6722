/*
 * Click handler that logs an "add_more" event on the subscription feed fragment and then opens the
 * entry group list screen.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AddMoreClickListener implements View.OnClickListener {
    private SubscriptionFeedFragment fragment;

    AddMoreClickListener(SubscriptionFeedFragment fragmentRef) {
        fragment = fragmentRef;
    }

    @Override
    public final void onClick(View v) {
        fragment.trackEvent("add_more");
        Activity activity = fragment.getActivity();
        // getActivity is null once the fragment is detached, so the screen is not launched then.
        if (activity != null) {
            activity.startActivity(new Intent(activity, EntryGroupListActivity.class));
        }
    }
}
