// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): reads the charset of a content type.
package com.bytedance.retrofit2.mime;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MimeUtil {
    private static final Pattern CHARSET = Pattern.compile("\\Wcharset=([^\\s;]+)", Pattern.CASE_INSENSITIVE);

    private MimeUtil() {
    }

    public static String parseCharset(String mimeType, String defaultCharset) {
        if (mimeType == null) {
            return defaultCharset;
        }
        Matcher m = CHARSET.matcher(mimeType);
        if (m.find()) {
            return m.group(1).replaceAll("[\"\\\\]", "").toUpperCase(Locale.US);
        }
        return defaultCharset;
    }
}
