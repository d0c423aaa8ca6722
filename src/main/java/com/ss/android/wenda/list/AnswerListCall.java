/*
 * Wraps a Call<String> and turns its body into a model with convert, chosen by the kind fixed at
 * construction. The two public constructors build kinds 3 and 4, and AnswerRequest.execute builds
 * kinds 1 and 2 through the package constructor. Both execute and enqueue run the inner call and
 * then convert its body, so bad JSON ends as an IOException or an onFailure call. Cancel,
 * isCanceled and clone act on the inner call, and clone keeps the kind.
 */
package com.ss.android.wenda.list;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.google.gson.Gson;
import com.ss.android.wenda.entity.response.WDQuestionLoadMoreResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionOtherLoadMoreResponseEntity;
import com.ss.android.wenda.model.response.AnswerListResponse;
import com.ss.android.wenda.model.response.AnswerPageResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A call for a page of a question's answers that turns the JSON text into its response model:
 * 1 the question with its shown answers, 2 the first folded answers, 3 more shown answers
 * (for an AnswerPageList, an AnswerListResponse), 4 more folded answers (for an AnswerListLoader,
 * an AnswerPageResponse).
 */
public final class AnswerListCall<T> implements Call<T> {
    private final Call<String> call;
    private final int kind;

    /**
     * The params map is copied, so later changes to the caller's map don't reach this request.
     */
    public AnswerListCall(Map<String, String> params, AnswerListLoader loader) {
        this(AnswerRequest.get(AnswerRequest.OTHER_LOAD_MORE_URL, new HashMap<>(params)), 4);
    }

    public AnswerListCall(Map<String, String> params, AnswerPageList pageList) {
        this(AnswerRequest.get(AnswerRequest.LOAD_MORE_URL, new HashMap<>(params)), 3);
    }

    AnswerListCall(Call<String> call, int kind) {
        this.call = call;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    private T convert(String json) {
        // A null or empty body gives a null model, which execute and enqueue both hand on as a
        // successful response with a null body.
        if (json == null || json.length() == 0) {
            return null;
        }
        switch (kind) {
            case 1:
                return (T) AnswerRequest.toQuestionAnswers(json);
            case 2:
                return (T) AnswerRequest.toBatch(json);
            // answerCount is the size of the converted list, so null entries that toAnswers drops
            // are not counted: an ans_list of 20 with one null item gives 19.
            case 3: {
                WDQuestionLoadMoreResponseEntity entity = new Gson().fromJson(json, WDQuestionLoadMoreResponseEntity.class);
                AnswerListResponse page = new AnswerListResponse();
                page.errorCode = entity.err_no;
                page.errorTips = entity.err_tips;
                page.hasMore = entity.has_more;
                page.answers = AnswerRequest.toAnswers(entity.ans_list);
                page.answerCount = page.answers.size();
                return (T) page;
            }
            // Kind 4, and any kind not matched above, reads the folded load-more shape, which also
            // carries an offset copied as is.
            default: {
                WDQuestionOtherLoadMoreResponseEntity entity = new Gson().fromJson(json, WDQuestionOtherLoadMoreResponseEntity.class);
                AnswerPageResponse page = new AnswerPageResponse();
                page.errorCode = entity.err_no;
                page.errorTips = entity.err_tips;
                page.hasMore = entity.has_more;
                page.offset = entity.offset;
                page.answers = AnswerRequest.toAnswers(entity.ans_list);
                page.answerCount = page.answers.size();
                return (T) page;
            }
        }
    }

    @Override
    public final ApiResponse<T> execute() throws IOException {
        ApiResponse<String> response = call.execute();
        try {
            // Gson and the mapping throw unchecked exceptions on bad JSON; they are wrapped in the
            // IOException that execute declares, while errors from the inner call pass through
            // unchanged.
            return ApiResponse.success(convert(response.body), response.raw);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    @Override
    public final void enqueue(final Callback<T> callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, ApiResponse<String> response) {
                T body;
                try {
                    body = convert(response.body);
                } catch (RuntimeException e) {
                    // Callbacks receive this typed wrapper, not the inner string call.
                    callback.onFailure(AnswerListCall.this, e);
                    return;
                }
                callback.onResponse(AnswerListCall.this, ApiResponse.success(body, response.raw));
            }

            @Override
            public void onFailure(Call<String> c, Throwable t) {
                callback.onFailure(AnswerListCall.this, t);
            }
        });
    }

    @Override
    public final void cancel() {
        call.cancel();
    }

    @Override
    public final boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public final Call<T> clone() {
        return new AnswerListCall<>(call.clone(), kind);
    }
}
