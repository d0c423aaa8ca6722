package com.ss.android.newmedia.ad;

/** A page that shows an ad banner: where the current banner sits. */
public interface AdHost {
    /**
     * May return null; AdController then does nothing.
     */
    AdLayout getCurrentAdLayout();
}
