/*
 * Show and dismiss listener for the splash download dialog. Showing reports true to
 * onDialogResult, which pauses the launch monitor, and dismissing reports false, which resumes it.
 * Cancel does nothing here: the dialog is built not cancelable, and a dismiss would follow a
 * cancel anyway.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DialogActionListener;

final class SplashDialogStateListener
    implements DialogActionListener
{
    private BaseSplashActivity activity;

    SplashDialogStateListener(BaseSplashActivity paramBaseSplashActivity)
    {
        this.activity = paramBaseSplashActivity;
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface)
    {
    }

    @Override
    public final void onDismiss(DialogInterface paramDialogInterface)
    {
        this.activity.onDialogResult(paramDialogInterface, false);
    }

    @Override
    public final void onShow(DialogInterface paramDialogInterface)
    {
        this.activity.onDialogResult(paramDialogInterface, true);
    }
}
