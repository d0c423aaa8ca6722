// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the parts of a request while the service method's arguments are applied.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.ArrayList;
import java.util.List;

public final class RequestBuilder {
    public String method;
    public String url;
    public final List<Header> headers = new ArrayList<>();
    public TypedOutput body;
    public int maxLength = -1;
    public PriorityLevel priorityLevel = PriorityLevel.NORMAL;
    public boolean useDedicatedQueue;
    public boolean shouldEncodeUrl = true;
    public Object extraInfo;

    public RequestBuilder(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.add(new Header(name, value));
    }

    public Request build() {
        return new Request(method, url, headers, body, maxLength, priorityLevel, useDedicatedQueue, extraInfo);
    }
}
