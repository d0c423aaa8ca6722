/*
 * Parses the login strategy JSON held in the app settings singleton into a map from strategy key
 * to action. load reads the settings string once, takes its "favor" object and fills strategies.
 * Callers should call load before reading strategies, which stays empty until then, and also when
 * the JSON is missing or malformed.
 */
package com.ss.android.article.base.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppSettings2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginDialogStrategyConfig
{
    public AppSettings2 appData;
    public Context context;
    private boolean initialized = false;
    public HashMap<String, LoginDialogAction> strategies = new HashMap<>();

    public LoginDialogStrategyConfig(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * Every key gets an entry, even when its value is not an object; that action keeps type 0 and
     * null ticks. For example {"a":{"action_type":2,"action_tick":[1,3]}} maps "a" to an action
     * with type 2 and ticks [1,3].
     */
    private static void parseStrategies(JSONObject json, Map<String, LoginDialogAction> map)
    {
        Iterator<String> keys = json.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            JSONObject actionJson = json.optJSONObject(key);
            LoginDialogAction action = new LoginDialogAction();
            if (actionJson != null)
            {
                action.actionType = actionJson.optInt("action_type");
                JSONArray tickArray = actionJson.optJSONArray("action_tick");
                if (tickArray != null)
                {
                    int length = tickArray.length();
                    int[] ticks = new int[length];
                    for (int i = 0; i < length; i++)
                        ticks[i] = tickArray.optInt(i);
                    action.actionTicks = ticks;
                }
            }
            // A key already in the map is overwritten.
            map.put(key, action);
        }
    }

    public final void load()
    {
        if (!this.initialized)
        {
            this.appData = AppSettings2.instance();
            String strategyJson = this.appData.loginStrategyConfig;
            if (!TextUtils.isEmpty(strategyJson))
            {
                try
                {
                    JSONObject favorJson = new JSONObject(strategyJson).optJSONObject("favor");
                    if (favorJson != null)
                        parseStrategies(favorJson, this.strategies);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            // Set even after an empty string or a parse error, so later calls never retry.
            this.initialized = true;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface LOGIN_DIALOG_SCENE
    {
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface LOGIN_DIALOG_SHOW
    {
    }
}
