/*
 * Dialog click handler for accepting login. It dismisses the dialog if the view is valid, records
 * a user action, opens the authorize activity and logs an auth done event.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.event.EventLogger;

final class LoginDoneListener implements android.content.DialogInterface.OnClickListener
{
    private NewAnswerDetailActivity activity;

    LoginDoneListener( NewAnswerDetailActivity activity1 )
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
        activity.appData.onUserAction();
        AccountDataManager accountdatamanager = activity.accountManager;
        // Called statically with the activity and a null Bundle of extras.
        AccountDataManager.openAuthorizeActivity( (Activity)activity, (Bundle)null );
        EventLogger.onEvent( activity, "auth", "login_detail_favor_done" );
    }

}
