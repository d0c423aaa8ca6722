/*
 * Receives the result messages of a send and, for a successful one, reports the carried item
 * action as a target action.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.model.ItemAction;

public final class ActionMessageHandler implements MessageHandler.HandlerCallback {
    public Context context;
    public Handler handler = new MessageHandler(this);

    public ActionMessageHandler(Context context) {
        // Keeps the application context rather than the passed one, so an activity passed in is
        // not held.
        this.context = context.getApplicationContext();
    }

    @Override // com.bytedance.common.utility.collection.MessageHandler.HandlerCallback
    public final void handleMsg(Message message) {
        boolean z;
        ItemAction itemAction;
        // Code 1005 marks success and 1006 failure; any other code is ignored.
        switch (message.what) {
            case 1005:
                z = true;
                break;
            case 1006:
                z = false;
                break;
            default:
                return;
        }
        // A payload that is not an ItemAction becomes null and is then skipped.
        if (message.obj instanceof ItemAction) {
            itemAction = (ItemAction) message.obj;
        } else {
            itemAction = null;
        }
        if (itemAction != null && itemAction.isValid() && z && itemAction != null && itemAction.isValid()) {
            ActionSettings.getInstance();
            ActionSettings.reportTargetAction(itemAction);
        }
    }
}
