/*
 * Fetches an album's items off the main thread and hands them to the dialog. It GETs the URL built
 * from the album's albumId and parses the reply as JSON. If the API reports success and a "data"
 * array exists, it posts that array as message 10 to the dialog's main-looper handler, where
 * handleMsg fills the list. An empty reply, a failed API status, a missing array or any thrown
 * error ends the run without a message.
 */
package com.ss.android.article.base.ui;

import android.os.Message;

import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class AlbumFetchRunnable implements Runnable {
    private VideoAlbumDialog dialog;
    AlbumFetchRunnable(VideoAlbumDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        try {
            String ret = NetworkUtils.doGet(-1, AppUrls.buildAlbumUrl(dialog.album.albumId));
            if (android.support.a.a.AppHelpers.isEmpty(ret)) {
                return;
            }

            JSONObject obj = new JSONObject(ret);
            if (JsonUtils.isApiSuccess(obj)) {
                JSONArray data = obj.optJSONArray("data");
                if (data != null) {
                    // Message 10 is the only code handleMsg acts on, and the array travels in
                    // msg.obj.
                    Message msg = dialog.handler.obtainMessage(10);
                    msg.obj = data;
                    dialog.handler.sendMessage(msg);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
