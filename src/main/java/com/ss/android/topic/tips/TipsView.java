/*
 * Holds one inflated tips view and overlays it on a content view inside a parent. The view's tag
 * points back to this TipsView.
 */
package com.ss.android.topic.tips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class TipsView {
    public TipsView(Context context, int layoutRes) {
        this(android.support.a.a.AppHelpers.inflate(new FrameLayout(context), layoutRes));
    }

    private TipsView(View view) {
        this.view = view;
        this.view.setTag(this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The layout's own FrameLayout params are kept when inflation produced them; otherwise the
        // tips fill the parent.
        if ((params instanceof FrameLayout.LayoutParams)) {
            this.layoutParams = ((FrameLayout.LayoutParams) params);
        } else {
            this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private FrameLayout.LayoutParams layoutParams;
    private View view;

    public final View attachTo(View content, ViewGroup parent, int id) {
        View existing = android.support.a.a.AppHelpers.findDirectChildById(parent, id);
        // When the parent already has a direct child with this id, that child is raised and
        // returned. This view is then not added, and the content's visibility is left as it is.
        if (existing != null) {
            existing.bringToFront();
        } else {
            this.view.setId(id);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // INVISIBLE keeps the content measured and laid out beneath the tips.
            content.setVisibility(View.INVISIBLE);
            if (parent.indexOfChild(content) == -1) {
                parent.addView(content, contentParams);
            } else {
                content.setLayoutParams(contentParams);
            }
            // This view is added after the content, so it draws above it.
            parent.addView(this.view, this.layoutParams);
            existing = this.view;
        }
        return existing;
    }
}
