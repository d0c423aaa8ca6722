/*
 * Serializable item with display text, an open URL and an integer position.
 */
package com.ss.android.wenda.entity.response;

import java.io.Serializable;

public class WDChannelRecommendStructEntity implements Serializable {
    public String open_url;
    public int pos;
    public String text;
}
