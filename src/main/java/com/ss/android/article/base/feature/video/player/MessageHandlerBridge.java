/*
 * Forwards each message the weak handler from loadUrl receives to the owning player's
 * dispatchMessage.
 */
package com.ss.android.article.base.feature.video.player;

import android.os.Message;

final class MessageHandlerBridge implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
    private BaseVideoPlayer owner;

    MessageHandlerBridge(BaseVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMsg(Message message) {
        this.owner.dispatchMessage(message);
    }
}
