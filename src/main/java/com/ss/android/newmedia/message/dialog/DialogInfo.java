/*
 * Holds the context, message data and intent for a push dialog in one package-visible object, with
 * no logic of its own.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.content.Intent;

import com.ss.android.newmedia.message.MessageInfo;

public final class DialogInfo {
    Context context;
    MessageInfo info;
    Intent intent;
    
    public DialogInfo(Context context, MessageInfo info, Intent intent) {
        this.context = context;
        this.info = info;
        this.intent = intent;
    }
}
