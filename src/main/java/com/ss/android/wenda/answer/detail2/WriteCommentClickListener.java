/*
 * Forwards a click on the view it is attached to into the host fragment's writeComment(), holding
 * that fragment for its lifetime.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

final class WriteCommentClickListener implements android.view.View.OnClickListener
{
    private AnswerDetailFragment host;

    WriteCommentClickListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onClick( View view )
    {
        host.writeComment();
    }

}
