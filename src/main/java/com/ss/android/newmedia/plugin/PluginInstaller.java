/*
 * Coordinates plugin setup in the host through static methods and shared static state. installDex
 * allows one unforced install run, executed inline or on a DexInstallThread. installPlugins
 * reinstalls configured plugins that fail their check, prunes the other managed plugins, starts
 * what is installed and fires the shared callback. updatePlugins registers PluginConfig,
 * initialises PluginUpdateHelper and checks push-process classes, ending the process when a check
 * fails. It runs directly or through updatePluginsAsync on a PluginInstallThread. reportInstall
 * and reportEvent log install-outcome events for a package.
 */
package com.ss.android.newmedia.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.model.Plugin;
import com.bytedance.common.plugin.framework.model.PluginFaceCheck;
import com.bytedance.common.plugin.framework.model.ProcessType;
import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.plugin.interfaces.pushmanager.classhandle.PushClassLoader;
import com.bytedance.common.plugin.interfaces.pushmanager.classhandle.PushClassTest;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.AppInfo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.device.AppHelper;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PluginInstaller {
    /**
     * Set once an install run has been started; after that, unforced installDex calls only re-run
     * the callback.
     */
    private static volatile boolean installRequested = false;
    private static volatile boolean callbackFired = false;
    /**
     * Replaced by setCallback and read by runCallback on whichever thread finishes the install.
     */
    private static InstallCallback callback = null;

    /**
     * The event name is the package plus a suffix chosen by whether the lite plugin is registered:
     * "com.x" gives "com.x.install_success" or "com.x.install_fail".
     */
    public static void reportInstall(Context context, String str) {
        if (context != null && !android.support.a.a.AppHelpers.isEmpty(str)) {
            try {
                if (isLitePluginInstalled()) {
                    reportEvent(context, str + ".install_success", 0, str);
                } else {
                    reportEvent(context, str + ".install_fail", 0, str);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Logs only when PluginUpdateHelper has an update record for str2, attaching that record's
     * extra data; errors are printed, not thrown.
     */
    public static void reportEvent(Context context, String str, long j, String str2) {
        if (context != null && !android.support.a.a.AppHelpers.isEmpty(str2)) {
            try {
                PluginFaceCheck updatePlugin = PluginUpdateHelper.getUpdatePlugin(str2);
                if (updatePlugin != null) {
                    EventLogger.onEvent(context, "PluginInstaller", str, j, 0, updatePlugin.getExtra());
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * appInfo must be non-null, since its context is read at once. runCallback runs at the end
     * even when PluginManager has no instance.
     */
    static void installPlugins(AppInfo appInfo) throws Throwable {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("Plugin", "tryInstall start");
        }
        PluginManager.init(appInfo.getContext());
        PluginManager instance = PluginManager.getInstance();
        if (instance != null) {
            Set<PluginFaceCheck> set = PluginConfig.pluginItems;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("Plugin", "installPluginItems = " + set);
            }
            // Collects the package names that failed checkPlugin. The cleanup pass keeps exactly
            // these entries, and the ordered set holds each name once.
            Set linkedHashSet = new LinkedHashSet();
            for (PluginFaceCheck pluginFaceCheck : set) {
                if (!(PluginManager.checkPlugin(pluginFaceCheck))) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("Plugin", pluginFaceCheck.packageName);
                    }
                    linkedHashSet.add(pluginFaceCheck.packageName);
                    // The proxy face is registered for every failing item, even when its apk turns
                    // out to be unavailable below.
                    Plugin.ProxyPluginFace proxyPluginFace = new Plugin.ProxyPluginFace(pluginFaceCheck.packageName, pluginFaceCheck.proxyClass, pluginFaceCheck.resourcesType, pluginFaceCheck.processType, pluginFaceCheck.processNameSuffix, pluginFaceCheck.processNameSuffixList, Boolean.TRUE);
                    proxyPluginFace.pluginClassName = pluginFaceCheck.pluginClass;
                    Plugin.proxyFaces.put(pluginFaceCheck.packageName, proxyPluginFace);
                    Plugin plugin;
                    // Installing needs a package name, an app context, an expected apk MD5 and an
                    // available plugin apk.
                    if (!TextUtils.isEmpty(pluginFaceCheck.packageName) && PluginManager.appContext != null
                            && !TextUtils.isEmpty(pluginFaceCheck.apkMd5)
                            && Plugin.isPluginAvailable(PluginManager.appContext, pluginFaceCheck.packageName)) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag("Plugin", "PluginManager install start packageName = " + pluginFaceCheck.packageName);
                        }
                        plugin = PluginManager.plugins.get(pluginFaceCheck.packageName);
                        // A registered plugin whose version matches is left as it is; any other
                        // registered entry is removed and deleted before the reinstall.
                        if (plugin != null && plugin.matchesVersion(pluginFaceCheck.versionCode, null)) {
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debugWithTag("Plugin", "PluginManager isPluginInstalled = true");
                            }
                        } else {
                            if (plugin != null) {
                                PluginManager.plugins.remove(pluginFaceCheck.packageName);
                                PluginManager.deletePlugin(pluginFaceCheck.packageName);
                            }
                            // Default apk location: for package "p" it is <pluginDir>/p/apk/p.apk,
                            // handed with the MD5 to getSourceApkPath.
                            String str = PluginManager.getPluginDir() + "/" + pluginFaceCheck.packageName + "/apk/" + pluginFaceCheck.packageName + ".apk";
                            String sourceApkPath = Plugin.getSourceApkPath(PluginManager.appContext, pluginFaceCheck.apkMd5, str);
                            Plugin createPlugin = PluginManager.createPlugin(pluginFaceCheck.packageName, sourceApkPath);
                            if (createPlugin != null) {
                                Context context = PluginManager.appContext;
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.debugWithTag("Plugin", "Plugin installPlugin start");
                                }
                                try {
                                    File file = new File(createPlugin.apkDir);
                                    File file2 = new File(createPlugin.dexDir);
                                    File file3 = new File(createPlugin.libDir);
                                    String targetApkPath = createPlugin.apkDir + "/" + createPlugin.getApkName();
                                    // Copy the apk into the plugin's own directory unless it already lives there
                                    if (!targetApkPath.equals(sourceApkPath)) {
                                        if (LogUtil.isDebugEnabled()) {
                                            LogUtil.debugWithTag("Plugin", "Plugin sourceApkPath = " + sourceApkPath);
                                        }
                                        // The apk directory is wiped and recreated before copying,
                                        // so no file from an earlier version remains beside the
                                        // new apk.
                                        if (file.exists()) {
                                            PluginUtil.deleteFile(file);
                                        }
                                        file.mkdirs();
                                        File file4 = new File(sourceApkPath);
                                        File file5 = new File(targetApkPath);
                                        if (!file5.exists()) {
                                            file5.createNewFile();
                                        }
                                        PluginUtil.copyFile(file4, file5);
                                    }
                                    // The dex and lib directories are always emptied and then
                                    // refilled by unpacking the plugin's apk.
                                    if (file2.exists()) {
                                        PluginUtil.deleteFile(file2);
                                    }
                                    file2.mkdirs();
                                    if (file3.exists()) {
                                        PluginUtil.deleteFile(file3);
                                    }
                                    file3.mkdirs();
                                    android.support.a.a.AppHelpers.unpackPluginApk(context, createPlugin.apkPath, file2, file3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Rethrowing skips registration, the cleanup pass, startup and
                                    // the callback; the failure leaves installPlugins.
                                    throw e;
                                }
                                // The plugin is registered and the proxy faces saved only after
                                // the unpack succeeded.
                                PluginManager.plugins.put(pluginFaceCheck.packageName, createPlugin);
                                PluginManager.saveProxyPluginFace();
                            }
                        }
                    }
                }
            }
            // The current process type decides below whether a plugin is only forgotten or also
            // deleted from disk.
            ProcessType processType = PluginUtil.getProcessType(PluginManager.appContext);
            Iterator<Map.Entry<String, Plugin>> it = PluginManager.plugins.entrySet().iterator();
            boolean z = false;
            while (it.hasNext()) {
                Map.Entry<String, Plugin> entry = it.next();
                if (entry != null) {
                    String str2 = entry.getKey();
                    if (!linkedHashSet.contains(str2)) {
                        Plugin plugin2 = entry.getValue();
                        Plugin.ProxyPluginFace proxyPluginFace2 = Plugin.proxyFaces.get(plugin2.packageName);
                        // In a non-main process, or for a plugin without a main-process face, the
                        // entry is only dropped from the map. Only when both the face and the
                        // process are MAIN are its files and face removed and the change saved.
                        if (proxyPluginFace2 == null || proxyPluginFace2.processType != ProcessType.MAIN || processType != ProcessType.MAIN) {
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debugWithTag("Plugin", "remove plugin = " + str2);
                            }
                            it.remove();
                        } else {
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debugWithTag("Plugin", "uninstall plugin = " + str2);
                            }
                            if (plugin2 != null) {
                                if (LogUtil.isDebugEnabled()) {
                                    LogUtil.debugWithTag("Plugin", "Plugin uninstallPlugin start");
                                }
                                File file6 = new File(plugin2.apkDir);
                                File file7 = new File(plugin2.dexDir);
                                File file8 = new File(plugin2.libDir);
                                if (file6.exists()) {
                                    PluginUtil.deleteFile(file6);
                                }
                                if (file7.exists()) {
                                    PluginUtil.deleteFile(file7);
                                }
                                if (file8.exists()) {
                                    PluginUtil.deleteFile(file8);
                                }
                                PluginManager.deletePlugin(plugin2.packageName);
                            }
                            // The face is removed too, so the faces saved below no longer list
                            // this plugin.
                            Plugin.proxyFaces.remove(str2);
                            it.remove();
                            z = true;
                        }
                    }
                }
            }
            // The faces are saved again only when at least one plugin was uninstalled.
            if (z) {
                PluginManager.saveProxyPluginFace();
            }
            // Started only after the map holds its final set of plugins.
            instance.startInstalledPlugins();
        }
        runCallback();
    }

    /**
     * The order is PluginManager init, then plugin registration, then PluginUpdateHelper init with
     * the callback and start time, then the push checks. An Exception is logged, while other
     * Throwables propagate.
     */
    public static void updatePlugins(AppInfo appInfo, ProcessType processType, InstallCallback installCallback) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            PluginManager.init(appInfo.getContext());
            // The app's plug-ins must be known before their records are read and checked.
            PluginConfig.registerPlugins();
            PluginUpdateHelper.init(appInfo.getContext(), appInfo.getLaunchCount(), appInfo.getTargetSdk(), processType, new PluginUpdateHelper.InstallConfig(installCallback, appInfo, processType, currentTimeMillis));
            AppHelper.tearDown();
            String processName = ArticleFilter.getProcessName(appInfo.getContext());
            // The push class loader is hacked only in the main process, and only while the lite
            // plugin is not registered.
            if (ArticleFilter.isMainProcess(appInfo.getContext()) && !isLitePluginInstalled()) {
                PushClassLoader.hackClassLoader(appInfo.getContext());
            }
            LogUtil.debugWithTag("Plugin", "installPlugins: processName = " + processName);
            if (processName != null) {
                // A process named with ":push" or ":pushservice" kills itself when its class test
                // throws.
                if (processName.endsWith(":push")) {
                    try {
                        PushClassTest.testPushClass();
                    } catch (Throwable th) {
                        LogUtil.debugWithTag("Plugin", "installPlugins: kill " + processName);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                } else if (processName.endsWith(":pushservice")) {
                    try {
                        PushClassTest.testPushServiceClass();
                    } catch (Throwable th2) {
                        LogUtil.debugWithTag("Plugin", "installPlugins: kill " + processName);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("Plugin", "PluginUpdateHelper.init failed.", e);
        }
    }

    /**
     * At least one boolean is needed. true runs the update on the caller's thread, false on a new
     * PluginInstallThread. With no flag the index error is caught and printed, and nothing runs.
     */
    public static void updatePluginsAsync(AppInfo appInfo, ProcessType processType, InstallCallback installCallback, boolean... zArr) {
        try {
            if (zArr[0]) {
                updatePlugins(appInfo, processType, installCallback);
            } else {
                new PluginInstallThread("PluginInstaller", appInfo, processType, installCallback).start();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * With z false, a repeat call or a null appInfo starts no install; a repeat call still gets
     * the callback. z true always runs. Here zArr[0] must exist, since its index error is not
     * caught.
     */
    public static void installDex(AppInfo appInfo, boolean z, boolean... zArr) throws Throwable {
        if (!z && (installRequested || appInfo == null)) {
            if (installRequested) {
                runCallback();
            }
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("Plugin", "force = " + z);
            }
            // Set before running, so later unforced calls skip the install and only run the
            // callback.
            installRequested = true;
            if (zArr[0]) {
                installPlugins(appInfo);
            } else {
                new DexInstallThread("DexInstaller", appInfo).start();
            }
        }
    }

    /**
     * Replaces any earlier callback; it takes effect for the next runCallback.
     */
    public static void setCallback(InstallCallback installCallback) {
        callback = installCallback;
    }

    public static boolean isCronetPluginInstalled() {
        return PluginManager.getPlugin("com.bytedance.common.plugin.cronet") != null;
    }

    public static boolean isLitePluginInstalled() {
        return PluginManager.getPlugin("com.bytedance.common.plugin.lite") != null;
    }

    /**
     * The flag is set even when no callback is registered. An exception from onComplete propagates
     * to the caller.
     */
    private static void runCallback() throws Throwable {
        callbackFired = true;
        InstallCallback installCallback = callback;
        if (installCallback != null) {
            installCallback.onComplete();
        }
    }

    public interface InstallCallback {
        void onComplete() throws Throwable;
    }
}
