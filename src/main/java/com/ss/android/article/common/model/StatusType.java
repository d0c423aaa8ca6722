/*
 * Four status values with no behaviour attached in the code shown.
 */
package com.ss.android.article.common.model;

public enum StatusType {
    DELETED,
    PUBLIC,
    PRIVATE,
    PENDING
}
