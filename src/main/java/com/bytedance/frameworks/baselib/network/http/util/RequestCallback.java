package com.bytedance.frameworks.baselib.network.http.util;

/** Told the result of a request: its response, or the error that ended it. */
public interface RequestCallback<T> {
    void onSuccess(T response);

    /**
     * Gets what ended the request in place of a response.
     */
    void onError(Throwable error);
}
