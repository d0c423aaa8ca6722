package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The headers of one response, in the order the server sent them. Names compare without case.
 */
public class HeaderGroup {
    private final List<Header> headers = new ArrayList<Header>();

    public void clear() {
        headers.clear();
    }

    /**
     * Null headers are dropped, so getFirstHeader never meets a null entry.
     */
    public void addHeader(Header header) {
        if (header != null) {
            headers.add(header);
        }
    }

    /**
     * Returns the first header whose name matches, ignoring case, in the order added. Null when
     * none matches.
     */
    public Header getFirstHeader(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    public Header[] getAllHeaders() {
        // A new array each call. Changing it does not change the group.
        return headers.toArray(new Header[headers.size()]);
    }
}
