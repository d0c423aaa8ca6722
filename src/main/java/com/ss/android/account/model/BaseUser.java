/*
 * Models a user's relation flags: following, followed, blocking, blocked and parsed. The flags are
 * not stored on the object itself but in a RelationStatus taken from a per-id cache, so instances
 * built with the same id read and write one status. Each extract method copies a flag from JSON
 * only when its key is present. extractFields runs the four flag extracts plus the message user
 * id, and toJson writes the same keys back. updateFields copies the relation state from another
 * user into this one's status.
 */
package com.ss.android.account.model;

import com.bytedance.common.utility.collection.KeyValueCache;
import com.ss.android.common.JsonUtils;
import com.ss.android.newmedia.model.DedupItem;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUser implements DedupItem {
    public String mFailReason;
    public boolean mIsLoading;
    public long mMediaId;
    private final String mKey;
    public long mMessageUserId = 0;
    public String mNewReason;
    public String mNewSource;
    public int mReasonType = 0;
    public final RelationStatus mStatus;
    public final long mUserId;

    public BaseUser(long userId) {
        this.mUserId = userId;
        // A user id of 42 gives the key "42"; every negative id gives the same empty key.
        this.mKey = userId >= 0 ? String.valueOf(userId) : "";
        this.mIsLoading = false;
        // Holding the cached status means setters write into state that other instances with this
        // id also read.
        this.mStatus = RelationStatus.obtain(userId);
    }

    /**
     * Returns false only for null input. Otherwise it reads whichever of the five keys are present
     * and returns true even when none are. The media id is not read here.
     */
    public boolean extractFields(JSONObject json) {
        if (json == null) {
            return false;
        }
        extractIsFollowed(json);
        extractIsBlocking(json);
        extractIsFollowing(json);
        extractIsBlocked(json);
        extractMessageUserId(json);
        return true;
    }

    public void extractIsBlocked(JSONObject json) {
        // The has check keeps an absent key from resetting the flag to the false default, so a
        // partial payload leaves the shared status untouched.
        if (json != null && json.has("is_blocked")) {
            setIsBlocked(JsonUtils.optBoolean(json, "is_blocked", false));
        }
    }

    public void extractIsBlocking(JSONObject json) {
        if (json != null && json.has("is_blocking")) {
            setIsBlocking(JsonUtils.optBoolean(json, "is_blocking", false));
        }
    }

    public void extractIsFollowed(JSONObject json) {
        if (json != null && json.has("is_followed")) {
            setIsFollowed(JsonUtils.optBoolean(json, "is_followed", false));
        }
    }

    public void extractIsFollowing(JSONObject json) {
        if (json != null && json.has("is_following")) {
            setIsFollowing(JsonUtils.optBoolean(json, "is_following", false));
        }
    }

    public void extractMediaId(JSONObject json) {
        if (json != null && json.has("media_id")) {
            try {
                // With org.json, a value that is not numeric reads as 0 rather than failing.
                this.mMediaId = json.optLong("media_id");
            } catch (Exception e) {
            }
        }
    }

    public void extractMessageUserId(JSONObject json) {
        // An absent key keeps the previous id; a non-numeric value gives 0.
        if (json != null && json.has("message_user_id")) {
            this.mMessageUserId = json.optLong("message_user_id");
        }
    }

    /**
     * Used as this item's identity for dedup; skipDedup below never opts out.
     */
    @Override
    public String getItemKey() {
        return this.mKey;
    }

    /**
     * True when either side blocks the other.
     */
    public boolean hasBlockRelation() {
        return this.mStatus.blocked || this.mStatus.blocking;
    }

    public boolean isBlocked() {
        return this.mStatus.blocked;
    }

    public boolean isBlocking() {
        return this.mStatus.blocking;
    }

    public boolean isFollowed() {
        return this.mStatus.followed;
    }

    public boolean isFollowing() {
        return this.mStatus.following;
    }

    public boolean isParsed() {
        return this.mStatus.parsed;
    }

    public void setIsBlocked(boolean blocked) {
        this.mStatus.blocked = blocked;
    }

    public void setIsBlocking(boolean blocking) {
        this.mStatus.blocking = blocking;
    }

    public void setIsFollowed(boolean followed) {
        this.mStatus.followed = followed;
    }

    public void setIsFollowing(boolean following) {
        this.mStatus.following = following;
    }

    public void setIsParsed(boolean parsed) {
        this.mStatus.parsed = parsed;
    }

    @Override
    public boolean skipDedup() {
        return false;
    }

    /**
     * Writes only the four flags and the message user id, leaving out the media id and the parsed
     * flag. Passing the result to extractFields therefore restores exactly what was written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("is_following", isFollowing());
        json.put("is_followed", isFollowed());
        json.put("is_blocking", isBlocking());
        json.put("is_blocked", isBlocked());
        json.put("message_user_id", this.mMessageUserId);
        return json;
    }

    /**
     * The flags are copied even when false, but the message user id is replaced only by a positive
     * value. For example, a source value of 0 keeps the current id, while 77 replaces it.
     */
    public void updateFields(BaseUser baseUser) {
        if (baseUser != null) {
            setIsBlocked(baseUser.isBlocked());
            setIsBlocking(baseUser.isBlocking());
            setIsFollowed(baseUser.isFollowed());
            setIsFollowing(baseUser.isFollowing());
            if (baseUser.mMessageUserId > 0) {
                this.mMessageUserId = baseUser.mMessageUserId;
            }
        }
    }

    public static final class RelationStatus {
        /**
         * Maps a user id to its status; obtain is the only reader and writer.
         */
        private static KeyValueCache<Long, RelationStatus> cache;
        public boolean following;
        boolean followed;
        boolean blocking;
        boolean blocked;
        /**
         * Set by SpipeUser.parseUser once a user has been read from JSON.
         */
        boolean parsed;

        static {
            cache = new KeyValueCache<>();
        }

        /**
         * Private, so instances come only from obtain.
         */
        private RelationStatus() {
        }

        // One shared status per user id, so every user object with that id sees the same relation state.
        public static synchronized RelationStatus obtain(long userId) {
            RelationStatus relationStatus;
            synchronized (RelationStatus.class) {
                relationStatus = cache.get(Long.valueOf(userId));
                if (relationStatus == null) {
                    relationStatus = new RelationStatus();
                    cache.put(Long.valueOf(userId), relationStatus);
                }
            }
            return relationStatus;
        }
    }
}
