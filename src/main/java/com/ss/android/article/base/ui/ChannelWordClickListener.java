/*
 * Handles a click on one channel word of a SingleLineLinerLayout. It opens the URL held as the
 * clicked view's String tag and logs a channel_word_click event with the name of the word at
 * index.
 */
package com.ss.android.article.base.ui;

import android.os.Bundle;
import android.view.View;

import com.ss.android.newmedia.util.UrlOpener;

final class ChannelWordClickListener implements View.OnClickListener{

    private SingleLineLinerLayout channelLayout;
    private int index;

    ChannelWordClickListener(SingleLineLinerLayout channelLayout, int index) {
        this.channelLayout = channelLayout;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // A click within 500 ms of the previous one is ignored, and so is a view whose tag is not
        // a String.
        if (System.currentTimeMillis() - channelLayout.sequence > 500
                && v.getTag() instanceof String) {
            UrlOpener.openUrl(channelLayout.context, (String) v.getTag());
            Bundle bundle = new Bundle();
            bundle.putString("click_value", channelLayout.data.get(index).name);
            android.support.a.a.AppHelpers.onEventV3("channel_word_click", bundle);
        }
        // The time is stored on every click, ignored ones included, so taps that keep coming less
        // than 500 ms apart stay suppressed.
        channelLayout.sequence = System.currentTimeMillis();
    }

}
