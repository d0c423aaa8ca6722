/*
 * Holds the state of one feed cell (display, ad and tracking fields) and fills it from server
 * JSON. extractArticle parses an article cell and then runs fillFromJson. extractOther sends other
 * cell types to extractAd, extractLbsAd or extractWenda, and the ad paths call the small extract
 * helpers. Parsed values are mirrored into extraData, a JSON string that each helper reopens,
 * extends and rewrites. copyFrom moves refreshed server fields onto an existing cell. Several
 * display predicates read bits of cellFlag and return false for special ads. Equality and hashing
 * depend only on cellType and cellId.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.bytedance.article.depend.manager.GsonProxy;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.feed.ad.JsonCacheable;
import com.ss.android.article.base.feature.feed.ad.KeyValueFlag;
import com.ss.android.article.base.debug.LocalTestChecker;
import com.ss.android.article.common.entity.wenda.WendaEntity;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.ad.action.AdItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellRef {
    /**
     * Set once by the static block below: the comma-joined entries of sortedFeedTypes, which gives
     * "10,16,30,36,43,44".
     */
    public static String feedTypesText;
    /**
     * isFeedFlag scans this array linearly, so the order of entries does not matter.
     */
    private static int[] feedTypes = {0, 3, 9, 10, 1, 32};
    /**
     * Must stay in ascending order because isFeedType uses Arrays.binarySearch. The static block
     * reads exactly six entries by index, so changing the length also means changing that block.
     * The block appears after this declaration, so the array is already set when it runs.
     */
    private static int[] sortedFeedTypes = {10, 16, 30, 36, 43, 44};
    /**
     * The default 267 is 256 + 8 + 2 + 1. A cell with no "cell_flag" therefore passes the video,
     * related, gallery and picture bit tests, and fails the bit 4 test that isSpecialAd needs.
     * fillFromJson and applyCellFlags fall back to the same 267 when the key is missing.
     */
    public int cellFlag = 267;
    /**
     * Also the fallback when "cell_layout_style" is missing. isLayoutStyle4 compares it with 4.
     */
    public int cellLayoutStyle = 1;
    /**
     * Built as "groupId-cellKey" for article and wenda cells. Ad cells use the item id as text, or
     * an empty string when that id is not positive. Together with cellType it decides equals and
     * hashCode, so changing it after the cell is placed in a hashed collection breaks lookups.
     */
    public String cellId;
    public String cellKey;
    public int cellType;
    /**
     * copyFrom overwrites this count and the share, view and repost counts only when the source
     * value is positive, so a refresh that sends zero keeps the old number.
     */
    public long commentCount;
    public long shareCount;
    public int sourceIconStyle;
    private ImageInfo sourceIconNight;
    public String source;
    public long sourceTime;
    private String sourceDesc;
    private String sourceDescOpenUrl;
    public String infoDesc;
    public String sourceAvatar;
    public String sourceOpenUrl;
    public String subTitle;
    public boolean isRead;
    public boolean isSubscribe;
    public boolean isLocal;
    public long readTimeStamp;
    public long behotTime;
    public long lastShowTime;
    public long cursor;
    /** The category list the cell belongs to, and the ad id stored with it (v30_category_list). */
    public String category;
    public long adId;
    public String label;
    public String stickLabel;
    /**
     * Bit field read by hasTipBitOne (bit 1) and hasTipBitTwo (bit 2). It comes from adInfo.tip or
     * from the "tip" key.
     */
    private int tipFlags;
    private long extraTime;
    private int extraFlag;
    /**
     * -1 means the payload had no "video_style". fillFromJson resets it to -1 in that case, and
     * isPlayableAd and isCellStyleAd test it against fixed sets of values.
     */
    public int videoStyle = -1;
    /**
     * fillFromJson and extractStick set this to -1 when "stick_style" is absent. A fresh cell
     * holds 0. isTopItem needs a positive value.
     */
    public int stickStyle;
    public int galleryStyle;
    public long viewCount;
    public String tagText;
    public List<String> statUrls;
    private int subStyle;
    public String logExtra;
    public String actionExtra;
    /**
     * For article cells with adInfo this is the ad id. For standalone ad cells it is the id of the
     * parsed ad. getId returns it, and isSpecialAd treats a value of zero or less as having no
     * item.
     */
    public long itemId;
    /**
     * Set to 3 when an app or action ad is embedded in an article cell (type 0). isSpecialAd only
     * considers cells whose value is 0, or whose itemId is not positive.
     */
    public int sourceType;
    private String slotId;
    public EmbeddedAd actionAd;
    public VideoItem appAd;
    public PanelItem tabInfo;
    /** State of the last-read tip cell (cell type -1): older than a day, when the reader last read
     *  and refreshed, whether the tip shows, and which of its dividers are hidden. */
    public boolean isOutdated;
    public long lastReadTime;
    public long lastRefreshTime;
    public boolean lastReadVisible = true;
    public boolean hideTopDivider;
    public boolean hideBottomDivider;
    public FeedTypes adItem;
    public String coverUrl;
    public boolean pinned;
    public boolean clicked;
    public boolean flagged = false;
    public int videoChannelAdType = 0;
    /**
     * Expiry state of an ad. expireSeconds is clamped to 0 when missing or negative. adFetchTime
     * is in seconds. adHasExpire can only become true when the data is reparsed with fromNative
     * false.
     */
    public long expireSeconds = 0L;
    public long adFetchTime = 0L;
    public boolean adHasExpire = false;
    public List<JsonCacheable> actionList;
    public int labelStyle;
    public String adLabel;
    public List<String> adTrackUrls;
    private String adTitle;
    public List<String> adClickTrackUrls;
    private String adUrl;
    public long adShowTime;
    public int[] trackIds;
    public int[] trackIdsExtra;
    private String reason;
    private String recommendUrl;
    public JSONObject logPb;
    public int userVerified;
    public String verifiedContent;
    public int readCount;
    public boolean isAdStyle;
    public boolean deleted;
    /**
     * JSON text that mirrors the parsed fields. Every put helper parses the whole string, adds one
     * key and serializes it again. If the string is not valid JSON, those helpers log and leave it
     * unchanged.
     */
    public String extraData;
    /**
     * Starts false, but fillFromJson and extractFilterWords set it to true whenever the payload
     * has no "show_dislike" key.
     */
    private boolean showDislike = false;
    /**
     * The list object never changes. The parsers clear it and refill it only with entries whose id
     * and name are both non-empty.
     */
    public final List<KeyValueFlag> filterWords = new ArrayList<>();
    public long repostCount;
    private boolean isStick;
    public Article article;
    public String cellData;
    /**
     * Only the single-argument constructor, and the one that chains to it, set this to an empty
     * list. The article constructor leaves it null.
     */
    public List<CellRef> children;
    public WendaEntity wenda;
    public ImageInfo sourceIcon;
    public CommerceItem lbsAd;

    public CellRef(int type) {
        // cellId and cellKey start as empty strings, so two fresh cells of the same type compare
        // equal until one of them gets a real cellId.
        this.cellType = type;
        this.cellData = null;
        this.cellId = "";
        this.article = null;
        this.cellKey = "";
        this.children = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    public CellRef(int type, String key, long behotTime) {
        // Chaining to the single-argument constructor gives this cell an empty children list and
        // empty id strings before the key and time are set.
        this(type);
        this.cellKey = key;
        this.behotTime = behotTime;
    }

    public CellRef(String key, long behotTime, Article article) {
        // The article must be non-null because its fields are read directly. The cell becomes type
        // 0 with a cellId of groupId, a dash and the key. For example, groupId 123 and key "news"
        // give "123-news".
        this.cellType = 0;
        this.cellKey = key;
        this.behotTime = behotTime;
        this.sourceTime = article.createTime;
        StringBuilder builder = new StringBuilder();
        builder.append(article.groupId);
        builder.append("-");
        builder.append(key);
        this.cellId = builder.toString();
        this.article = article;
        // Copies the same ad fields that extractArticle takes from adInfo, so a cell built here
        // matches a parsed one on these fields.
        if (article.adInfo != null) {
            this.tipFlags = article.adInfo.tip;
            this.itemId = article.adInfo.adId;
            this.adLabel = article.adInfo.adLabel;
            this.adTrackUrls = article.adInfo.adTrackUrls;
            this.adTitle = article.adInfo.adTitle;
            this.adClickTrackUrls = article.adInfo.adClickTrackUrls;
            this.adUrl = article.adInfo.adUrl;
            this.trackIds = article.adInfo.trackIds;
            this.trackIdsExtra = article.adInfo.trackIdsExtra;
            this.adShowTime = article.adInfo.adShowTime;
            this.label = article.adInfo.label;
            this.labelStyle = article.adInfo.labelStyle;
        }
    }

    public final boolean isArticle() {
        return this.cellType == 0;
    }

    public final boolean hasTipBitOne() {
        // With tipFlags 3 both tip tests are true. With 2, only hasTipBitTwo is true.
        return (this.tipFlags & 1) > 0;
    }

    public final boolean hasTipBitTwo() {
        return (this.tipFlags & 2) > 0;
    }

    public final boolean hasFilterWords() {
        return this.filterWords.size() > 0;
    }

    public final long getId() {
        // Type 0 maps a negative itemId to 0, while types 9, 10, 16 and 30 return itemId
        // unchanged. With itemId -5, type 0 gives 0 and type 10 gives -5. Every other type gives
        // 0.
        switch (this.cellType) {
            case 0:
                return this.itemId > 0 ? this.itemId : 0L;
            case 9:
            case 10:
            case 16:
            case 30:
                return this.itemId;
            default:
                return 0L;
        }
    }

    public final boolean hasArticle() {
        return this.article != null;
    }

    public final boolean isType25() {
        return this.cellType == 25;
    }

    public static void copyFrom(CellRef co, CellRef ci) {
        // co is the target and ci the source. The call does nothing when both are the same object
        // or either is null.
        if (co == ci || co == null || ci == null) {
            return;
        }
        // Lists, arrays, logPb and actionAd are assigned by reference, so after the copy both
        // cells share those objects. cellType, cellId, cellKey, article, filterWords,
        // cellLayoutStyle, showDislike and the ad expiry fields keep the target's values.
        co.behotTime = ci.behotTime;
        co.tipFlags = ci.tipFlags;
        co.itemId = ci.itemId;
        co.adLabel = ci.adLabel;
        co.adTrackUrls = ci.adTrackUrls;
        co.adTitle = ci.adTitle;
        co.adClickTrackUrls = ci.adClickTrackUrls;
        co.adUrl = ci.adUrl;
        co.trackIds = ci.trackIds;
        co.trackIdsExtra = ci.trackIdsExtra;
        co.adShowTime = ci.adShowTime;
        co.label = ci.label;
        co.labelStyle = ci.labelStyle;
        co.logExtra = ci.logExtra;
        co.actionExtra = ci.actionExtra;
        co.sourceType = ci.sourceType;
        co.slotId = ci.slotId;
        co.actionAd = ci.actionAd;
        co.extraData = ci.extraData;
        co.tabInfo = ci.tabInfo;
        co.videoStyle = ci.videoStyle;
        co.cellFlag = ci.cellFlag;
        co.sourceIcon = ci.sourceIcon;
        co.sourceIconNight = ci.sourceIconNight;
        co.isStick = ci.isStick;
        co.extraFlag = ci.extraFlag;
        co.extraTime = ci.extraTime;
        co.stickLabel = ci.stickLabel;
        co.stickStyle = ci.stickStyle;
        co.galleryStyle = ci.galleryStyle;
        co.statUrls = ci.statUrls;
        co.sourceAvatar = ci.sourceAvatar;
        co.sourceOpenUrl = ci.sourceOpenUrl;
        co.reason = ci.reason;
        co.recommendUrl = ci.recommendUrl;
        co.source = ci.source;
        co.sourceDesc = ci.sourceDesc;
        co.sourceDescOpenUrl = ci.sourceDescOpenUrl;
        co.subTitle = ci.subTitle;
        co.actionList = ci.actionList;
        co.sourceIconStyle = ci.sourceIconStyle;
        co.subStyle = ci.subStyle;
        co.videoChannelAdType = ci.videoChannelAdType;
        co.logPb = ci.logPb;
        // Example: the source has commentCount 0 and the target has 12, so the target keeps 12.
        if (ci.commentCount > 0) {
            co.commentCount = ci.commentCount;
        }
        if (ci.shareCount > 0) {
            co.shareCount = ci.shareCount;
        }
        if (ci.viewCount > 0) {
            co.viewCount = ci.viewCount;
        }
        if (ci.repostCount > 0) {
            co.repostCount = ci.repostCount;
        }
        // coverUrl and tagText are copied only when the source has them, so a refresh without them
        // keeps the old values.
        if (ci.coverUrl != null) {
            co.coverUrl = ci.coverUrl;
        }
        if (ci.tagText != null) {
            co.tagText = ci.tagText;
        }
    }

    public static void putExtraInt(CellRef cell, String key, int value) {
        // Does nothing for a null cell or a key that AppHelpers.isEmpty rejects. Otherwise it
        // starts from the existing extraData, or from an empty object when there is none, adds the
        // key and writes the whole string back.
        if (cell == null || android.support.a.a.AppHelpers.isEmpty(key)) {
            return;
        }
        JSONObject extraJson = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(cell.extraData)) {
                extraJson = new JSONObject(cell.extraData);
            }
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            extraJson.put(key, value);
            cell.extraData = extraJson.toString();
        } catch (JSONException e) {
            LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    private static void putExtraLong(CellRef cell, String key, long value) {
        // Same read-modify-write as putExtraInt, for a long value. Each call costs a full parse
        // and a full serialization of extraData.
        if (cell == null || android.support.a.a.AppHelpers.isEmpty(key)) {
            return;
        }
        JSONObject extraJson = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(cell.extraData)) {
                extraJson = new JSONObject(cell.extraData);
            }
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            extraJson.put(key, value);
            cell.extraData = extraJson.toString();
        } catch (JSONException e) {
            LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    private static void putExtraString(CellRef cell, String key, String value) {
        // A null value is skipped, in addition to the cell and key checks of the other put
        // helpers.
        if (cell == null || android.support.a.a.AppHelpers.isEmpty(key) || value == null) {
            return;
        }
        JSONObject extraJson = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(cell.extraData)) {
                extraJson = new JSONObject(cell.extraData);
            }
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            extraJson.put(key, value);
            cell.extraData = extraJson.toString();
        } catch (JSONException e) {
            LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e.toString());
        }
    }

    private static <T> void putJsonValue(JSONObject parent, String name, T value) {
        // A null value is skipped, so any earlier entry under the same name stays in the target
        // object. Other values are handed to JSONObject.put, which stores strings, boxed numbers,
        // booleans, JSONObject and JSONArray values.
        if (value != null) {
            try {
                parent.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isFeedFlag(int feedFlag) {
        boolean found = false;
        // Linear search, so true only for the six values 0, 3, 9, 10, 1 and 32.
        int[] types = feedTypes;
        for (int type : types) {
            if (type == feedFlag) {
                found = true;
                break;
            }
        }
        return found;
    }

    static {
        // Boxes the six entries by index so TextUtils.join can join them with commas.
        Integer[] ids = {Integer.valueOf(sortedFeedTypes[0]), Integer.valueOf(sortedFeedTypes[1]), Integer.valueOf(sortedFeedTypes[2]), Integer.valueOf(sortedFeedTypes[3]), Integer.valueOf(sortedFeedTypes[4]), Integer.valueOf(sortedFeedTypes[5])};
        feedTypesText = TextUtils.join(",", ids);
    }

    public static boolean isFeedType(int feedType) {
        // Example: 30 is found at index 2 and gives true. 11 is absent, so binarySearch returns a
        // negative insertion point and the result is false. An unsorted array would make this
        // unreliable.
        return Arrays.binarySearch(sortedFeedTypes, feedType) >= 0;
    }

    public static boolean extractArticle(CellRef cell, JSONObject json) {
        boolean result;
        // Returns false without parsing for null JSON or a cell that is not an article (type 0).
        if (json == null) {
            result = false;
        } else if (cell.cellType != 0) {
            result = false;
        } else {
            try {
                // JsonMapper maps the payload onto Article. A null result means the cell is left
                // untouched.
                Article article = JsonMapper.parseObject(json, Article.class);
                if (article == null) {
                    result = false;
                } else {
                    // The article is attached before fillFromJson runs because the "ad_button"
                    // branch there only acts when cell.article is set.
                    cell.article = article;
                    fillFromJson(cell, json, true);
                    // Only a true subscribe state is pushed into the media entry. A false value
                    // leaves the entry as it was.
                    if (cell.isSubscribe && cell.article.mediaInfo != null && cell.article.mediaInfo.entry != null) {
                        cell.article.mediaInfo.entry.setSubscribed(cell.isSubscribe);
                    }
                    StringBuilder builder = new StringBuilder();
                    builder.append(article.groupId);
                    builder.append("-");
                    builder.append(cell.cellKey);
                    cell.cellId = builder.toString();
                    cell.sourceTime = article.createTime;
                    // These adInfo values overwrite the tip, label, label style, ad label and
                    // tracking lists that fillFromJson just read from top-level keys. extraData
                    // still holds the top-level values.
                    if (article.adInfo != null) {
                        cell.tipFlags = article.adInfo.tip;
                        cell.itemId = article.adInfo.adId;
                        cell.adLabel = article.adInfo.adLabel;
                        cell.adTrackUrls = article.adInfo.adTrackUrls;
                        cell.adTitle = article.adInfo.adTitle;
                        cell.adClickTrackUrls = article.adInfo.adClickTrackUrls;
                        cell.adUrl = article.adInfo.adUrl;
                        cell.trackIds = article.adInfo.trackIds;
                        cell.trackIdsExtra = article.adInfo.trackIdsExtra;
                        cell.adShowTime = article.adInfo.adShowTime;
                        cell.label = article.adInfo.label;
                        cell.labelStyle = article.adInfo.labelStyle;
                    }
                    // "ad_data" holds the ad as a JSON string. The outer "log_extra" is copied
                    // into it, so the ad JSON that extractAppAd or extractActionAd stores back
                    // under "ad_data" carries it. The result of extractAd is ignored, so an
                    // article is still accepted when its ad is rejected.
                    String adJsonStr = json.optString("ad_data");
                    if (!android.support.a.a.AppHelpers.isEmpty(adJsonStr)) {
                        String logExtra = json.optString("log_extra");
                        JSONObject adJson = new JSONObject(adJsonStr);
                        adJson.put("log_extra", logExtra);
                        extractAd(cell, adJson, true);
                    }
                    result = true;
                }
            } catch (Exception e) {
                LogUtil.errorWithTag("CellRef", "exception in extractArticle : " + e.toString());
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads display and ad fields into the cell and mirrors them into extraData so a later reparse
     * from extraData with fromNative false rebuilds the same state. Writes extraData once at the
     * end, from extraJson.
     */
    public static boolean fillFromJson(CellRef cell, JSONObject json, boolean fromNative) {
        JSONArray filterWordObjList;
        JSONObject filterWordObj;
        // Both inputs are required. Every later step assumes a non-null json.
        if (cell == null || json == null) {
            return false;
        }
        JSONObject extraJson = null;
        try {
            // Starts from the existing extraData so keys stored by earlier calls survive. If that
            // text is not valid JSON, it starts from an empty object and those older keys are
            // dropped at the final write.
            if (!android.support.a.a.AppHelpers.isEmpty(cell.extraData)) {
                extraJson = new JSONObject(cell.extraData);
            }
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
        } catch (JSONException e) {
            LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e.toString());
            extraJson = new JSONObject();
        }
        // Cleared first so that a payload without icons removes icons left from an earlier parse.
        cell.sourceIcon = null;
        cell.sourceIconNight = null;
        try {
            if (json.has("source_icon")) {
                // A server payload holds the icon as a nested object. extraData stores it as a
                // string, so a reparse with fromNative false has to parse the string. A bad day
                // icon throws and skips the night icon as well.
                if (fromNative) {
                    filterWordObj = json.getJSONObject("source_icon");
                } else {
                    String filterWordsStr = json.optString("source_icon");
                    filterWordObj = new JSONObject(filterWordsStr);
                }
                cell.sourceIcon = ImageInfo.fromJson(filterWordObj, false);
                putJsonValue(extraJson, "source_icon", filterWordObj.toString());
            }
            if (json.has("source_icon_night")) {
                if (fromNative) {
                    filterWordObj = json.getJSONObject("source_icon_night");
                } else {
                    String filterWordsStr2 = json.optString("source_icon_night");
                    filterWordObj = new JSONObject(filterWordsStr2);
                }
                cell.sourceIconNight = ImageInfo.fromJson(filterWordObj, false);
                putJsonValue(extraJson, "source_icon_night", filterWordObj.toString());
            }
        } catch (JSONException e2) {
            LogUtil.errorWithTag("CellRef", "exception in extractSourceIcon : " + e2.toString());
        }
        if (json.has("source_open_url")) {
            cell.sourceOpenUrl = json.optString("source_open_url");
            putJsonValue(extraJson, "source_open_url", cell.sourceOpenUrl);
        }
        if (json.has("source_avatar")) {
            cell.sourceAvatar = json.optString("source_avatar");
            putJsonValue(extraJson, "source_avatar", cell.sourceAvatar);
        }
        try {
            // A missing "show_dislike" means true, and an explicit false means false. It is stored
            // as the string "true" or "false", which optBoolean accepts again on reparse.
            cell.showDislike = !json.has("show_dislike") || json.optBoolean("show_dislike");
            // A fresh payload stamps the current time in seconds (milliseconds divided by 1000). A
            // reparse keeps the stored time so that expiry is measured from the original fetch.
            cell.adFetchTime = fromNative ? System.currentTimeMillis() / 1000 : json.optLong("ad_fetch_time");
            cell.expireSeconds = json.optLong("expire_seconds") > 0 ? json.optLong("expire_seconds") : 0L;
            cell.adHasExpire = !fromNative && json.optInt("ad_has_expire") > 0;
            // These go into extraJson, which the final assignment writes to cell.extraData.
            putJsonValue(extraJson, "show_dislike", String.valueOf(cell.showDislike));
            putJsonValue(extraJson, "expire_seconds", Long.valueOf(cell.expireSeconds));
            putJsonValue(extraJson, "ad_fetch_time", Long.valueOf(cell.adFetchTime));
            putJsonValue(extraJson, "ad_has_expire", Integer.valueOf(cell.adHasExpire ? 1 : 0));
            filterWordObjList = null;
            // Stored data keeps "filter_words" as a string, while a server payload has an array.
            // In this method an empty array still clears the list, whereas extractFilterWords
            // keeps the old list for an empty array.
            if (!fromNative) {
                String filterWordsStr3 = json.optString("filter_words");
                if (!android.support.a.a.AppHelpers.isEmpty(filterWordsStr3)) {
                    filterWordObjList = new JSONArray(filterWordsStr3);
                }
            } else {
                filterWordObjList = json.optJSONArray("filter_words");
            }
            if (filterWordObjList != null) {
                cell.filterWords.clear();
                for (int i = 0; i < filterWordObjList.length(); i++) {
                    JSONObject filterWordObj2 = filterWordObjList.optJSONObject(i);
                    if (filterWordObj2 != null) {
                        String filterId = filterWordObj2.optString("id");
                        String filterName = filterWordObj2.optString("name");
                        boolean isSelected = filterWordObj2.optBoolean("is_selected");
                        // Entries without an id or a name are left out of the list, but the full
                        // array, skipped entries included, is stored at the end of this block.
                        if (!android.support.a.a.AppHelpers.isEmpty(filterId) && !android.support.a.a.AppHelpers.isEmpty(filterName)) {
                            KeyValueFlag flag = new KeyValueFlag(filterId, filterName, isSelected);
                            cell.filterWords.add(flag);
                        }
                    }
                }
                putJsonValue(extraJson, "filter_words", filterWordObjList.toString());
            }
        } catch (Exception e3) {
            LogUtil.errorWithThrowable("CellRef", "exception in extractFilterWords : " + e3.toString(), e3);
        }
        // For is_stick, video_style, stick_style, stick_label and gallary_style, a missing key
        // resets the field to false, -1, -1, "" and 0 respectively. For tip, label and the ad keys
        // further down, a missing key leaves the old value in place.
        if (json.has("is_stick")) {
            cell.isStick = json.optBoolean("is_stick");
            putJsonValue(extraJson, "is_stick", Boolean.valueOf(cell.isStick));
        } else {
            cell.isStick = false;
        }
        if (json.has("video_style")) {
            cell.videoStyle = json.optInt("video_style");
            putJsonValue(extraJson, "video_style", Integer.valueOf(cell.videoStyle));
        } else {
            cell.videoStyle = -1;
        }
        if (json.has("stick_style")) {
            cell.stickStyle = json.optInt("stick_style");
            putJsonValue(extraJson, "stick_style", Integer.valueOf(cell.stickStyle));
        } else {
            cell.stickStyle = -1;
        }
        if (json.has("stick_label")) {
            cell.stickLabel = json.optString("stick_label", "");
            putJsonValue(extraJson, "stick_label", cell.stickLabel);
        } else {
            cell.stickLabel = "";
        }
        if (json.has("gallary_style")) {
            cell.galleryStyle = json.optInt("gallary_style", 0);
            putJsonValue(extraJson, "gallary_style", Integer.valueOf(cell.galleryStyle));
        } else {
            cell.galleryStyle = 0;
        }
        if (json.has("tip")) {
            cell.tipFlags = json.optInt("tip");
            putJsonValue(extraJson, "tip", Integer.valueOf(cell.tipFlags));
        }
        // optString returns an empty string for a missing key, so these fields are overwritten on
        // every call. They are mirrored into extraData only when the key was present.
        cell.reason = json.optString("reason");
        cell.recommendUrl = json.optString("recommend_url");
        cell.source = json.optString("source");
        cell.sourceDesc = json.optString("source_desc");
        cell.sourceDescOpenUrl = json.optString("source_desc_open_url");
        cell.subTitle = json.optString("sub_title");
        cell.actionList = JsonMapper.parseList(json.optJSONArray("action_list"), JsonCacheable.class);
        cell.sourceIconStyle = json.optInt("source_icon_style");
        cell.isSubscribe = json.optBoolean("is_subscribe", false);
        cell.verifiedContent = json.optString("verified_content");
        cell.userVerified = json.optInt("user_verified");
        cell.readCount = json.optInt("read_count");
        try {
            if (json == null || json.has("reason")) {
                extraJson.put("reason", cell.reason);
            }
            if (json == null || json.has("recommend_url")) {
                extraJson.put("recommend_url", cell.recommendUrl);
            }
            if (json == null || json.has("source")) {
                extraJson.put("source", cell.source);
            }
            if (json == null || json.has("is_subscribe")) {
                extraJson.put("is_subscribe", cell.isSubscribe);
            }
            if (json == null || json.has("source_desc")) {
                extraJson.put("source_desc", cell.sourceDesc);
            }
            if (json == null || json.has("source_desc_open_url")) {
                extraJson.put("source_desc_open_url", cell.sourceDescOpenUrl);
            }
            if (json == null || json.has("sub_title")) {
                extraJson.put("sub_title", cell.subTitle);
            }
            if (json == null || json.has("action_list")) {
                extraJson.put("action_list", JsonMapper.toJsonValue(cell.actionList));
            }
            if (json == null || json.has("source_icon_style")) {
                extraJson.put("source_icon_style", cell.sourceIconStyle);
            }
        } catch (JSONException e4) {
            LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e4.toString());
        }
        if (LocalTestChecker.isLocalTestMode() || LogUtil.isDebugEnabled()) {
            int customFlag = AppSettings2.getInstance().debugCellFlag;
        }
        // Both values fall back to their defaults on every call. They are written to extraData
        // only for a server payload, because reparsed data already contains them.
        cell.cellFlag = json.optInt("cell_flag", 267);
        cell.cellLayoutStyle = json.optInt("cell_layout_style", 1);
        if (fromNative) {
            putJsonValue(extraJson, "cell_flag", Integer.valueOf(cell.cellFlag));
            putJsonValue(extraJson, "cell_layout_style", Integer.valueOf(cell.cellLayoutStyle));
        }
        if (json.has("log_extra")) {
            cell.logExtra = json.optString("log_extra");
            putJsonValue(extraJson, "log_extra", cell.logExtra);
        }
        if (json.has("action_extra")) {
            cell.actionExtra = json.optString("action_extra");
            putJsonValue(extraJson, "action_extra", cell.actionExtra);
        }
        if (json.has("info_desc")) {
            cell.infoDesc = json.optString("info_desc");
            putJsonValue(extraJson, "info_desc", cell.infoDesc);
        }
        // The ad button id is resolved in order: its own positive id, then adInfo.adId when adInfo
        // exists, and only without adInfo a positive itemId. Example: button id 0 with adInfo.adId
        // 42 gives 42.
        if (cell.article != null && json.has("ad_button")) {
            JSONObject adTrackObject = json.optJSONObject("ad_button");
            DownloadAdModel adTrackData = new DownloadAdModel();
            adTrackData.parseFromJson(adTrackObject);
            if (adTrackData.id <= 0 && cell.article.adInfo != null) {
                adTrackData.id = cell.article.adInfo.adId;
            } else if (adTrackData.id <= 0 && cell.itemId > 0) {
                adTrackData.id = cell.itemId;
            }
            // The fallback uses cell.logExtra, which the "log_extra" step above has just
            // refreshed, so that step must stay before this one.
            if (android.support.a.a.AppHelpers.isEmpty(adTrackData.logExtra)) {
                adTrackData.logExtra = cell.logExtra;
            }
            cell.article.adTrackData = adTrackData;
            putJsonValue(extraJson, "ad_button", adTrackObject);
        }
        if (json.has("label")) {
            cell.label = json.optString("label");
            putJsonValue(extraJson, "label", cell.label);
        }
        if (json.has("label_style")) {
            cell.labelStyle = json.optInt("label_style");
            putJsonValue(extraJson, "label_style", Integer.valueOf(cell.labelStyle));
        }
        if (json.has("ad_label")) {
            cell.adLabel = json.optString("ad_label");
            putJsonValue(extraJson, "ad_label", cell.adLabel);
        }
        if (json.has("ad_track_url")) {
            // The raw string is split into a list by AdItem.parseUrlList, and the raw string, not
            // the list, is mirrored.
            String adTrackUrls = json.optString("ad_track_url");
            cell.adTrackUrls = AdItem.parseUrlList(adTrackUrls);
            putJsonValue(extraJson, "ad_track_url", adTrackUrls);
        }
        if (json.has("ad_click_track_url")) {
            String adClickUrls = json.optString("ad_click_track_url");
            cell.adClickTrackUrls = AdItem.parseUrlList(adClickUrls);
            putJsonValue(extraJson, "ad_click_track_url", adClickUrls);
        }
        // A missing "slot_id" sets an empty string rather than keeping the old one.
        if (json.has("slot_id")) {
            cell.slotId = json.optString("slot_id");
            putJsonValue(extraJson, "slot_id", cell.slotId);
        } else {
            cell.slotId = "";
        }
        if (json.has("video_channel_ad_type")) {
            cell.videoChannelAdType = json.optInt("video_channel_ad_type", 0);
            putJsonValue(extraJson, "video_channel_ad_type", Integer.valueOf(cell.videoChannelAdType));
        }
        if (json.has("log_pb")) {
            // optString also returns the text of a nested object, so both an object and a string
            // form parse here. If parsing fails, logPb keeps its earlier value, and that value is
            // what gets stored.
            String logPb = json.optString("log_pb");
            try {
                cell.logPb = new JSONObject(logPb);
            } catch (JSONException e5) {
            }
            putJsonValue(extraJson, "log_pb", cell.logPb);
        }
        JSONArray statUrlJA = json.optJSONArray("stat_url_list");
        // Null and empty URLs are dropped from the list, but the original array is stored. Without
        // the key, the previous statUrls stay.
        if (statUrlJA != null) {
            int count = statUrlJA.length();
            List<String> statUrls = new ArrayList<>(count);
            for (int i2 = 0; i2 < count; i2++) {
                String url = statUrlJA.optString(i2, null);
                if (url != null && url.length() > 0) {
                    statUrls.add(url);
                }
            }
            cell.statUrls = statUrls;
            putJsonValue(extraJson, "stat_url_list", statUrlJA);
        }
        // The only write to extraData in this method, so every mirrored key above reaches the cell
        // together.
        cell.extraData = extraJson.toString();
        return true;
    }

    public static boolean extractWenda(CellRef co, JSONObject jo) {
        // Returns true for any non-null pair. Failures inside the Gson calls are not caught here.
        if (co == null || jo == null) {
            return false;
        }
        WendaEntity entity = new WendaEntity();
        // Question, answer and extra arrive as JSON strings nested in the payload, and each is
        // mapped separately.
        WendaEntity.Question question = GsonProxy.getInstance().fromJson(jo.optString("question"), WendaEntity.Question.class);
        WendaEntity.Answer answer = GsonProxy.getInstance().fromJson(jo.optString("answer"), WendaEntity.Answer.class);
        WendaEntity.WendaExtra extra = GsonProxy.getInstance().fromJson(jo.optString("extra"), WendaEntity.WendaExtra.class);
        entity.question = question;
        entity.answer = answer;
        entity.extra = extra;
        entity.id = jo.optLong("id");
        entity.cursor = jo.optLong("cursor");
        entity.behot_time = jo.optLong("behot_time");
        entity.cell_type = jo.optInt("cell_type");
        // cellId becomes the wenda id, a dash and the cell key. For example, id 7 and key "wenda"
        // give "7-wenda".
        StringBuilder builder = new StringBuilder();
        builder.append(entity.id);
        builder.append("-");
        builder.append(co.cellKey);
        co.cellId = builder.toString();
        co.wenda = entity;
        // The whole payload replaces extraData instead of being merged, so earlier mirrored keys
        // are lost.
        co.extraData = jo.toString();
        return true;
    }

    public static boolean extractAd(CellRef co, JSONObject jo, boolean fromNative) {
        if (co == null || jo == null) {
            return false;
        }
        boolean ret = false;
        try {
            int typeFlag = -1;
            // Only "app" and "action" are handled, by extractAppAd and extractActionAd. "web", a
            // missing type or any other value returns false.
            String ad_type = jo.optString("type");
            if ("app".equals(ad_type)) {
                typeFlag = 1;
            } else if ("web".equals(ad_type)) {
                typeFlag = 2;
            } else if ("action".equals(ad_type)) {
                typeFlag = 3;
            }
            switch (typeFlag) {
                case 1:
                    return extractAppAd(co, jo, fromNative);
                case 2:
                default:
                    return false;
                case 3:
                    return extractActionAd(co, jo, fromNative);
            }
        } catch (Exception e) {
            LogUtil.errorWithTag("CellRef", "exception in extractAd" + e.toString());
            return ret;
        }
    }

    public static boolean extractOther(CellRef cell, JSONObject jo) {
        try {
            // Types 10 and 16 both go through extractAd, where the ad's own "type" picks the
            // parser, so the cell type must also match that parser's check. A null cell throws
            // inside the try and yields false.
            switch (cell.cellType) {
                case 10:
                case 16:
                    return extractAd(cell, jo, false);
                case 30:
                    return extractLbsAd(cell, jo, false);
                case 36:
                    return extractWenda(cell, jo);
                default:
                    return false;
            }
        } catch (Exception e) {
            LogUtil.errorWithTag("CellRef", "exception in extractOther" + e.toString());
            return false;
        }
    }

    public static boolean extractAppAd(CellRef cell, JSONObject jo, boolean fromNative) {
        boolean ret = false;
        // Accepts only standalone app ad cells (10) or article cells (0) that embed the ad.
        // display_type must pass FeedItem.isValidType.
        if (cell != null && jo != null && (cell.cellType == 10 || cell.cellType == 0)) {
            try {
                int displayType = jo.optInt("display_type");
                if (FeedItem.isValidType(displayType)) {
                    VideoItem appAd = new VideoItem(displayType);
                    appAd.updateFromJson(jo);
                    // These helpers update the cell before appAd.isValid is checked, so an invalid
                    // ad still leaves icons, filter words, links and the stick state changed while
                    // the method returns false.
                    extractSourceIcons(cell, jo, fromNative);
                    extractFilterWords(cell, jo, fromNative);
                    extractSourceOpenUrl(cell, jo);
                    extractSourceAvatar(cell, jo);
                    extractIsStick(cell, jo);
                    if (appAd.isValid()) {
                        cell.appAd = appAd;
                        // The item id comes from the payload's "id" here, while extractActionAd
                        // takes it from the parsed ad.
                        cell.itemId = jo.optLong("id");
                        if (cell.cellType == 10) {
                            cell.cellId = cell.itemId > 0 ? String.valueOf(cell.itemId) : "";
                            cell.behotTime = jo.optLong("behot_time");
                            cell.logExtra = jo.optString("log_extra");
                            cell.actionExtra = jo.optString("action_extra");
                            // extractData becomes the raw payload, replacing what the helpers
                            // wrote above. applyCellFlags writes into this new string, so it must
                            // run after this assignment.
                            cell.extraData = jo.toString();
                            applyCellFlags(cell, jo, fromNative);
                        } else if (cell.cellType == 0) {
                            // For an embedded ad the payload is stored under "ad_data" in the
                            // article's extraData, and sourceType 3 marks the article as carrying
                            // an ad.
                            putExtraString(cell, "ad_data", jo.toString());
                            cell.sourceType = 3;
                            applyCellFlags(cell, jo, fromNative);
                        }
                        ret = true;
                    }
                }
            } catch (Exception e) {
                LogUtil.errorWithTag("CellRef", "exception in extractAppAd : " + e.toString());
            }
        }
        return ret;
    }

    private static boolean extractStick(CellRef cell, JSONObject jo) {
        if (cell == null || jo == null) {
            return false;
        }
        // A missing "stick_style" gives -1 without touching extraData.
        if (jo.has("stick_style")) {
            cell.stickStyle = jo.optInt("stick_style");
            putExtraInt(cell, "stick_style", cell.stickStyle);
        } else {
            cell.stickStyle = -1;
        }
        return true;
    }

    public static boolean extractActionAd(CellRef cell, JSONObject jo, boolean fromNative) {
        boolean ret = false;
        // Accepts only standalone action ad cells (16) or article cells (0). As in extractAppAd,
        // the helpers below change the cell even when the ad then fails its validity check.
        if (cell != null && jo != null && (cell.cellType == 16 || cell.cellType == 0)) {
            try {
                int displayType = jo.optInt("display_type");
                if (EmbeddedAd.isValidType(displayType)) {
                    EmbeddedAd actionAd = new EmbeddedAd(displayType);
                    actionAd.parseFromJson(jo);
                    extractSourceIcons(cell, jo, fromNative);
                    extractSourceOpenUrl(cell, jo);
                    extractSourceAvatar(cell, jo);
                    extractFilterWords(cell, jo, fromNative);
                    extractIsStick(cell, jo);
                    if (actionAd.isValid()) {
                        cell.itemId = actionAd.id;
                        cell.actionAd = actionAd;
                        if (cell.cellType == 16) {
                            cell.cellId = cell.itemId > 0 ? String.valueOf(cell.itemId) : "";
                            cell.behotTime = jo.optLong("behot_time");
                            // The payload replaces extraData before applyCellFlags appends the
                            // flag keys to it.
                            cell.extraData = jo.toString();
                            cell.logExtra = jo.optString("log_extra");
                            cell.actionExtra = jo.optString("action_extra");
                            applyCellFlags(cell, jo, fromNative);
                        } else if (cell.cellType == 0) {
                            putExtraString(cell, "ad_data", jo.toString());
                            cell.sourceType = 3;
                            // embedFlag 1 is set on the ad only when it sits inside an article
                            // cell.
                            cell.actionAd.embedFlag = 1;
                            applyCellFlags(cell, jo, fromNative);
                        }
                        ret = true;
                    }
                }
            } catch (Exception e) {
                LogUtil.errorWithTag("CellRef", "exception in extractActionAd : " + e.toString());
            }
        }
        return ret;
    }

    private static boolean extractLabel(CellRef cell, JSONObject jo) {
        if (cell == null || jo == null) {
            return false;
        }
        // A missing "stick_label" clears the label to an empty string and stores nothing.
        if (jo.has("stick_label")) {
            cell.stickLabel = jo.optString("stick_label", "");
            putExtraString(cell, "stick_label", cell.stickLabel);
        } else {
            cell.stickLabel = "";
        }
        return true;
    }

    /** The fields every ad cell of the feed answer shares: its label and stick style. */
    public static void extractCommonFields(CellRef cell, JSONObject jo, boolean fromNative) {
        if (cell == null || jo == null) {
            return;
        }
        // Label first, then stick style. Each rewrites extraData, and neither can fail here after
        // the null check, so their results are ignored.
        extractLabel(cell, jo);
        extractStick(cell, jo);
    }

    public static boolean extractLbsAd(CellRef cell, JSONObject jo, boolean fromNative) {
        boolean ret = true;
        // Only type 30 cells are parsed, and a CommerceItem that is not valid leaves the cell
        // untouched.
        if (cell == null || jo == null || cell.cellType != 30) {
            return false;
        }
        try {
            CommerceItem lbsAd = new CommerceItem();
            lbsAd.parseFromJson(jo);
            if (!lbsAd.isValid()) {
                return false;
            }
            cell.itemId = lbsAd.id;
            cell.lbsAd = lbsAd;
            cell.cellId = cell.itemId > 0 ? String.valueOf(cell.itemId) : "";
            cell.behotTime = jo.optLong("behot_time");
            // The payload becomes extraData first, and the helpers and the block below then add
            // their keys on top of it, so this assignment must come before them.
            cell.extraData = jo.toString();
            cell.logExtra = jo.optString("log_extra");
            cell.actionExtra = jo.optString("action_extra");
            applyCellFlags(cell, jo, fromNative);
            extractSourceIcons(cell, jo, fromNative);
            extractSourceOpenUrl(cell, jo);
            extractSourceAvatar(cell, jo);
            extractFilterWords(cell, jo, fromNative);
            extractIsStick(cell, jo);
            extractStick(cell, jo);
            extractLabel(cell, jo);
            // optString and optInt give empty strings and zeros for missing keys, so these fields
            // are overwritten on every call.
            cell.reason = jo.optString("reason");
            cell.recommendUrl = jo.optString("recommend_url");
            cell.source = jo.optString("source");
            cell.sourceDesc = jo.optString("source_desc");
            cell.sourceDescOpenUrl = jo.optString("source_desc_open_url");
            cell.subTitle = jo.optString("sub_title");
            cell.actionList = JsonMapper.parseList(jo.optJSONArray("action_list"), JsonCacheable.class);
            cell.sourceIconStyle = jo.optInt("source_icon_style");
            cell.isSubscribe = jo.optBoolean("is_subscribe", false);
            cell.verifiedContent = jo.optString("verified_content");
            cell.userVerified = jo.optInt("user_verified");
            cell.readCount = jo.optInt("read_count");
            JSONObject extraJson = null;
            // extraData is reread here because the helpers above have rewritten it.
            try {
                if (!android.support.a.a.AppHelpers.isEmpty(cell.extraData)) {
                    extraJson = new JSONObject(cell.extraData);
                }
                if (extraJson == null) {
                    extraJson = new JSONObject();
                }
                if (jo == null || jo.has("reason")) {
                    extraJson.put("reason", cell.reason);
                }
                if (jo == null || jo.has("recommend_url")) {
                    extraJson.put("recommend_url", cell.recommendUrl);
                }
                if (jo == null || jo.has("source")) {
                    extraJson.put("source", cell.source);
                }
                if (jo == null || jo.has("is_subscribe")) {
                    extraJson.put("is_subscribe", cell.isSubscribe);
                }
                if (jo == null || jo.has("source_desc")) {
                    extraJson.put("source_desc", cell.sourceDesc);
                }
                if (jo == null || jo.has("source_desc_open_url")) {
                    extraJson.put("source_desc_open_url", cell.sourceDescOpenUrl);
                }
                if (jo == null || jo.has("sub_title")) {
                    extraJson.put("sub_title", cell.subTitle);
                }
                if (jo == null || jo.has("action_list")) {
                    extraJson.put("action_list", JsonMapper.toJsonValue(cell.actionList));
                }
                if (jo == null || jo.has("source_icon_style")) {
                    extraJson.put("source_icon_style", cell.sourceIconStyle);
                }
                // Unlike fillFromJson, this path also mirrors "read_count".
                if (jo == null || jo.has("read_count")) {
                    extraJson.put("read_count", cell.readCount);
                }
                cell.extraData = extraJson.toString();
            } catch (JSONException e) {
                LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e.toString());
            }
            // ret is never changed, so a valid ad returns true even when mirroring into extraData
            // fails.
            return ret;
        } catch (Exception e2) {
            LogUtil.errorWithTag("CellRef", "exception in extractLbsAd : " + e2.toString());
            return false;
        }
    }

    private static void applyCellFlags(CellRef cell, JSONObject jo, boolean fromNative) {
        if (cell == null || jo == null) {
            return;
        }
        if (LocalTestChecker.isLocalTestMode() || LogUtil.isDebugEnabled()) {
            int testCellFlag = AppSettings2.getInstance().debugCellFlag;
        }
        // cell_flag falls back to 267 and cell_layout_style to 1. Both are mirrored only for
        // server payloads, because stored payloads already contain them.
        cell.cellFlag = jo.optInt("cell_flag", 267);
        cell.cellLayoutStyle = jo.optInt("cell_layout_style", 1);
        if (fromNative) {
            putExtraInt(cell, "cell_flag", cell.cellFlag);
            putExtraInt(cell, "cell_layout_style", cell.cellLayoutStyle);
        }
    }

    private static boolean extractIsStick(CellRef cell, JSONObject jo) {
        if (cell == null || jo == null) {
            return false;
        }
        // A missing "is_stick" resets the flag to false without touching extraData. A present key
        // is mirrored through the same read-modify-write used by putExtraInt.
        if (jo.has("is_stick")) {
            cell.isStick = jo.optBoolean("is_stick");
            boolean isStick = cell.isStick;
            if (cell != null && !android.support.a.a.AppHelpers.isEmpty("is_stick")) {
                JSONObject extraJson = null;
                try {
                    if (!android.support.a.a.AppHelpers.isEmpty(cell.extraData)) {
                        extraJson = new JSONObject(cell.extraData);
                    }
                    if (extraJson == null) {
                        extraJson = new JSONObject();
                    }
                    extraJson.put("is_stick", isStick);
                    cell.extraData = extraJson.toString();
                } catch (JSONException e) {
                    LogUtil.debugWithTag("CellRef", "exception in appendExtraData : " + e.toString());
                }
            }
        } else {
            cell.isStick = false;
        }
        return true;
    }

    private static boolean extractSourceOpenUrl(CellRef cell, JSONObject json) {
        if (cell == null || json == null) {
            return false;
        }
        // The URL is overwritten and mirrored only when the key is present. Otherwise the old
        // value stays.
        if (json.has("source_open_url")) {
            cell.sourceOpenUrl = json.optString("source_open_url");
            putExtraString(cell, "source_open_url", cell.sourceOpenUrl);
        }
        return true;
    }

    private static boolean extractSourceIcons(CellRef cell, JSONObject jo, boolean fromNative) {
        JSONObject filterWordObj;
        if (cell == null || jo == null) {
            return false;
        }
        // Both icons are cleared first, as in fillFromJson. If the night icon fails to parse, the
        // day icon may already be set while the method returns false.
        cell.sourceIcon = null;
        cell.sourceIconNight = null;
        try {
            if (jo.has("source_icon")) {
                if (fromNative) {
                    filterWordObj = jo.getJSONObject("source_icon");
                } else {
                    String filterWordsStr = jo.optString("source_icon");
                    filterWordObj = new JSONObject(filterWordsStr);
                }
                cell.sourceIcon = ImageInfo.fromJson(filterWordObj, false);
                putExtraString(cell, "source_icon", filterWordObj.toString());
            }
            if (jo.has("source_icon_night")) {
                if (fromNative) {
                    filterWordObj = jo.getJSONObject("source_icon_night");
                } else {
                    String filterWordsStr2 = jo.optString("source_icon_night");
                    filterWordObj = new JSONObject(filterWordsStr2);
                }
                cell.sourceIconNight = ImageInfo.fromJson(filterWordObj, false);
                putExtraString(cell, "source_icon_night", filterWordObj.toString());
                return true;
            }
            return true;
        } catch (JSONException e) {
            LogUtil.errorWithTag("CellRef", "exception in extractSourceIcon : " + e.toString());
            return false;
        }
    }

    private static void extractFilterWords(CellRef cell, JSONObject jo, boolean fromNative) {
        JSONArray filterWordObjList;
        if (cell == null || jo == null) {
            return;
        }
        try {
            // Same rules as the matching block in fillFromJson, but each of these four puts parses
            // and rewrites extraData separately.
            cell.showDislike = !jo.has("show_dislike") || jo.optBoolean("show_dislike");
            cell.adFetchTime = fromNative ? System.currentTimeMillis() / 1000 : jo.optLong("ad_fetch_time");
            cell.expireSeconds = jo.optLong("expire_seconds") > 0 ? jo.optLong("expire_seconds") : 0L;
            cell.adHasExpire = !fromNative && jo.optInt("ad_has_expire") > 0;
            putExtraString(cell, "show_dislike", String.valueOf(cell.showDislike));
            putExtraLong(cell, "expire_seconds", cell.expireSeconds);
            putExtraLong(cell, "ad_fetch_time", cell.adFetchTime);
            putExtraInt(cell, "ad_has_expire", cell.adHasExpire ? 1 : 0);
            filterWordObjList = null;
            if (!fromNative) {
                String filterWordsStr = jo.optString("filter_words");
                if (!android.support.a.a.AppHelpers.isEmpty(filterWordsStr)) {
                    filterWordObjList = new JSONArray(filterWordsStr);
                }
            } else {
                filterWordObjList = jo.optJSONArray("filter_words");
            }
            // An empty or missing array leaves the previous filter words, and their stored copy,
            // in place.
            if (filterWordObjList != null && filterWordObjList.length() > 0) {
                cell.filterWords.clear();
                for (int i = 0; i < filterWordObjList.length(); i++) {
                    JSONObject filterWordObj2 = filterWordObjList.optJSONObject(i);
                    if (filterWordObj2 != null) {
                        String filterId = filterWordObj2.optString("id");
                        String filterName = filterWordObj2.optString("name");
                        boolean isSelected = filterWordObj2.optBoolean("is_selected");
                        if (!android.support.a.a.AppHelpers.isEmpty(filterId) && !android.support.a.a.AppHelpers.isEmpty(filterName)) {
                            KeyValueFlag flag = new KeyValueFlag(filterId, filterName, isSelected);
                            cell.filterWords.add(flag);
                        }
                    }
                }
                putExtraString(cell, "filter_words", filterWordObjList.toString());
            }
        } catch (Exception e) {
            LogUtil.errorWithThrowable("CellRef", "exception in extractFilterWords : " + e.toString(), e);
        }
    }

    private static boolean extractSourceAvatar(CellRef cell, JSONObject json) {
        // Returns false only for null input. A present key is stored both on the field and in
        // extraData.
        if (cell != null && json != null) {
            if (json.has("source_avatar")) {
                cell.sourceAvatar = json.optString("source_avatar");
                putExtraString(cell, "source_avatar", cell.sourceAvatar);
            }
            return true;
        }
        return false;
    }

    public final void markReadTime(long timeStamp) {
        // A timestamp of zero or less is ignored. The stored "read_time_stamp" is the current wall
        // time in milliseconds, not the argument.
        if (timeStamp > 0) {
            this.readTimeStamp = timeStamp;
            putExtraString(this, "read_time_stamp", String.valueOf(System.currentTimeMillis()));
        }
    }

    public final boolean isPlayableAd() {
        // Requires a shareable article with a large image and a video style of 3, 4, 6, 7, 8, 9 or
        // 12. The default -1 never matches.
        return this.article != null && this.article.isShareable() && this.article.largeImage != null && (this.videoStyle == 3 || this.videoStyle == 4 || this.videoStyle == 6 || this.videoStyle == 7 || this.videoStyle == 8 || this.videoStyle == 12 || this.videoStyle == 9);
    }

    public final boolean isCellStyleAd() {
        // Uses the same styles as isPlayableAd plus 2 and 5, with the same article checks.
        boolean z = this.videoStyle == 2 || this.videoStyle == 3 || this.videoStyle == 4 || this.videoStyle == 5 || this.videoStyle == 6 || this.videoStyle == 7 || this.videoStyle == 8 || this.videoStyle == 12 || this.videoStyle == 9;
        return z && this.article != null && this.article.isShareable() && this.article.largeImage != null;
    }

    public final boolean isPictureCell() {
        // Bit 1 of cellFlag, which is set in the default 267. All bit tests below the special-ad
        // check return false for a special ad.
        return !isSpecialAd() && (this.cellFlag & 1) > 0;
    }

    public final boolean isGalleryCell() {
        // Bit 2 of cellFlag, which is also set in the default 267.
        return !isSpecialAd() && (this.cellFlag & 2) > 0;
    }

    public final boolean isVideoCell() {
        // Bit 256 of cellFlag, which is also set in the default 267.
        return !isSpecialAd() && (this.cellFlag & 256) > 0;
    }

    public final boolean isRelatedCell() {
        // Bit 8 of cellFlag, which is also set in the default 267.
        return !isSpecialAd() && (this.cellFlag & 8) > 0;
    }

    public final boolean isLayoutStyle4() {
        return this.cellLayoutStyle == 4;
    }

    public final boolean canPlayVideoInFeed() {
        // Not gated by isSpecialAd. It needs the feed setting mPlayVideoInFeed to be 0 and bit 64
        // of cellFlag, which the default 267 lacks.
        return AppSettings2.getInstance().getFeedSettings().mPlayVideoInFeed == 0 && (this.cellFlag & 64) > 0;
    }

    public final boolean isVisible() {
        return !isSpecialAd();
    }

    public final boolean isSpecialAd() {
        // All five conditions must hold: an article cell, an attached article, no positive itemId
        // or a sourceType of 0, bit 4 of cellFlag, and a non-empty article reason. Example:
        // cellFlag 4 with itemId 0 and a reason makes the cell special, and the picture, gallery,
        // video and related tests then return false.
        return this.cellType == 0 && this.article != null && (this.itemId <= 0 || this.sourceType == 0) && (this.cellFlag & 4) > 0 && !android.support.a.a.AppHelpers.isEmpty(this.article.reason);
    }

    public final boolean isLargeCell() {
        // Bits 512 and 1024 are tested directly and are not gated by isSpecialAd.
        return (this.cellFlag & 512) > 0;
    }

    public final boolean isSmallCell() {
        return (this.cellFlag & 1024) > 0;
    }

    // Display switches the article feed cell reads from cell_flag. Like the tests above, all are
    // off for special ads. Bit 1 shows the comment count and bit 8 the source (both in the default
    // 267); 0x20 shows the digg count, 0x800 the abstract and 0x2000 the source avatar.
    public final boolean showCommentCount() {
        return isPictureCell();
    }

    public final boolean showSource() {
        return isRelatedCell();
    }

    public final boolean showDiggCount() {
        // The show predicates depend on isSpecialAd, so changing its conditions also changes what
        // the feed cell shows.
        return !isSpecialAd() && (this.cellFlag & 0x20) > 0;
    }

    public final boolean showAbstract() {
        return !isSpecialAd() && (this.cellFlag & 0x800) > 0;
    }

    public final boolean showAvatar() {
        return !isSpecialAd() && (this.cellFlag & 0x2000) > 0;
    }

    /** Whether the server lets the cell show its dislike button ("show_dislike", default true). */
    public final boolean isDislikeShown() {
        return this.showDislike;
    }

    /** A stuck (top) item: its stick label is shown as the top info. */
    public final boolean isTopItem() {
        // The -1 that the parsers set for a missing "stick_style" and a fresh cell's 0 both count
        // as not stuck.
        return this.stickStyle > 0;
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Subclasses never compare equal because the class must match exactly. Beyond that, only
        // cellType and cellId matter: type 0 and type 10 cells with the same id "123-news" are not
        // equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CellRef cellRef = (CellRef) o;
        if (this.cellType != cellRef.cellType) {
            return false;
        }
        if (this.cellId != null) {
            return this.cellId.equals(cellRef.cellId);
        }
        // A null cellId equals only another null cellId.
        return cellRef.cellId == null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses the same two fields as equals, so equal cells share a hash. Example: a null cellId
        // with cellType 10 gives 0 + 10 * 31 = 310.
        return (this.cellId != null ? this.cellId.hashCode() : 0) + (this.cellType * 31);
    }
}
