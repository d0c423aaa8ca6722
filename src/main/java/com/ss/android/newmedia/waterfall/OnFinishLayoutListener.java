package com.ss.android.newmedia.waterfall;

/** Told when FlowLayout has placed its children. */
public interface OnFinishLayoutListener {
    /**
     * Runs after placement, so child positions are set when it is called.
     */
    void onFinishLayout();
}
