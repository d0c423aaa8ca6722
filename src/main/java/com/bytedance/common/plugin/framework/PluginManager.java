/*
 * Keeps a process-wide registry of plugin APKs stored under the app's files directory, checking
 * each one against the host package's signatures and matching it with the proxy and plugin class
 * pairs ("faces") saved in shared preferences. Construction through init unwraps the base context
 * and keeps its resources. It then reads the saved faces into Plugin.plugins and scans the plugin
 * directory to fill the static plugins map. startInstalledPlugins must be called afterward on the
 * instance. It collects dex and library directories and passes them to the loader, creates each
 * proxy and plugin by reflection, drops plugins whose proxy check fails, and finally builds the
 * Resources each plugin uses.
 */
package com.bytedance.common.plugin.framework;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.baseface.BasePlugin;
import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.model.ResourceType;
import com.bytedance.common.plugin.framework.model.Plugin;
import com.bytedance.common.plugin.framework.model.PluginFaceCheck;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.reflect.Reflector;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class PluginManager {
    /**
     * Base context taken from the wrapper passed to init. It is static so the static helpers can
     * reach it, and it stays null until init succeeds.
     */
    public static Context appContext;
    /**
     * Set once by init under the class lock; getInstance throws while it is still null.
     */
    private static PluginManager instance;
    /**
     * Loaded plugins keyed by plugin name, which createPlugin requires to equal the APK's package
     * name. ConcurrentHashMap iterators do not throw ConcurrentModificationException, so
     * checkPlugin may remove entries while other code iterates.
     */
    public static final Map<String, Plugin> plugins = new ConcurrentHashMap();
    /**
     * resources and assets start as the context's own and are replaced by loadInstalledPluginRes
     * with the merged set; the two original fields keep the first values.
     */
    public Resources resources;
    public AssetManager assets;
    public Resources originalResources;
    public AssetManager originalAssets;

    /**
     * Returns null for names never loaded or since removed by checkPlugin or
     * checkInstalledPlugins.
     */
    public static Plugin getPlugin(String pluginName) {
        return plugins.get(pluginName);
    }

    /**
     * Only the first successful call builds the instance, and later contexts are ignored. If the
     * constructor throws, instance stays null, so a later call tries again.
     */
    public static void init(Context context)
            throws Exception {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager(context);
                }
            }
        }
    }

    private PluginManager(Context context)
            throws Exception {
        // instanceof is also false for null, so a null context ends up here as well.
        if (!(context instanceof ContextWrapper)) {
            throw new IllegalArgumentException("PluginManager init fail for context is null");
        }
        // The unwrapped base context, not the wrapper passed in, backs every later lookup of
        // files, preferences and packages.
        appContext = ((ContextWrapper) context).getBaseContext();
        this.resources = appContext.getResources();
        this.assets = this.resources.getAssets();
        this.originalResources = this.resources;
        this.originalAssets = this.assets;
        // Faces are read from preferences before plugins are scanned. Later steps such as
        // checkPlugin and startInstalledPlugins look plugins up in Plugin.plugins.
        loadProxyPluginFace();
        loadInstalledPlugins();
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("PluginManager is not init");
        }
        return instance;
    }

    /**
     * Null before init, because appContext is not yet set.
     */
    public static ClassLoader getClassLoader() {
        return appContext == null ? null : appContext.getClassLoader();
    }

    /**
     * Returns null for an empty name or path, a missing appContext or an unresolvable plugin
     * directory. loadInstalledPlugins passes a null path when the APK file is absent. On any
     * failed verification it returns null and deletes the plugin's directory, so the next scan
     * does not find it again.
     */
    public static Plugin createPlugin(String pluginName, String pluginApkPath)
            throws Exception {
        if (!TextUtils.isEmpty(pluginName)) {
            if (appContext != null) {
                if (!TextUtils.isEmpty(pluginApkPath)) {
                    Plugin plugin = null;
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("Plugin", "PluginManager createPlugin start");
                    }
                    try {
                        String pluginDirPath = getPluginDir();
                        if (TextUtils.isEmpty(pluginDirPath)) {
                            return plugin;
                        }
                        // Each plugin owns three sibling folders; for a plugin named foo they are
                        // ss_plugins/foo/apk, ss_plugins/foo/dex and ss_plugins/foo/lib.
                        String apkDirPath = pluginDirPath + "/" + pluginName + "/" + "apk";
                        String optimizedDirPath = pluginDirPath + "/" + pluginName + "/" + "dex";
                        String libDirPath = pluginDirPath + "/" + pluginName + "/" + "lib";
                        PackageInfo packageInfo = PluginUtil.getPkgInfo(appContext, pluginApkPath);
                        if (packageInfo == null) {
                            deletePlugin(pluginName);
                            return null;
                        }
                        ApplicationInfo applicationInfo = PluginUtil.getApplicationInfo(appContext, pluginApkPath, packageInfo);
                        if (applicationInfo == null) {
                            deletePlugin(pluginName);
                            return null;
                        }
                        Signature[] packageSignatures = packageInfo.signatures;
                        // Flag 64 is PackageManager.GET_SIGNATURES, needed so the host's
                        // PackageInfo carries its signatures for the comparison below.
                        Signature[] hostSignatures = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 64).signatures;
                        // Both tests must pass: the manifest package name must equal the directory
                        // name, and PluginUtil.signEquals must accept the plugin's and host's
                        // signatures.
                        if ((!pluginName.equals(applicationInfo.packageName)) || (!PluginUtil.signEquals(appContext, packageSignatures, hostSignatures))) {
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.errorWithTag("Plugin", "PluginManager vertify error");
                            }
                            deletePlugin(pluginName);
                            return null;
                        }
                        plugin = new Plugin(pluginName, apkDirPath, optimizedDirPath, libDirPath, packageInfo, applicationInfo);
                    } catch (Exception e) {
                        LogUtil.errorWithThrowable("Plugin", "CreatePlugin failed", e);
                        throw e;
                    }
                    return plugin;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only in the main process, when every field of the check matches the loaded
     * plugin and its face and the face is disabled; in that case the plugin is removed from the
     * map. Any mismatch, missing data or thrown error gives false.
     */
    public static Boolean checkPlugin(PluginFaceCheck check) {
        if (check == null) {
            return Boolean.valueOf(false);
        }
        if (plugins.size() <= 0) {
            return Boolean.valueOf(false);
        }
        if (PluginUtil.getProcessType(appContext) != ProcessType.MAIN) {
            return Boolean.valueOf(false);
        }
        try {
            Plugin p = plugins.get(check.packageName);
            if (p == null) {
                return Boolean.valueOf(false);
            }
            // The face is looked up by the plugin's name in Plugin.plugins, which
            // loadProxyPluginFace fills from preferences.
            Plugin.ProxyPluginFace face = Plugin.plugins.get(p.pluginName);
            if ((face != null)
                    && (face.proxyClassName.equals(check.proxyClass))
                    && (face.pluginClassName.equals(check.pluginClass))
                    && (face.resourcesType == check.resourcesType)
                    && (face.processType == check.processType)) {
                boolean checked = false;
                int versionCode = check.versionCode;
                String md5 = check.apkMd5;
                // A negative versionCode or an empty apkMd5 in the check yields false without
                // hashing the file.
                if ((p.packageInfo != null) && (versionCode >= 0) && (!TextUtils.isEmpty(md5))) {
                    PackageInfo packageInfo = p.packageInfo;
                    if (versionCode != packageInfo.versionCode) {
                        checked = false;
                    } else {
                        String apkFileName = p.getApkFileName();
                        // The MD5 is taken over the APK file inside the plugin's apk directory and
                        // compared as a string with the expected value.
                        String apkMd5String = PluginUtil.fileToMD5(new File(p.apkDir + "/" + apkFileName));

                        checked = md5.equals(apkMd5String);
                    }
                } else {
                    checked = false;
                }
                if (checked) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("Plugin", "plugin faceItem.checked = " + face.enabled);
                    }
                    if (!face.enabled) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "remove package = " + check.packageName + " for checkFalse");
                        }
                        // Only the in-memory entry is dropped; the plugin's files and its saved
                        // face stay as they are.
                        plugins.remove(check.packageName);
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(false);
        } catch (Throwable e) {
            LogUtil.errorWithThrowable("Plugin", "CheckPlugin failed.", e);
        }
        return Boolean.valueOf(false);
    }

    /**
     * Removes the plugin's whole folder under the plugin directory through PluginUtil.deleteFile,
     * including its apk, dex and lib subfolders.
     */
    public static void deletePlugin(String pluginName) {
        File file = new File(getPluginDir() + "/" + pluginName);
        if (file.exists()) {
            PluginUtil.deleteFile(file);
        }
    }

    public static List<Plugin> getPlugins() {
        // Returns a snapshot copy, so later additions or removals do not show up in the returned
        // list.
        return new ArrayList(plugins.values());
    }

    public static String getPluginDir() {
        // The result is the absolute files directory followed by /ss_plugins; every per-plugin
        // path and the shared opt folder are built from it.
        return appContext == null ? null : appContext.getFilesDir().getAbsolutePath() + "/" + "ss_plugins";
    }

    /**
     * Writes every face in Plugin.plugins to preferences as a JSON array of pipe-joined strings
     * under "proxy_plugin_face". When there are no faces nothing is written, so any earlier saved
     * value remains.
     */
    public static void saveProxyPluginFace()
            throws Exception {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("Plugin", "saveProxyPluginFace start");
        }
        SharedPreferences preferences = PluginUtil.getPluginPreferences(appContext);
        SharedPreferences.Editor editor = preferences.edit();
        Map<String, Plugin.ProxyPluginFace> facesCache = Plugin.plugins;
        try {
            JSONArray pairArray = new JSONArray();
            // Each entry is stored as "name|proxy|plugin|resType|procType|md5|checked|hostClasses"
            for (Map.Entry<String, Plugin.ProxyPluginFace> itemFaceEntry : Plugin.plugins.entrySet()) {
                if (itemFaceEntry != null) {
                    StringBuilder stringBuilder = new StringBuilder(itemFaceEntry.getKey());
                    stringBuilder.append("|")
                            .append(itemFaceEntry.getValue().proxyClassName)
                            .append("|").append(itemFaceEntry.getValue().pluginClassName)
                            .append("|").append(itemFaceEntry.getValue().resourcesType.getTypeValue())
                            .append("|").append(itemFaceEntry.getValue().processType.getTypeValue())
                            .append("|").append(android.support.a.a.AppHelpers.isEmpty(itemFaceEntry.getValue().md5) ? "" : itemFaceEntry.getValue().md5)
                            .append("|").append(itemFaceEntry.getValue().enabled)
                            .append("|").append(PluginUtil.toJsonArray(itemFaceEntry.getValue().hostClasses).toString());
                    String pair = stringBuilder.toString();
                    if (!TextUtils.isEmpty(pair)) {
                        pairArray.put(pair);
                    }
                }
            }
            if (pairArray.length() > 0) {
                // All entries are written in one string, so each save replaces the whole saved
                // list rather than merging into it.
                editor.putString("proxy_plugin_face", pairArray.toString());
                PluginUtil.apply(editor);
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("Plugin", "saveProxyPluginFace failed", e);
            throw e;
        }
    }

    /**
     * Each subdirectory of the plugin folder is treated as one plugin named after the folder, with
     * its APK expected at name/apk/name.apk. Plain files are ignored. A folder with no APK gives
     * createPlugin a null path and is skipped.
     */
    private static void loadInstalledPlugins()
            throws Exception {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("Plugin", "PluginManager loadInstalledPlugin start");
        }
        String pluginDirPath = getPluginDir();
        if (TextUtils.isEmpty(pluginDirPath)) {
            return;
        }
        File pluginDirFile = new File(pluginDirPath);
        if (pluginDirFile.exists()) {
            if (pluginDirFile.isDirectory()) {
                File[] pluginDirList = pluginDirFile.listFiles();
                for (File currentPluginDir : pluginDirList) {
                    if (currentPluginDir.isDirectory()) {
                        String apkDirName = currentPluginDir.getName();
                        // For a folder foo this looks for ss_plugins/foo/apk/foo.apk.
                        File pluginApkDir = new File(pluginDirPath + "/" + apkDirName + "/" + "apk", apkDirName + ".apk");
                        String currentPluginDirPath = null;
                        if (pluginApkDir.exists()) {
                            currentPluginDirPath = pluginApkDir.getAbsolutePath();
                        }
                        Plugin plugin = createPlugin(apkDirName, currentPluginDirPath);
                        // Even a verified plugin is kept only when Plugin.shouldLoadPlugin allows
                        // it for this context.
                        if ((plugin != null) && (Plugin.shouldLoadPlugin(appContext, plugin.pluginName))) {
                            plugins.put(apkDirName, plugin);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only in the main process. Each proxy's check decides whether its plugin stays. A plugin
     * that fails is disabled in its face, removed from the map, and the faces are saved once at
     * the end. Plugins whose baseProxy was never created are left alone.
     */
    private static void checkInstalledPlugins()
            throws Exception {
        if (plugins.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<String, Plugin>> iterator = plugins.entrySet().iterator();
        if (PluginUtil.getProcessType(appContext) != ProcessType.MAIN) {
            return;
        }
        boolean changed = false;
        while (iterator.hasNext()) {
            Map.Entry<String, Plugin> entry = iterator.next();
            if (entry != null) {
                Plugin plugin = entry.getValue();
                if ((plugin != null) &&
                        (plugin.baseProxy != null)) {
                    boolean pass = plugin.baseProxy.check(plugin.pluginName);
                    if (!pass) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "plugin check = false");
                        }
                        Plugin.setPluginEnabled(plugin.pluginName, Boolean.valueOf(false));
                        // Removing through the iterator drops the current entry without disturbing
                        // the rest of the loop.
                        iterator.remove();
                        changed = true;
                    } else if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("Plugin", "plugin check = true");
                    }
                }
            }
        }
        // The save runs only after a removal, so a fully passing pass does not rewrite
        // preferences.
        if (changed) {
            saveProxyPluginFace();
        }
    }

    /**
     * Works in two passes. The first collects the APK paths of installed plugins that use the
     * app's resources, and gives every other installed plugin a Resources built from its own APK.
     * Between passes, one Resources is built from the host resources plus the collected APKs. The
     * second pass hands each proxy its Resources and PluginRegistry.pluginVersionMap.
     */
    private void loadInstalledPluginRes()
            throws Exception {
        if (plugins.size() <= 0) {
            return;
        }
        if (this.assets == null) {
            return;
        }
        if (this.resources == null) {
            return;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("Plugin", "PluginManager loadInstalledPluginRes start");
        }
        try {
            Set<String> pluginsNeedHostRes = new LinkedHashSet<String>();
            PluginUtil.mergeRes(this.assets, pluginsNeedHostRes);
            boolean hasPluginResMerged = false;
            for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
                if (entry.getValue() != null) {
                    Plugin plugin = entry.getValue();
                    if (plugin.isPluginInstalled(new Object[0])) {
                        // This is the same apk/name.apk path that loadInstalledPlugins verified.
                        String pluginApkPath = plugin.apkDir + "/" + plugin.pluginName + ".apk";
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "apkPath = " + pluginApkPath);
                        }
                        if (plugin.isAppResourceForProcess(appContext)) {
                            // A LinkedHashSet keeps insertion order and ignores a path added
                            // twice.
                            pluginsNeedHostRes.add(pluginApkPath);
                            hasPluginResMerged = true;
                        } else {
                            plugin.resources = PluginUtil.makeNewResource(this.resources, pluginApkPath);
                        }
                    }
                }
            }
            Resources currentResources = this.resources;
            // Example: plugin A uses app resources and plugin B does not; the set holds only A's
            // APK, so one combined Resources is built for A while B keeps its own. With no such
            // plugin, currentResources stays the host resources.
            if (hasPluginResMerged) {
                currentResources = PluginUtil.makeNewResource(this.resources, pluginsNeedHostRes.toArray(new String[pluginsNeedHostRes.size()]));
            }
            for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
                if (entry.getValue() != null) {
                    Plugin plugin = entry.getValue();
                    Resources pluginResources = null;
                    // This pass also covers plugins that are not installed. A plugin using app
                    // resources still receives currentResources; any other plugin keeps whatever
                    // plugin.resources already held.
                    if (!plugin.isAppResourceForProcess(appContext)) {
                        pluginResources = plugin.resources;
                    } else {
                        plugin.resources = currentResources;
                        pluginResources = currentResources;
                    }
                    if (plugin.baseProxy != null) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "set plugin res = " + pluginResources.toString());
                        }
                        plugin.baseProxy.setPluginRes(pluginResources, plugin.pluginName);
                        plugin.baseProxy.setHostResMap(PluginRegistry.pluginVersionMap, plugin.pluginName);
                    }
                }
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("Plugin", "loaded res = " + currentResources.toString() + " replace res = " + this.resources.toString());
            }
            // The instance's resources switch only after every proxy has been given its Resources;
            // originalResources and originalAssets keep the first values.
            this.resources = currentResources;
            this.assets = this.resources.getAssets();
        } catch (Exception e) {
            LogUtil.errorWithThrowable("Plugin", "LoadInstalledPluginRes failed", e);
            throw e;
        }
    }

    /**
     * Rebuilds Plugin.plugins from the saved string. Entries with fewer than six fields are
     * skipped, and an entry with a name already seen overwrites the earlier one. A bad number or
     * malformed JSON in the outer array is rethrown and aborts init.
     */
    private static void loadProxyPluginFace()
            throws Exception {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("Plugin", "loadProxyPluginFace start");
        }
        SharedPreferences preferences = PluginUtil.getPluginPreferences(appContext);
        String storedFaceString = preferences.getString("proxy_plugin_face", "");
        if (TextUtils.isEmpty(storedFaceString)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(storedFaceString);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                String pairString = array.getString(i);
                if (!TextUtils.isEmpty(pairString)) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("Plugin", "pairString = " + pairString);
                    }
                    // The pipe is escaped because split takes a regex. Trailing empty fields are
                    // dropped, so for example "n|px|pl|r|p|" yields only five fields and is
                    // skipped.
                    String[] pair = pairString.split("\\|");
                    if ((pair != null) && (pair.length >= 6)) {
                        // Any resource value other than PLUGIN's falls back to APP, and an unknown
                        // process value falls back to OTHER.
                        ResourceType resourceType = Integer.parseInt(pair[3]) == ResourceType.PLUGIN.getTypeValue() ? ResourceType.PLUGIN : ResourceType.APP;

                        int processTypeValue = Integer.parseInt(pair[4]);
                        ProcessType processType = ProcessType.OTHER;
                        if (processTypeValue == ProcessType.OTHER.getTypeValue()) {
                            processType = ProcessType.OTHER;
                        } else if (processTypeValue == ProcessType.MAIN.getTypeValue()) {
                            processType = ProcessType.MAIN;
                        } else if (processTypeValue == ProcessType.WORK.getTypeValue()) {
                            processType = ProcessType.WORK;
                        }
                        String md5 = pair[5];
                        // Entries without a seventh field count as enabled.
                        Boolean checked = Boolean.valueOf(true);
                        if (pair.length > 6) {
                            checked = Boolean.valueOf(Boolean.parseBoolean(pair[6]));
                        }
                        List hostClasses = null;
                        if (pair.length > 7) {
                            try {
                                JSONArray hostClassList = new JSONArray(pair[7]);
                                hostClasses = PluginUtil.toList(hostClassList);
                            } catch (Throwable e) {
                                LogUtil.errorWithThrowable("Plugin", "PluginUtil.toList failed", e);
                            }
                        }
                        Plugin.ProxyPluginFace face = new Plugin.ProxyPluginFace(pair[0], pair[1], resourceType, processType, null, null, checked);
                        // pluginClassName, md5 and hostClasses are set after construction, since
                        // the constructor receives null in their place.
                        face.pluginClassName = pair[2];
                        face.md5 = md5;
                        face.hostClasses = hostClasses;
                        Plugin.plugins.put(pair[0], face);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("Plugin", "LoadProxyPluginFace failed", e);
            throw e;
        }
    }

    /**
     * Must be called on the instance after init, and does nothing when no plugin was loaded. The
     * first loop collects each installed plugin's dex and native library information from
     * AppHelpers.pluginDexFiles, skipping null results. All of it is then passed to
     * AppHelpers.loadPluginDexes in one call with a shared opt folder. Only after that are classes
     * resolved by name.
     */
    public final void startInstalledPlugins()
            throws Exception {
        if (plugins.size() <= 0) {
            return;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("Plugin", "PluginManager startInstalledPlugin start");
        }
        List<Pair<List<File>, File>> loadedExtraPluginNativeLibraryDirectories = new ArrayList();
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            if (entry.getValue() != null) {
                Plugin plugin = entry.getValue();
                if (plugin.isPluginInstalled(new Object[0])) {
                    Context context = appContext;
                    Pair<List<File>, File> result;
                    if (context == null) {
                        result = null;
                    } else if (!plugin.isPluginInstalled(new Object[0])) {
                        result = null;
                    } else {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "Plugin startPlugin start");
                        }
                        result = android.support.a.a.AppHelpers.pluginDexFiles(context, plugin.applicationInfo, new File(plugin.dexDir), new File(plugin.libDir));
                    }
                    if (result != null) {
                        loadedExtraPluginNativeLibraryDirectories.add(result);
                    }
                }
            }
        }
        Context context = appContext;
        // One opt folder under the plugin directory is shared by all plugins; the result of mkdirs
        // is not checked.
        File optDir = new File(getPluginDir() + "/" + "opt");
        if (!optDir.exists()) {
            optDir.mkdirs();
        }
        android.support.a.a.AppHelpers.loadPluginDexes(context, loadedExtraPluginNativeLibraryDirectories, optDir);
        for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
            if (entry.getValue() != null) {
                Plugin plugin = entry.getValue();
                if (plugin.isPluginInstalled(new Object[0])) {
                    // A plugin with no saved face keeps a null baseProxy, so both
                    // checkInstalledPlugins and the resource hand-off skip it.
                    Plugin.ProxyPluginFace face = Plugin.plugins.get(plugin.pluginName);
                    if (face != null) {
                        try {
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debugWithTag("Plugin", "Plugin initPlugin start");
                            }
                            // The proxy is obtained through its static "inst" method, the plugin through a new instance
                            plugin.baseProxy = (BaseProxy) Reflector.on(Reflector.forName(face.proxyClassName))
                                    .call("inst").object;
                            BasePlugin basePlugin = (BasePlugin) Reflector.on(Reflector.forName(face.pluginClassName))
                                    .create().object;
                            plugin.baseProxy.setPlugin(basePlugin);
                        } catch (Exception e) {
                            // A failure for any single plugin is rethrown, so the check and
                            // resource steps below do not run for any plugin.
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }
            }
        }
        // The check runs before resources are built, so plugins removed by a failed check never
        // receive Resources.
        checkInstalledPlugins();
        loadInstalledPluginRes();
    }
}
