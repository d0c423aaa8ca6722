/*
 * Click handler that dismisses the given dialog, but only while the activity reports a valid view.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements android.view.View.OnClickListener
{
    private NewAnswerDetailActivity activity;
    private Dialog dialog;

    DismissDialogClickListener( NewAnswerDetailActivity activity1, Dialog dialog1 )
    {
        activity = activity1;
        dialog = dialog1;
    }

    @Override
    public final void onClick( View view )
    {
        // When isViewValid is false, the click does nothing and the dialog stays open.
        if( activity.isViewValid() )
        {
            dialog.dismiss();
        }
    }

}
