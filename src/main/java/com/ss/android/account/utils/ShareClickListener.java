/*
 * Maps the clicked view's id to a share channel name and passes that name to the listener.
 */
package com.ss.android.account.utils;

import android.view.View;

import com.ss.android.essay.criticism.R;

public final class ShareClickListener implements View.OnClickListener {
    private ShareListener listener;

    public ShareClickListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {

        // Any other id leaves the channel empty, and the listener is still called with it.
        String channel = "";
        int id = v.getId();
        if (id == R.id.a6) {
            channel = "weixin";
        } else if (id == R.id.a1) {
            channel = "qzone_sns";
        }

        if (listener != null) {
            listener.onShareChannel(channel);
        }

    }

}
