/*
 * Serializable short question form with id, title, schema and answer count.
 */
package com.ss.android.wenda.entity;

import java.io.Serializable;

public class SimpleQuestionEntity implements Serializable {
    public int ans_count;
    public String qid;
    public String schema;
    public String title;
}
