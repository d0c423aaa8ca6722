package com.ss.android.topic.request;

import com.bytedance.retrofit2.d;
import com.bytedance.retrofit2.z;
import com.ss.android.article.base.report.ErrorReporter;

/**
 * Converts each successful response through the owner before forwarding it. A null delegate turns
 * both paths into no-ops, apart from the error report.
 */
final class ConvertingCallback implements d {

    private d delegate;
    private ConvertingCall owner;

    ConvertingCallback(final ConvertingCall owner, final d delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    public final void a(z response) {
        Object data = response.b;
        z mod = z.a(this.owner.convert(data), response.a);
        if (this.delegate != null) {
            this.delegate.a(mod);
        }
    }

    /**
     * The error detail is recorded even when there is no delegate.
     */
    public final void a(final Throwable throwable) {
        new ErrorReporter().put("error_detail", throwable.getMessage());
        if (this.delegate != null) {
            this.delegate.a(throwable);
        }
    }
}
