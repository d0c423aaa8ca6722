/*
 * Opens the comment screen for the essay on the currently shown page, keyed by the essay's group
 * id and the essay item type. The request code is the same one the result handler checks, so
 * returning from comments refreshes the detail pages.
 */
package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.model.ItemType;
import com.ss.android.sdk.activity.CommentActivity;

/** The comment button of the essay detail toolbar: opens the comments of the shown essay. */
final class PostCommentClickListener implements View.OnClickListener {
    /**
     * Must stay equal to the handler's code; a different value would leave the pages stale after
     * commenting.
     */
    static final int REQUEST_COMMENT = ActivityResultHandler.REQUEST_COMMENT;

    private final ExhibitionActivity activity;

    PostCommentClickListener(ExhibitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExhibitionActivity a = activity;
        // Any missing piece makes the click do nothing rather than crash.
        if (a.isActivityDestroyed() || a.essays == null || a.viewPager == null) return;
        int index = a.viewPager.getCurrentItem();
        if (index < 0 || index >= a.essays.size()) return;
        Object entry = a.essays.get(index);
        // A page position whose entry is not an EssayItem has no group id to comment on, so the
        // click is ignored.
        if (!(entry instanceof EssayItem)) return;
        EssayItem item = (EssayItem) entry;
        a.logEvent("write_comment");
        Intent intent = CommentActivity.createIntent(a, true, false);
        intent.putExtra("intent_fake_groupid", item.groupId);
        intent.putExtra("intent_fake_itemtype", ItemType.ESSAY.getValue());
        a.startActivityForResult(intent, REQUEST_COMMENT);
    }
}
