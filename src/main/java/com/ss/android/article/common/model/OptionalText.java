/*
 * Wraps a possibly null string, and valueOrDefault returns the given fallback only when it is
 * null.
 */
package com.ss.android.article.common.model;

public final class OptionalText {
    private String value;

    public OptionalText(String value) {
        this.value = value;
    }

    public final String valueOrDefault(String defaultValue) {
        return this.value != null ? this.value : defaultValue;
    }
}
