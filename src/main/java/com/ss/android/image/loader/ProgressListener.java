/*
 * Turns download progress into handler message 100 for ImageLoader2. The callback's string goes
 * into obj and the progress into arg1, so that handleMsg can update the matching views on the main
 * looper.
 */
package com.ss.android.image.loader;

import android.os.Message;

import com.bytedance.frameworks.baselib.network.http.util.ProgressCallback;

final class ProgressListener implements ProgressCallback<String> {
	private ImageLoader2 owner;
	
	ProgressListener(ImageLoader2 owner) {
		this.owner = owner;
	}
	
    @Override
    public final void onProgress(int progress, String msg) {
        // A null string is dropped, since handleMsg could match it to no view.
        if (msg == null) {
            return;
        }
        Message msgInstance = owner.handler.obtainMessage(100);
        msgInstance.arg1 = progress;
        msgInstance.obj = msg;
        owner.handler.sendMessage(msgInstance);
    }
}
