/*
 * Tab header view that inflates a title and a TagView badge into itself. setTipNumber shows a
 * positive count on the badge and hides it otherwise. tipNumber is public so TabPageChangeListener
 * can check for a badge before clearing it.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ui.TagView;
import com.ss.android.essay.criticism.R;

public class MessageTabIndicator extends RelativeLayout {

    public TextView title;
    private TagView tagView;
    public int tipNumber = 0;

    public MessageTabIndicator(Context context) {
        this(context, null);
    }

    public MessageTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(getContext(), R.layout.d9, this);
        title = (TextView) findViewById(R.id.va);
        tagView = (TagView) findViewById(R.id.vb);
    }

    public void setTipNumber(int number) {
        tipNumber = number;
        // Zero or negative counts make the badge INVISIBLE, not GONE, so the tab keeps its layout
        // space.
        if (tipNumber > 0) {
            UIUtils.setViewVisibility(tagView, View.VISIBLE);
            tagView.setNumber(tipNumber);
            requestLayout();
        } else {
            UIUtils.setViewVisibility(tagView, View.INVISIBLE);
        }
    }
}
