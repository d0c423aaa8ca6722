/*
 * Describes one plugin update offered for install and round-trips it through JSON, using the same
 * keys in fromJson and toJson. Beyond the package and version held by PluginRecord, it carries the
 * apk uri and md5, the proxy and plugin classes, the resource and process types, and the download
 * state. isValid checks a record against PluginRegistry.pluginInfoMap. shouldReplace decides
 * whether this record supersedes a stored one and deletes the stored record's local apk. isReady
 * reports whether a finished download's apk, or an apk already installed, matches apkMd5.
 */
package com.bytedance.common.plugin.framework.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.update.DownloadStatus;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.LogUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public final class PluginFaceCheck extends PluginRecord {
    /**
     * Expected md5 of the apk; it names the download file in buildPluginPath and is the value that
     * isReady and shouldReplace compare.
     */
    public String apkMd5;

    /**
     * Where the apk lies; isReady and shouldReplace read it back as a local path only when its
     * scheme is file.
     */
    public String apkUri;
    public String pluginClass;
    public ProcessType processType;


    public String proxyClass;
    // 插件下载相关
    public String eTag;
    public Integer contentLength;
    public String downloadUrl = null;
    /**
     * Starts as PENDING and is saved as its type value by toJson.
     */
    public DownloadStatus downloadStatus = DownloadStatus.STATUS_PENDING;
    /**
     * Not part of the JSON, so a record rebuilt by fromJson has no task.
     */
    public AsyncTask downloadTask;

    public ResourceType resourcesType;
    public String processNameSuffix;
    public List<String> processNameSuffixList;

    /**
     * Private, so within this class records are built only by fromJson; the package and version go
     * to PluginRecord.
     */
    private PluginFaceCheck(String packageName,
                            String uri,
                            String proxyCls,
                            String pluginCls,
                            Integer versionCode,
                            String md5,
                            ResourceType resourcesType,
                            ProcessType processType,
                            String processNameSuffix,
                            List<String> processNameSuffixList) {
        super(packageName, versionCode);

        apkUri = uri;
        proxyClass = proxyCls;
        pluginClass = pluginCls;
        apkMd5 = md5;
        this.resourcesType = resourcesType;
        this.processType = processType;
        this.processNameSuffix = processNameSuffix;
        this.processNameSuffixList = processNameSuffixList;
    }

    /**
     * Missing keys read as optString's empty string or optInt's 0. A null object gives null. An
     * exception is swallowed, which returns null when it strikes before the constructor and a
     * partly filled record when it strikes after.
     */
    public static PluginFaceCheck fromJson(JSONObject jsonObj) {
        PluginFaceCheck res = null;
        if (jsonObj == null) {
            return null;
        } else {
            try {
                String pkgName = jsonObj.optString("package_name");
                String uri = jsonObj.optString("apk_uri");
                String proxyCls = jsonObj.optString("proxy_class");
                String pluginCls = jsonObj.optString("plugin_class");
                Integer verCode = jsonObj.optInt("apk_version_code");
                String md5 = jsonObj.optString("apk_md5");
                Integer resType = jsonObj.optInt("resources_type");
                // Any resources_type other than PLUGIN's value maps to APP.
                ResourceType res_type = ResourceType.APP;

                if (resType == ResourceType.PLUGIN.getTypeValue()) {
                    res_type = ResourceType.PLUGIN;
                }

                Integer processType = jsonObj.optInt("process_type");
                // Unknown process_type values fall back to OTHER; the Integer is unboxed for ==,
                // so the comparison is by number rather than by reference.
                ProcessType process_type = ProcessType.OTHER;
                if (processType == ProcessType.WORK.getTypeValue()) {
                    process_type = ProcessType.WORK;
                } else if (processType == ProcessType.MAIN.getTypeValue()) {
                    process_type = ProcessType.MAIN;
                }
                // 只用作WORK进程
                String processNameSuffix = jsonObj.optString("process_name_suffix");

                List<String> processNameSuffixList = PluginUtil
                        .toList(jsonObj.optJSONArray("process_name_suffix_list"));

                res = new PluginFaceCheck(pkgName, uri, proxyCls, pluginCls, verCode, md5,
                        res_type, process_type, processNameSuffix, processNameSuffixList);

                res.contentLength = jsonObj.optInt("content_length");
                res.eTag = jsonObj.optString("e_tag");
                res.downloadUrl = jsonObj.optString("download_url");

                Integer downloadStatus = jsonObj.optInt("download_status");
                // Unknown download_status values fall back to PENDING.
                DownloadStatus download_status = DownloadStatus.STATUS_PENDING;

                if (downloadStatus == DownloadStatus.STATUS_RUNNING.getTypeValue()) {
                    download_status = DownloadStatus.STATUS_RUNNING;
                } else if (downloadStatus == DownloadStatus.STATUS_PAUSED.getTypeValue()) {
                    download_status = DownloadStatus.STATUS_PAUSED;
                } else if (downloadStatus == DownloadStatus.STATUS_FAILED.getTypeValue()) {
                    download_status = DownloadStatus.STATUS_FAILED;
                } else if (downloadStatus == DownloadStatus.STATUS_SUCCESSFUL.getTypeValue()) {
                    download_status = DownloadStatus.STATUS_SUCCESSFUL;
                }

                res.downloadStatus = download_status;
            } catch (Exception e) {
            }
            return res;
        }
    }

    // 判断两个字符串是否不同
    private static boolean isDifferent(String a, String b) {
        // A null a counts as different even when b is null too, so a record without a class never
        // matches in shouldReplace.
        return a == null || !a.equals(b);
    }

    // 获取插件下载路径
    public final String buildPluginPath(String pluginDir) {
        // E.g. pluginDir /data/p with apkMd5 abc gives /data/p/plugin_abc.pl; a null or empty dir
        // gives null.
        if (TextUtils.isEmpty(pluginDir))
            return null;
        StringBuilder builder = new StringBuilder(pluginDir);
        builder.append("/plugin_").append(apkMd5).append(".pl");
        return builder.toString();
    }

    // to Json
    @Override
    public final JSONObject toJson() {
        // Writes the keys that fromJson reads. An exception, such as from a null resourcesType or
        // processType, stops the writing quietly and returns the keys put so far.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("package_name", packageName);
            jsonObj.put("apk_uri", apkUri);
            jsonObj.put("proxy_class", proxyClass);
            jsonObj.put("plugin_class", pluginClass);
            jsonObj.put("apk_version_code", versionCode);
            jsonObj.put("apk_md5", apkMd5);
            jsonObj.put("resources_type", resourcesType.getTypeValue());
            jsonObj.put("process_type", processType.getTypeValue());
            jsonObj.put("process_name_suffix", processNameSuffix);
            jsonObj.put("process_name_suffix_list", PluginUtil.toJsonArray(processNameSuffixList));
            jsonObj.put("content_length", contentLength);
            jsonObj.put("e_tag", eTag);
            jsonObj.put("download_url", downloadUrl);
            jsonObj.put("download_status", downloadStatus.getTypeValue());
        } catch (Exception e) {
        }
        return jsonObj;
    }

    // 配置一致、版本不低于旧记录且md5不同时替换，并删除旧记录的本地文件
    @Override
    public final boolean shouldReplace(PluginRecord pluginRecord) {
        // this is the incoming record and pluginRecord the stored one; a null or
        // non-PluginFaceCheck stored record is always replaced. E.g. stored version 3 with md5 A
        // against this record's version 4 with md5 B: the checks pass, the stored file apk is
        // deleted and true is returned, while an equal md5 gives false.
        boolean shouldReplace = true;
        if (pluginRecord == null || !(pluginRecord instanceof PluginFaceCheck)) {
            return true;
        }


        PluginFaceCheck updatePluginFace = (PluginFaceCheck) pluginRecord;

        // 对比proxyClass、pluginClass、resourcesType、processType
        if (isDifferent(proxyClass, updatePluginFace.proxyClass) ||
                isDifferent(pluginClass, updatePluginFace.pluginClass) ||
                resourcesType != updatePluginFace.resourcesType ||         // 两者不同
                processType != updatePluginFace.processType) {  // 两者不同
            shouldReplace = false;
        } else if (updatePluginFace.versionCode <= versionCode &&  // 版本不低于旧记录
                apkMd5 != null &&   // md5不为空
                !apkMd5.equals(updatePluginFace.apkMd5)) { // md5不同
            // Deletion is best effort: a non-file uri leaves the file alone, and any exception is
            // ignored while true is still returned.
            try {
                // 文件类型
                if (!TextUtils.isEmpty(updatePluginFace.apkUri)) {
                    Uri parse = Uri.parse(updatePluginFace.apkUri);
                    if ("file".equals(parse.getScheme())) {
                        // 删除旧记录的本地apk文件
                        String path = parse.getPath();
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            shouldReplace = false;
        }
        return shouldReplace;
    }

    // 检验是否有效
    @Override
    public final boolean isValid() {
        // Beyond PluginRecord's checks, the class names and md5 must be set, and a PluginRegistry
        // entry must exist for packageName with the same name, a path equal to proxyClass, and
        // equal resource and process types; any mismatch gives false.
        boolean valid = false;
        // 从基类有效的基础上, 对比proxyClass\md5
        if (super.isValid() &&
                !TextUtils.isEmpty(proxyClass) &&
                !TextUtils.isEmpty(pluginClass) &&
                !TextUtils.isEmpty(apkMd5)) {
            if (TextUtils.isEmpty(packageName) ||
                    TextUtils.isEmpty(proxyClass) ||
                    resourcesType == null || processType == null) {
                valid = false;
            } else {
                // 对比
                PluginRegistry.PluginInfo pluginInfo = PluginRegistry.pluginInfoMap.get(packageName);
                if (pluginInfo == null) {
                    valid = false;
                } else {
                    valid = packageName.equals(pluginInfo.name) &&
                            proxyClass.equals(pluginInfo.path) &&
                            resourcesType == pluginInfo.resourceType &&
                            processType == pluginInfo.processType;
                }
            }
        }
        return valid;
    }

    @Override
    protected final String getPrefsKey() {
        // One key per package, e.g. plugin_update_foo for package foo.
        return "plugin_update_" + packageName;
    }


    // 下载完成且apk的md5一致时视为就绪
    /** The data an install event carries: the package, its version and md5. */
    public final JSONObject getExtra() {
        // Exceptions while filling the object are ignored, so a partial object can come back.
        JSONObject extra = new JSONObject();
        try {
            extra.put("package_name", packageName);
            extra.put("version_code", versionCode);
            extra.put("md5", apkMd5);
        } catch (Exception e) {
        }
        return extra;
    }

    /**
     * Only a SUCCESSFUL download can be ready. It is ready when the installed plugin's apk exists
     * with an md5 equal to apkMd5, or else when apkUri is a file uri whose file exists with that
     * md5. An empty uri, another scheme or any exception gives false.
     */
    public final boolean isReady() {
        boolean ready = true;
        try {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("PluginUpdateHelper", "isReady downloadStatus = " + downloadStatus);
            }

            // 插件下载成功
            if (downloadStatus == DownloadStatus.STATUS_SUCCESSFUL) {
                // The installed plugin is checked first, so an update already in place counts as
                // ready without apkUri being read.
                Plugin plugin = PluginManager.getPlugin(packageName);
                // 如果当前已有该插件
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("PluginUpdateHelper", "isReady plugin = " + plugin);
                }

                // 插件已被安装而且MD5一致
                if (plugin != null) {
                    String fileName = plugin.getApkFileName();
                    String pluginPath = plugin.apkDir + "/" + fileName;
                    File pluginFile = new File(pluginPath);
                    String pluginMd5 = PluginUtil.fileToMD5(pluginFile);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("PluginUpdateHelper", "PluginPath = " + pluginPath + " PluginMd5 = " + pluginMd5);
                    }
                    if (pluginFile.exists() && apkMd5.equals(pluginMd5)) {
                        return ready;
                    }
                }
                // 其他情况
                if (TextUtils.isEmpty(apkUri)) { // 地址空
                    return false;
                }
                Uri uri = Uri.parse(apkUri);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("PluginUpdateHelper", "isReady uri = " + uri);
                }
                // 文件类型插件
                if ("file".equals(uri.getScheme())) {
                    String filePath = uri.getPath();
                    File file = new File(filePath);
                    String fileMd5 = PluginUtil.fileToMD5(file);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("PluginUpdateHelper", "path = " + filePath + " fileMd5 = " + fileMd5);
                    }
                    if (file.exists() && apkMd5.equals(fileMd5)) {
                        return ready;
                    }
                }

            }
            ready = false;
        } catch (Exception e) {
            e.printStackTrace();
            ready = false;
        }
        return ready;
    }
}
