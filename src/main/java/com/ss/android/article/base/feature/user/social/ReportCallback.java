package com.ss.android.article.base.feature.user.social;

import com.bytedance.retrofit2.z;
import com.ss.android.article.common.model.ActionResponse;

final class ReportCallback implements com.bytedance.retrofit2.d<ActionResponse> {
    private ReportActivity activity;

    ReportCallback(ReportActivity activity) {
        this.activity = activity;
    }

    /**
     * Any delivered response counts as success, whatever its body. Only a Throwable counts as
     * failure.
     */
    @Override
    public void a(z<ActionResponse> response) {
        activity.showSubmitResult(true);
    }

    @Override
    public void a(Throwable t) {
        activity.showSubmitResult(false);
    }
}
