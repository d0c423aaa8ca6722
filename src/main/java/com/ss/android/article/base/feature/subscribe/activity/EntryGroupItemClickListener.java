/*
 * Handles a tap in the entry-group list. It reads the tapped group from the adapter, stores it as
 * the activity's current group, rebuilds the group fragment for that group and logs a
 * subscription/change_cat event.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.common.event.EventLogger;

final class EntryGroupItemClickListener
  implements AdapterView.OnItemClickListener
{
  private EntryGroupListActivity activity;

  EntryGroupItemClickListener(EntryGroupListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Adapter localAdapter = paramAdapterView.getAdapter();
    // The cast relies on the list's adapter being EntryGroupAdapter, whose items are EntryGroup
    // objects.
    EntryGroup localEntryGroup = (EntryGroup)localAdapter.getItem(paramInt);
    this.activity.currentGroup = localEntryGroup;

    EntryGroupListActivity localEntryGroupListActivity = this.activity;
    localEntryGroupListActivity.showGroupFragment();

    EventLogger.onEvent(this.activity, "subscription", "change_cat");
  }
}
