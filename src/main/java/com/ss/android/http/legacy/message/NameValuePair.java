package com.ss.android.http.legacy.message;

/**
 * A request parameter or header: a name and its value. The name may not be null.
 */
public class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        // A null name is rejected here. The value may be null.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value prints as the bare name, otherwise as "name=value". Nothing is url-encoded.
        return value == null ? name : name + "=" + value;
    }
}
