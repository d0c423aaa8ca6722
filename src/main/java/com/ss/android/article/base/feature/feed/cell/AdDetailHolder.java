/*
 * Holds the views, texts and context of an expandable ad detail block in public fields that its
 * creator fills in. When feed data changes it reveals the expand control and its icon if they were
 * hidden, and recolors the hint.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.essay.criticism.R;

public final class AdDetailHolder implements OnFeedChangedListener{

    public View rootView; //View root

    public ImageView iconView;
    public TextView hintView;
    public View detailView;
    public TextView expandView;
    /**
     * Expanded state of the detail block, kept here for the code that toggles it.
     */
    public boolean expanded;
    /** The night mode the views were last styled for. */
    public boolean nightMode;

    public String titleText;
    public String actionText;
    public String sourceText;
    public String subtitleText;
    public String labelText;
    public String urlText;
    public String dateText;

    public ViewGroup container;

    public Context context;

    @Override
    public final void onDataChanged() {
        // Acts only while expandView is GONE, so calls after the first reveal leave the views and
        // hint color alone. expandView, iconView, hintView and context must all be set before this
        // runs.
        if (expandView.getVisibility() == View.GONE) {
            expandView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            hintView.setTextColor(ContextCompat.getColor(context, R.color.hm));
        }
    }
}
