/*
 * Gives the FlowLayout styleable arrays and their attribute indices one name inside this package.
 * The int[] arrays go to obtainStyledAttributes, and the int constants are positions in the
 * TypedArray that call returns.
 */
package com.ss.android.styleable;

import com.ss.android.essay.criticism.R;

/**
 * The attributes of FlowLayout and of its children's layout params (res/values/attrs.xml).
 */
public final class FlowLayoutAttrs {
    /**
     * Read these four with an array obtained from FLOW_LAYOUT.
     */
    public static final int[] FLOW_LAYOUT = R.styleable.FlowLayout;
    public static final int HORIZONTAL_SPACING = R.styleable.FlowLayout_horizontalSpacing;
    public static final int VERTICAL_SPACING = R.styleable.FlowLayout_verticalSpacing;
    public static final int ORIENTATION = R.styleable.FlowLayout_orientation;
    public static final int DEBUG_DRAW = R.styleable.FlowLayout_debugDraw;

    /**
     * Child attributes: read these three with an array obtained from FLOW_LAYOUT_PARAMS.
     */
    public static final int[] FLOW_LAYOUT_PARAMS = R.styleable.FlowLayout_LayoutParams;
    public static final int LAYOUT_HORIZONTAL_SPACING = R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing;
    public static final int LAYOUT_VERTICAL_SPACING = R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing;
    public static final int LAYOUT_NEW_LINE = R.styleable.FlowLayout_LayoutParams_layout_newLine;

    private FlowLayoutAttrs() {
    }
}
