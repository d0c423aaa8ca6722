/*
 * Contract for any object that can report whether sharing is enabled for it.
 */
package com.ss.android.article.common.share.data;

public interface Hideable {
    boolean isShareEnabled();
}
