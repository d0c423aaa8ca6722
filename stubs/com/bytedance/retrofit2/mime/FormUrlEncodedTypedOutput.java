// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): a form body, name=value pairs url-encoded and joined by '&'.
package com.bytedance.retrofit2.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class FormUrlEncodedTypedOutput implements TypedOutput {
    private final ByteArrayOutputStream content = new ByteArrayOutputStream();

    public void addField(String name, boolean encodeName, String value, boolean encodeValue) {
        if (name == null || value == null) {
            return;
        }
        try {
            if (content.size() > 0) {
                content.write('&');
            }
            String n = encodeName ? URLEncoder.encode(name, "UTF-8") : name;
            String v = encodeValue ? URLEncoder.encode(value, "UTF-8") : value;
            content.write(n.getBytes("UTF-8"));
            content.write('=');
            content.write(v.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public long length() {
        return content.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content.toByteArray());
    }
}
