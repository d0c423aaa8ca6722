/*
 * ListResult of answers that also carries a Question and a WendaResponseInfo alongside the answer
 * list, count, more-results flag and error fields.
 */
package com.ss.android.wenda.model.response;

import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.Question;
import com.ss.android.topic.response.ListResult;

import java.util.List;

public final class QuestionAnswerListResponse implements ListResult<Answer> {
    public List<Answer> answers;
    public int answerCount;
    public int errorCode;
    public String errorTips;
    public boolean hasMore;
    public WendaResponseInfo info;
    public Question question;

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
