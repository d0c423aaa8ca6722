/*
 * Serializable response for a question page: error number and tips, the question itself, a page of
 * answers with offset and has_more for paging, and channel recommendation data.
 */
package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.AnswerEntity;
import com.ss.android.wenda.entity.QuestionEntity;

import java.io.Serializable;
import java.util.List;

public class WDQuestionBrowResponseEntity implements Serializable {
    public List<AnswerEntity> ans_list;
    public WDChannelRecommendStructEntity channel_data;
    public int err_no;
    public String err_tips;
    public boolean has_more;
    public int offset;
    public QuestionEntity question;
}
