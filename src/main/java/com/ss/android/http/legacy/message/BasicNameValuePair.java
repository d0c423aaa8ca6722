/*
 * Constructor passes name and value straight to NameValuePair.
 */
package com.ss.android.http.legacy.message;

public class BasicNameValuePair extends NameValuePair {
    public BasicNameValuePair(String name, String value) {
        super(name, value);
    }
}
