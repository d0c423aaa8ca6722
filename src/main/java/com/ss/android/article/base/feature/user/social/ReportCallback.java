/*
 * Turns a network call's outcome into a report result: any response, whatever its content, counts
 * as success, and a failed call reports failure through the same showSubmitResult method.
 */
package com.ss.android.article.base.feature.user.social;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.ss.android.article.common.model.ActionResponse;

final class ReportCallback implements Callback<ActionResponse> {
    private ReportActivity activity;

    ReportCallback(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ActionResponse> call, ApiResponse<ActionResponse> response) {
        activity.showSubmitResult(true);
    }

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable t) {
        activity.showSubmitResult(false);
    }
}
