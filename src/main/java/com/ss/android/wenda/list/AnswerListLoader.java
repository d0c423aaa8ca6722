/*
 * Pages through a question's answers, 20 per request. createRequest builds the query from the
 * question id, extra JSON, an optional api_param and an offset. Both result hooks merge a page
 * into the shared list, clearing it first on a full load and skipping answers already present.
 */
package com.ss.android.wenda.list;

import com.ss.android.topic.wenda.BasePageAdapter;
import com.ss.android.topic.response.ListResult;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.AnswerPageResponse;

import java.util.HashMap;
import java.util.List;

public final class AnswerListLoader
  extends BasePageAdapter
{
  private String apiParam;
  private String gdExtJson;
  private String qid;
  
  public AnswerListLoader(String paramString1, String paramString2, String paramString3)
  {
    this.apiParam = paramString2;
    this.qid = paramString1;
    this.gdExtJson = paramString3;
  }
  
  /**
   * A null response or list is ignored. Duplicates are found with List.contains, so Answer.equals
   * decides sameness, at a linear scan per answer.
   */
  private void mergeAnswers(AnswerPageResponse paramAnswerPageResponse, List<Answer> paramList)
  {
    if ((paramAnswerPageResponse == null) || (paramList == null)) {
      return;
    }
    if (needsFullLoad()) {
      paramList.clear();
    }
    for (Answer localAnswer : paramAnswerPageResponse.answers)
    {
      if (!paramList.contains(localAnswer)) {
        paramList.add(localAnswer);
      }
    }
  }
  
  @Override
  public final void appendPage(ListResult paramListResult, List paramList)
  {
    mergeAnswers((AnswerPageResponse)paramListResult, paramList);
  }
  
  @Override
  public final void onPageLoaded(Object paramObject, List paramList)
  {
    mergeAnswers((AnswerPageResponse)paramObject, paramList);
  }
  
  @Override
  public final com.bytedance.retrofit2.Call<AnswerPageResponse> createRequest()
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("count", "20");
    localHashMap.put("qid", this.qid);
    localHashMap.put("gd_ext_json", this.gdExtJson);
    // api_param is sent only when non-empty.
    if (!android.support.a.a.AppHelpers.isEmpty(this.apiParam)) {
      localHashMap.put("api_param", this.apiParam);
    }
    // The offset is the previous response's offset when paging on, and 0 when there is no previous
    // data or a full load is needed. For example, a previous offset of 40 requests from 40.
    localHashMap.put("offset", String.valueOf((this.data != null) && (!needsFullLoad()) ? ((AnswerPageResponse)this.data).offset : 0));
    return new AnswerListCall(localHashMap, this);
  }
}
