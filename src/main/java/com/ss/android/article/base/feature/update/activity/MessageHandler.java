/*
 * Implements WeakHandler.IHandler; handleMsg reads the message's what code and acts on no value of
 * it.
 */
package com.ss.android.article.base.feature.update.activity;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

final class MessageHandler implements WeakHandler.IHandler{

    MessageHandler() {
    }

    public final void handleMsg(Message message) {
        int what = message.what;
    }
}
