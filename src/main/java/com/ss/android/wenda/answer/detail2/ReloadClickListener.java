package com.ss.android.wenda.answer.detail2;

import android.view.View;

/**
 * Despite the name, a click starts writing a comment.
 */
final class ReloadClickListener implements android.view.View.OnClickListener
{
    private AnswerDetailFragment host;

    ReloadClickListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onClick( View view )
    {
        host.writeComment();
    }

}
