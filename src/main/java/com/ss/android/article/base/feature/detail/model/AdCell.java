/*
 * Ad cell that reads ad_id on top of the fields AdItem parses, and reports itself valid only for
 * the inherited type 3 with a positive id.
 */
package com.ss.android.article.base.feature.detail.model;

import com.ss.android.ad.action.AdItem;

import org.json.JSONObject;

public final class AdCell extends AdItem
{

    public long adId;

    @Override
    public final void parse(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
            super.parse(jsonobject);
            // A missing ad_id reads as 0, which isValid then rejects.
            adId = jsonobject.optLong("ad_id");
            jsonobject.optString("slot_id");
        }
    }

    @Override
    public final boolean isValid()
    {
        return type == 3 && adId > 0L ? super.isValid() : false;
    }
}
