/*
 * Runnable that delivers one message. It goes to MessageDispatcher by id when the push channel
 * should be used and the message is not forced local. Otherwise it is shown locally with the given
 * bitmap, which may be null.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.graphics.Bitmap;

import com.ss.android.newmedia.BaseAppData;

final class MessageImageTask implements Runnable {
    private Bitmap bitmap;
    private BaseAppData config;
    private Context context;
    private MessageInfo message;

    MessageImageTask(MessageInfo message, Context context, BaseAppData config, Bitmap bitmap) {
        this.message = message;
        this.context = context;
        this.config = config;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if ((!this.message.forceLocalShow) && (MessageShowHelper.shouldUsePushChannel(this.context, this.config, this.message))) {
            MessageDispatcher.getInstance(this.context).dispatch(this.message.id);
        } else {
            MessageShowHelper.showMessageWithBitmap(this.context, this.config, this.bitmap, this.message);
        }
        // Runs after either branch, so each message is marked finished exactly once per run.
        MessageShowHelper.onMessageFinished(this.context, this.message.id, this.config);
    }
}
