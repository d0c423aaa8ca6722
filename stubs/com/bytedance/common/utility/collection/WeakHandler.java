// Stands in for the maker's weak handler (com.bytedance.common.utility.collection.WeakHandler):
// the same handler as MessageHandler, whose IHandler callback type it carries.
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class WeakHandler extends MessageHandler {

    public WeakHandler(HandlerCallback callback) {
        super(callback);
    }

    public WeakHandler(Looper looper, HandlerCallback callback) {
        super(looper, callback);
    }
}
