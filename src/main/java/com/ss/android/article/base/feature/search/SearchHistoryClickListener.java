/*
 * Routes clicks from one search history adapter's views by view id. R.id.a4i reports a suggestion
 * click and forwards it, R.id.oh reports a deletion and animates the item's removal, and R.id.a4h
 * reports and asks for the clear-history dialog. Each branch reads the adapter's listener, and the
 * deletion branch also uses the adapter's inner animator classes.
 */
package com.ss.android.article.base.feature.search;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.ss.android.essay.criticism.R;

/**
 * Click handler shared by the rows and buttons of one SearchHistoryAdapter. It reads that
 * adapter's listener, its historyMode flag and its inner animator classes, so it depends on that
 * adapter's fields.
 */
final class SearchHistoryClickListener implements View.OnClickListener {
    /**
     * owner, 基本用到了内部类所有东西
     */
    private SearchHistoryAdapter owner;

    SearchHistoryClickListener(SearchHistoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.a4i:
                // The key is read from the tag under R.id.at. With a listener present, the report
                // always goes out before onSuggestionClick receives the key.
                String key = (String) view.getTag(R.id.at);
                if (owner.listener != null) {
                    if (owner.historyMode) {
                        owner.listener.onSuggestionReport("click_history");
                    } else {
                        owner.listener.onSuggestionReport("clicksug_" + key);
                    }
                    owner.listener.onSuggestionClick(key);
                }
                break;

            case R.id.oh:
                // Both tags are needed: the view to animate and its item. If either is missing,
                // the click does nothing at all, not even the report.
                if (view.getTag(R.id.as) == null || view.getTag(R.id.aq) == null) return;
                if (owner.listener != null) {
                    owner.listener.onSuggestionReport("delete_history");
                }
                View v = (View) view.getTag(R.id.as);
                SearchHistoryAdapter.HistoryItem item = (SearchHistoryAdapter.HistoryItem) view.getTag(R.id.aq);
                // 删除项的滑出动画
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, v.getWidth()).setDuration(500L);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(owner.new ItemRemoveListener(v, item, v.getHeight()));
                animator.addUpdateListener(new SearchHistoryAdapter.WidthUpdateListener(v));
                animator.start();
                break;

            case R.id.a4h:
                if (owner.listener != null) {
                    owner.listener.onSuggestionReport("clear_history");
                    owner.listener.showClearHistoryDialog();
                }
                break;
        }
    }
}
