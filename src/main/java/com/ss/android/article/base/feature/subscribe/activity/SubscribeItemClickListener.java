/*
 * Opens the publisher page for a tapped row of SubscribeListFragment's list. It logs an
 * "enter_pgc" event under "subscription", then starts PgcActivity with the row entry's mId and the
 * "channel_subscription_category" source.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.common.event.EventLogger;

final class SubscribeItemClickListener implements AdapterView.OnItemClickListener {

  private SubscribeListFragment fragment;

  SubscribeItemClickListener(SubscribeListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    FragmentActivity activity = fragment.getActivity();
    // A click that arrives while the fragment is detached, or before onActivityCreated has built
    // the adapter, does nothing.
    if (activity == null) { return; }
    if (fragment.adapter == null) { return; }

    try {
      EventLogger.logEvent(activity, "subscription", "enter_pgc");
      PgcActivity.start(activity, fragment.adapter.getEntry(position).mId,
                        "channel_subscription_category");
    } catch (Exception e) { /* empty */ }
  }
}
