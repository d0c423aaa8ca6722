/*
 * A popup with an image, a title, a message, a close button and one confirm button. Callers fill
 * the content with setContent and attach an action with setConfirmButton, which wraps their
 * listener in PopupOpenListener. Each confirm click then logs an event, runs the action and closes
 * the dialog. The close button goes to PopupCancelListener, and show logs a "pop" event named from
 * the prefix plus "_show".
 */
package com.ss.android.article.base.feature.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

public final class PopupDialog
        extends Dialog {
    String eventPrefix;
    Context mContext;
    private ImageView imageView;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeButton;
    private Button confirmButton;

    public PopupDialog(Context context, String prefix) {
        super(context, R.style.s);

        setContentView(R.layout.eo);
        this.closeButton = ((ImageView) findViewById(R.id.a06));
        this.titleView = ((TextView) findViewById(R.id.m2));
        this.messageView = ((TextView) findViewById(R.id.m3));
        this.imageView = ((ImageView) findViewById(R.id.a07));
        this.confirmButton = ((Button) findViewById(R.id.a09));

        this.closeButton.setOnClickListener(new PopupCancelListener(this));

        // mContext and eventPrefix are assigned after the listeners are attached; they are read
        // only when a click or show happens, so this order is fine.
        setCanceledOnTouchOutside(true);

        this.mContext = context;
        this.eventPrefix = prefix;
    }

    /**
     * Acts only for an Activity context that is not finishing and only while the dialog is
     * showing; otherwise it does nothing.
     */
    final void dismissIfShowing() {
        if (((this.mContext instanceof Activity)) && (!((Activity) this.mContext).isFinishing()) && (isShowing())) {
            dismiss();
        }
    }

    /**
     * All three arguments are resource ids, not literal text or drawables.
     */
    public final void setContent(int imageId, int titleId, int msgId) {
        this.imageView.setImageResource(imageId);
        this.titleView.setText(titleId);
        this.messageView.setText(msgId);
    }

    /**
     * Calling it again replaces both the label and the handler; until it is called, this class
     * gives the confirm button no handler.
     */
    public final void setConfirmButton(int textId, View.OnClickListener listener) {
        this.confirmButton.setText(textId);
        this.confirmButton.setOnClickListener(new PopupOpenListener(this, listener));
    }

    @Override
    public final void show() {
        super.show();
        EventLogger.onEvent(this.mContext, "pop", this.eventPrefix + "_show");
    }
}
