/*
 * Opens a browser on the URL typed into a dialog's text field when the keyboard's done action or
 * an enter key fires, then dismisses the dialog.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.app.Dialog;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.article.common.util.UiUtils;

final class UrlInputActionListener implements TextView.OnEditorActionListener {
    private BaseDetailView owner;
    private EditText       input;
    private Dialog         dialog;

    UrlInputActionListener(BaseDetailView owner, EditText input, Dialog dialog) {
        this.owner = owner;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || actionId == EditorInfo.IME_NULL) {
            LogUtil.debugWithTag(BaseDetailView.TAG, "action id is " + actionId);
            String url = input.getText().toString();
            if (!TextUtils.isEmpty(url)) {
                if (UiUtils.isHttpUrl(url)) {
                    AppHelpers.openBrowser(owner.activity, url, null);
                } else {
                    url = "http://" + url;
                    AppHelpers.openBrowser(owner.activity, url, null);
                }
            }
            // The dialog closes for these two actions even when the field was empty.
            dialog.dismiss();
        }
        // Returning true consumes every editor action, including the ones this listener otherwise
        // ignores.
        return true;
    }
}
