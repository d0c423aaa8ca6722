package com.bytedance.frameworks.baselib.network.http.util;

/** A download progress callback keyed by any object. */
@SuppressWarnings("rawtypes")
public interface ProgressListener extends ProgressCallback {
}
