/*
 * A RelativeLayout that runs its normal layout and then resizes the child with id ow to a third of
 * its own width, keeping that child's right and top edges.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.essay.criticism.R;

public class PlaceHolderRelativeLayout extends RelativeLayout {

    public PlaceHolderRelativeLayout(Context context) {
        super(context);
    }

    public PlaceHolderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int i = getWidth() / 3;
        View view = findViewById(R.id.ow);
        // Height is that width divided by 1.52 and truncated: a 300 px layout gives i = 100, so
        // the child spans from right-100 to right and from top to top+65.
        view.layout(-i + view.getRight(), view.getTop(), view.getRight(), (int) (view.getTop() + i / 1.52));
    }
}
