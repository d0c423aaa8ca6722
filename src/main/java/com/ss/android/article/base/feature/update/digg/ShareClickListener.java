/*
 * Opens the share dialog for the holder's bound post when the share view is tapped, tagging it
 * with the "share_update_post" source.
 */
package com.ss.android.article.base.feature.update.digg;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.share.ShareDialogController;
import com.ss.android.article.base.feature.update.model.FeedPost;

final class ShareClickListener implements View.OnClickListener {
    private UpdateViewHolder owner;

    ShareClickListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        boolean isUpdate = owner.isUpdate;
        boolean isTopic = owner.isTopic;
        Activity activity = owner.activity;
        FeedPost item = owner.update;
        int position = owner.position;
        boolean needComment = owner.isTopic;
        // The controller is built fresh on every tap from the holder's current activity and post,
        // so it reflects the latest bind.
        ShareDialogController controller = new ShareDialogController(activity, item, "share_update_post");
        controller.show();
    }
}
