/*
 * Assigns the user to A/B experiment groups, keeps those assignments across launches in the
 * app_setting preferences, and reports them as two comma-joined strings. On first construction in
 * the main process it either restores saved layers and client-key mappings, when the recorded last
 * version code equals the current one, or rebuilds them from the ab.json asset. Rebuilding runs
 * loadClientKeys, then updateLayers, which reuses each layer's saved random bucket, applies the
 * layer's filters and picks an experiment by bucket range, then saves client keys and layer
 * history. getAbGroup and getAbClient build their strings once and cache them. setLastVersion must
 * run before the first getInstance, because the constructor reads that static value.
 */
package com.ss.android.abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.DataSetObserver;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.ObserverCollection;
import com.ss.android.common.AppInfo;
import com.ss.android.common.util.ArticleFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through getInstance. All of its state is filled once in the
 * constructor. After that, the only writes in this class are the two lazily filled caches.
 */
public final class AbManager {
    /**
     * Created by the first getInstance call. A later call with a different AppInfo gets this same
     * instance back.
     */
    private static AbManager sInstance = null;

    /**
     * Version code recorded for the previous run, supplied through setLastVersion. It stays 0
     * until set, and the constructor then treats the run as a first install.
     */
    private static int sLastVersion = 0;

    private AppInfo hostConfig;

    /**
     * Outer key is a preference key. Inner map takes a value stored under that key to the
     * experiment name that getAbClient reports. "__default_key" entries never enter this map;
     * loadClientKeys writes them straight to preferences.
     */
    public final Map<String, Map<String, String>> abClientKeys = new HashMap<>();

    /**
     * Current layer assignments, each with name, chosen experiment, bucket in 0..999 and end
     * timestamp. updateLayers and restoreLayers clear this list and refill it.
     */
    private final List<ABLayer> layers = new ArrayList<>();

    /**
     * Filled on the first getAbGroup call after initialization and never cleared here, so later
     * layer changes or expiries do not show in it.
     */
    private String groupCache;

    /**
     * Filled on the first getAbClient call after initialization. Because the check is for null,
     * setting it back to null makes the next call recompute it.
     */
    public String clientKeysCache;

    public ObserverCollection<DataSetObserver> dataSetObservers = new ObserverCollection<>();

    /**
     * Stays false in a non-main process or when no preferences are available. While false, both
     * getters return null.
     */
    public boolean initialized;

    // App 安装的第一个版本, 单位是 version code.
    private int firstInstallVersion = -1;

    /**
     * Read once at construction from the "ab_version" preference; empty string when absent.
     */
    public String abVersion;

    /**
     * Works in two ways. When the current version code equals sLastVersion it restores from
     * preferences. On any other value, including a first install, it re-reads ab.json, so every
     * app update reassigns experiments from the bundled config, while saved random buckets keep
     * users in the same ranges.
     */
    private AbManager(AppInfo config) {
        hostConfig = config;
        // Returns early without setting initialized, so in other processes getAbGroup and
        // getAbClient return null.
        if (!ArticleFilter.isMainProcess(hostConfig.getContext())) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("AbManager", "Don't support non-main-process init.");
            }
            initialized = false;
            return;
        }
        SharedPreferences sp = getPreferences();
        if (sp == null) {
            return;
        }

        abVersion = sp.getString("ab_version", "");

        // The stored first install version feeds the "first_install_version" filter in
        // matchFilters; -1 means it was never recorded.
        firstInstallVersion = sp.getInt("ab_first_install_version", -1);
        int lastVersion = sLastVersion;
        int currentVersion = hostConfig.getVersionCode();
        // sLastVersion <= 0 counts as a fresh install. The current version code then becomes the
        // first install version and overwrites any stored value.
        if (lastVersion <= 0) {
            // first install
            sp.edit().putInt("ab_first_install_version", currentVersion).apply();
            firstInstallVersion = currentVersion;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("AbManager", "first install version: " + firstInstallVersion);
        }
        // Same version as last run: nothing new to evaluate, so saved layers and saved client keys
        // are used unchanged and no filters are re-run.
        if (currentVersion == lastVersion) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("AbManager", "init from local.");
            }
            // Rebuilds layers from "ab_traffic_map", as written by saveExperimentHistory.
            restoreLayers();
            JSONObject clientKeysJSON = null;
            try {
                clientKeysJSON = new JSONObject(getPreferences().getString("ab_client_keys", ""));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // A missing or corrupt "ab_client_keys" string makes the JSONObject constructor throw.
            // The JSON stays null and loadClientKeys only clears the map. Saved client keys hold
            // no "__default_key" entries, so no defaults are written on this path.
            loadClientKeys(clientKeysJSON);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("AbManager", "mAbLayer = " + layers);
                LogUtil.debugWithTag("AbManager", "mAbClientKeys = " + abClientKeys);
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("AbManager",
                        "upgrade from " + lastVersion + " to " + currentVersion);
            }
            // The migration marker is written once, value 1, and is only checked against being
            // positive. It has no effect on what gets loaded.
            SharedPreferences migrationPreferences = getPreferences();
            int currentMigrationVersion = 1;
            int lastMigrationVersion =
                    migrationPreferences.getInt("ab_migration_version", -1);
            if (lastMigrationVersion > 0) {
                // 已经升级过了
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("AbManager",
                            "Don't need migrate. currentMigrationVersion = " + currentMigrationVersion);
                }
            } else {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("AbManager", "migrate, " +
                            "lastMigrationVersion = " + lastMigrationVersion + ", currentMigrationVersion = " +
                            currentMigrationVersion);
                }
                SharedPreferences.Editor editor = migrationPreferences.edit();
                editor.putInt("ab_migration_version", currentMigrationVersion);
                editor.apply();
            }
            // Runs on every version change, whether or not migration was already recorded.
            loadLocalConfig();
        }
        // Set even when ab.json was missing or failed to parse; layers and client keys may then be
        // empty.
        initialized = true;

        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("AbManager", "AbGroup: " + getAbGroup());
            LogUtil.debugWithTag("AbManager", "AbClient: " + getAbClient());
        }

    }

    /**
     * Returns def for null, empty or unparsable input. For example "abc" yields def, and "650"
     * yields 650.
     */
    private static int parseIntOrDefault(String intString, int def) {
        int i = def;
        try {
            if (!(intString == null || intString.length() == 0)) {
                i = Integer.parseInt(intString);
            }
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Returns true only when every filter in the object passes; a null or empty filter object
     * matches. Keys or values for which AppHelpers.isEmpty holds are skipped rather than treated as failures.
     */
    private boolean matchFilters(JSONObject filters) {
        if (filters != null) {
            Iterator keys = filters.keys();
            SharedPreferences keysPreferences = getPreferences();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = filters.optString(key);
                if (!AppHelpers.isEmpty(key)) {
                    if (!AppHelpers.isEmpty(value)) {
                        boolean matched;
                        boolean notExpired = false;
                        // A filter key may appear only once in a JSON object, so each special key
                        // is checked at most once per layer.
                        if ("end_timestamp".equals(key)) {
                            // 以下是解析 end_timestamp, 如果 str 大于当前时间.
                            long currentTimestamp = System.currentTimeMillis();
                            // A non-numeric value makes Long.valueOf throw. That leaves this
                            // method and, through updateLayers, is caught in loadLocalConfig.
                            long endTimeStamp = Long.valueOf(value);
                            // A/B测试永远没有结束时间,请设为-1或不写入'end_timestamp'字段.
                            if (endTimeStamp <= 0 || endTimeStamp >= currentTimestamp) {
                                notExpired = true;
                            }
                            matched = notExpired;
                            if (!matched) {
                                return matched;
                            }
                        } else {
                            if ("first_install_version".equals(key)) {
                                // 以下是解析 first_install_version, 如果 value 符合范围
                                int upper;
                                matched = true;

                                int max = Integer.MAX_VALUE;
                                int min = Integer.MIN_VALUE;
                                // Dots are stripped before parsing, so ">=6.5.0" becomes a lower
                                // bound of 650 and is compared with the integer version code.
                                // Two-character operators are tested first, so ">=" is not read as
                                // ">".
                                if (value.startsWith(">=")) {
                                    min = parseIntOrDefault(value.substring(2).replaceAll("\\.", ""),
                                            Integer.MIN_VALUE);
                                } else if (value.startsWith("<=")) {
                                    max = parseIntOrDefault(value.substring(2).replaceAll("\\.", ""),
                                            Integer.MAX_VALUE);
                                } else {
                                    if (value.startsWith(">")) {
                                        min = parseIntOrDefault(value.substring(1).replaceAll("\\.", ""),
                                                Integer.MIN_VALUE);
                                        // Strict bounds become inclusive by adjusting by one:
                                        // ">650" gives min 651 and "<650" gives max 649. A value
                                        // with no operator leaves both bounds at the int limits
                                        // and matches every version.
                                        min++;
                                    } else {
                                        if (value.startsWith("<")) {
                                            max = parseIntOrDefault(value.substring(1).replaceAll("\\.", ""),
                                                    Integer.MAX_VALUE);
                                            max--;
                                        }
                                    }
                                }
                                // Both branches assign the same way. Afterwards max holds the
                                // lower bound and upper the upper bound, and a match needs lower
                                // <= firstInstallVersion <= upper.
                                if (max < min) {
                                    upper = max;
                                    max = min;
                                } else {
                                    upper = max;
                                    max = min;
                                }
                                // Example: ">=650" with firstInstallVersion 700 gives range
                                // 650..MAX_VALUE and passes; with 600 it fails and the whole layer
                                // fails.
                                if (max > firstInstallVersion || firstInstallVersion > upper) {
                                    matched = false;
                                } else {
                                    matched = true;
                                }
                                if (!matched) {
                                    return matched;
                                }
                            } else if ("channel".equals(key)) {
                                // 以下是解析 channel, value 为逗号分隔的渠道列表, 以 ! 开头表示取反.
                                matched = true;
                                // The user agent string from AppInfo is what is compared as the
                                // channel. When it is empty the channel filter is skipped and
                                // counts as passed.
                                String channel = hostConfig.getUserAgent();
                                if (AppHelpers.isEmpty(channel)) {
                                    if (matched) {
                                        continue;
                                    } else {
                                        return matched;
                                    }
                                }
                                // startsWith first records negation, then becomes the result. A
                                // plain list starts false and flips to true on a match; a "!" list
                                // starts true and flips to false on a match. A lone "!" passes.
                                boolean startsWith = value.startsWith("!");
                                String channels;
                                if (startsWith) {
                                    if (value.length() <= 1) {
                                        if (startsWith) {
                                            continue;
                                        } else {
                                            return startsWith;
                                        }
                                    }
                                    channels = value.substring(1);
                                } else {
                                    channels = value;
                                }
                                // Example: value "!a,b" with channel "b" finds a match, flips to
                                // false and rejects the layer; channel "c" finds none and passes.
                                // A value such as "," splits to an empty array and passes.
                                String[] channelArr = channels.split(",");
                                if (channelArr == null || channelArr.length <= 0) {
                                    continue;
                                }
                                int length = channelArr.length;
                                // Entries are trimmed before comparison and empty entries are
                                // ignored. Only the first match flips the flag.
                                for (int idx = 0; idx < length; idx++) {
                                    String str = channelArr[idx];
                                    if (!AppHelpers.isEmpty(str) && channel.equals(str.trim())) {
                                        startsWith = !startsWith;
                                        break;
                                    }
                                }
                                if (startsWith) {
                                    continue;
                                } else {
                                    return startsWith;
                                }
                            } else {
                                // Any other key must equal the string stored under the same
                                // preference key. An absent preference reads as "" and never
                                // equals the non-empty value, so the filter fails. Such values
                                // come from client-key defaults or from earlier experiment
                                // results.
                                matched = value.equals(keysPreferences.getString(key, ""));
                            }
                        }
                        if (!matched) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds layers from the "traffic_map" array in ab.json. Layers with an empty layer_name are
     * dropped. Every other layer is kept, with "__no_experiment" when its filters fail, it is
     * blocked or no range matches, so its bucket is still saved.
     */
    private void updateLayers(JSONArray trafficMap) {
        List<ABLayer> lastOnlineLayers;
        // Loads the previously saved layers only to reuse their random buckets. This keeps a user
        // in the same 0..999 bucket per layer name across version upgrades.
        restoreLayers();
        lastOnlineLayers = new ArrayList(layers);
        layers.clear();
        if (trafficMap != null && trafficMap.length() > 0) {
            int count = trafficMap.length();
            Random randomGenerator = new Random();
            for (int index = 0; index < count; index++) {
                JSONObject layerObject = trafficMap.optJSONObject(index);
                if (layerObject != null) {
                    int randomNum;
                    long endTimeStamp;
                    ABLayer lastLayer;
                    String layerName = layerObject.optString("layer_name");
                    if (!AppHelpers.isEmpty(layerName)) {
                        randomNum = -1;
                        // Each saved layer can lend its bucket once, since it is removed when
                        // matched. Only the first saved entry with the same name is used.
                        Iterator lastItor = lastOnlineLayers.iterator();
                        while (lastItor.hasNext()) {
                            lastLayer = (ABLayer) lastItor.next();
                            if (lastLayer != null && layerName.equals(lastLayer.name)) {
                                randomNum = lastLayer.randomNum;
                                lastItor.remove();
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.debugWithTag("AbManager",
                                            "layerName = " + layerName + ", last randomNum = "
                                                    + randomNum);
                                    break;
                                } else {
                                    break;
                                }
                            }
                        }
                        // No saved bucket, or one outside 0..999, gets a fresh uniform pick in
                        // 0..999.
                        if (randomNum < 0 || randomNum >= 1000) {
                            randomNum = randomGenerator.nextInt(1000);
                        }
                        // Parsed separately from matchFilters so an expired end time is still
                        // stored on the layer. The getters later use it to hide the experiment.
                        endTimeStamp = parseEndTimestamp(layerObject.optJSONObject("filters"));
                        String experiment;
                        // isNewUiBlocked is only consulted when the filters pass. pickExperiment
                        // writes results with apply, which updates the in-memory preferences at
                        // once, so a later layer's key filters can see results written for an
                        // earlier layer in this same loop. Layer order in traffic_map therefore
                        // matters.
                        if (!matchFilters(layerObject.optJSONObject("filters"))
                                || isNewUiBlocked(layerName)) {
                            experiment = null;
                        } else {
                            experiment =
                                    pickExperiment(randomNum,
                                            layerObject.optJSONArray("experiments"));
                        }
                        // optString and pickExperiment never give null, but a matched experiment's
                        // group name could still be empty; this normalizes that case too.
                        if (AppHelpers.isEmpty(experiment)) {
                            experiment = "__no_experiment";
                        }
                        layers.add(new ABLayer(layerName, experiment, randomNum, endTimeStamp));
                    }
                }
            }
        }
    }

    /**
     * Returns the first layer named "lite_feed_ui_layer" or "lite_feed_ui_old_user_layer" whose
     * experiment equals expName, or null. expName must be non-null because equals is called on it.
     */
    private ABLayer findFeedUiLayer(String expName) {
        ABLayer abLayer = null;
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            ABLayer layer = (ABLayer) iterator.next();
            if (layer != null && ("lite_feed_ui_layer".equals(layer.name)
                    || "lite_feed_ui_old_user_layer".equals(layer.name))
                    && expName.equals(layer.experiment)) {
                abLayer = layer;
                break;
            }
        }
        return abLayer;
    }

    /**
     * Same search as findFeedUiLayer but for the two v2 feed UI layer names.
     */
    private ABLayer findFeedUiLayerV2(String expName) {
        ABLayer abLayer = null;
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            ABLayer layer = (ABLayer) iterator.next();
            if (layer != null && ("lite_feed_ui_layer_v2".equals(layer.name)
                    || "lite_feed_ui_old_user_layer_v2".equals(layer.name))
                    && expName.equals(layer.experiment)) {
                abLayer = layer;
                break;
            }
        }
        return abLayer;
    }

    /**
     * Same search restricted to the single "lite_reduce_launch_time_layer" name.
     */
    private ABLayer findReduceLaunchTimeLayer(String expName) {
        ABLayer abLayer = null;
        Iterator iterator = layers.iterator();
        while (iterator.hasNext()) {
            ABLayer layer = (ABLayer) iterator.next();
            if (layer != null && "lite_reduce_launch_time_layer".equals(layer.name)
                    && expName.equals(layer.experiment)) {
                abLayer = layer;
                break;
            }
        }
        return abLayer;
    }

    /**
     * Expected shape is {prefKey: {storedValue: experimentName, "__default_key": defaultValue}}.
     * Example: {"font": {"big": "exp_big", "__default_key": "small"}} stores "small" under "font"
     * if that preference is absent, and maps "font" to {"big": "exp_big"}.
     */
    private void loadClientKeys(JSONObject clientKeys) {
        // Cleared first, so null or empty input leaves no client keys at all.
        abClientKeys.clear();
        if (clientKeys != null && clientKeys.length() > 0) {
            SharedPreferences preferences = getPreferences();
            Editor preferencesEditor = preferences.edit();
            boolean changed = false;
            Iterator keys = clientKeys.keys();
            while (keys.hasNext()) {
                String inner1Key = (String) keys.next();
                if (!AppHelpers.isEmpty(inner1Key)) {
                    JSONObject inner1Value = clientKeys.optJSONObject(inner1Key);
                    if (inner1Value != null) {
                        Iterator inner2Keys = inner1Value.keys();
                        Map<String, String> inner2Value = new HashMap();
                        while (inner2Keys.hasNext()) {
                            String inner2Key = (String) inner2Keys.next();
                            String str = inner1Value.optString(inner2Key);
                            if (!(AppHelpers.isEmpty(inner2Key) || AppHelpers.isEmpty(str))) {
                                if ("__default_key".equals(inner2Key)) {
                                    // An existing preference value always wins over the default,
                                    // so a user's current setting or an earlier experiment result
                                    // is not overwritten.
                                    if (!preferences.contains(inner1Key)) {
                                        changed = true;
                                        preferencesEditor.putString(inner1Key, str);
                                        if (LogUtil.isDebugEnabled()) {
                                            LogUtil.debugWithTag("AbManager",
                                                    "set defalut value: " + inner1Key + " = " + str);
                                        }
                                    }
                                } else {
                                    inner2Value.put(inner2Key, str);
                                }
                            }
                        }
                        // A key whose only entry was "__default_key" is not kept in the map, so
                        // getAbClient never reports it.
                        if (!inner2Value.isEmpty()) {
                            abClientKeys.put(inner1Key, inner2Value);
                        }
                    }
                }
            }
            // Written only when at least one default was added, avoiding a preference write when
            // nothing changed.
            if (changed) {
                preferencesEditor.apply();
            }
        }
    }

    /**
     * Writes the current layers to "ab_traffic_map" and merges their experiments into
     * "ab_experiment_history". History is merged, not replaced, so entries for layers absent from
     * the current config stay recorded and keep affecting isNewUiBlocked.
     */
    private void saveExperimentHistory() {
        SharedPreferences preferences = getPreferences();
        Editor preferencesEditor = preferences.edit();
        JSONObject historyJSON = null;

        String historyString = preferences.getString("ab_experiment_history", "");
        try {
            if (!AppHelpers.isEmpty(historyString)) {
                historyJSON = new JSONObject(historyString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or unreadable history starts over as an empty object instead of aborting the
        // save.
        if (historyJSON == null) {
            historyJSON = new JSONObject();
        }

        JSONArray layersJSON = new JSONArray();
        if (!layers.isEmpty()) {
            for (ABLayer layer : layers) {
                JSONObject json = layer.toJson();
                // If any layer gives an empty JSON object the method returns before writing, so
                // neither the traffic map nor the history is saved for that run.
                if (json.length() <= 0) {
                    return;
                }
                layersJSON.put(json);
                // Only real assignments go into history; "__no_experiment" never replaces an
                // experiment recorded earlier for the same layer name.
                if (!"__no_experiment".equals(layer.experiment)) {
                    AppHelpers.jsonPut(historyJSON, layer.name, layer.experiment);
                }
            }
        }

        // restoreLayers reads this back using the keys name, experiment, randomNum and
        // endTimeStamp, so the layer's JSON form must use them for assignments to survive a
        // restart.
        preferencesEditor.putString("ab_traffic_map", layersJSON.toString());
        preferencesEditor.putString("ab_experiment_history", historyJSON.toString());
        preferencesEditor.apply();
    }

    /**
     * Applies only to "lite_feed_ui_layer_v2" and "lite_feed_ui_old_user_layer_v2". The user is blocked
     * when the stored old-user homepage type, or the history for either v1 feed UI layer, shows
     * "home_ui_main" or "home_ui_main_with_dot".
     */
    private boolean isNewUiBlocked(String layerName) {
        boolean blocked = false;

        if ("lite_feed_ui_layer_v2".equals(layerName)
                || "lite_feed_ui_old_user_layer_v2".equals(layerName)) {
            if ("home_ui_main".equals(
                    getPreferences().getString("homepage_ui_type_old_user", null))
                    || "home_ui_main_with_dot".equals(
                    getPreferences().getString("homepage_ui_type_old_user", null))) {
                LogUtil.debugWithTag("AbManager",
                        "Prevent this user enter new ui experiment.");
                blocked = true;
            } else {
                // History is the one saved by earlier runs. During updateLayers the new history
                // has not been written yet, since saveExperimentHistory runs afterwards.
                String historyJSONString =
                        getPreferences().getString("ab_experiment_history", "");
                JSONObject historyJSON = null;
                if (!AppHelpers.isEmpty(historyJSONString)) {
                    try {
                        historyJSON = new JSONObject(historyJSONString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (historyJSON != null) {
                    if (historyJSON.optString("lite_feed_ui_layer", "").equals("home_ui_main")
                            || historyJSON.optString("lite_feed_ui_layer", "")
                            .equals("home_ui_main_with_dot")
                            || historyJSON.optString("lite_feed_ui_old_user_layer", "")
                            .equals("home_ui_main")
                            || historyJSON.optString("lite_feed_ui_old_user_layer", "")
                            .equals("home_ui_main_with_dot")) {
                        blocked = true;
                    }
                    if (blocked) {
                        LogUtil.debugWithTag("AbManager",
                                "Prevent this user enter new ui experiment.");
                    }
                }
            }
        }
        return blocked;
    }

    /**
     * Returns -1, meaning no end, when filters are null or have no non-empty "end_timestamp". A
     * non-numeric value makes Long.valueOf throw.
     */
    private static long parseEndTimestamp(JSONObject filters) {
        long endTimeStamp = -1;
        if (filters != null) {
            Iterator keys = filters.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = filters.optString(key);
                if (!AppHelpers.isEmpty(key) && !AppHelpers.isEmpty(value) && "end_timestamp".equals(key)) {
                    endTimeStamp = Long.valueOf(value);
                    break;
                }
            }
        }
        return endTimeStamp;
    }

    /**
     * Returns the group name of the first experiment whose inclusive [min_region, max_region]
     * contains randomNum, or "__no_experiment". Example: bucket 437 with ranges 0..499 for "a" and
     * 500..999 for "b" returns "a". Experiments with a negative, missing or reversed range, or an
     * empty group_name, are skipped.
     */
    private String pickExperiment(int randomNum, JSONArray experimentsObj) {
        String groupName = "__no_experiment";

        if (experimentsObj != null && experimentsObj.length() > 0) {
            int count = experimentsObj.length();
            SharedPreferences preferences = getPreferences();
            Editor preferencesEditor = preferences.edit();
            boolean changed = false;
            int index = 0;
            while (index < count) {
                JSONObject experiment = experimentsObj.optJSONObject(index);
                if (experiment != null) {
                    JSONObject jsonObject;
                    groupName = experiment.optString("group_name");
                    int minRegionNum = experiment.optInt("min_region", -1);
                    int maxRegionNum = experiment.optInt("max_region", -1);
                    // groupName was already overwritten by this element, so a skipped entry leaves
                    // a stale name. The index check after the loop resets it when nothing matched.
                    if (!AppHelpers.isEmpty(groupName) && minRegionNum >= 0 && maxRegionNum >= 0
                            && minRegionNum <= maxRegionNum
                            && randomNum >= minRegionNum && randomNum <= maxRegionNum) {
                        jsonObject = experiment.optJSONObject("results");
                        if (jsonObject != null && jsonObject.length() > 0) {
                            Iterator keys = jsonObject.keys();
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debugWithTag("AbManager", "hit experiment: " + groupName);
                            }
                            while (true) {
                                if (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    String value = jsonObject.optString(key);
                                    if (!AppHelpers.isEmpty(key) && !AppHelpers.isEmpty(value)
                                            && preferences.getAll().get(key) == null) {
                                        preferencesEditor.putString(key, value);
                                        changed = true;
                                        if (LogUtil.isDebugEnabled()) {
                                            LogUtil.debugWithTag("AbManager",
                                                    "save experiment result: " + key + " = "
                                                            + value);
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        // 命中第一个落在区间内的实验即停止
                        break;
                    }
                }
                index++;
            }
            // The loop reaches count only when no experiment broke out, which includes a non-null
            // last entry that did not match.
            if (index >= count) {
                groupName = "__no_experiment";
            }
            if (changed) {
                preferencesEditor.apply();
            }
        }
        return groupName;
    }

    /**
     * Reads the "ab.json" asset and rebuilds client keys and layers from it. A missing asset makes
     * open throw; that is caught, the content stays empty and nothing is loaded or saved.
     */
    private void loadLocalConfig() {
        StringBuilder strBuffer = new StringBuilder();
        InputStream assetis = null;
        BufferedReader reader = null;

        try {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("AbManager", "init from file.");
            }
            assetis = hostConfig.getContext().getAssets().open("ab.json");
            if (assetis != null) {
                reader = new BufferedReader(new InputStreamReader(assetis));
                while (true) {
                    String data = reader.readLine();
                    if (data == null) {
                        break;
                    }
                    // Lines are joined without separators, which leaves the JSON structure intact
                    // for parsing.
                    strBuffer.append(data);
                }
                try {
                    if (assetis != null) {
                        assetis.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            } else {
                if (assetis != null) {
                    try {
                        assetis.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                return;
            }
        } catch (Throwable t) {
            // After a read error the partial text read so far is still parsed below, which
            // normally fails as JSON and is swallowed.
            t.printStackTrace();
            if (assetis != null) {
                try {
                    assetis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        String content = strBuffer.toString();
        if (!AppHelpers.isEmpty(content)) {
            JSONObject json = null;
            try {
                json = new JSONObject(content);
                // Order matters. Defaults from loadClientKeys must be in preferences before
                // updateLayers runs the key filters. Both saves must follow, since they persist
                // the results. A Throwable from any step skips the remaining steps, which can
                // leave layers half built and unsaved.
                loadClientKeys(json.optJSONObject("filter_keys"));
                updateLayers(json.optJSONArray("traffic_map"));
                saveClientKeys();
                saveExperimentHistory();
            } catch (Throwable parseError) {
                parseError.printStackTrace();
            }
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("AbManager", "mAbLayers = " + layers);
            LogUtil.debugWithTag("AbManager", "mAbClientKeys = " + abClientKeys);
        }
    }

    /**
     * Loads layers saved by saveExperimentHistory. Unreadable JSON or an empty string leaves the
     * list empty.
     */
    private void restoreLayers() {
        layers.clear();
        JSONArray jsonArray = null;

        String trafficMapString = getPreferences().getString("ab_traffic_map", "");
        try {
            if (!AppHelpers.isEmpty(trafficMapString)) {
                jsonArray = new JSONArray(trafficMapString);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();

            for (int i = 0; i < len; ++i) {
                JSONObject json = jsonArray.optJSONObject(i);

                if (json != null) {
                    ABLayer layer = null;

                    if (json != null) {
                        String layerName = json.optString("name");
                        String layerExperiment = json.optString("experiment");
                        int layerRandomNum = json.optInt("randomNum", -1);
                        long layerEndTimeStamp = json.optLong("endTimeStamp", -1);
                        // Entries with an empty name or experiment, or a negative bucket, are
                        // dropped. An absent endTimeStamp becomes -1, which the getters treat as
                        // never ending.
                        if (!AppHelpers.isEmpty(layerName) && !AppHelpers.isEmpty(layerExperiment) && layerRandomNum >= 0) {
                            layer = new ABLayer(layerName, layerExperiment,
                                    layerRandomNum, layerEndTimeStamp);
                        }
                    }

                    if (layer != null) {
                        layers.add(layer);
                    }
                }
            }
        }
    }

    /**
     * Serializes abClientKeys for restoring on a same-version start. Because defaults were never
     * stored in the map, this JSON has no "__default_key" entries. The preference is always
     * overwritten, with "{}" when there are no keys.
     */
    private void saveClientKeys() {
        JSONObject clientKeysJson = new JSONObject();
        if (!abClientKeys.isEmpty()) {
            for (Entry<String, Map<String, String>> entry : abClientKeys.entrySet()) {
                Map<String, String> value = entry.getValue();
                if (!(value == null || value.isEmpty())) {
                    Set<String> innerKeys = value.keySet();
                    JSONObject innerJson = new JSONObject();
                    for (String key : innerKeys) {
                        String str = value.get(key);
                        if (!(AppHelpers.isEmpty(key) || AppHelpers.isEmpty(str))) {
                            AppHelpers.jsonPut(innerJson, key, str);
                        }
                    }
                    AppHelpers.jsonPut(clientKeysJson, entry.getKey(), innerJson);
                }
            }
        }
        // JSONObject.toString gives no guaranteed key order, so the stored string may differ
        // between runs for the same content.
        String clientKeys = clientKeysJson.toString();
        getPreferences().edit().putString("ab_client_keys", clientKeys).apply();
    }

    /**
     * All AB state uses this one private file. Experiment result keys and client-key preferences
     * share a key space with the "ab_" bookkeeping keys.
     */
    public final SharedPreferences getPreferences() {
        return hostConfig.getContext()
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * For each client key, the value currently stored under that preference is looked up in its
     * map to get an experiment name. The name is included unless a feed UI, feed UI v2 or
     * reduce-launch-time layer with that experiment has an end time that has passed. Example:
     * {"font": {"big": "exp_big"}} with "font" = "big" yields "exp_big".
     */
    public final String getAbClient() {
        // Computed once. Preference changes or expiries after the first call are not reflected
        // until the cache is cleared, and before initialization null is returned.
        if (initialized && clientKeysCache == null) {
            StringBuilder group = new StringBuilder();
            SharedPreferences preferences = getPreferences();
            boolean isFirst = true;
            for (Entry<String, Map<String, String>> entry : abClientKeys.entrySet()) {
                if (!AppHelpers.isEmpty(entry.getKey())) {
                    String value = preferences.getString(entry.getKey(), "");
                    if (!AppHelpers.isEmpty(value)) {
                        Map<String, String> valueMap = entry.getValue();
                        if (!(valueMap == null || valueMap.isEmpty())) {
                            String expName = valueMap.get(value);
                            if (!AppHelpers.isEmpty(expName)) {
                                // Only layers found by name and experiment can exclude a name. An
                                // expName with no matching layer is always included.
                                ABLayer layer = findFeedUiLayer(expName);
                                if (layer == null
                                        || layer.endTimeStamp <= 0
                                        || layer.endTimeStamp >= System.currentTimeMillis()) {
                                    ABLayer layerV2 = findFeedUiLayerV2(expName);
                                    if (layerV2 == null || layerV2.endTimeStamp <= 0
                                            || layerV2.endTimeStamp >= System.currentTimeMillis()) {
                                        ABLayer redLaunchTimeLayer = findReduceLaunchTimeLayer(expName);
                                        if (redLaunchTimeLayer == null
                                                || redLaunchTimeLayer.endTimeStamp <= 0
                                                || redLaunchTimeLayer.endTimeStamp
                                                >= System.currentTimeMillis()) {
                                            // Entries are comma-joined in HashMap iteration order,
                                            // which is not guaranteed, so callers should not rely
                                            // on the order.
                                            if (isFirst) {
                                                isFirst = false;
                                            } else {
                                                group.append(",");
                                            }
                                            group.append(expName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            clientKeysCache = group.toString();
        }

        return clientKeysCache;
    }

    /**
     * Joins the experiments of all layers that hold a real assignment and have not passed their
     * end time. Example: layers with "exp_a", "__no_experiment" and an expired "exp_c" yield
     * "exp_a". Computed once; before initialization it returns null.
     */
    public final String getAbGroup() {
        if (initialized && groupCache == null) {
            StringBuilder group = new StringBuilder();

            int count = 0;
            for (ABLayer layer : layers) {
                // End time <= 0 means never ending. Expiry is judged only at the moment the cache
                // is first filled.
                if (layer != null
                        && !AppHelpers.isEmpty(layer.experiment)
                        && !"__default_key".equals(layer.experiment)
                        && !"__no_experiment".equals(layer.experiment)
                        && (layer.endTimeStamp <= 0
                        || layer.endTimeStamp >= System.currentTimeMillis())) {
                    if (count++ == 0) {
                    } else {
                        group.append(",");
                    }
                    group.append(layer.experiment);
                }
            }
            groupCache = group.toString();
        }

        return groupCache;
    }

    /**
     * Must be called before the first getInstance. Later calls have no effect on an instance that
     * already exists.
     */
    public static void setLastVersion(int lastVersion) {
        sLastVersion = lastVersion;
    }

    /**
     * Double-checked creation under the class lock. Only the first call's config is used, and a
     * failed main-process check still leaves that uninitialized instance in place for good.
     */
    public static AbManager getInstance(AppInfo config) {
        if (sInstance == null) {
            synchronized (AbManager.class) {
                if (sInstance == null) {
                    sInstance = new AbManager(config);
                }
            }
        }

        return sInstance;
    }

}
