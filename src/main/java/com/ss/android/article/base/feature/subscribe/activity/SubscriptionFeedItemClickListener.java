/*
 * Handles a tap on a row of the subscription list. Header rows go to the fragment's refresh
 * listener. Content rows are mapped to an adapter index, logged as either a tip click or a plain
 * click, cleared of their tip flags, queued to the database and opened in the profile screen. The
 * store's subscription list is then scanned so the unread tip is cleared only when no entry still
 * carries a pin or positive view type. Store and database work runs after
 * SubscribeManager.assertMainThread, so the click must arrive on the main thread.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeStore;
import com.ss.android.common.event.EventLogger;

import java.util.Iterator;

/**
 * Handles taps on the subscription feed; header rows are routed to the refresh handler instead of
 * opening a profile.
 */
final class SubscriptionFeedItemClickListener implements AdapterView.OnItemClickListener {
    private SubscriptionFeedFragment fragment;

    SubscriptionFeedItemClickListener(SubscriptionFeedFragment fragmentRef) {
        fragment = fragmentRef;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Captured once up front; the state changes, logging and profile launch below run only
        // when it is non-null.
        FragmentActivity activity = fragment.getActivity();
        // Example: with one header, a tap at position 0 goes to refresh and position 1 maps to
        // adapter index 0.
        if (position < fragment.listView.getHeaderViewsCount()) {
            fragment.refreshClickListener.onClick(view);
            return;
        }
        // Adapter positions exclude header views, so the header count is subtracted; the clamp
        // keeps the index non-negative.
        int listPos = position - fragment.listView.getHeaderViewsCount();
        if (listPos < 0) {
            listPos = 0;
        }
        // A detached fragment, a missing adapter or an index at or past the adapter count, such as
        // a footer row, falls through with no effect.
        if (activity != null && fragment.adapter != null && listPos < fragment.adapter.getCount()) {
            EntryListItem subscription = fragment.adapter.getSubscription(listPos);
            if (subscription != null) {
                // A pinned item or a positive view type is reported as a tip click, and both flags
                // are then cleared so the tip shows only once.
                boolean viewTypeTip = subscription.pinned || subscription.viewType > 0;
                String eventName = viewTypeTip ? "click_pgc_tip" : "click_pgc";
                long entryId = subscription.entryId;
                if (fragment.getActivity() != null) {
                    EventLogger.onEvent(fragment.getActivity(), "subscription", eventName, entryId, 0);
                }
                subscription.viewType = 0;
                subscription.pinned = false;
                SubscribeManager manager = fragment.subscribeManager;
                // Throws unless on the main thread, which the store's list and listeners rely on.
                SubscribeManager.assertMainThread();
                ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(manager.appContext);
                // Queues the updated item with the database helper under operation code 108.
                dbHelper.submitOperation(108, subscription);
                SubscribeStore store = manager.store;
                // clear the tip once no subscription has unread items left
                boolean hasTip = false;
                // Uses the same pinned-or-positive-viewType test as above and stops at the first
                // match; if the tapped item is in this list, it no longer matches because its
                // flags were just reset.
                Iterator<EntryListItem> iterator = store.subscribeList.iterator();
                while (iterator.hasNext()) {
                    EntryListItem item = iterator.next();
                    if (item.pinned || item.viewType > 0) {
                        hasTip = true;
                        break;
                    }
                }
                // An empty list also leaves hasTip false, so the tip is cleared then too.
                if (!hasTip) {
                    store.clearUnreadTip();
                }
                // Rebinds the badge on the tapped row directly so it updates without waiting for
                // an adapter refresh.
                if (view != null) {
                    Object tag = view.getTag();
                    SubscriptionFeedFragment.SubscriptionFeedAdapter.ViewHolder holder;
                    // Untagged rows, or rows tagged with anything other than this adapter's
                    // ViewHolder, are skipped.
                    if (tag instanceof SubscriptionFeedFragment.SubscriptionFeedAdapter.ViewHolder) {
                        holder = (SubscriptionFeedFragment.SubscriptionFeedAdapter.ViewHolder) tag;
                    } else {
                        holder = null;
                    }
                    if (holder != null) {
                        SubscriptionFeedFragment.SubscriptionFeedAdapter.bindUnreadBadge(holder);
                    }
                }
                // Opens the profile by entry id with a fixed source label, then logs a second
                // event against the same id.
                PgcActivity.start(activity, subscription.entry.mId, "channel_subscription_subscribed");
                EventLogger.onEvent(activity, "pgc_profile", "click___pgc__", subscription.entry.mId, 0);
            }
        }
    }
}
