/*
 * Holds a plugin's package name and version, turns them into JSON and writes that string to shared
 * preferences under a per-package key. Equality and hashing use only the package name, so records
 * for one package match in sets and maps whatever their versions. Subclasses change the key and
 * the replacement rule.
 */
package com.bytedance.common.plugin.framework.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;

import org.json.JSONObject;

public class PluginRecord {

    public String packageName;
    public Integer versionCode;

    public PluginRecord(String packageName, Integer verCode) {
        this.packageName = packageName;
        versionCode = verCode;
    }

    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj .put("package_name", packageName);
            jsonObj .put("apk_version_code", versionCode);
        } catch (Exception e) {
        }
        return jsonObj ;
    }

    public final void save(SharedPreferences.Editor editor, boolean isNeedCommit) {
        // Records without a registered package or a positive version are never written; when
        // isNeedCommit is false, the change stays in the editor until the caller saves it.
        if (editor != null && isValid()) {
            JSONObject jsonObj = toJson();
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("PluginUpdateHelper", "saveData json = " + jsonObj);
            }
            editor.putString(getPrefsKey(), jsonObj.toString());
            if(isNeedCommit)
                PrefsEditorHelper.save(editor);
        }
    }

    /**
     * In the base rule, a new record always replaces the one it is compared with.
     */
    public boolean shouldReplace(PluginRecord pluginRecord) {
        return true;
    }

    // 检验插件信息是否有效
    public boolean isValid() {
        boolean z = false;
        if (!TextUtils.isEmpty(packageName) && PluginRegistry.hasPluginInfo(packageName) && versionCode > 0) {
            z = true;
        }
        return z;
    }

    /**
     * For package "a.b" the key is "plugin_a.b".
     */
    protected String getPrefsKey() {
        return "plugin_" + packageName;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects that are not records fall back to identity comparison.
        if (!(obj instanceof PluginRecord)) {
            return super.equals(obj);
        }
        if (packageName == null) {
            if (((PluginRecord) obj).packageName == null) {
                return true;
            }
            return false;
        } else if (packageName.equals(((PluginRecord) obj).packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash uses only the package name, matching equals.
        if (packageName == null) {
            return super.hashCode();
        }
        return packageName.hashCode();
    }
}
