/*
 * Decides whether fetched video info passes a caller-supplied check.
 */
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoInfo;

/**
 * 播放信息校验器
 *
 */
public interface InfoValidator {
    boolean validate(VideoInfo videoInfo);
}
