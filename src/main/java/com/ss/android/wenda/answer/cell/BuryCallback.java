/*
 * Callback for the bury request that ignores both the response and the failure, so the bury state
 * set locally before the call stays as it is.
 */
package com.ss.android.wenda.answer.cell;

import com.bytedance.retrofit2.ApiResponse;
import com.ss.android.article.common.model.ActionResponse;

final class BuryCallback implements com.bytedance.retrofit2.Callback<ActionResponse> {
    @Override
    public void onResponse(com.bytedance.retrofit2.Call<ActionResponse> call, ApiResponse<ActionResponse> response) {
    }

    @Override
    public void onFailure(com.bytedance.retrofit2.Call<ActionResponse> call, Throwable t) {
    }
}
