/*
 * Holds process-wide push dialog settings in a lazily created singleton. Callers store a JSON
 * string in alertDialogSetting, then call loadSettings to turn its integer fields into the two
 * boolean switches.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushDialogConfig {
    private static PushDialogConfig instance;

    public String alertDialogSetting = "";
    public boolean normalPopupEnabled = true;
    public boolean oldDialogEnabled = false;
    
    private PushDialogConfig(Context context) {
        context.getApplicationContext();
    }
    
    /**
     * Being synchronized, concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized PushDialogConfig getInstance(Context context) {
        if (null == instance) {
            instance = new PushDialogConfig(context);
        }
        return instance;
    }
    
    public final void loadSettings() {
        // An empty string keeps the defaults: normal popups on, old dialog off.
        if (!TextUtils.isEmpty(alertDialogSetting)) {
            LogUtil.debugWithTag("PushDialogConfig", "mPushAlertDialogSetting = " + alertDialogSetting);
            try {
                // Malformed JSON throws here, before any flag is assigned, so both flags keep
                // their previous values.
                JSONObject jsonObj = new JSONObject(alertDialogSetting);
                jsonObj.optInt("normal_dialog_auto_dismiss_time", 6000);
                // Only values above 0 turn a flag on, and a missing key reads as 0. For example,
                // {"is_show_normal_push_pop_dialog":1} gives true here and false for the old
                // dialog.
                normalPopupEnabled = jsonObj.optInt("is_show_normal_push_pop_dialog", 0) > 0;
                oldDialogEnabled = jsonObj.optInt("is_show_old_push_dialog", 0) > 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
