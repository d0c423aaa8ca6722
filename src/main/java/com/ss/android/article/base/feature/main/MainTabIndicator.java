/*
 * A RelativeLayout that, once inflated from XML, keeps its title, icon, tag and red-dot child
 * views in public fields for other code to update. TabClickListener reads the tag view and red dot
 * to see whether a tip is showing.
 */
package com.ss.android.article.base.feature.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.article.base.ui.TagView;
import com.ss.android.essay.criticism.R;

/**
 * TabIndicator for main activity
 */
public class MainTabIndicator extends RelativeLayout {
    
    public TextView titleView;
    public TagView tagView;
    public ImageView iconView;
    public View redDot;
    
    public MainTabIndicator(Context context) {
        super(context);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields stay null until inflation finishes. The layout must contain the R.id.vb
        // TagView, because setTagType(-1) is called on it at once.
        titleView = (TextView) findViewById(R.id.va);
        iconView = (ImageView) findViewById(R.id.a4l);
        tagView = (TagView) findViewById(R.id.vb);
        tagView.setTagType(-1);
        redDot = findViewById(R.id.a4m);
    }

}
