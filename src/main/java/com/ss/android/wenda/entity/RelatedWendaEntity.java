/*
 * Serializable entry carrying an answer, a question, a schema string and an integer type.
 */
package com.ss.android.wenda.entity;

import java.io.Serializable;

public class RelatedWendaEntity implements Serializable {
    public AnswerEntity answer;
    public QuestionEntity question;
    public String schema;
    public int type;
}
