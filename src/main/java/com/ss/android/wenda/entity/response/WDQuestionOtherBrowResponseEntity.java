/*
 * Serializable response carrying a page of answers with an error number and tips plus the offset
 * and has_more paging fields.
 */
package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.AnswerEntity;

import java.io.Serializable;
import java.util.List;

public class WDQuestionOtherBrowResponseEntity implements Serializable {
    public List<AnswerEntity> ans_list;
    public int err_no;
    public String err_tips;
    public boolean has_more;
    public int offset;
}
