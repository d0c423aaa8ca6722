package com.ss.android.newmedia.ad;

/** Puts the banner ads of an AdConfig into the page's current ad layout, one after the other. */
public class AdController {
    private final AdConfig config;
    private final AdHost host;
    private int index;

    public AdController(AdConfig config, AdHost host) {
        this.config = config;
        this.host = host;
    }

    /** Starts again from the first ad. */
    public void reset() {
        index = 0;
    }

    /** Shows the next ad in the layout (the current one again when next is false). */
    public void bind(boolean next, AdLayout layout) {
        // Without ads the layout is emptied and hidden, and the index stays where it was.
        if (layout == null || config == null || config.ads.isEmpty()) {
            if (layout != null) {
                layout.clear();
            }
            return;
        }
        // The modulo wraps around: with 3 ads, index 4 shows the second ad.
        AdConfig.Ad ad = config.ads.get(index % config.ads.size());
        layout.showAd(ad);
        if (next) {
            // Advances after showing, so the next bind(true) shows the following ad.
            index++;
        }
    }

    public void bindCurrent() {
        // Without a host nothing is shown or cleared.
        if (host != null) {
            bind(false, host.getCurrentAdLayout());
        }
    }
}
