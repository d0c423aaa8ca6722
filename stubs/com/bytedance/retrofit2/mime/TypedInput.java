// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): a response or request body that can be read.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    long length() throws IOException;

    InputStream openStream() throws IOException;
}
