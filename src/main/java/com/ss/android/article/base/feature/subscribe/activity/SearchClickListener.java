/*
 * Handles the search button in the entry-group list's title bar. It logs a subscription/search
 * event and starts PgcSearchActivity through an explicit intent built with setClassName.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.common.event.EventLogger;

final class SearchClickListener
  implements View.OnClickListener
{
  private EntryGroupListActivity activity;

  SearchClickListener(EntryGroupListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView)
  {
    EntryGroupListActivity localEntryGroupListActivity = this.activity;
    EventLogger.onEvent(localEntryGroupListActivity, "subscription", "search");

    Intent intent = new Intent();

    Object localObject = localEntryGroupListActivity;
    String cls = "com.ss.android.article.base.feature.pgc.PgcSearchActivity";
    // The target is named only as a string, so a missing class shows up only when startActivity
    // runs.
    intent.setClassName((Context)localObject, cls);

    localObject = intent;
    localEntryGroupListActivity.startActivity((Intent)localObject);
  }
}
