/*
 * A serializable user record converted to and from JSON. extractFromUserInfoJson accepts the
 * verified and follow flags as either ints or booleans and unpacks the nested user_auth_info JSON
 * string into authInfo and authType, while extractFromUgcUser writes both flags back as 1 or 0 and
 * keeps user_auth_info as the raw string.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcUser implements Serializable {

    /**
     * Int values used for boolean flags in JSON.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    public String user_auth_info;
    public String authInfo = "";
    /**
     * These defaults survive only when user_auth_info is empty or fails to parse; a parsed object
     * without the keys sets them to empty strings.
     */
    public String authType = "0";

    @Deprecated
    public boolean user_verified;

    public String verified_content;
    public String avatar_url;
    public String name;
    public long user_id;
    public String description;
    public boolean follow;

    public boolean isLoading;

    public static JSONObject extractFromUgcUser(UgcUser ugcUser) {
        // Null in gives null out; if a put fails the error is printed and the partly filled object
        // is still returned.
        if (ugcUser == null) {
            return null;
        }

        JSONObject result = new JSONObject();

        try {
            result.put("avatar_url", ugcUser.avatar_url);
            result.put("name", ugcUser.name);
            result.put("description", ugcUser.description);
            result.put("user_id", ugcUser.user_id);
            result.put("user_verified", ugcUser.user_verified ? TRUE : FALSE);
            result.put("verified_content", ugcUser.verified_content);
            result.put("user_auth_info", ugcUser.user_auth_info);
            result.put("follow", ugcUser.follow ? TRUE : FALSE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static UgcUser extractFromUserInfoJson(JSONObject data) {
        if (data == null) {
            return null;
        }

        UgcUser ugcUser = new UgcUser();

        ugcUser.avatar_url = data.optString("avatar_url");
        ugcUser.name = data.optString("name");
        ugcUser.description = data.optString("description");
        ugcUser.user_id = data.optLong("user_id");

        // 获取user_verified真值
        int userVerifiedInt = data.optInt("user_verified", -1);
        // -1 means the key is missing or not an int, so a boolean is tried next, and an actual -1
        // value therefore ends as false; any other int is true unless it is 0, e.g. 2 gives true.
        if (userVerifiedInt == -1) {
            ugcUser.user_verified = data.optBoolean("user_verified", false);
        } else {
            if (userVerifiedInt == FALSE) {
                ugcUser.user_verified = false;
            } else {
                ugcUser.user_verified = true;
            }
        }

        ugcUser.verified_content = data.optString("verified_content");

        ugcUser.user_auth_info = data.optString("user_auth_info");
        if (!TextUtils.isEmpty(ugcUser.user_auth_info)) {
            try {
                // The auth info is itself a JSON string; bad JSON is printed and leaves the
                // default authInfo and authType.
                JSONObject authInfoObj = new JSONObject(ugcUser.user_auth_info);
                ugcUser.authInfo = authInfoObj.optString("auth_info");
                ugcUser.authType = authInfoObj.optString("auth_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 获取follow真值
        int followInt = data.optInt("follow", -1);
        // Same int-or-boolean rule as user_verified.
        if (followInt == -1) {
            ugcUser.follow = data.optBoolean("follow", false);
        } else {
            if (followInt == FALSE) {
                ugcUser.follow = false;
            } else {
                ugcUser.follow = true;
            }
        }

        return ugcUser;
    }

    public boolean isUserVerified(){
        // Verification is judged by a non-empty user_auth_info, not by the deprecated
        // user_verified flag.
        return !TextUtils.isEmpty(user_auth_info);
    }
}
