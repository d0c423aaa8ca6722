/*
 * Serializable pair of a title and an open URL, with no behavior.
 */
package com.ss.android.wenda.entity;

import java.io.Serializable;

public class AnswerFoldReasonEntity implements Serializable {
    public String open_url;
    public String title;
}
