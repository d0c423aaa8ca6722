/*
 * Click handler that records a user action on the app config and then calls the fragment's
 * writeComment.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    private AnswerDetailFragment host;

    RefreshClickListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onClick( View view )
    {
        host.appConfig.onUserAction();
        host.writeComment();
    }

}
