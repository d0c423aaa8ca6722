package com.ss.android.sdk;

import android.content.Context;

import com.ss.android.action.ActionRecorder;

/**
 * The action recorder of the essay detail and list screens (sdk.ActionHelper is joined to
 * com.ss.android.action.ActionRecorder): it also knows whether it serves a detail page, which
 * the "detail" / "list" event labels use.
 */
public class DefaultActionHelper extends ActionRecorder {
    /**
     * Fixed when the recorder is made.
     */
    public final boolean detail;

    public DefaultActionHelper(Context context, boolean detail) {
        super(context);
        this.detail = detail;
    }

    public boolean isDetail() {
        return detail;
    }
}
