/*
 * Supplies BaseHttpRequest with a new TTNetHttpRequest on every create call;
 * TTNetHttpRequest.installFactory installs it.
 */
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequest;

final class RequestFactory implements BaseHttpRequest.Factory {
    @Override
    public final BaseHttpRequest create() {
        return new TTNetHttpRequest();
    }
}
