/*
 * Fills PageList's item list page by page: createRequest asks for 20 answers starting at an
 * offset, and onPageLoaded merges each page's answers into the list held.
 */
package com.ss.android.wenda.list;

import com.bytedance.retrofit2.Call;
import com.ss.android.article.common.pagelist.PageList;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.AnswerListResponse;

import java.util.HashMap;
import java.util.List;

/**
 * The shown answers of a question, page by page. The first page comes with the question
 * (AnswerRequest) and is fed in through onSuccess; later pages continue from the answers held.
 */
public final class AnswerPageList extends PageList<AnswerListResponse, Answer> {
    private final String qid;
    private final String apiParam;
    private final String gdExtJson;

    public AnswerPageList(String qid, String apiParam, String gdExtJson) {
        this.qid = qid;
        this.apiParam = apiParam;
        this.gdExtJson = gdExtJson;
    }

    @Override
    public final void onPageLoaded(AnswerListResponse page, List<Answer> items) {
        // On a full load the held answers are dropped first, so a refresh replaces the list
        // instead of appending to it.
        if (needsFullLoad()) {
            items.clear();
        }
        if (page.answers != null) {
            for (Answer answer : page.answers) {
                // contains relies on Answer's equals, so an answer already held is skipped; the
                // list then grows by fewer than the page size, and the next offset is lower to
                // match.
                if (!items.contains(answer)) {
                    items.add(answer);
                }
            }
        }
    }

    @Override
    public final boolean checkHasMore(AnswerListResponse page) {
        return page.hasMore;
    }

    @Override
    public final Call<AnswerListResponse> createRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("qid", qid);
        params.put("count", "20");
        // Example: with 40 answers held the next request asks for 20 from offset 40, and a full
        // load always starts at 0.
        params.put("offset", String.valueOf(needsFullLoad() ? 0 : items.size()));
        params.put("gd_ext_json", gdExtJson);
        // api_param is sent only when it is non-empty; the other keys are always put.
        if (!android.support.a.a.AppHelpers.isEmpty(apiParam)) {
            params.put("api_param", apiParam);
        }
        return new AnswerListCall<>(params, this);
    }
}
