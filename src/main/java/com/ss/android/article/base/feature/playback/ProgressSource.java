/*
 * Lets callers poll a player's duration, position and readiness.
 */
package com.ss.android.article.base.feature.playback;

public interface ProgressSource {
    long getDuration();
    long getPosition();
    boolean isReady();
}
