/*
 * Search screen whose content is a CategorySearchFragment; init logs an all_category enter event,
 * attaching the parsed extJson as extra data when it parses.
 */
package com.ss.android.article.base.feature.category.activity;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.pgc.PgcSearchActivity;
import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

public class CategorySearchActivity extends PgcSearchActivity
{
    @Override
    public final Fragment createFragment()
    {
        return new CategorySearchFragment();
    }

    @Override
    public void init()
    {
        super.init();
        // Logging is gated on extJson being non-empty, so an entry without it records no event at
        // all.
        if (!android.support.a.a.AppHelpers.isEmpty(extJson))
        {
            JSONObject jsonobject = null;
            try
            {
                jsonobject = new JSONObject(extJson);
            }
            catch (Exception exception)
            {
                // the event is still logged, without extra data
            }
            EventLogger.onEvent(this, "all_category", "enter", 0L, 0L, jsonobject);
        }
    }
}
