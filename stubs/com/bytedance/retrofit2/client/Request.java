// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): a request as the client executes it.
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.PriorityLevel;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Request {
    public final String method;
    public final String url;
    public final List<Header> headers;
    public final TypedOutput body;
    public final int maxLength;
    public final PriorityLevel priorityLevel;
    public final boolean useDedicatedQueue;
    public final Object extraInfo;

    public Request(String method, String url, List<Header> headers, TypedOutput body, int maxLength,
                   PriorityLevel priorityLevel, boolean useDedicatedQueue, Object extraInfo) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<Header>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.maxLength = maxLength;
        this.priorityLevel = priorityLevel == null ? PriorityLevel.NORMAL : priorityLevel;
        this.useDedicatedQueue = useDedicatedQueue;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public TypedOutput getBody() {
        return body;
    }
}
