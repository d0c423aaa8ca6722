/*
 * Holds comment and repost input hints plus an impression policy as persisted settings, and offers
 * static helpers that record item actions through the host's DBHelper. The single instance
 * registers itself as the SettingsCallback service when first created, after which loadSettings,
 * applyConfig and saveSettings move the values between preferences, server config and memory. Each
 * report helper looks up the AppHost service and its DBHelper at call time and does nothing when
 * either is missing. Operations posted with postOp are told apart by their ss_op_key value.
 */
package com.ss.android.action;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.support.a.a.AppHelpers;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.AppHost;
import com.ss.android.SettingsCallback;
import com.ss.android.database.DBHelper;
import com.ss.android.model.Article;
import com.ss.android.model.ItemAction;

import org.json.JSONObject;

public final class ActionSettings implements SettingsCallback {
    private static ActionSettings instance = null;
    /**
     * commentHintSaved mirrors the last persisted value of commentHintShown, so saveSettings
     * writes the flag only after it changes.
     */
    public boolean commentHintSaved = false;
    public boolean commentHintShown = false;
    /**
     * -1 when neither preferences nor config supply a policy.
     */
    public int impressionPolicy = -1;
    public String repostInputHint;
    /** The placeholder of the comment box (server setting comment_input_hint); null for the default. */
    public String commentHint;

    private ActionSettings() {
        ServiceRegistry.register(SettingsCallback.class, this);
    }

    public static ActionSettings getInstance() {
        // Created lazily on the first call, which also registers the instance as a service.
        if (instance == null) {
            instance = new ActionSettings();
        }
        return instance;
    }

    /**
     * Saves the action with its timestamp and posts an op keyed 3 holding the article's ids, types
     * and the action; actions 18 and 19 also pass the article to setUserInfo.
     */
    public static void reportAction(int i, long j, Article article) {
        AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost != null) {
            if (i == 18 || i == 19) {
                appHost.setUserInfo(article);
            }
            DBHelper abTestConfig2 = appHost.getAbTestConfig();
            if (abTestConfig2 != null) {
                abTestConfig2.saveItemAction(i, j, article);
                ContentValues contentValues = new ContentValues();
                contentValues.put("ss_op_key", 3);
                // op_item_type holds the value of itemType2 while aggr_type holds itemType.
                contentValues.put("op_item_type", Integer.valueOf(article.itemType2.getValue()));
                contentValues.put("item_id", Long.valueOf(article.groupId));
                contentValues.put("group_item_id", Long.valueOf(article.itemId));
                contentValues.put("aggr_type", Integer.valueOf(article.itemType));
                contentValues.put("action", Integer.valueOf(i));
                contentValues.put("timestamp", Long.valueOf(j));
                abTestConfig2.postOp(contentValues);
            }
        }
    }

    /**
     * Posts up to two ops for a synced article: counters under key 1 when the flag survives the
     * action filter, and an action record under key 4 when j is positive. Nothing is posted unless
     * the DBHelper has an op table for the article's item type.
     */
    public static void reportCountedAction(int i, long j, Article article, boolean z) {
        AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost != null) {
            DBHelper abTestConfig = appHost.getAbTestConfig();
            if (abTestConfig != null && article != null && abTestConfig.getOpTable(article.itemType2) != null) {
                // only these actions carry updated counters
                switch (i) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                        break;
                    default:
                        // Any other action forces the flag false, e.g. action 3 with a true flag
                        // posts no counters.
                        z = false;
                        break;
                }
                if (z) {
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("ss_op_key", 1);
                    contentValues2.put("op_item_type", Integer.valueOf(article.itemType2.getValue()));
                    contentValues2.put("item_id", Long.valueOf(article.groupId));
                    contentValues2.put("group_item_id", Long.valueOf(article.itemId));
                    contentValues2.put("tag", article.tag);
                    contentValues2.put("digg_count", Integer.valueOf(article.diggCount));
                    contentValues2.put("bury_count", Integer.valueOf(article.buryCount));
                    contentValues2.put("comment_count", Integer.valueOf(article.commentCount));
                    contentValues2.put("repin_count", Integer.valueOf(article.repinCount));
                    abTestConfig.postOp(contentValues2);
                }
                if (j > 0) {
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put("ss_op_key", 4);
                    contentValues3.put("op_item_type", Integer.valueOf(article.itemType2.getValue()));
                    contentValues3.put("item_id", Long.valueOf(article.groupId));
                    contentValues3.put("group_item_id", Long.valueOf(article.itemId));
                    contentValues3.put("aggr_type", Integer.valueOf(article.itemType));
                    contentValues3.put("action", Integer.valueOf(i));
                    contentValues3.put("timestamp", Long.valueOf(j));
                    abTestConfig.postOp(contentValues3);
                }
            }
        }
    }

    /**
     * Only calls saveItemActionV3; no op is posted.
     */
    public static void reportRecord(ItemAction itemAction) {
        AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost != null) {
            DBHelper abTestConfig = appHost.getAbTestConfig();
            if (abTestConfig != null) {
                abTestConfig.saveItemActionV3(itemAction);
            }
        }
    }

    /**
     * Always calls saveItemActionV3; a dislike label on action type 1 or 3 with a non-null article
     * also saves action 9 through saveItemAction with the item's timestamp.
     */
    public static void reportDislike(ItemAction itemAction, Article article) {
        AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost != null) {
            DBHelper abTestConfig = appHost.getAbTestConfig();
            if (abTestConfig != null) {
                if (!(article == null || article == null)) {
                    int i = -1;
                    switch (itemAction.actionType) {
                        case 1:
                        case 3:
                            if ("dislike".equals(itemAction.label)) {
                                i = 9;
                            }
                            if (i > 0) {
                                abTestConfig.saveItemAction(9, itemAction.timestamp, article);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                abTestConfig.saveItemActionV3(itemAction);
            }
        }
    }

    /**
     * Posts an op keyed 6 with the item key, its action type as target_type and its label; a null
     * item posts nothing.
     */
    public static void reportTargetAction(ItemAction itemAction) {
        AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost != null) {
            DBHelper abTestConfig = appHost.getAbTestConfig();
            if (abTestConfig != null && itemAction != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ss_op_key", 6);
                contentValues.put("group_id", Long.valueOf(itemAction.key.groupId));
                contentValues.put("item_id", Long.valueOf(itemAction.key.itemId));
                contentValues.put("aggr_type", Integer.valueOf(itemAction.key.itemType));
                contentValues.put("target_type", Integer.valueOf(itemAction.actionType));
                contentValues.put("action", itemAction.label);
                contentValues.put("timestamp", Long.valueOf(itemAction.timestamp));
                abTestConfig.postOp(contentValues);
            }
        }
    }

    @Override // com.ss.android.SettingsCallback
    public final void saveSettings(SharedPreferences.Editor editor) {
        // Hints and policy are written on every save, a null hint included; the shown flag only
        // when it differs from the saved mirror.
        editor.putString("repost_input_hint", this.repostInputHint);
        editor.putString("comment_input_hint", this.commentHint);
        editor.putInt("impression_policy", this.impressionPolicy);
        if (this.commentHintShown != this.commentHintSaved) {
            editor.putBoolean("comment_hint_showed", this.commentHintShown);
            this.commentHintSaved = this.commentHintShown;
        }
    }

    @Override // com.ss.android.SettingsCallback
    public final void setEnabled(boolean z) {
    }

    @Override // com.ss.android.SettingsCallback
    public final boolean applyConfig(JSONObject jSONObject) {
        // Returns true when any of the three values changed. The impression policy is compared
        // last, so its early return cannot skip updating the hints.
        boolean z = false;
        // Without a fallback a missing repost_input_hint becomes the library's empty default, not
        // null, unlike comment_input_hint below.
        String optString = jSONObject.optString("repost_input_hint");
        if (!AppHelpers.equal(optString, this.repostInputHint)) {
            this.repostInputHint = optString;
            z = true;
        }
        String commentHintText = jSONObject.optString("comment_input_hint", null);
        if (!AppHelpers.equal(commentHintText, this.commentHint)) {
            this.commentHint = commentHintText;
            z = true;
        }
        // A missing policy gives -1, matching the initial value.
        int optInt = jSONObject.optInt("impression_policy", -1);
        if (optInt != this.impressionPolicy) {
            this.impressionPolicy = optInt;
            return true;
        }
        return z;
    }

    @Override // com.ss.android.SettingsCallback
    public final void loadSettings(SharedPreferences sharedPreferences) {
        this.commentHintShown = sharedPreferences.getBoolean("comment_hint_showed", false);
        // Syncing the mirror here means the next save writes comment_hint_showed only if
        // commentHintShown changes in between.
        this.commentHintSaved = this.commentHintShown;
        this.repostInputHint = sharedPreferences.getString("repost_input_hint", null);
        this.commentHint = sharedPreferences.getString("comment_input_hint", null);
        this.impressionPolicy = sharedPreferences.getInt("impression_policy", -1);
    }

    @Override // com.ss.android.SettingsCallback
    public final void onStart() {
    }

    @Override // com.ss.android.SettingsCallback
    public final void onStop() {
    }

    @Override // com.ss.android.SettingsCallback
    public final void onReset() {
    }
}
