package com.ss.android.newmedia.activity.model;

/**
 * A report or dislike reason offered to the user: its number (type, or id as the report page
 * calls it) and text, with a count and a title.
 */
public final class OpReason {
    public int count;
    public String title;
    public int type;
    public int id;
    public String text;
}
