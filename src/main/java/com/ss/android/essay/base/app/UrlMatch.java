package com.ss.android.essay.base.app;

/** A url found in a text, with where it starts and ends. */
public class UrlMatch {
    public String url;
    /**
     * Offsets of the url within the text it was found in.
     */
    public int start;
    public int end;
}
