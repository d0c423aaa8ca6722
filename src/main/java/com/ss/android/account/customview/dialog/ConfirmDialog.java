/*
 * Confirmation dialog built from a fixed layout with no title bar. The constructor inflates the
 * content, scales it with AutoUtils, widens the window to the screen width less a scaled margin,
 * and looks up the title image, the message and two buttons. Tapping the title image dismisses the
 * dialog. No button listeners are set here.
 */
package com.ss.android.account.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

import im.quar.autolayout.utils.AutoUtils;

/**
 * 二次确认弹窗
 */
public final class ConfirmDialog extends Dialog {

    public ImageView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;


    public ConfirmDialog(Context context) {
        super(context, R.style.i);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a);
        AutoUtils.auto(findViewById(R.id.d9));

        int horizontalPadding = AutoUtils.scaleValue(48);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // For example, if scaleValue(48) gives 72 on a 1080-pixel-wide screen, the dialog is 1008
        // pixels wide.
        layout.width = getContext().getResources().getDisplayMetrics().widthPixels - horizontalPadding;
        onWindowAttributesChanged(layout);

        titleView = (ImageView) findViewById(R.id.d_);
        messageView = (TextView) findViewById(R.id.da);
        positiveButton = (Button) findViewById(R.id.db);
        negativeButton = (Button) findViewById(R.id.dc);

        titleView.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Holds the message, button texts and button listeners for a dialog in public fields; the
     * constructor sets only the context.
     */
    public static final class Builder {
        public Context context;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
