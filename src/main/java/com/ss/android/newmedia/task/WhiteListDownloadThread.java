/*
 * Fetches one url on its own thread and posts exactly one message to the handler: the fetched text
 * as obj, or an empty failure message.
 */
package com.ss.android.newmedia.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.common.util.NetworkUtils;

/**
 * Downloads the download white list file; answers the handler with 106 and the file's text, or
 * 107 when the download failed.
 */
public class WhiteListDownloadThread extends Thread {
    private final Context context;
    private final Handler handler;
    private final String url;

    public WhiteListDownloadThread(Context context, Handler handler, String url) {
        super("WhiteListDownloadThread");
        this.context = context;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        String text = null;
        try {
            // An empty url skips the request and ends as a failure.
            if (!TextUtils.isEmpty(url)) {
                text = NetworkUtils.executeGet(-1, url);
            }
        } catch (Throwable ignored) {
        }
        // An empty body counts as a failure, like an exception, so message 106 always carries
        // non-empty text.
        if (!TextUtils.isEmpty(text)) {
            handler.sendMessage(handler.obtainMessage(106, text));
        } else {
            handler.sendEmptyMessage(107);
        }
    }
}
