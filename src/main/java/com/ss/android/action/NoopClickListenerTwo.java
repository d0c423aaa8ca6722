package com.ss.android.action;

import android.view.View;

/**
 * Second click listener with an empty onClick; clicks have no effect.
 */
final class NoopClickListenerTwo implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
