package com.ss.android.article.base.feature.feed.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener for dislike tags: it toggles the tapped view's selection, which also updates the
 * shared selectedTags map.
 */
final class DislikeTagClickListener implements View.OnClickListener
{
    private FeedDislikeDialog feedDialog;

    DislikeTagClickListener(FeedDislikeDialog dialog) {
        feedDialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
      // Flips the selected state and the tag's enabled flag, and adds or removes the tag's key in
      // selectedTags.
      FeedDislikeDialog.toggleItemSelection(paramView);
	  FeedDislikeDialog selector = feedDialog;
	  FeedDislikeDialog.selectedTags.size();
	  if (selector.resources != null) {
      TextView title = selector.titleView;
      }
    }
}
