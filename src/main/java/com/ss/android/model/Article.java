/*
 * Abstract feed item model on top of ItemIdentity that adds counters, user flags and share data.
 * bindJson fills these from server JSON, and getItemKey keys items for dedup by id plus tag.
 * buildShareText turns shareUrl into a tracked share link. The nested StatsUpdater carries partial
 * counter updates, which applyTo merges into an article while reporting whether anything changed.
 */
package com.ss.android.model;

import android.support.a.a.AppHelpers;

import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.KeyName;

import org.json.JSONObject;

public abstract class Article extends ItemIdentity {

    public final ItemType itemType2;
    public long behotTime;
    public String shareUrl;
    public int buryCount;
    public boolean userDigg;
    public boolean userBury;
    public String tag;
    public boolean hasCover;
    public long lastReadTime;
    public int diggCount;
    public int commentCount;
    public int displayMode;
    public int repinCount;

    @KeyName(value = "like_count")
    public int likeCount;

    @KeyName(value = "user_like")
    public boolean userLike;

    public long expireTime;

    public boolean banned;

    public long createTime;

    public long updateTime;

    @KeyName(value = "ban_comment")
    public boolean banComment;

    /**
     * itemTypeCode goes to ItemIdentity as both itemType and aggrType, while the enum is stored
     * separately in itemType2; the two are not checked against each other.
     */
    public Article(ItemType itemtype, long groupId, long itemId, int itemTypeCode) {
        super(groupId, itemId, itemTypeCode);
        banComment = false;
        itemType2 = itemtype;
    }

    public final String buildShareText(String platform, String source) {
        // Stays "" when shareUrl is empty, so callers get an empty string rather than null.
        String str1 = "";

        if (!AppHelpers.isEmpty(shareUrl)) {
            UrlBuilder builder = new UrlBuilder(shareUrl);
            String str2 = "wxshare_count";
            if (!AppHelpers.isEmpty(platform)) {
                // Only "weixin" and "weixin_moments" get the wxshare_count=1 marker, but tt_from
                // is added for any non-empty platform; e.g. platform "weixin", source "x" adds
                // wxshare_count, tt_from=weixin and utm_source=x before the fixed params.
                if (("weixin".equals(platform)) || ("weixin_moments".equals(platform)))
                    builder.addParam(str2, 1);
                builder.addParam("tt_from", platform);
            }
            if (!AppHelpers.isEmpty(source))
                builder.addParam("utm_source", source);
            // str1 is reused first as the name of each fixed utm param and then as the built URL;
            // these two params are added whatever platform and source are.
            str1 = "utm_medium";
            builder.addParam(str1, "toutiao_android");
            str1 = "utm_campaign";
            builder.addParam(str1, "client_share");
            str1 = builder.build();
        }
        return str1;
    }

    /**
     * Absent keys take the optX defaults: 0 for counts and times and "" for tag and share_url. The
     * user flags are true only for positive ints, so user_digg 1 gives true, while 0 or a missing
     * key gives false. Fields such as banned, hasCover and expireTime are not set here.
     */
    public void bindJson(JSONObject json) {
        tag = json.optString("tag", "");
        behotTime = json.optLong("behot_time");
        shareUrl = json.optString("share_url");
        commentCount = json.optInt("comment_count");
        diggCount = json.optInt("digg_count");
        buryCount = json.optInt("bury_count");
        repinCount = json.optInt("repin_count");
        likeCount = json.optInt("like_count");
        userDigg = (json.optInt("user_digg") > 0);
        userBury = (json.optInt("user_bury") > 0);
        userLike = (json.optInt("user_like") > 0);
    }

    @Override
    public String getItemKey() {
        // A null tag is treated as "".
        String tempTag = "";
        if(tag != null){
            tempTag = tag;
        }
        StringBuilder builder = new StringBuilder();
        // Uses itemId when it is positive, otherwise groupId, and appends the tag with no
        // separator: itemId 0, groupId 42 and tag "news" give "42news". This replaces
        // ItemIdentity's "i_"/"g_" form.
        long id = itemId > 0L ? itemId : groupId;
        return builder.append(id).append(tempTag).toString();
    }

    @Override
    public boolean skipDedup() {
        return false;
    }

    // Fields left at Integer.MIN_VALUE are treated as "no change".
    public static final class StatsUpdater {
        public int buryCount = Integer.MIN_VALUE;
        public int diggCount = Integer.MIN_VALUE;
        public int userDigg = Integer.MIN_VALUE;
        public int userBury = Integer.MIN_VALUE;
        /**
         * commentCount and banned are private, so only code inside Article can set them; for any
         * other caller they stay at the unset sentinel.
         */
        private int commentCount = Integer.MIN_VALUE;
        private int banned = Integer.MIN_VALUE;
        public int likeCount = Integer.MIN_VALUE;
        public int userLike = Integer.MIN_VALUE;

        /**
         * Returns false for a null article or when every field is unset. Otherwise it copies each
         * set field that differs and returns true if at least one did. Flag fields are compared as
         * "> 0", so userDigg 5 on an article whose userDigg is already true counts as no change.
         */
        public final boolean applyTo(Article article) {
            if (article == null)
                return false;

            // The array must list every field, and the loop bound 8 must match its length if
            // fields are added.
            int[] values = {this.diggCount, this.buryCount, this.userDigg, this.userBury, this.commentCount, this.banned, this.userLike, this.likeCount};
            boolean allUnset = true;
            for (int j = 0; j < 8; j++) {
                if (values[j] != Integer.MIN_VALUE) {
                    allUnset = false;
                    break;
                }
            }
            // The checks below would also return false when nothing is set, so this only
            // short-circuits.
            if (allUnset)
                return false;

            boolean changed = false;
            if ((this.userLike != Integer.MIN_VALUE) && (this.userLike > 0 != article.userLike)) {
                article.userLike = (this.userLike > 0);
                changed = true;
            }
            // Counts are compared exactly: likeCount 10 on an article with 10 is skipped, while 11
            // is written and marks a change.
            if ((this.likeCount != Integer.MIN_VALUE) && (this.likeCount != article.likeCount)) {
                article.likeCount = this.likeCount;
                changed = true;
            }
            if ((this.diggCount != Integer.MIN_VALUE) && (this.diggCount != article.diggCount)) {
                article.diggCount = this.diggCount;
                changed = true;
            }
            if ((this.buryCount != Integer.MIN_VALUE) && (this.buryCount != article.buryCount)) {
                article.buryCount = this.buryCount;
                changed = true;
            }
            if ((this.userDigg != Integer.MIN_VALUE) && (this.userDigg > 0 != article.userDigg)) {
                article.userDigg = (this.userDigg > 0);
                changed = true;
            }
            if ((this.userBury != Integer.MIN_VALUE) && (this.userBury > 0 != article.userBury)) {
                article.userBury = (this.userBury > 0);
                changed = true;
            }
            if ((this.commentCount != Integer.MIN_VALUE) && (this.commentCount != article.commentCount)) {
                article.commentCount = this.commentCount;
                changed = true;
            }
            if ((this.banned != Integer.MIN_VALUE) && (this.banned > 0 != article.banned)) {
                article.banned = (this.banned > 0);
                changed = true;
            }
            return changed;
        }
    }
}
