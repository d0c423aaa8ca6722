package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.feature.app.AnimatedOpenListener;
import com.ss.android.article.base.feature.app.AnimatedPromptDialog;
import com.ss.android.essay.criticism.R;

/**
 * Builds and shows a push-notification guide dialog for ArticleRecentFragment when run. The dialog
 * gets the given image, a fixed title and subtitle, and a footer that routes clicks through
 * AnimatedOpenListener to the supplied listener. The subtitle is replaced by the app data's
 * pushGuideText when that is non-empty.
 */
final class PushGuideRunnable implements Runnable {
    private ArticleRecentFragment owner;
    private Context context;
    private int drawableRes;
    private View.OnClickListener clickListener;

    PushGuideRunnable(ArticleRecentFragment owner, Context context, int drawableRes, View.OnClickListener clickListener) {
        this.owner = owner;
        this.context = context;
        this.drawableRes = drawableRes;
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        AnimatedPromptDialog dialog = new AnimatedPromptDialog(context, "push_guide_feed");
        int drawable = drawableRes;
        // The drawable is stored on the dialog and also set as the image view's background.
        dialog.background = dialog.mContext.getResources().getDrawable(drawable);
        dialog.imageView.setBackgroundDrawable(dialog.background);
        dialog.titleView.setText(R.string.lt);
        dialog.subtitleView.setText(R.string.ls);
        String pushGuideText = owner.mAppData.pushGuideText;
        if (!android.support.a.a.AppHelpers.isEmpty(pushGuideText)) {
            dialog.subtitleView.setText(pushGuideText);
        }
        View.OnClickListener listener = clickListener;
        dialog.footerView.setText(R.string.kk);
        dialog.footerView.setOnClickListener(new AnimatedOpenListener(dialog, listener));
        // Shows only while the context exists and the fragment's view is still valid, since the
        // run may happen after the fragment is gone.
        if (context != null && owner.isViewValid()) {
            dialog.show();
        }
    }
}
