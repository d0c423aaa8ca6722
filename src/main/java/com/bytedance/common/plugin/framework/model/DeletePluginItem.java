package com.bytedance.common.plugin.framework.model;

import org.json.JSONObject;

/** A plugin the server says to remove; equal to the plugin records of the same package. */
public final class DeletePluginItem extends PluginRecord {

    public DeletePluginItem(String packageName, Integer versionCode) {
        super(packageName, versionCode);
    }

    public static DeletePluginItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        String pkg = json.optString("package_name");
        if (pkg == null || pkg.length() == 0) {
            return null;
        }
        return new DeletePluginItem(pkg, json.optInt("apk_version_code"));
    }

    @Override
    protected String getPrefsKey() {
        return "plugin_delete_" + packageName;
    }
}
