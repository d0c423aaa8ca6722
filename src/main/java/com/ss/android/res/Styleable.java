package com.ss.android.res;

import com.ss.android.essay.criticism.R;

/**
 * The attribute sets of the app's own views (declare-styleable in res/values/attrs.xml).
 */
public final class Styleable {
    public static final int[] ProgressTextView = R.styleable.ProgressTextView;
    /**
     * An index into the ProgressTextView array, for reading the value out of the TypedArray of
     * obtainStyledAttributes.
     */
    public static final int ProgressTextView_idleBackground = R.styleable.ProgressTextView_idleBackground;

    private Styleable() {
    }
}
