/*
 * User record attached to feed items and comments, parsed from several key spellings and written
 * back with toJson. fromJson picks the id, optionally rejects non-positive ones, and hands the
 * rest to extractFields, which first runs the BaseUser parse and then fills the feed-specific
 * fields. Since extractFields here always returns true, fromJson yields null only for null JSON or
 * a rejected id.
 */
package com.ss.android.article.base.feature.update.model;

import com.bytedance.article.depend.manager.GsonProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.common.entity.UserRoleEntity;
import com.ss.android.article.common.model.UserRole;
import com.ss.android.article.common.model.UserRoleDisplayType;
import com.ss.android.common.JsonUtils;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User data defined for FeedItem.
 */
public final class FeedUser extends BaseUser {
    public final long userId;
    private String description;
    public List<ImageInfo> badges;
    public String screenName;
    public String avatarUrl;
    public boolean verified;
    public String verifiedReason;
    public int role;
    public UserRole userRole;
    public boolean isFriend;

    public FeedUser(long userId) {
        super(userId);
        this.userId = userId;
    }

    /**
     * With mustHaveId set, an id that is zero, negative or missing (it reads as 0) is rejected.
     */
    public static FeedUser fromJson(JSONObject json, boolean mustHaveId) {
        if (json == null) {
            return null;
        }
        long id = json.optLong("user_id");
        // user_id takes precedence over id, and with neither key the id stays 0.
        if (json.has("user_id")) {
            id = json.optLong("user_id");
        } else if (json.has("id")) {
            id = json.optLong("id");
        }
        if (mustHaveId && id <= 0) {
            return null;
        }
        FeedUser feedUser = new FeedUser(id);
        return feedUser.extractFields(json) ? feedUser : null;
    }

    @Override
    public final boolean extractFields(JSONObject json) {
        super.extractFields(json);
        // The name is taken from screen_name, then name, then user_name; with none of them, the
        // screen name is left unchanged, which is null on a new instance.
        if (json.has("screen_name")) {
            screenName = json.optString("screen_name");
        } else if (json.has("name")) {
            screenName = json.optString("name");
        } else if (json.has("user_name")) {
            screenName = json.optString("user_name");
        }
        // Badges are reassigned on every parse, replacing any earlier list.
        badges = ImageInfo.optImageList(json, "author_badge", true);
        avatarUrl = json.optString("avatar_url");
        description = json.optString("description");
        verified = JsonUtils.optBoolean(json, "user_verified", false);
        verifiedReason = json.optString("verified_reason");
        role = json.optInt("role");
        JSONObject userRoleJson = json.optJSONObject("user_role");
        if (userRoleJson != null) {
            // The user_role object goes through GsonProxy into UserRoleEntity. Display type codes
            // 1 to 3 map to red, yellow and blue, and any other code leaves no display type.
            UserRoleEntity userRoleEntity = GsonProxy.getInstance().fromJson(userRoleJson.toString(), UserRoleEntity.class);
            if (userRoleEntity != null) {
                UserRole parsedRole = new UserRole();
                parsedRole.mRoleName = userRoleEntity.role_name;
                switch (userRoleEntity.role_display_type) {
                    case 1:
                        parsedRole.mDisplayType = UserRoleDisplayType.RED;
                        break;
                    case 2:
                        parsedRole.mDisplayType = UserRoleDisplayType.YELLOW;
                        break;
                    case 3:
                        parsedRole.mDisplayType = UserRoleDisplayType.BLUE;
                        break;
                    default:
                        parsedRole.mDisplayType = null;
                        break;
                }
                userRole = parsedRole;
            }
        }
        // is_friend is read only when the BaseUser status is set, and it can only turn isFriend
        // on: a prior true survives is_friend 0.
        if (mStatus != null) {
            isFriend = isFriend || json.optInt("is_friend") == 1;
        }
        return true;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Writes screen_name and user_id, the keys fromJson checks first, so the output reparses
        // to the same id and name.
        JSONObject json = super.toJson();
        json.put("user_id", userId);
        json.put("screen_name", screenName);
        json.put("avatar_url", avatarUrl);
        json.put("description", description);
        json.put("user_verified", verified);
        json.put("verified_reason", verifiedReason);
        json.put("role", role);
        JSONArray badgeArray = ImageInfo.toJsonArray(badges);
        // The badge key is omitted when ImageInfo.toJsonArray returns null.
        if (badgeArray != null) {
            json.put("author_badge", badgeArray);
        }
        if (userRole != null) {
            JSONObject roleJson = new JSONObject();
            roleJson.put("role_name", userRole.mRoleName);
            // A missing display type is written as 0, which extractFields maps back to no display
            // type.
            roleJson.put("role_display_type", userRole.mDisplayType != null ? userRole.mDisplayType.ordinal() + 1 : 0);
            json.put("user_role", roleJson);
        }
        return json;
    }
}
