/*
 * Page of answers for ListResult consumers, with an offset field beside the list, the count, the
 * more-results flag and the error code and tips.
 */
package com.ss.android.wenda.model.response;

import com.ss.android.wenda.model.Answer;
import com.ss.android.topic.response.ListResult;

import java.util.List;

public final class AnswerPageResponse implements ListResult<Answer> {
    public List<Answer> answers;
    public int answerCount;
    public int offset;
    public int errorCode;
    public String errorTips;
    public boolean hasMore;

    @Override
    public final List<Answer> getList() {
        return this.answers;
    }

    @Override
    public final boolean hasMore() {
        return hasMore;
    }

    @Override
    public final int getErrorCode() {
        return errorCode;
    }

    @Override
    public final String getErrorTips() {
        return errorTips;
    }
}
