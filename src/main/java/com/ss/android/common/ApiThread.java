package com.ss.android.common;

import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;

/**
 * A named background thread that calls the API.
 */
public class ApiThread extends JsonUtils {
    public ApiThread() {
        super();
    }

    /**
     * A null or empty name falls back to "ApiThread" in JsonUtils.
     */
    public ApiThread(String name) {
        super(name);
    }

    public ApiThread(String name, IRequest.Priority priority) {
        super(name, priority);
    }
}
