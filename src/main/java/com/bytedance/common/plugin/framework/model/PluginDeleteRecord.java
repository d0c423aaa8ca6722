/*
 * A deletion marker for a plugin package, parsed from JSON and saved under a key separate from the
 * package's ordinary record. It replaces an existing record only when its version is not older.
 */
package com.bytedance.common.plugin.framework.model;

import org.json.JSONObject;

public final class PluginDeleteRecord extends PluginRecord {

    private PluginDeleteRecord(String pkgName, Integer pluginACCode) {
        super(pkgName, pluginACCode);
    }

    public static PluginDeleteRecord fromJson(JSONObject jsonObj) {
        PluginDeleteRecord result = null;

        if (jsonObj != null) {
            try {
                String pkgName = jsonObj.optString("package_name");
                // A missing version becomes 0, which fails isValid, so save skips the record.
                Integer verCode = jsonObj.optInt("apk_version_code");
                result = new PluginDeleteRecord(pkgName, verCode);
            } catch (Exception e) {
            }
        }

        return result;
    }

    // 版本号不低于原记录时替换
    @Override
    public final boolean shouldReplace(PluginRecord pluginRecord) {
        return pluginRecord == null || versionCode >= pluginRecord.versionCode;
    }

    @Override
    protected final String getPrefsKey() {
        return "plugin_delete_" + packageName;
    }
}
