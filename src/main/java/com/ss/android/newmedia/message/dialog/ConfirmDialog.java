/*
 * Shows a two-button confirm dialog with no title bar, filling its two texts from the public
 * fields when the dialog is created. Clicks on its negative and positive views pass through the
 * two small listener classes to the public clickListener as BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.ss.android.newmedia.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

public final class ConfirmDialog extends Dialog {    
    /**
     * Set these before the dialog is first shown, because onCreate copies them into the views only
     * once; the listener is read at click time.
     */
    public String title;
    public String message;
    public DialogInterface.OnClickListener clickListener;
    
    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // The back key still cancels, but touches outside the dialog do not.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.l);
        ((TextView) findViewById(R.id.en)).setText(title);
        ((TextView) findViewById(R.id.de)).setText(message);
        View negativeButton = findViewById(R.id.eo);
        View positiveButton = findViewById(R.id.ep);
        negativeButton.setOnClickListener(new CancelClickListener(this));
        positiveButton.setOnClickListener(new ConfirmClickListener(this));
    }
}
