/*
 * A full-screen dialog that builds its single TextView in onCreate from the text given to the
 * constructor.
 */
package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a picture description in full, scrollable; a tap anywhere closes it.
 */
public final class TextPreviewDialog extends Dialog {
    private final String text;

    public TextPreviewDialog(Activity activity, String text) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(getContext());
        // 16dp in pixels, cut toward zero: density 2.0 gives 32 and density 1.5 gives 24.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(0xffffffff);
        textView.setText(text);
        // Lets text taller than the screen scroll inside the TextView without a ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // Any tap on the view, which fills the dialog, dismisses it.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(textView);
    }
}
