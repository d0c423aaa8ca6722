/*
 * Each constant holds a layout resource id, and createTips inflates a fresh TipsView from that id
 * for the given context.
 */
package com.ss.android.topic.tips;

import android.content.Context;

import com.ss.android.essay.criticism.R;

public enum TipsType {
    LOADING(R.layout.g3), LOADING_FAILED(R.layout.g4);

    protected int mLayoutRes;

    private TipsType(int layoutRes) {
        this.mLayoutRes = layoutRes;
    }

    public final com.ss.android.topic.tips.TipsView createTips(Context context) {
        return new com.ss.android.topic.tips.TipsView(context, this.mLayoutRes);
    }
}
