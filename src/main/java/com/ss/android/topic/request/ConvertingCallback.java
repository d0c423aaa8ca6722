/*
 * Bridges ENTITY callbacks to MODEL callbacks for a ConvertingCall. It converts each body through
 * the owner and passes the owner, not the inner call, to the delegate.
 */
package com.ss.android.topic.request;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.ss.android.article.base.util.ErrorReporter;

final class ConvertingCallback implements Callback {

    private Callback delegate;
    private ConvertingCall owner;

    ConvertingCallback(final ConvertingCall owner, final Callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onResponse(Call call, ApiResponse response) {
        Object data = response.body;
        ApiResponse mod = ApiResponse.success(this.owner.convert(data), response.raw);
        if (this.delegate != null) {
            this.delegate.onResponse(this.owner, mod);
        }
    }

    @Override
    public final void onFailure(Call call, final Throwable throwable) {
        // Every failure message is put into a new ErrorReporter under error_detail, even when
        // there is no delegate to tell.
        new ErrorReporter().put("error_detail", throwable.getMessage());
        if (this.delegate != null) {
            this.delegate.onFailure(this.owner, throwable);
        }
    }
}
