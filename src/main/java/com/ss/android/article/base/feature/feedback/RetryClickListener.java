/*
 * Dialog button listener that closes its dialog and calls FeedbackHelper.startCacheClear, so each
 * click shows a new dialog and starts a new CacheClearTask.
 */
package com.ss.android.article.base.feature.feedback;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener
{

    RetryClickListener(FeedbackHelper feedbackhelper)
    {
        helper = feedbackhelper;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        helper.startCacheClear();
    }

    private FeedbackHelper helper;
}
