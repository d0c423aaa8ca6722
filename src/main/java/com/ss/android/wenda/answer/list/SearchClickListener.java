/*
 * Throttled click handler for the search icon on FoldAnswerListActivity's title bar. It opens the
 * search screen by class name, sets a custom transition on the host and logs a search event.
 */
package com.ss.android.wenda.answer.list;

import android.content.Intent;
import android.view.View;

import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

final class SearchClickListener extends ThrottledClickListener {
   private FoldAnswerListFragment fragment;

   SearchClickListener(FoldAnswerListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onThrottledClick(View view) {
      // Skipped while the activity is finishing, so no search screen opens on top of a closing
      // one.
      if(!this.fragment.activity.isFinishing()) {
         Intent intent = new Intent();
         intent.setClassName(this.fragment.activity, "com.ss.android.article.base.feature.search.SearchActivity");
         intent.putExtra("delay_override_activity_trans", true);
         intent.putExtra("from", "detail");
         this.fragment.startActivity(intent);
         ((FoldAnswerListActivity)this.fragment.activity).superOverridePendingTransition(R.anim.h, R.anim.i);
         ((FoldAnswerListActivity)this.fragment.activity).titleBar.pendingChildAnimation = true;
         EventLogger.log(this.fragment.activity, "search", "detail_icon_wenda");
      }

   }
}
