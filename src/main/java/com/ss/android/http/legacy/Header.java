package com.ss.android.http.legacy;

/**
 * One HTTP header line: a name and its value.
 */
public interface Header {
    String getName();

    /**
     * May be null. BasicHeader only requires the name.
     */
    String getValue();
}
