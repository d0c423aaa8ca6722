package com.bytedance.frameworks.baselib.network.http.util;

/** A download progress callback keyed by any object. */
public interface ProgressListener extends ProgressCallback<Object> {
}
