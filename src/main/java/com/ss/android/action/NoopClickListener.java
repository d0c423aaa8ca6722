package com.ss.android.action;

import android.view.View;

/**
 * Click listener whose onClick ignores every click and changes no state.
 */
final class NoopClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
