/*
 * Builds the JSON header for monitor reports from static values set by setters, manifest metadata,
 * build and device properties, and locally stored identifiers. The setters must run before
 * fillHeader for their values to appear, and fillHeader stores its context in appContext for the
 * identifier lookups. Required keys are gathered first, and their failure aborts with false. Each
 * optional group is then added in its own try block, so one failing source does not drop the rest.
 * The openudid and clientudid helpers keep ids in the snssdk_openudid preferences and in files
 * under a shared external-storage directory, guarded by a file lock.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.a.a.AppHelpers;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.util.ArticleFilter;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeaderInfo {
    private static Context appContext = null;
    private static int aid = 0;
    private static String appVersion = "";
    /**
     * When non-empty, this overrides the manifest UMENG_CHANNEL value.
     */
    private static String channel = null;
    private static String releaseBuild = null;
    /**
     * Holds the last rom string written into a header; it is updated only when that string is
     * non-empty.
     */
    private static String rom = null;
    private static VersionProvider versionProvider = null;
    /**
     * Stays 1 unless a VersionProvider is set when fillHeader runs.
     */
    private static int versionCode = 1;

    public static void setAid(int i) {
        aid = i;
    }

    public static void setChannel(String str) {
        channel = str;
    }

    public static void setReleaseBuild(String str) {
        releaseBuild = str;
    }

    public static void setVersionProvider(VersionProvider versionProvider) {
        HeaderInfo.versionProvider = versionProvider;
    }

    /**
     * Returns false if reading the package metadata fails or a required key fails the AppHelpers.isEmpty check.
     * Later failures are swallowed and still return true.
     */
    public static boolean fillHeader(JSONObject jSONObject, Context context) {
        int i = 0;
        appContext = context;
        // Holds the four required values that are checked after this block.
        Map hashMap = new HashMap();
        String packageName;
        try {
            packageName = context.getPackageName();
            // Flag 128 is GET_META_DATA. An app with no meta-data gives a null bundle, whose use
            // below throws and makes fillHeader return false.
            Bundle bundle = context.getPackageManager().getApplicationInfo(packageName, 128).metaData;
            if (channel == null || channel.length() <= 0) {
                hashMap.put("channel", bundle.getString("UMENG_CHANNEL"));
            } else {
                hashMap.put("channel", channel);
            }
            hashMap.put("appkey", bundle.getString("UMENG_APPKEY"));
            hashMap.put("package", context.getPackageName());
            if (versionProvider != null) {
                appVersion = versionProvider.getVersionName();
            }
            if (!AppHelpers.isEmpty((String) null)) {
                appVersion = null;
            }
            hashMap.put("app_version", appVersion);
            if (versionProvider != null) {
                versionCode = versionProvider.getVersionCode();
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // display_name is added only when the label is a string resource (labelRes > 0).
            if (!(packageInfo.applicationInfo == null || packageInfo.applicationInfo.labelRes <= 0)) {
                jSONObject.put("display_name", context.getString(packageInfo.applicationInfo.labelRes));
            }
            if (versionProvider != null) {
                int updateVersionCode = versionProvider.getUpdateVersionCode();
                // Zero or negative codes are left out of the header.
                if (updateVersionCode > 0) {
                    jSONObject.put("update_version_code", updateVersionCode);
                }
                int manifestVersionCode = versionProvider.getManifestVersionCode();
                if (manifestVersionCode > 0) {
                    jSONObject.put("manifest_version_code", manifestVersionCode);
                }
            }
        } catch (Exception e) {
            return false;
        }
        // Each of the four values must pass AppHelpers.isEmpty. The first failure returns false,
        // leaving aid, any earlier keys, display_name and the version codes already written into
        // jSONObject.
        String[] strArr = new String[]{"channel", "appkey", "package", "app_version"};
        try {
            jSONObject.put("aid", aid);
            for (int i2 = 0; i2 < 4; i2++) {
                packageName = strArr[i2];
                String str = (String) hashMap.get(packageName);
                if (AppHelpers.isEmpty(str)) {
                    return false;
                }
                jSONObject.put(packageName, str);
            }
            jSONObject.put("version_code", versionCode);
            jSONObject.put("sdk_version", 1);
            jSONObject.put("os", "Android");
            jSONObject.put("os_version", Build.VERSION.RELEASE);
            jSONObject.put("os_api", Build.VERSION.SDK_INT);
            jSONObject.put("device_model", Build.MODEL);
            jSONObject.put("device_brand", Build.BRAND);
            jSONObject.put("device_manufacturer", Build.MANUFACTURER);
            // release_build is written as an empty string when unset.
            jSONObject.put("release_build", AppHelpers.isEmpty(releaseBuild) ? "" : releaseBuild);
        } catch (Exception e2) {
        }
        try {
            String str2;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Only 120, 240 and 320 dpi get their own label; every other density, for example 160
            // or 480, is reported as mdpi.
            switch (displayMetrics.densityDpi) {
                case 120:
                    str2 = "ldpi";
                    break;
                case 240:
                    str2 = "hdpi";
                    break;
                case 320:
                    str2 = "xhdpi";
                    break;
                default:
                    str2 = "mdpi";
                    break;
            }
            jSONObject.put("display_density", str2);
            // Height comes first, so a 1080-wide, 1920-tall screen gives "1920x1080".
            jSONObject.put("resolution", displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);
        } catch (Exception e3) {
        }
        try {
            packageName = context.getResources().getConfiguration().locale.getLanguage();
            if (!AppHelpers.isEmpty(packageName)) {
                jSONObject.put("language", packageName);
            }
            String d = AppHelpers.getMacAddress(context);
            if (!AppHelpers.isEmpty(d)) {
                jSONObject.put("mc", d);
            }
            // The raw offset in ms divided by 3,600,000 truncates toward zero. For example, +5:30
            // (19,800,000 ms) gives 5 and -3:30 gives -3. Daylight saving is not part of a raw
            // offset.
            i = (int) (((long) TimeZone.getDefault().getRawOffset()) / 3600000);
            // Clamped to -12..12, so a +13 or +14 zone is sent as 12.
            if (i < -12) {
                i = -12;
            }
            if (i > 12) {
                i = 12;
            }
            jSONObject.put("timezone", i);
            jSONObject.put("access", AppHelpers.getAccessTypeName(AppHelpers.getNetworkType(context)));
        } catch (Exception e4) {
        }
        // Each telephony value stays null if its own call or an earlier one fails. Only
        // networkOperator is set in the catch, so carrier may already hold a value.
        String deviceId = null;
        String carrier = null;
        String networkOperator;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
            deviceId = telephonyManager.getDeviceId();
            carrier = telephonyManager.getNetworkOperatorName();
            networkOperator = telephonyManager.getNetworkOperator();
        } catch (Exception e5) {
            networkOperator = null;
        }
        // The result looks like MIUI-<incremental> on MIUI, EMUI-<rom version>-<incremental> on
        // EMUI, <rom version>-<incremental> with another non-empty rom version, or just the
        // incremental build.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (ArticleFilter.isMiui()) {
                stringBuilder.append("MIUI-");
            } else {
                String romVersion = ArticleFilter.getRomVersion();
                if (ArticleFilter.isEmui(romVersion)) {
                    stringBuilder.append("EMUI-");
                }
                if (!TextUtils.isEmpty(romVersion)) {
                    stringBuilder.append(romVersion).append("-");
                }
            }
            stringBuilder.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable th) {
        }
        // These calls sit outside any try because each helper catches its own errors.
        String openUdid = getOpenUdid(appContext);
        String clientUdid = getClientUdid(appContext);
        try {
            if (!AppHelpers.isEmpty(deviceId)) {
                jSONObject.put("udid", deviceId);
            }
            if (!AppHelpers.isEmpty(carrier)) {
                jSONObject.put("carrier", carrier);
            }
            if (!AppHelpers.isEmpty(networkOperator)) {
                jSONObject.put("mcc_mnc", networkOperator);
            }
            if (!AppHelpers.isEmpty(clientUdid)) {
                jSONObject.put("clientudid", clientUdid);
            }
            if (!AppHelpers.isEmpty(openUdid)) {
                jSONObject.put("openudid", openUdid);
            }
            if (stringBuilder.length() > 0) {
                rom = stringBuilder.toString();
                jSONObject.put("rom", rom);
            }
        } catch (JSONException e7) {
            // A JSONException here skips the remaining puts of this block.
            LogUtil.warnWithTag("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "prepareUDID exception: " + e7);
        }
        try {
            // Reads user_agent from the applog_stats preferences, if present.
            packageName = appContext.getSharedPreferences("applog_stats", 0).getString("user_agent", null);
            if (!AppHelpers.isEmpty(packageName)) {
                jSONObject.put("user_agent", packageName);
            }
        } catch (Exception e8) {
        }
        // Once the required keys pass, the result is true regardless of what the optional blocks
        // added.
        return true;
    }

    // Uses ANDROID_ID when usable, otherwise a stored or newly generated random id.
    private static synchronized String getOpenUdid(Context context) {
        String str2 = null;
        try {
            str2 = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            LogUtil.warnWithTag("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "exception when getting ANDROID_ID: " + e);
        }
        try {
            // ANDROID_ID is used as is unless it is null, equals one fixed rejected value, or is
            // shorter than 13 characters.
            if (str2 == null || str2.equals("9774d56d682e549c") || str2.length() < 13) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("snssdk_openudid", 0);
                String string = sharedPreferences.getString("openudid", null);
                if (!isValidUdid(string)) {
                    // 64 random bits printed in hex give up to 16 digits; fewer appear when the
                    // leading bits are zero.
                    String bigInteger = new BigInteger(64, new SecureRandom()).toString(16);
                    if (bigInteger.charAt(0) == '-') {
                        bigInteger = bigInteger.substring(1);
                    }
                    // Pads with leading 'F' up to 13 characters so the id passes isValidUdid; for
                    // example, an 11-digit value gets "FF" in front.
                    int length = 13 - bigInteger.length();
                    if (length > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        while (length > 0) {
                            stringBuilder.append('F');
                            length--;
                        }
                        bigInteger = stringBuilder.append(bigInteger).toString();
                    }
                    // An id already in the shared file wins over the new one. The chosen id goes
                    // into preferences, so later calls skip the file.
                    string = persistUdid("openudid.dat", bigInteger);
                    if (!isValidUdid(string)) {
                        string = bigInteger;
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("openudid", string);
                    edit.commit();
                }
                return string;
            }
        } catch (Exception e2) {
            LogUtil.warnWithTag("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "exception when making openudid: " + e2);
        }
        // Also reached when the fallback throws, returning the raw ANDROID_ID, which may be null
        // or a rejected value.
        return str2;
    }

    /**
     * Returns the stored clientudid, or makes a random UUID, lets a valid id in the shared file
     * take precedence, and saves the result. Any exception gives "".
     */
    private static synchronized String getClientUdid(Context context) {
        String str2;
        try {
            String str3;
            SharedPreferences sharedPreferences = context.getSharedPreferences("snssdk_openudid", 0);
            str2 = sharedPreferences.getString("clientudid", null);
            if (!isValidUdid(str2)) {
                // A 36-character UUID of hex digits and dashes passes isValidUdid.
                str2 = UUID.randomUUID().toString();
                String persistUdid = persistUdid("clientudid.dat", str2);
                if (isValidUdid(persistUdid)) {
                    str3 = persistUdid;
                } else {
                    str3 = str2;
                }
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("clientudid", str3);
                edit.commit();
                str2 = str3;
            }
        } catch (Exception e) {
            LogUtil.warnWithTag("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "exception when making client_udid: " + e);
            str2 = "";
        }
        return str2;
    }

    /**
     * Accepts 13 to 128 characters, each a hex digit in either case or '-'. A UUID passes, while a
     * 12-character string or one containing 'x' fails.
     */
    private static boolean isValidUdid(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        if (length < 13 || length > 128) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ((charAt < '0' || charAt > '9') && ((charAt < 'a' || charAt > 'f') && ((charAt < 'A' || charAt > 'F') && charAt != '-'))) {
                return false;
            }
        }
        return true;
    }

    // Returns the id already stored in the shared file on external storage, or stores the given one.
    private static String persistUdid(String str, String str2) {
        // Without mounted external storage, the given id is returned and nothing is stored.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            return str2;
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        // The directory does not depend on the caller's package, so any code using this path
        // shares the same id files.
        String str3 = path + "/Android/data/" + "com.snssdk.api" + "/cache";
        path = str3 + "/" + str;
        RandomAccessFile randomAccessFile = null;
        FileLock lock = null;
        try {
            File file = new File(str3);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return str2;
                }
            }
            file = new File(path);
            randomAccessFile = new RandomAccessFile(file, "rwd");
            // Takes an exclusive lock on the whole file, blocking until any other holder releases
            // it, so reading and writing happen as one step.
            lock = randomAccessFile.getChannel().lock();
            if (file.isFile()) {
                // Reading up to 129 bytes but accepting only 1 to 128 means a file of 129 bytes or
                // more is treated as invalid and overwritten.
                byte[] buffer = new byte[129];
                int read = randomAccessFile.read(buffer, 0, 129);
                if (read > 0 && read < 129) {
                    String stored = new String(buffer, 0, read, "UTF-8");
                    if (isValidUdid(stored)) {
                        randomAccessFile.close();
                        return stored;
                    }
                }
            }
            byte[] bytes = str2.getBytes("UTF-8");
            // Truncates before writing so longer old content leaves no tail; "rwd" mode writes
            // content synchronously to the device.
            randomAccessFile.setLength(0);
            randomAccessFile.write(bytes);
            randomAccessFile.close();
            return str2;
        } catch (Exception exception) {
            LogUtil.debugWithTag("com.bytedance.article.common.monitor.MonitorHeaderInfoUtil", "load openudid exception " + exception);
            return str2;
        } finally {
            // Releasing the lock and closing the file run on every path, and errors here are
            // ignored.
            if (lock != null) {
                try {
                    lock.release();
                } catch (Exception e) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
