package com.bytedance.frameworks.baselib.network.http;

import java.net.URI;

/** A request under way that can be cancelled. */
public interface AbortableRequest {
    URI getUri();

    /**
     * Cancels the request while it is still under way.
     */
    void abort();
}
