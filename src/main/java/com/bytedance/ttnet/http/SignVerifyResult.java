/*
 * Holds the outcome of a URL signature check and turns it into JSON for reporting. toJson always
 * writes status, url and query_time; the other keys depend on the flags below.
 */
package com.bytedance.ttnet.http;

import android.support.a.a.AppHelpers;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignVerifyResult {
    public String errMsg = "";
    public boolean signSkipped;
    public int status;
    public String url;
    public String rawSign;
    public String ssSign;
    public String localSign;
    public long queryTime;

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("status", this.status);
        json.put("url", this.url);
        json.put("query_time", this.queryTime);
        // When signSkipped is set, all three signature keys are left out of the JSON.
        if (!this.signSkipped) {
            json.put("raw_sign", this.rawSign);
            json.put("ss_sign", this.ssSign);
            json.put("local_sign", this.localSign);
        }

        // err_msg is added only when AppHelpers.isEmpty rejects errMsg, which starts as an empty
        // string.
        if (!AppHelpers.isEmpty(this.errMsg)) {
            json.put("err_msg", this.errMsg);
        }

        return json;
    }
}
