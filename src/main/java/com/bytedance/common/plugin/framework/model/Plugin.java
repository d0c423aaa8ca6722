/*
 * Models one installed plugin and holds a static registry of per-plugin settings keyed by plugin
 * name. Instances carry the apk, dex and lib directories plus package data, and check that these
 * directories and files are present, valid and match a wanted version or md5. The static methods
 * copy a plugin apk from a file path or the app's assets, toggle a registered plugin's enabled
 * flag, and decide from the registry entry and the current process whether a plugin should load
 * there. Entries must be put in plugins before shouldLoadPlugin, isPluginAvailable or
 * isAppResourceForProcess are asked, or those return false.
 */
package com.bytedance.common.plugin.framework.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Plugin {

    /**
     * Registry of per-plugin settings, keyed by the plugin name that the lookups below pass in; a
     * single static HashMap shared by every caller.
     */
    public static final Map<String, ProxyPluginFace> plugins = new HashMap<>();
    /** The same map as plugins, under the name the installer reads. */
    public static final Map<String, ProxyPluginFace> proxyFaces = plugins;
    public final String apkDir;
    public final ApplicationInfo applicationInfo;
    /**
     * Not set by the constructor, so it stays null until assigned; the same holds for resources.
     */
    public BaseProxy baseProxy;
    public final String dexDir;

    public final String libDir;
    public final String pluginName;
    /** The plugin's package: its name. */
    public final String packageName;
    /** Where the plugin's apk lies: apkDir/getApkFileName(). */
    public final String apkPath;
    public final PackageInfo packageInfo;
    public Resources resources;

    /**
     * The plugin name doubles as packageName, and apkPath is built from apkDir and the name, e.g.
     * name foo with apkDir /p/apk gives /p/apk/foo.apk.
     */
    public Plugin(String nameOfPlugin, String apkDir, String dexDir, String libDir, PackageInfo packageInfo, ApplicationInfo applicationInfo) {
        pluginName = nameOfPlugin;
        this.apkDir = apkDir;
        this.dexDir = dexDir;
        this.libDir = libDir;
        this.packageInfo = packageInfo;
        this.applicationInfo = applicationInfo;
        this.packageName = nameOfPlugin;
        this.apkPath = apkDir + "/" + nameOfPlugin + ".apk";
    }

    // 尝试拷贝插件
    public static String copyPluginApk(Context context, String updatePath, String pluginPath) throws Exception {
        // Returns pluginPath once the copy is written, and null when an argument is null or empty
        // or the update path's scheme is not file; a failed read or write propagates as an
        // exception. str first holds the log tag and is then reused for the update file's path.
        String str = null;
        if (!TextUtils.isEmpty(updatePath) && context != null && !TextUtils.isEmpty(pluginPath)) {
            if (LogUtil.isDebugEnabled()) {
                str = "Plugin";
                LogUtil.debugWithTag(str, "Plugin tryCopyPluginApk start");
            }

            Uri updateFile = Uri.parse(updatePath);
            if ("file".equals(updateFile.getScheme())) {
                str = updateFile.getPath();
                try {
                    InputStream inputStream = null;
                    if (updateFile.getPath().startsWith("/android_assets/")) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "Plugin tryCopyPluginApk doing");
                        }
                        // 这边截取/android_assets/后的所有字符
                        inputStream = context.getAssets().open(str.substring(16));
                    } else {
                        inputStream = new FileInputStream(new File(str));
                    }

                    if (inputStream == null) {
                        return null;
                    }

                    File file = new File(pluginPath);
                    // Parent directories are created and any existing file is removed first, so
                    // the new content replaces an older copy instead of being written over it.
                    file.getParentFile().mkdirs();
                    if (file.exists()) {
                        PluginUtil.deleteFile(file);
                    }
                    PluginUtil.writeToFile(inputStream, file);
                    if (LogUtil.isDebugEnabled()) {
                        str = "Plugin";
                        LogUtil.debugWithTag(str, "Plugin tryCopyPluginApk done");
                    }
                } catch (Exception e) {
                    throw e;
                }
            } else {
                pluginPath = null;
            }
        } else {
            pluginPath = null;
        }
        return pluginPath;
    }

    // 更新插件内存中数据
    public static void setPluginEnabled(String str, Boolean bool) {
        // Unknown names are ignored, and a null flag is stored as it is.
        ProxyPluginFace pluginInfo = plugins.get(str);
        if (pluginInfo != null) {
            pluginInfo.enabled = bool;
        }
    }


    // 是否加载插件
    public static boolean shouldLoadPlugin(Context context, String str) {
        // Refuses a plugin with no registry entry or whose ProcessType value is higher than the
        // current process's. In a work process the name must also end with processNameSuffix or
        // with an entry of processNameSuffixList; any other process accepts the plugin.
        ProxyPluginFace pluginInfo = plugins.get(str);
        ProcessType prsName = PluginUtil.getProcessType(context);
        if (pluginInfo == null || pluginInfo.processType.getTypeValue() > prsName.getTypeValue()) {
            return false;
        }


        String currentProcessName = PluginRegistry.getPluginDepend().getProcessName(context);
        // 工作进程需匹配进程名后缀
        if (PluginUtil.isWorkProcess(currentProcessName)) {
            if (currentProcessName.endsWith(pluginInfo.processNameSuffix))
                return true;
            if (pluginInfo.processNameSuffixList == null || pluginInfo.processNameSuffixList.isEmpty()) {
                return false;
            } else {
                // Each pass takes one suffix and leaves with true on the first match; false comes
                // only after the last suffix fails, e.g. [":a", ":b"] with process app:b misses
                // ":a" and then matches ":b".
                Iterator it = pluginInfo.processNameSuffixList.iterator();
                while (!(it.hasNext() && currentProcessName.endsWith((String) it.next()))) {
                    if (!it.hasNext()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    // 获取插件文件名
    public final String getApkName() {
        return getApkFileName();
    }

    /** True when the installed apk has the given version code. */
    public final boolean matchesVersion(Integer versionCode, String versionName) {
        // Only the version code is compared, unboxed, against the installed packageInfo; a null
        // packageInfo or code gives false.
        return packageInfo != null && versionCode != null && versionCode == packageInfo.versionCode;
    }

    public static boolean isPluginAvailable(Context context, String name) {
        return shouldLoadPlugin(context, name);
    }

    /**
     * Where to install a plugin from: the downloaded update apk whose md5 is the checksum, when
     * there is one, else the default path.
     */
    public static String getSourceApkPath(Context context, String checksum, String defaultPath) {
        // The candidate is the download folder's plugin_<checksum>.pl, the same naming that
        // buildPluginPath uses. It is taken only when it is a regular file whose computed md5
        // equals the checksum, so a partial or corrupt download falls back to defaultPath, as does
        // a null dir or checksum.
        String dir = com.bytedance.common.plugin.framework.PluginManager.getPluginDir();
        if (dir != null && checksum != null) {
            File update = new File(dir + "/download", "plugin_" + checksum + ".pl");
            if (update.isFile() && checksum.equals(PluginUtil.fileToMD5(update))) {
                return update.getAbsolutePath();
            }
        }
        return defaultPath;
    }

    public final String getApkFileName() {
        return pluginName + ".apk";
    }


    // 资源插件是否适用于进程
    public final boolean isAppResourceForProcess(Context context) {
        // True only for an APP-resource registry entry whose ProcessType value equals the current
        // process's exactly, whereas shouldLoadPlugin also accepts lower values.
        boolean z = true;

        ProxyPluginFace pluginInfo = plugins.get(pluginName);
        if (pluginInfo == null || pluginInfo.resourcesType != ResourceType.APP) {
            return false;
        }

        ProxyPluginFace pluginInfo2 = plugins.get(pluginName);
        ProcessType processType = PluginUtil.getProcessType(context);
        if (pluginInfo2 == null || pluginInfo2.processType.getTypeValue() != processType.getTypeValue()) {
            z = false;
        }

        return z;
    }

    // 插件是否安装
    // 需要适用版本, 插件Md5值
    public final boolean isPluginInstalled(Object... objArr) {
        // objArr[0], when an Integer, is the minimum version code and objArr[1], when a String,
        // the expected md5; values of other types are ignored. E.g. 5 against an installed
        // versionCode 4 fails, while 4 passes.
        boolean z = true;

        if (TextUtils.isEmpty(apkDir) || TextUtils.isEmpty(dexDir) || TextUtils.isEmpty(libDir)) {
            return false;
        }

        File apkFile = new File(apkDir);
        File dexFile = new File(dexDir);
        File libFile = new File(libDir);
        // 路径存在
        if (apkFile.exists() && apkFile.isDirectory() && dexFile.exists() &&
                dexFile.isDirectory() && libFile.exists() && libFile.isDirectory()) {
            if (packageInfo == null) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.errorWithTag("Plugin", "Plugin isPluginInstalled = false for packageInfo null");
                }
                z = false;
            } else if (objArr.length > 0 && (objArr[0] instanceof Integer) && ((Integer) objArr[0]).intValue() > packageInfo.versionCode) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.errorWithTag("Plugin", "Plugin isPluginInstalled = false for version diff");
                }
                z = false;
            } else {
                // 适用版本和包一致
                String pluginFileName = getApkFileName(); // 获取插件名
                // 检查文件是否完整
                File file = new File(apkDir + "/" + pluginFileName);
                // The apk and its dex archive, apkDir/name.apk and dexDir/name.apk.classes1.zip,
                // must both exist and pass isValidZip.
                File file2 = new File(dexDir + "/" + pluginFileName + ".classes1.zip");
                if (!file.exists() || !android.support.a.a.AppHelpers.MoreHelpers.isValidZip(file) || !file2.exists() || !android.support.a.a.AppHelpers.MoreHelpers.isValidZip(file2)) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.errorWithTag("Plugin", "Plugin isPluginInstalled = false for apk or zip vertify error");
                    }
                    z = false;
                } else if (objArr.length > 1 && (objArr[1] instanceof String)) { // 若有md5值
                    String obj = (String) objArr[1];
                    // The md5 is computed over the apk only, and a null result counts as a
                    // mismatch.
                    String md5 = PluginUtil.fileToMD5(file);
                    if (md5 == null || !md5.equals(obj)) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.errorWithTag("Plugin", "Plugin isPluginInstalled = false for md5 check error");
                        }
                        z = false;
                    }
                }
            }
            if (z && LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("Plugin", "Plugin isPluginInstalled = true");
            }
            return z;
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.errorWithTag("Plugin", "Plugin isPluginInstalled = false for dir null");
            }
            return false;
        }
    }

    /**
     * Registry entry for one plugin: which process type and process name suffixes may load it, its
     * resource type, its proxy class and its enabled flag.
     */
    public static final class ProxyPluginFace {

        public ProcessType processType;
        public Boolean enabled;
        public String packageName;
        public ResourceType resourcesType;
        public String processNameSuffix;
        public List<String> processNameSuffixList;
        public String proxyClassName;
        public String pluginClassName;
        public String md5;
        public List<String> hostClasses;

        /**
         * The stored enabled flag is em, including null; pluginClassName, md5 and hostClasses stay
         * null until assigned.
         */
        public ProxyPluginFace(String pkgName, String pxClass, ResourceType rcType, ProcessType prType, String nameSuffix, List<String> nameList, Boolean em) {
            enabled = Boolean.TRUE;
            packageName = pkgName;
            proxyClassName = pxClass;
            resourcesType = rcType;
            processType = prType;
            processNameSuffix = nameSuffix;
            processNameSuffixList = nameList;
            enabled = em;
        }
    }

}
