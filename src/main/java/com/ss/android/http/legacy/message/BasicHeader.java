/*
 * Immutable header holding a name, which must not be null, and a value, which may be null.
 */
package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;

public class BasicHeader implements Header {
    private final String name;
    private final String value;

    public BasicHeader(String name, String value) {
        // Rejected here so getName never returns null, which lets HeaderGroup's lookups call
        // equalsIgnoreCase on it.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // A null value prints as empty; for example, ("Accept", null) gives "Accept: ".
        return name + ": " + (value != null ? value : "");
    }
}
