/*
 * Keeps an in-memory record of followed users keyed by user id. addFollowing and removeFollowing
 * update it, and isFollowing and getFollowingCount read it. Null users are ignored.
 */
package com.ss.android.account.follow;

import android.content.Context;

import com.ss.android.account.model.SpipeUser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The users the account follows, as learnt from follow and unfollow results of this session. */
public class FollowManager {
    private final Context context;
    /**
     * Synchronized insertion-ordered map; re-adding an id replaces the user but keeps the id's
     * first position.
     */
    private final Map<Long, SpipeUser> following = Collections.synchronizedMap(new LinkedHashMap<Long, SpipeUser>());

    public FollowManager(Context context) {
        // Holds the application context, so a passed-in activity is not retained; a null context
        // stays null.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void addFollowing(SpipeUser user) {
        if (user != null) {
            following.put(user.mUserId, user);
        }
    }

    public void removeFollowing(SpipeUser user) {
        if (user != null) {
            following.remove(user.mUserId);
        }
    }

    public boolean isFollowing(long userId) {
        return following.containsKey(userId);
    }

    public int getFollowingCount() {
        return following.size();
    }
}
