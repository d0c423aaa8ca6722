/*
 * Serializable response holding an error number and tips string alongside a list of short question
 * entries.
 */
package com.ss.android.wenda.entity.response;

import com.ss.android.wenda.entity.SimpleQuestionEntity;

import java.io.Serializable;
import java.util.List;

public class WDQuestionAssociationResponseEntity implements Serializable {
    public int err_no;
    public String err_tips;
    public List<SimpleQuestionEntity> question_list;
}
