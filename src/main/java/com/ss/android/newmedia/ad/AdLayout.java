/*
 * Shows a banner ad's text in a child TextView, or hides the whole layout when there is nothing to
 * show.
 */
package com.ss.android.newmedia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The place of a detail page's ad banner: shows the ad's text, or nothing. */
public class AdLayout extends FrameLayout {
    private TextView textView;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAd(AdConfig.Ad ad) {
        if (ad == null) {
            clear();
            return;
        }
        // The TextView is created and added on the first ad only, then reused for later ads.
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView);
        }
        textView.setText(ad.text);
        setVisibility(VISIBLE);
    }

    /**
     * Sets visibility to GONE rather than INVISIBLE, so an empty banner takes up no room.
     */
    public void clear() {
        if (textView != null) {
            textView.setText(null);
        }
        setVisibility(GONE);
    }
}
