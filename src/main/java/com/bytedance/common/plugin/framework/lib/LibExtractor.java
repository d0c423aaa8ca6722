/*
 * Extracts native .so libraries from an APK into a plugin's lib directory, copying only one ABI's
 * set. A static initializer builds an ordered set of the device's ABIs based on API level.
 * extractLibs prepares the destination, deletes old .so files there, then calls
 * extractMatchingLibs. That method groups the zip entries under lib/ by ABI directory and writes
 * out the first group that matches the device order, or else the armeabi group.
 */
package com.bytedance.common.plugin.framework.lib;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.bytedance.common.databinding.SdkVersionHelper;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.bytedance.common.utility.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibExtractor {

    // 支持的CPU架构
    private static Set<String> supportedAbis = null;
    private static String tag = LibExtractor.class.getSimpleName();

    static {
        Set<String> abis;
        // CPU架构
        // Android版本
        if (SdkVersionHelper.INSTANCE.isAtLeast(21)) {
            // LinkedHashSet keeps the device's preference order, and that order decides which ABI
            // is extracted later.
            abis = new LinkedHashSet<>();
            for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
                abis.add(Build.SUPPORTED_ABIS[i]);
            }
        } else {
            if (SdkVersionHelper.INSTANCE.isAtLeast(8)) {
                abis = new LinkedHashSet<>();
                abis.add(Build.CPU_ABI);
                abis.add(Build.CPU_ABI2);
            } else {
                abis = new LinkedHashSet<>();
                abis.add(Build.CPU_ABI);
            }
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("PluginLibExtractor", abis.toString());
        }
        // Falling back to armeabi guarantees the set is never empty, so the later lookup always
        // has at least one candidate.
        if (abis.size() > 0) {
            supportedAbis = abis;
        } else {
            supportedAbis = new LinkedHashSet<>();
            supportedAbis.add("armeabi");
        }
    }

    public static void extractLibs(File apkfile, File destLibDir) throws IOException {
        try {
            // The result of mkdir is ignored because the isDirectory check covers both an existing
            // directory and a failed creation.
            destLibDir.mkdir();
            if (!destLibDir.isDirectory()) {
                throw new IOException("Failed to create lib directory " + destLibDir.getPath());
            }

            // Old .so files are removed first so that libraries from an earlier extraction cannot
            // remain beside the new set. A null listing skips deletion but still continues to
            // extraction.
            File[] filés = destLibDir.listFiles(new SuffixFilter(".so"));
            if (filés == null) {
                Log.w(tag, "Failed to list plugin lib dir content (" + destLibDir.getPath() + ").");
            } else {
                for (File file : filés) {
                    Log.i(tag, "Trying to delete old file " + file.getPath() + " of size "
                            + file.length());
                    if (!file.delete()) {
                        Log.w(tag, "Failed to delete old file " + file.getPath());
                    } else {
                        Log.i(tag, "Deleted old file " + file.getPath());
                    }
                }
            }

            // The method returns false when no entry matched any supported ABI or armeabi; nothing
            // is written in that case.
            if (extractMatchingLibs(new ZipFile(apkfile), destLibDir)) {
                Log.i(tag, "The plugin is contains .so files.");
            } else {
                Log.i(tag, "The plugin isn't contain any .so files.");
            }
        } catch (Exception e2) {
            LogUtil.errorWithTag(tag, e2.getMessage());
            // Only IOException or unchecked exceptions can reach this catch, so rethrowing keeps
            // the declared signature.
            throw e2;
        }
    }

    // 从apk中获取so，然后提取到安装目录中
    @SuppressLint({"DefaultLocale"})
    private static boolean extractMatchingLibs(ZipFile zipFile, File libDir) throws IOException {
        boolean z = true;
        // 获取对应CPU架构下的so
        Map abiMap = new HashMap();
        Enumeration entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            String name = zipEntry.getName();
            // A leading slash is stripped so entries like "/lib/x86/a.so" are still recognised.
            if (name.startsWith("/")) {
                name = name.substring(1);
            }
            if (name.startsWith("lib/") && !zipEntry.isDirectory()) {
                String lowerCase;
                // The search starts at index 4 to skip "lib/". For "lib/arm64-v8a/libfoo.so" the
                // slash is at 13, giving the ABI "arm64-v8a". For "lib/libfoo.so" the result is
                // -1, so the entry counts as armeabi.
                int indexOf = name.indexOf('/', 4);
                if (indexOf > 0) {
                    lowerCase = name.substring(4, indexOf).toLowerCase();
                } else {
                    lowerCase = "armeabi";
                }
                List list = (List) abiMap.get(lowerCase);
                if (list == null) {
                    list = new LinkedList();
                    abiMap.put(lowerCase, list);
                }
                list.add(zipEntry);
            }
        }

        // The first ABI, in device preference order, that has entries wins; only that single group
        // is extracted.
        Iterator it = supportedAbis.iterator();

        List specificAbiNativeLibZipEntryList = null;
        // 获取指定CPU架构下的so
        while (it.hasNext()) {
            String safeAbi = (String) it.next();
            if (safeAbi != null && abiMap.containsKey(safeAbi)) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag(tag, "get arch = " + safeAbi + " lib so");
                }
                specificAbiNativeLibZipEntryList = (List) abiMap.get(safeAbi);
                break;
            }
        }

        if (specificAbiNativeLibZipEntryList == null) {
            // If no device ABI matched, armeabi libraries are used as the generic fallback.
            specificAbiNativeLibZipEntryList = (List) abiMap.get("armeabi");
        }

        if (specificAbiNativeLibZipEntryList == null) {
            z = false;
        } else {
            if (!libDir.exists()) {
                libDir.mkdirs();
            }

            Iterator it2 = specificAbiNativeLibZipEntryList.iterator();
            while (it2.hasNext()) {
                ZipEntry zipEntry2 = (ZipEntry) it2.next();
                String name2 = zipEntry2.getName();
                // Subdirectories are flattened to the base name, so "lib/x86/sub/libbar.so"
                // becomes libDir/libbar.so.
                File file2 = new File(libDir, name2.substring(name2.lastIndexOf('/') + 1));
                PluginUtil.writeToFile(zipFile.getInputStream(zipEntry2), file2);
            }
        }
        return z;
    }
}
