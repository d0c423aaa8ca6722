/*
 * Pair used to build the sorted string that the ttSign signature covers; the name must be
 * non-null, the value may be null.
 */
package com.ss.android.pay;

public final class NameValuePair implements Cloneable {

    final String name;
    final String value;
    
    public NameValuePair(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

}
