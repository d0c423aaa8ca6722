package com.ss.android.essay.base.app;

import android.view.View;

import com.ss.android.newmedia.ad.AdLayout;

/** The views of one page of the essay detail pager: its root and its ad banner. */
public class DetailPageHolder {
    public View rootView;
    public AdLayout adLayout;
    /**
     * The pager position these views are bound to.
     */
    public int position;
}
