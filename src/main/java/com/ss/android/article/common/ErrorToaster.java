/*
 * Shows an error toast with a fixed icon. It uses the tip carried by an ApiError when there is
 * one, and otherwise the message resolved from a resource id at construction.
 */
package com.ss.android.article.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.essay.criticism.R;

public final class ErrorToaster {
    private final Context context;
    private final String errTip;

    public ErrorToaster(Context context, int errTipResId) {
        this(context, context.getString(errTipResId));
    }

    private ErrorToaster(Context context, String errTip) {
        this.context = context;
        this.errTip = errTip;
    }

    public final void showError(Throwable throwable) {
        // Shows nothing when there is no context or when the context is an activity that is
        // already finishing.
        if (context != null && (!(context instanceof Activity) || !((Activity)context).isFinishing())) {
            // Any error that is not an ApiError, or an ApiError whose tip is null or empty, gets
            // the default message.
            if (!(throwable instanceof ApiError) || TextUtils.isEmpty(((ApiError)throwable).mErrorTips)) {
                UIUtils.showToastWithIcon(this.context, R.drawable.jv, this.errTip);
            } else {
                UIUtils.showToastWithIcon(this.context, R.drawable.jv, ((ApiError)throwable).mErrorTips);
            }
        }
    }
}
