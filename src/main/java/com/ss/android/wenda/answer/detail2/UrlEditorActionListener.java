/*
 * Editor action handler for a URL input dialog. It reads the typed text, adds an http scheme when
 * UrlUtils.isHttpUrl rejects the text, passes the result to AppHelpers.openBrowser and then closes
 * the dialog.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.article.common.util.UrlUtils;
import com.bytedance.common.utility.LogUtil;

/**
 * Opens a typed URL when the keyboard action is Done or none (a plain Enter key). The event is always
 * consumed by returning true.
 */
final class UrlEditorActionListener implements android.widget.TextView.OnEditorActionListener
{
    private NewAnswerDetailActivity activity;
    private EditText urlInput;
    private Dialog dialog;

    UrlEditorActionListener( NewAnswerDetailActivity activity1, EditText edittext, Dialog dialog1 )
    {
        activity = activity1;
        urlInput = edittext;
        dialog = dialog1;
    }

    @Override
    public final boolean onEditorAction( TextView textview, int i, KeyEvent keyevent )
    {
        // Any other action id, or a view that is not valid, leaves the dialog open, and the event
        // is still consumed.
        if( activity.isViewValid() && (EditorInfo.IME_ACTION_DONE == i || i == EditorInfo.IME_NULL) )
        {
            // Logs the received action id under the activity's tag.
            LogUtil.debugWithTag( NewAnswerDetailActivity.TAG, (new StringBuilder( "action id is ")).append( i ).toString() );
            String s = urlInput.getText().toString();
            // Empty input opens nothing, but the dialog is still dismissed below.
            if( !TextUtils.isEmpty( s ) )
            {
                if( UrlUtils.isHttpUrl( s ) )
                {
                    android.support.a.a.AppHelpers.openBrowser( activity, s, null );
                } else
                {
                    String s1 = (new StringBuilder( "http://" )).append( s ).toString();
                    android.support.a.a.AppHelpers.openBrowser( activity, s1, null );
                }
            }
            dialog.dismiss();
        }
        return true;
    }

}
