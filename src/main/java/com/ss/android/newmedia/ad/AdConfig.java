package com.ss.android.newmedia.ad;

import java.util.ArrayList;
import java.util.List;

/** The banner ads of the detail pages, shown in turn. */
public class AdConfig {
    /** One banner ad: its text and where a tap goes. */
    public static final class Ad {
        /**
         * AdConfigLoader sets a missing text or url to an empty string, never null.
         */
        public String text;
        public String url;
    }

    /**
     * Never null, but may be empty.
     */
    public final List<Ad> ads = new ArrayList<>();
    /** Seconds each banner stays before the next. */
    public int interval = 10;
}
