package com.ss.android.newmedia.activity.model;

/**
 * Plain data holder with a count and a title; it has no behaviour of its own.
 */
public final class OpReason {
    public int count;
    public String title;
}
