/*
 * Provides a MessageHandler callback with no behavior, for use where a handler callback is
 * required but no messages need handling.
 */
package com.ss.android.newmedia.message;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;

// Handler callback that ignores every message.
final class EmptyMessageHandler implements MessageHandler.HandlerCallback {

    EmptyMessageHandler() {
    }

    @Override
    public final void handleMsg(Message message) {
    }
}
