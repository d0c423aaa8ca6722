/*
 * Receives the result of the like request sent by DiggActionCell. A response triggers nothing
 * here, because the answer was already updated locally before the request was sent. A failure is
 * only written to the debug log, with the cell's type and the answer id, when debug logging is on.
 */
package com.ss.android.wenda.cell;

import android.util.Log;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.retrofit2.ApiResponse;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.wenda.model.Answer;

final class DiggCallback implements com.bytedance.retrofit2.Callback<ActionResponse> {
  private DiggActionCell cell;
  private Answer answer;

  DiggCallback(DiggActionCell binder, Answer paramAnswer) {
    this.cell = binder;
    this.answer = paramAnswer;
  }

  @Override
  public final void onResponse(com.bytedance.retrofit2.Call<ActionResponse> call, ApiResponse<ActionResponse> paramZ) {}

  @Override
  public final void onFailure(com.bytedance.retrofit2.Call<ActionResponse> call, Throwable paramThrowable) {
    if (LogUtil.isDebugEnabled()) {
      Log.d("DiggAnswerPresenter", "digg answer failed, mType = " + this.cell.type + ", answer.mAnsId = " + this.answer.mAnsId);
    }
  }
}
