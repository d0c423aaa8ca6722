/*
 * Dialog click handler for declining login: it dismisses the dialog while the activity's view is
 * valid and logs an auth cancel event.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class LoginCancelListener implements android.content.DialogInterface.OnClickListener
{
    private NewAnswerDetailActivity activity;

    LoginCancelListener( NewAnswerDetailActivity activity1 )
    {
        activity = activity1;
    }

    @Override
    public final void onClick( DialogInterface dialoginterface, int i )
    {
        if( activity.isViewValid() )
        {
            dialoginterface.dismiss();
        }
        // The event is logged even when the dialog was not dismissed.
        EventLogger.onEvent( activity, "auth", "login_detail_favor_cancel" );
    }

}
