/*
 * Keeps process-wide clarity state and chooses which d to play from up to three entries of an f.
 * getSupportVideoInfos files f's fields c, d and e under keys 2, 1 and 0, matching the FAST,
 * FLUENCY and HD constants. getVideoInfoWithClarity picks from that array and records its pick in
 * sCurrentVideoInfo. Auto mode stays on until setDefaultVideoClarity receives a known clarity;
 * after that, the stored clarity drives the choice.
 */
package com.ss.android.article.base.feature.video;

import android.support.annotation.NonNull;
import android.util.Pair;
import android.util.SparseArray;

import com.ss.android.device.CpuInfo;
import com.ss.ttvideoengine.b.d;
import com.ss.ttvideoengine.b.f;

public class VideoClarityHelper {
    public @interface VideoClarity {
    }

    public static final int VIDEO_CLARITY_HD = 0;
    public static final int VIDEO_CLARITY_FLUENCY = 1;
    public static final int VIDEO_CLARITY_FAST = 2;
    public static final int VIDEO_CLARITY_UNKNOW = -1;
    /**
     * canPlayHDVideo needs at least four cores and a CpuInfo max frequency of at least
     * MIN_FREQUENCY.
     */
    private static final int CORE_COUNT_LIMITS = 4;
    private static final int MIN_FREQUENCY = 1000000;

    @VideoClarity
    private static int sVideoClarity = VIDEO_CLARITY_UNKNOW;
    @VideoClarity
    private static int sDefaultOfflineClarity = VIDEO_CLARITY_UNKNOW;
    private static boolean isAutoMode = true;
    private static d sCurrentVideoInfo;

    public static boolean canPlayHDVideo() {
        return CpuInfo.getCoreCount() >= CORE_COUNT_LIMITS && CpuInfo.getMaxFrequency() >= MIN_FREQUENCY ;
    }

    @NonNull
    public static Pair<String, Integer> convertDefinition(String definition) {
        if ("360p".equals(definition)) {
            return Pair.create("极速", Integer.valueOf(VIDEO_CLARITY_FAST));
        } else {
            if ("480p".equals(definition)) {
                return Pair.create("流畅", Integer.valueOf(VIDEO_CLARITY_FLUENCY));
            } else if ("720p".equals(definition)) {
                return Pair.create("高清", Integer.valueOf(VIDEO_CLARITY_HD));
            } else {
                return Pair.create("", Integer.valueOf(VIDEO_CLARITY_UNKNOW));
            }
        }
    }

    /**
     * Looks only at key 2; if that entry is missing it returns null even when keys 0 or 1 are
     * present.
     */
    private static d getAutoModeVideoInfo(SparseArray<d> videoInfoList) {
        if (videoInfoList != null) {
            if (videoInfoList.get(2) != null) {
                return videoInfoList.get(2);
            }
        }
        return null;
    }

    @VideoClarity
    public static int getClarity(String definition) {
        return convertDefinition(definition).second.intValue();
    }

    public static d getCurrentVideoInfo() {
        return sCurrentVideoInfo;
    }

    @VideoClarity
    public static int getDefaultVideoClarity() {
        // Falls back to 2 when the device fails canPlayHDVideo or no clarity was ever set; for
        // example, a stored 0 on a two-core device still returns 2.
        if (!canPlayHDVideo() || sVideoClarity == -1) {
            return 2;
        }
        return sVideoClarity;
    }

    public static String getDefinitionStr(String definition) {
        return convertDefinition(definition).first;
    }

    public static SparseArray<d> getSupportVideoInfos(f videoModel) {
        // Always returns a non-null array, which is empty when videoModel is null.
        SparseArray<d> videoInfoList = new SparseArray<>();
        if (videoModel != null) {
            if (videoModel.c != null) {
                videoInfoList.put(2, videoModel.c);
            }
            if (videoModel.d != null) {
                videoInfoList.put(1, videoModel.d);
            }
            if (videoModel.e != null) {
                videoInfoList.put(0, videoModel.e);
            }
        }
        return videoInfoList;
    }

    public static d getVideoInfo(f videoModel, @VideoClarity int videoClarity) {
        // Null when the model has no entry for that clarity, including for -1.
        return getSupportVideoInfos(videoModel).get(videoClarity);
    }

    public static d getVideoInfoWithClarity(SparseArray<d> videoInfoList) {
        d videoInfo;
        if (isAutoMode) {
            videoInfo = getAutoModeVideoInfo(videoInfoList);
            // sCurrentVideoInfo is overwritten with the result even when that result is null.
            sCurrentVideoInfo = videoInfo;
            return videoInfo;
        }
        // Walks from the stored clarity toward 2. With 0 stored and only keys 1 and 2 present, it
        // returns key 1. When nothing matches, as with a stored value above 2, it falls back to
        // key 2, which gives null when that key is absent.
        for (int i = sVideoClarity; i <= 2; i++) {
            videoInfo = videoInfoList.get(i);
            if (videoInfo != null) {
                sCurrentVideoInfo = videoInfo;
                return videoInfo;
            }
        }
        videoInfo = videoInfoList.get(2);
        sCurrentVideoInfo = videoInfo;
        return videoInfo;
    }

    public static boolean isAutoMode() {
        return isAutoMode;
    }

    public static void setDefaultVideoClarity(@VideoClarity int videoClarity) {
        // -1 is ignored, so auto mode cannot be restored through this method. Any other value,
        // even one out of range, turns auto mode off, and nothing in this class turns it back on.
        if (videoClarity != VIDEO_CLARITY_UNKNOW) {
            sVideoClarity = videoClarity;
            isAutoMode = false;
        }
    }
}
