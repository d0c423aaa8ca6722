/*
 * Dialog click handler that removes one comment from an answer detail fragment; both are captured
 * at construction and passed to AnswerDetailFragment.removeComment.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.DialogInterface;

import com.ss.android.action.comment.model.Comment;

final class ActionConfirmListener implements android.content.DialogInterface.OnClickListener
{
    private AnswerDetailFragment host;
    private Comment action;

    ActionConfirmListener( AnswerDetailFragment answerdetailfragment, Comment comment )
    {
        host = answerdetailfragment;
        action = comment;
    }

    @Override
    public final void onClick( DialogInterface dialoginterface, int i )
    {
        // The dialog and the button index are ignored.
        AnswerDetailFragment.removeComment( host, action );
    }

}
