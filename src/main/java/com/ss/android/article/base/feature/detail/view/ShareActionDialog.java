/*
 * Share panel dialog with its own layout that can show a one-time message. It ignores item clicks
 * and dismiss requests once the hosting activity is no longer alive. The share helper fills the
 * public fields.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.essay.criticism.R;

import java.util.EnumSet;

public class ShareActionDialog extends BaseActionDialog {

    /**
     * String resource id to show on the next updateLists call; a positive value is shown once and
     * then reset to -1.
     */
    public int pendingMessageId;
    /** The digg label of the panel, the group it shares and extra event data (set by the share helper). */
    public android.widget.TextView diggLabel;
    public long articleGroupId;
    public org.json.JSONObject extra;
    /** The message line of the share panel (layout an). */
    private android.widget.TextView messageView;

    public ShareActionDialog(Activity activity,
            com.ss.android.article.share.handler2.ShareActionCallback callback, int type,
            String text, DisplayMode displayMode,
            EnumSet<BaseActionDialog.CtrlFlag> ctrlFlags) {
        super(activity, callback, type, text, displayMode, ctrlFlags);
        android.support.a.a.AppHelpers.getSubscribeStyle();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.an;
    }

    @Override
    public final void updateLists() {
        super.updateLists();
        // Resetting the field to -1 means later list updates leave the message text as it is until
        // a new id is set.
        if (pendingMessageId > 0) {
            messageView = (android.widget.TextView) findViewById(R.id.share_message);
            messageView.setText(pendingMessageId);
            pendingMessageId = -1;
        }
        AlphaAnimation fadein = new AlphaAnimation(0.0F, 1.0F);
        fadein.setDuration(600L);
        AlphaAnimation fadeout = new AlphaAnimation(1.0F, 0.0F);
        fadeout.setInterpolator(new DecelerateInterpolator(2.0F));
        fadeout.setDuration(400L);
    }

    /**
     * Returns false without handling the click when the activity is gone; otherwise the base class
     * decides.
     */
    @Override
    public final boolean onItemClick(ShareChannel sharechannel, View view, ShareDialog dialog) {
        return !isActivityAlive() ? false : super.onItemClick(sharechannel, view, dialog);
    }

    /**
     * Dismissal is skipped entirely when the activity is no longer alive.
     */
    @Override
    public final void dismissIfShowing() {
        if (isActivityAlive()) {
            super.dismissIfShowing();
        }
    }
}
