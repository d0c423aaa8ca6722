/*
 * Serializable response carrying a further page of answers, an error number and tips, and offset
 * and has_more for continued paging.
 */
package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.AnswerEntity;

import java.io.Serializable;
import java.util.List;

public class WDQuestionOtherLoadMoreResponseEntity implements Serializable {
    public List<AnswerEntity> ans_list;
    public int err_no;
    public String err_tips;
    public boolean has_more;
    public int offset;
}
