/*
 * Holds one account's profile data: the final name, id, profile article and platform list fixed at
 * construction, plus mutable paging state and counters. Each total starts at -1, and the
 * constructor sets none of the mutable fields.
 */
package com.ss.android.account.model;

import com.ss.android.model.Article;

import java.util.List;

public final class AccountInfo {
    public long parsed;
    public boolean hasMore;
    public String nextToken;
    public boolean isNew;
    public int pageCount;
    public String cursor;
    public int followingsTotal = -1;
    public int followersTotal = -1;
    public int subscribeTotal = -1;
    public int likesTotal = -1;
    public int entityLikeTotal = -1;
    public final String name;
    public final long id;
    public final Article profile;
    public final List<Platform> platforms;

    public AccountInfo(String name, long id, Article profile, List<Platform> platforms) {
        this.name = name;
        this.id = id;
        this.profile = profile;
        this.platforms = platforms;
    }
}
