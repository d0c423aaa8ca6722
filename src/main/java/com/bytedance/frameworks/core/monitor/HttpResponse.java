/*
 * Holds a POST result: the status code and the parsed JSON body, which may be null.
 */
package com.bytedance.frameworks.core.monitor;

import org.json.JSONObject;

public final class HttpResponse {
    public JSONObject body;
    public int statusCode;
}
