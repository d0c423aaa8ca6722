/*
 * Runnable that, when it runs, passes the captured activity and intent to
 * NewAnswerDetailActivity.finishIfAnswerDetailIntent.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.Intent;

final class IntentHandlerRunnable implements Runnable
{
    private NewAnswerDetailActivity activity;
    private Intent intent;

    IntentHandlerRunnable( NewAnswerDetailActivity activity1, Intent intent1 )
    {
        activity = activity1;
        intent = intent1;
    }

    @Override
    public final void run()
    {
        NewAnswerDetailActivity.finishIfAnswerDetailIntent( activity, intent );
    }

}
