/*
 * Serializable holder of the next-answer navigation data of a wenda page.
 */
package com.ss.android.article.base.feature.detail.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.bytedance.article.depend.manager.GsonProxy;

public class WendaNextPage implements Serializable
{
	public String all_answer_text;
    public boolean has_next;
    public String next_ansid;
    public String next_answer_schema;
    public String next_answer_text;
    public boolean show_toast;

    public WendaNextPage()
    {
    }

    public static WendaNextPage extract(JSONObject jsonobject)
    {
		if (jsonobject != null) {
			// Converts the object to text and lets the shared Gson proxy map it onto the fields by
			// name, so the field names must match the response keys.
			return GsonProxy.getInstance().fromJson(jsonobject.toString(), WendaNextPage.class);

		} else
        {
            return null;
        }
    }
}
