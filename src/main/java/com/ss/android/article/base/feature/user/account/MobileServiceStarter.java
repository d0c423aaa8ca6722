/*
 * Runnable that starts RequestMobileService from the application context and catches any Throwable
 * from startService, so a failed start does not reach whoever runs it.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.Context;
import android.content.Intent;

import com.ss.android.common.app.BaseApplication;

public final class MobileServiceStarter implements Runnable {
    @Override
    public final void run() {
        final Context context = BaseApplication.getInstance();
        try {
            context.startService(new Intent(context, RequestMobileService.class));
        } catch (final Throwable t) {
        }
    }
}
