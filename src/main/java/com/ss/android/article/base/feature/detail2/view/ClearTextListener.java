/*
 * Empties the given EditText whenever the view it is attached to is clicked.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements View.OnClickListener {
    private EditText input;

    ClearTextListener(EditText input) {
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        input.setText("");
    }
}
