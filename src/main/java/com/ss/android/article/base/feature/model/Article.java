/*
 * Holds one feed item parsed from server JSON, together with its local read, like and cache state,
 * and answers the feed, detail and share screens' questions about it. Through KeyFilter,
 * shouldSkip parses the keys that hold nested objects or arrays and reports them as handled.
 * Through AfterParseCallback, afterParse runs bindJson over the whole object. bindJson fills most
 * fields only when the app data asks for article detail. Hot comments, the ad block, video detail
 * and video play info are read on every call. Beside each parsed nested part it keeps that part's
 * raw JSON text in a string field. copyFrom merges a freshly fetched copy into an existing
 * instance, and the flag helpers combine bits of groupFlags with the article type.
 */
package com.ss.android.article.base.feature.model;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.detail.model.SubItem;
import com.ss.android.article.common.share.data.ArticleShareData;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.json.AfterParseCallback;
import com.ss.android.common.util.json.CacheMember;
import com.ss.android.common.util.json.KeyFilter;
import com.ss.android.common.util.json.KeyName;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.BaseItem;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.ad.action.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article model.
 */
@CacheMember
public class Article extends BaseItem
  implements ArticleShareData, AfterParseCallback, KeyFilter {
  /** Local item state, kept in the article table: read, favourite time, dislike, deleted. */
  public long readTimestamp;
  public long userRepinTime;
  /** When the reader last opened the item from a related list (its title then shows as read). */
  public long lastClickTime;
  /** The feed layout of a shareable or mini item (1 large, 2 small, 3 three images, 0 by its images). */
  public int layoutType;
  /** The pictures of a gallery item, filled from its detail when the picture page binds it. */
  public List<ImageInfo> galleryImages;
  /** Cache state kept with the item in the database (ArticleDbHelper): the large image json, when
   *  its stats and impression were last recorded, how long its web page took to load (plain and
   *  transcoded), whether its content is stored, and the url its detail came from. */
  public String largeImageJson;
  public long statsTimestamp;
  public long impressionTimestamp;
  public long webTypeLoadTime;
  public long webTcLoadTime;
  public boolean contentLoaded;
  public String detailUrl;
  public boolean userDislike;
  public boolean deleted;
  public int favoriteCount;
  /**
   * Only read together with articleType: isMiniArticle needs both to equal 1.
   */
  @KeyName(value = "article_sub_type")
  public int articleSubType;
  /**
   * Type 1 with a non-empty articleUrl makes a web item (isWebArticle); the note checks tell type
   * 0 from type 1.
   */
  @KeyName(value = "article_type")
  public int articleType;
  @KeyName(value = "article_url")
  public String articleUrl;
  @KeyName(value = "article_alt_url")
  public String articleAltUrl;
  /**
   * Not read from JSON in this class; copyFrom carries it over by reference.
   */
  public AdItem adTrackData;
  @Deprecated
  public AdInfo adInfo;
  /**
   * Read only when the key holds an array; otherwise this and adVideoClickTrackUrl keep their
   * earlier values.
   */
  @KeyName(value = "ad_video_click_track_urls")
  public List<String> adVideoClickTrackUrls;
  /**
   * Holds the string that parseTrackUrls leaves in the first slot of its one-element holder array.
   */
  public String adVideoClickTrackUrl;

  @KeyName(value = "title")
  public String title;

  @KeyName(value = "city")
  public String city;

  @KeyName(value = "url")
  public String url;

  @KeyName(value = "image_list")
  public List<ImageInfo> imageList;

  @KeyName(value = "display_url")
  public String displayUrl;

  @KeyName(value = "display_title")
  public String displayTitle;

  @KeyName(value = "source")
  public String source;

  @KeyName(value = "hot")
  public int hot;

  @KeyName(value = "keywords")
  public String keywords;

  /**
   * First choice of getPublisherId; zero means no id here.
   */
  @KeyName(value = "media_user_id")
  public long mediaUserId;

  @KeyName(value = "publish_time")
  public long publishTime;

  @KeyName(value = "has_image")
  public boolean hasImage;

  /**
   * hasVideo() also reports true when bit 0x1 of groupFlags is set, so callers should use the
   * method rather than this field.
   */
  @KeyName(value = "has_video")
  public boolean hasVideo;

  /**
   * 0 disables preloading; canPreload allows 1 on any connected network and 2 only on Wi-Fi.
   */
  @KeyName(value = "preload_web")
  public int preloadWeb = 0;

  /**
   * copyFrom keeps the current text when the source's is empty; getAbstract prefers the first
   * related item's abstract for note items.
   */
  @KeyName(value = "abstract")
  public String abstractText;

  @KeyName(value = "gallary_image_count")
  public int galleryImageCount;

  @KeyName(value = "gallary_flag")
  public int galleryFlag;

  /**
   * Only the first entry of the large_image_list array is parsed, while largeImageListJson keeps
   * the whole array.
   */
  @KeyName(value = "large_image_list")
  public ImageInfo largeImage;

  @KeyName(value = "middle_image")
  public ImageInfo middleImage;

  /**
   * Rebuilt as a new list whenever the key is present during a detail parse.
   */
  @KeyName(value = "tags")
  public List<String> tags;

  /**
   * Parsed by parseComment, so an entry without a positive comment_id leaves this null.
   */
  @KeyName(value = "comment")
  public Comment comment;
  @KeyName(value = "comments")
  public List<Comment> comments;
  /**
   * Unlike most fields, these are parsed on every bindJson call, not only in detail mode.
   */
  @KeyName(value = "zzcomment")
  public List<Comment> hotComments;

  @KeyName(value = "user_info")
  public UgcUser userInfo;
  @KeyName(value = "media_info")
  public MediaAccount mediaInfo;

  /**
   * Updated only when the key is present.
   */
  @KeyName(value = "reback_flag")
  @Deprecated
  public int rebackFlag;

  /**
   * A value of 1 makes isSeriesChanged compare item versions.
   */
  @KeyName(value = "group_type")
  public int groupType = 0;

  @KeyName(value = "subject_label")
  public String subjectLabel;

  /**
   * Compared by hasNewerVersion and isSeriesChanged; zero until set.
   */
  @KeyName(value = "item_version")
  public long itemVersion = 0L;

  @KeyName(value = "subject_group_id")
  public long subjectGroupId = 0L;

  @KeyName(value = "tc_head_text")
  public String tcHeadText;

  @KeyName(value = "open_url")
  public String openUrl;

  @KeyName(value = "open_page_url")
  public String openPageUrl;

  @KeyName(value = "outer_schema")
  public String outerSchema;

  @KeyName(value = "video_id")
  public String videoId;

  @KeyName(value = "video_duration")
  public int videoDuration;

  /**
   * Not read from JSON here; copyFrom copies it, and getAbstract uses its first entry for note
   * items.
   */
  public List<SubItem> relatedItems;
  public String extraInfo;
  @KeyName(value = "reason")
  public String reason;
  @KeyName(value = "media_name")
  public String mediaName;
  @KeyName(value = "is_original")
  public boolean original;
  @KeyName(value = "ignore_web_transform")
  public boolean ignoreWebTransform = true;
  /**
   * isPinned reads bit 0x8000 of groupFlags, not this field.
   */
  public boolean pinned;
  public boolean hidden = false;
  /**
   * A locked item is never counted as a non-web article by isNonWebArticle.
   */
  public boolean locked = false;
  /**
   * copyFrom only moves this forward, to the larger of the two values.
   */
  public long updateTime2 = 0L;
  public boolean directPlay;
  public boolean showPgcSubscribe;
  public int videoWatchCount;                   //视频观看次数
  public long videoSubjectId;                   //视频专辑id
  /**
   * parseVideoDetail falls back to largeImage when the detail has no usable image; hasVideoCover
   * needs this with positive width and height.
   */
  public ImageInfo detailVideoLargeImage;
  /**
   * A value of 1 makes isVideoFullscreen true.
   */
  public int videoType;
  /**
   * Raw text of video_detail_info, set only when that object is present.
   */
  public String videoDetailJson;
  public long cacheTime = 0L;
  /**
   * Any positive value stops canPreload.
   */
  public long offlineSize = 0L;
  @KeyName(value = "natant_level")
  public int natantLevel = 0;
  @KeyName(value = "group_flags")
  public int groupFlags = 0;

  @KeyName(value = "entity_id")
  public long entityId ;
  @KeyName(value = "entity_word")
  public String entityWord ;
  @KeyName(value = "entity_text")
  public String entityText ;
  @KeyName(value = "entity_scheme")
  public String entityScheme ;
  /**
   * Flat [start, end] pairs from parseEntityMark, or null when the JSON ranges are missing or
   * rejected.
   */
  @KeyName(value = "entity_mark")
  public int[] entityMark ;
  public String itemTag;
  /**
   * Raw text of the entity_mark array, null when the key holds no array; kept even when
   * parseEntityMark rejects the ranges.
   */
  public String entityMarkJson ;
  @KeyName(value = "entity_style")
  public int entityStyle;
  @KeyName(value = "entity_followed")
  public int entityFollowed;

  @KeyName(value = "concern_id")
  public long concernId ;

  // The like bar and live tag of the article feed cell.
  @KeyName(value = "like_type")
  public int likeType;
  @KeyName(value = "like_state")
  public int likeState;
  @KeyName(value = "like_text")
  public String likeText;
  @KeyName(value = "like_mark")
  public int[] likeHighlight;
  @KeyName(value = "is_live")
  public boolean live;

  /**
   * Set only in detail mode and only when the key is present.
   */
  @KeyName(value = "wap_headers")
  public JSONObject wapHeaders;
  /**
   * Set from video_preloading_flag by parseVideoDetail; any positive value makes isPreloading
   * true.
   */
  private int videoPreloadingFlag = 0;

  /**
   * The raw video_play_info string paired with SystemClock.elapsedRealtime() at parse time; that
   * clock is monotonic, so a reader can measure how old the string is.
   */
  public Pair<String, Long> videoPlayInfo;

  @KeyName(value = "tiny_toutiao_url")
  public String tinyToutiaoUrl;

  /**
   * Raw JSON text of parsed parts, written only when the matching object parses. These four start
   * empty, and bindJson resets the first four to empty before reparsing them; the four below start
   * null.
   */
  public String middleImageJson = "";
  public String largeImageListJson = "";
  public String commentJson = "";
  public String imageListJson = "";
  public String commentsJson;
  public String userInfoJson;
  public String mediaInfoJson;
  public String hotCommentsJson;

  /**
   * Ad fields gathered by bindJson from top-level keys of the item JSON; a new instance is made on
   * every call.
   */
  public static final class AdInfo {
    public int tip;
    public long adId;
    public String adLabel;
    public int[] titleHighlight;
    public int[] abstractHighlight;
    public String adTrackUrl;
    public List<String> adTrackUrls;
    public String adClickTrackUrl;
    public List<String> adClickTrackUrls;
    public long goDetailCount;
    public String label;
    public int labelStyle;
    public String adTitle;
    public String adUrl;
    public int[] trackIds;
    public int[] trackIdsExtra;
    public long adShowTime;
  }

  /**
   * Fixes the item type to ARTICLE; the ids and aggregation type go to BaseItem.
   */
  public Article(long groupId, long itemId, int aggrType) {
    super(ItemType.ARTICLE, groupId, itemId, aggrType);
  }

  /**
   * Gives the same key as getItemKey without an instance: itemId 42 gives "i_42"; itemId 0 with
   * groupId 7 gives "g_7".
   */
  public static String buildItemKey(long groupId, long itemId) {
    return itemId > 0L ? "i_" + String.valueOf(itemId) : "g_" + String.valueOf(groupId);
  }

  public final boolean hasVideoCover() {
    // True only when videoId is non-empty and the detail video image has positive width and
    // height; for example, a 0 by 360 image gives false.
    return (!android.support.a.a.AppHelpers.isEmpty(videoId)) && (this.detailVideoLargeImage != null) && (this.detailVideoLargeImage.mWidth > 0) && (this.detailVideoLargeImage.mHeight > 0);
  }

  /** The log extra of the ad that led to this item, sent with its play events. */
  public String adLogExtra;
  /** Set when the item was opened to jump to its comments. */
  public long jumpTimestamp;
  public boolean scrollToComment;

  public final boolean shouldScrollToComment() {
    return this.scrollToComment;
  }

  /** Shared as its media account's (PGC) item. */
  public final boolean isShareAsPgc() {
    return this.mediaInfo != null;
  }

  /** Shared as its user's (UGC) item. */
  public final boolean isShareAsUgc() {
    return this.userInfo != null;
  }

  /** The comment area's mode: 1 when comments are banned ("no comments"), else 0. */
  public final int getCommentMode() {
    return this.banComment ? 1 : 0;
  }

  /** An item the app can open: it has a group id. */
  public final boolean isValid() {
    return this.groupId > 0L;
  }

  public final boolean hasGalleryImages() {
    return this.galleryImages != null && !this.galleryImages.isEmpty();
  }

  /** Whether this item is a newer version than the stored one. */
  public final boolean hasNewerVersion(long storedVersion) {
    return this.itemVersion > storedVersion;
  }

  public final boolean isSeriesChanged(long seriesItemVersion) {
    // True only for groupType 1 when the given version differs in either direction, so an older
    // version also counts as changed.
    return (this.groupType == 1) && (seriesItemVersion != this.itemVersion);
  }

  public final boolean canPreload(NetworkUtils.NetworkType netType) {
    // Needs a web article, a preloadWeb of 1 or 2, a connected network and no offline copy
    // (offlineSize <= 0). Mode 1 preloads on any connection and mode 2 only on Wi-Fi: on a
    // connected non-Wi-Fi network, preloadWeb 1 gives true and preloadWeb 2 gives false.
    return (isWebArticle()) && ((this.preloadWeb == 1) || (this.preloadWeb == 2)) && (netType != null) && (netType != NetworkUtils.NetworkType.NONE) && (this.offlineSize <= 0L) && ((this.preloadWeb == 1) || (netType == NetworkUtils.NetworkType.WIFI));
  }

  public static boolean isSimpleFlag(int flag) {
    // True only for 0 and 1.
    return (flag == 0) || (flag == 1);
  }

  public final boolean isCardStyle() {
    // A card needs both a web article and bit 0x80.
    return (isWebArticle()) && ((groupFlags & 0x80) > 0);
  }

  public final boolean isNonWebArticle() {
    // Locked items are excluded even when they are not web articles.
    return (!isWebArticle()) && (!locked);
  }

  public final long getPublisherId() {
    // Takes the first non-zero id in this order: mediaUserId, the media account's user id, the UGC
    // user's id, then the media account's media id. It returns 0 when all are zero or missing. For
    // example, mediaUserId 0 and a media account with userId 0 and mediaId 55, with no userInfo,
    // give 55.
    long id = 0L;
    if (this.mediaUserId != 0L)
      id = this.mediaUserId;
    else if ((this.mediaInfo != null) && (this.mediaInfo.userId != 0L))
      id = this.mediaInfo.userId;
    else if ((this.userInfo != null) && (this.userInfo.user_id != 0L))
      id = this.userInfo.user_id;
    else if ((this.mediaInfo != null) && (this.mediaInfo.mediaId != 0L)) {
      id = this.mediaInfo.mediaId;
    }

    return id;
  }

  /**
   * Merges a freshly parsed copy of the same item into this one and returns at once for null or
   * self. Most fields are replaced outright, null included. Counts that users raise only grow, and
   * flags such as hasCover, banned and banComment are only ever turned on.
   */
  public final void copyFrom(Article source) {
    if ((source == null) || (source == this)) {
      return;
    }
    if (source != null) {
      // updateTime only moves forward.
      if (source.updateTime > this.updateTime) {
        this.updateTime = source.updateTime;
      }
      this.displayMode = source.displayMode;
      this.behotTime = source.behotTime;
      this.shareUrl = source.shareUrl;

      // The digg and bury choice is taken from source only when neither is set here, so a local
      // vote survives a refresh.
      if ((!this.userDigg) && (!this.userBury)) {
        this.userDigg = source.userDigg;
        this.userBury = source.userBury;
      }
      // Digg and bury counts keep the larger value, so a stale server count cannot undo a local
      // vote.
      if (buryCount < source.buryCount) {
        buryCount = source.buryCount;
      }
      if (diggCount < source.diggCount) {
        diggCount = source.diggCount;
      }
      // 避免赞和踩同时为true
      if (this.userDigg && this.userBury) {
        this.userBury = false;
      }
      // After the merge, a set vote implies a count of at least one: userDigg true with diggCount
      // 0 gives diggCount 1, and bury works the same way.
      if ((this.userDigg) && (this.diggCount <= 0)) {
        this.diggCount = 1;
      }
      if ((this.userBury) && (this.buryCount <= 0)) {
        this.buryCount = 1;
      }
      // userLike is always taken from source, while likeCount keeps the larger value and is raised
      // to 1 when the user likes the item.
      this.userLike = source.userLike;
      if (this.likeCount < source.likeCount) {
        this.likeCount = source.likeCount;
      }
      if ((this.userLike) && (this.likeCount <= 0)) {
        this.likeCount = 1;
      }
      this.repinCount = source.repinCount;
      this.commentCount = source.commentCount;
      if (source.hasCover) {
        this.hasCover = source.hasCover;
      }
      // A banned source also brings its createTime when that is positive; a source that is not
      // banned leaves both unchanged.
      if (source.banned) {
        this.banned = source.banned;
        if (source.createTime > 0L) {
          this.createTime = source.createTime;
        }
      }
      // expireTime and lastReadTime keep the later of the two values.
      if (this.expireTime < source.expireTime) {
        this.expireTime = source.expireTime;
      }
      if (this.lastReadTime < source.lastReadTime) {
        this.lastReadTime = source.lastReadTime;
      }
    }
    // Here source is the parameter, so source.source is the other item's source text, not a field
    // of this item.
    this.source = source.source;
    this.title = source.title;
    this.url = source.url;
    this.publishTime = source.publishTime;
    // An empty abstract in source leaves the current one in place.
    if (!android.support.a.a.AppHelpers.isEmpty(source.abstractText)) {
      this.abstractText = source.abstractText;
    }
    this.imageList = source.imageList;
    this.relatedItems = source.relatedItems;
    this.largeImage = source.largeImage;
    this.middleImage = source.middleImage;
    this.comment = source.comment;
    // banComment is only ever turned on by a merge.
    if (source.banComment) {
      this.banComment = source.banComment;
    }
    this.comments = source.comments;
    this.articleType = source.articleType;
    this.articleSubType = source.articleSubType;
    this.articleUrl = source.articleUrl;
    this.articleAltUrl = source.articleAltUrl;
    this.preloadWeb = source.preloadWeb;
    this.displayUrl = source.displayUrl;
    this.displayTitle = source.displayTitle;
    this.groupType = source.groupType;
    this.itemVersion = source.itemVersion;
    this.subjectGroupId = source.subjectGroupId;
    this.natantLevel = source.natantLevel;
    this.groupFlags = source.groupFlags;
    this.tcHeadText = source.tcHeadText;
    this.openUrl = source.openUrl;
    this.openPageUrl = source.openPageUrl;
    this.outerSchema = source.outerSchema;
    this.videoId = source.videoId;
    this.videoDuration = source.videoDuration;
    this.reason = source.reason;
    this.mediaName = source.mediaName;

    // mediaInfo is replaced even with null, while userInfo and userInfoJson are replaced only when
    // source has them.
    this.mediaInfoJson = source.mediaInfoJson;
    this.mediaInfo = source.mediaInfo;

    if (!android.support.a.a.AppHelpers.isEmpty(source.userInfoJson)) {
      this.userInfoJson = source.userInfoJson;
    }
    if (source.userInfo != null) {
      this.userInfo = source.userInfo;
    }

    this.mediaUserId = source.mediaUserId;
    this.comments = source.comments;
    this.commentsJson = source.commentsJson;
    this.hotComments = source.hotComments;
    this.hotCommentsJson = source.hotCommentsJson;
    // This reapplies the like state merged above; the like count still only moves upward.
    this.userLike = source.userLike;
    if (this.likeCount < source.likeCount) this.likeCount = source.likeCount;

    if (source.updateTime2 > this.updateTime2) this.updateTime2 = source.updateTime2;

    this.directPlay = source.directPlay;
    this.videoWatchCount = source.videoWatchCount;
    this.showPgcSubscribe = source.showPgcSubscribe;
    this.videoSubjectId = source.videoSubjectId;
    this.detailVideoLargeImage = source.detailVideoLargeImage;

    this.galleryFlag = source.galleryFlag;
    this.galleryImageCount = source.galleryImageCount;
    this.entityStyle = source.entityStyle;
    this.entityFollowed = source.entityFollowed;
    this.entityId = source.entityId ;
    this.entityWord = source.entityWord ;
    this.entityText = source.entityText ;
    this.entityMark = source.entityMark ;
    this.entityMarkJson = source.entityMarkJson ;
    this.entityScheme = source.entityScheme ;
    this.tinyToutiaoUrl = source.tinyToutiaoUrl;
    this.wapHeaders = source.wapHeaders;
    this.ignoreWebTransform = source.ignoreWebTransform;
    // Like the lists above, these objects are shared by reference with source.
    this.adTrackData = source.adTrackData;
    this.videoPlayInfo = source.videoPlayInfo;
  }

  // Each entry is [start, length]; returns flat [start, end] pairs, or null unless
  // there are at most 10 ascending, non-overlapping, non-empty ranges.
  public static int[] parseEntityMark(JSONArray markArray) throws JSONException {
    if (markArray != null && markArray.length() > 0) {
      int markLength = markArray.length();
      if (markLength <= 10) {
        // Two ints per entry, so 10 entries fill 20 slots.
        int[] marks = new int[markLength << 1];
        int markIndex = 0;
        int lastEnd = 0;
        int markPosition = 0;
        while (markIndex < markLength) {
          // getJSONArray throws JSONException when an entry is not an array; callers catch it.
          JSONArray markDetail = markArray.getJSONArray(markIndex);
          if (markDetail.length() != 2) {
            return null;
          }
          int start = markDetail.getInt(0);
          // The second number is a length: [2, 3] becomes the range 2 to 5. For [[2, 3], [7, 1]]
          // the result is [2, 5, 7, 8]. For [[2, 3], [4, 1]] it is null, because 4 starts before
          // the previous end 5.
          int end = markDetail.getInt(1) + start;
          if ((start < lastEnd) || (end <= start)) {
            return null;
          }
          marks[markPosition] = start;
          marks[(markPosition + 1)] = end;

          markIndex++;
          markPosition += 2;
          lastEnd = end;
        }
        return marks;
      }
    }

    return null;
  }

  @Override
  public final void bindJson(JSONObject json)
  {
    // BaseItem binds its own fields first; everything below writes fields of this class.
    super.bindJson(json);
    // The block below runs only when the app data asks for article detail; otherwise the fields it
    // sets keep their earlier values.
    if (BaseAppData.getAppData().shouldParseArticleDetail()) {
      this.source = json.optString("source");
      this.title = json.optString("title");
      this.url = json.optString("url");
      this.displayUrl = json.optString("display_url");
      this.displayTitle = json.optString("display_title");
      this.city = json.optString("city");
      this.keywords = json.optString("keywords");
      this.publishTime = json.optLong("publish_time");
      this.hot = json.optInt("hot");
      this.hasImage = json.optBoolean("has_image");
      this.hasVideo = json.optBoolean("has_video");
      this.abstractText = json.optString("abstract");
      this.galleryImageCount = json.optInt("gallary_image_count");
      this.galleryFlag = json.optInt("gallary_flag");

      // The raw text is stored only when parsing yields an account; the same holds for user_info
      // below.
      JSONObject mediaInfoJSONObject = json.optJSONObject("media_info");
      this.mediaInfo = MediaAccount.fromJson(mediaInfoJSONObject);
      if (this.mediaInfo != null) {
        this.mediaInfoJson = mediaInfoJSONObject.toString();
      }
      JSONObject userInfoJSONObject = json.optJSONObject("user_info");
      this.userInfo = UgcUser.extractFromUserInfoJson(userInfoJSONObject);
      if (this.userInfo != null) {
        this.userInfoJson = userInfoJSONObject.toString();
      }

      this.mediaUserId = json.optLong("media_user_id");
      // Cleared before parsing, so new JSON without image_list does not keep the previous list;
      // the same reset comes before comment, large_image_list and middle_image.
      this.imageListJson = "";
      this.imageList = null;
      if (json.has("image_list")) {
        try {
          JSONArray imageListJSONArray = json.optJSONArray("image_list");
          parseImageList(imageListJSONArray);
        } catch (Exception e) {
          LogUtil.verboseWithTag("Article", "parse image_list exception: " + e);
        }
      }

      this.commentJson = "";
      this.comment = null;
      if (json.has("comment")) {
        try {
          JSONObject commentJSONObject = json.getJSONObject("comment");
          parseCommentField(commentJSONObject);
          if (this.comment != null) {
            this.commentJson = commentJSONObject.toString();
          }
        } catch (Exception e) {
        }
      }

      // Unlike the single comment, the comment list is not cleared first: a missing key or an
      // array with no valid entries leaves the earlier list.
      if (json.has("comments")) {
        try {
          parseComments(json.getJSONArray("comments"));
        } catch (JSONException e) {
          LogUtil.handleThrowable(e);
        }
      }

      this.largeImageListJson = "";
      this.largeImage = null;
      if (json.has("large_image_list")) {
        try {
          JSONArray largeImageListJSONArray = json.getJSONArray("large_image_list");
          if (largeImageListJSONArray.length() > 0) {
            this.largeImage = ImageInfo.fromJson(largeImageListJSONArray.getJSONObject(0), true);
            if (this.largeImage != null) {
              this.largeImageListJson = largeImageListJSONArray.toString();
            }
          }
        } catch (Exception ignored) {
        }
      }

      this.middleImageJson = "";
      this.middleImage = null;
      if (json.has("middle_image")) {
        try {
          JSONObject middleImageJSONObject = json.getJSONObject("middle_image");
          this.middleImage = ImageInfo.fromJson(middleImageJSONObject, false);
          if (this.middleImage != null) {
            this.middleImageJson = middleImageJSONObject.toString();
          }
        } catch (Exception ignored) {
        }
      }

      this.groupType = json.optInt("group_type");
      this.subjectLabel = json.optString("subject_label");
      this.itemVersion = json.optLong("item_version");
      this.subjectGroupId = json.optLong("subject_group_id");

      this.articleType = json.optInt("article_type");
      this.articleSubType = json.optInt("article_sub_type");
      this.articleUrl = json.optString("article_url");
      this.articleAltUrl = json.optString("article_alt_url");
      this.preloadWeb = json.optInt("preload_web");
      // Any positive ban_comment bans comments; 0 or a missing key allows them.
      this.banComment = (json.optInt("ban_comment") > 0);
      this.natantLevel = json.optInt("natant_level");

      this.entityStyle = json.optInt("entity_style");
      this.entityId = json.optLong("entity_id");
      this.entityWord = json.optString("entity_word");
      this.entityText = json.optString("entity_text");
      this.tinyToutiaoUrl = json.optString("tiny_toutiao_url");
      // The raw array is kept even when parseEntityMark rejects it and entityMark becomes null.
      if (json.optJSONArray("entity_mark") != null)
        this.entityMarkJson = json.optJSONArray("entity_mark").toString();
      else {
        this.entityMarkJson = null;
      }
      try {
        this.entityMark = parseEntityMark(json.optJSONArray("entity_mark"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      this.entityFollowed = json.optInt("entity_followed");
      this.entityScheme = json.optString("entity_scheme");

      this.concernId = json.optLong("concern_id");

      this.groupFlags = json.optInt("group_flags");
      this.tcHeadText = json.optString("tc_head_text");
      this.openUrl = json.optString("open_url");
      this.outerSchema = json.optString("outer_schema");
      this.openPageUrl = json.optString("open_page_url");
      this.videoId = json.optString("video_id");
      this.videoDuration = json.optInt("video_duration");
      // userLike and likeCount change only when their keys are present, so a payload without them
      // keeps the local like state.
      if (json.has("user_like")) {
        this.userLike = json.optBoolean("user_like");
      }
      if (json.has("like_count")) {
        this.likeCount = json.optInt("like_count");
      }

      try {
        // getJSONArray throws when the key is missing or not an array; the catch then leaves both
        // track fields unchanged.
        JSONArray adTrackUrls = json.getJSONArray("ad_video_click_track_urls");
        if (adTrackUrls != null) {
          String[] idHolder = new String[1];
          this.adVideoClickTrackUrls = AdItem.parseTrackUrls(adTrackUrls, idHolder);
          this.adVideoClickTrackUrl = idHolder[0];
        }
      } catch (JSONException e) {}

      this.mediaName = json.optString("media_name");
      this.original = json.optBoolean("is_original");
      this.reason = json.optString("reason");
    }

    // Hot comments, the ad block and the video fields below are parsed whatever
    // shouldParseArticleDetail returns.
    if (json.has("zzcomment")) {
      JSONArray hotCommentJSONArray = json.optJSONArray("zzcomment");
      parseHotComments(hotCommentJSONArray);
    }
    // A fresh AdInfo on each call discards earlier ad values; the highlight arrays use the same
    // range format as entity_mark.
    this.adInfo = new AdInfo();
    try {
      JSONObject highlightJSONObject = json.optJSONObject("highlight");
      if (highlightJSONObject != null) {
        this.adInfo.titleHighlight = parseEntityMark(highlightJSONObject.optJSONArray("title"));
        this.adInfo.abstractHighlight = parseEntityMark(highlightJSONObject.optJSONArray("abstract"));
      }
    }
    catch (Exception e) {
    }
    this.adInfo.tip = json.optInt("tip");
    this.adInfo.adId = json.optLong("ad_id");
    this.adInfo.adLabel = json.optString("ad_label");
    String[] adTrackUrls = new String[1];
    // Track urls are looked up under three keys in turn: ad_track_url_list, then ad_track_url,
    // then ad_track. The first present value is used.
    Object adTrackUrlList = json.opt("ad_track_url_list");
    if (adTrackUrlList == null) {
      adTrackUrlList = json.opt("ad_track_url");
    }
    if (adTrackUrlList == null) {
      adTrackUrlList = json.opt("ad_track");
    }

    // The one-slot array is reused, so adTrackUrl must be read from it before the click-url parse
    // overwrites slot 0 for adClickTrackUrl.
    this.adInfo.adTrackUrls = AdItem.parseTrackUrls(adTrackUrlList, adTrackUrls);
    this.adInfo.adTrackUrl = adTrackUrls[0];
    Object adClickTrackUrlList = json.opt("ad_click_track_url_list");
    if (adClickTrackUrlList == null) {
      adClickTrackUrlList = json.opt("ad_click_track_url");
    }
    this.adInfo.adClickTrackUrls = AdItem.parseTrackUrls(adClickTrackUrlList, adTrackUrls);
    this.adInfo.adClickTrackUrl = adTrackUrls[0];

    // A missing key gives 0.
    this.adInfo.goDetailCount = json.optLong("go_detail_count", 0L);

    this.adInfo.label = json.optString("label");
    this.adInfo.labelStyle = json.optInt("label_style");

    if (BaseAppData.getAppData().shouldParseArticleDetail()) {
      if (json.has("reback_flag")) {
        this.rebackFlag = json.optInt("reback_flag");
      }
      if (json.has("tags")) {
        try {
          // optJSONArray returns null when tags is not an array; length() then throws, and the
          // catch leaves tags as a new empty list.
          JSONArray tagsJSONArray = json.optJSONArray("tags");
          this.tags = new ArrayList<String>();
          int tagCount = tagsJSONArray.length();
          for (int i = 0; i < tagCount; i++) {
            String tag = tagsJSONArray.optString(i);
            if (tag != null) {
              this.tags.add(tag);
            }
          }
        }
        catch (Exception e) {
        }
      }
      if (json.has("wap_headers")) {
        try {
          this.wapHeaders = json.optJSONObject("wap_headers");
        } catch (Exception e) {
        }
      }
    }

    // The video detail is parsed after large_image_list, so in detail mode its fallback to
    // largeImage sees this payload's large image.
    JSONObject videoDetailJSONObject = json.optJSONObject("video_detail_info");
    if (videoDetailJSONObject != null) {
      parseVideoDetail(videoDetailJSONObject);
      this.videoDetailJson = videoDetailJSONObject.toString();
    }
    String videoPlayInfoString = json.optString("video_play_info");
    if (!TextUtils.isEmpty(videoPlayInfoString)) {
      this.videoPlayInfo = Pair.create(videoPlayInfoString, SystemClock.elapsedRealtime());
    }
  }

  public final String getVideoId()
  {
    return this.videoId;
  }

  public final String getShareSource()
  {
    // Returns the same constant for every item.
    return "answer_detail";
  }

  public final int getItemType()
  {
    return this.itemType;
  }

  @Override
  public final int getCommentCount()
  {
    return this.commentCount;
  }

  public final ImageInfo getMiddleImage()
  {
    return this.middleImage;
  }

  @Override
  public final List<ImageInfo> getImageList()
  {
    return this.imageList;
  }

  public final long getItemId()
  {
    return this.itemId;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final int getDefaultTabIndex()
  {
    // Read from app-wide settings, not from this item.
    return BaseAppData.getAppData().getDefaultTabIndex();
  }

  @Override
  public final ImageInfo getLargeImage()
  {
    return this.largeImage;
  }

  @Override
  public final String getAbstract()
  {
    // Note items with related items take the first related item's abstract instead of their own.
    if ((isNoteArticle()) && (hasRelatedItems()))
    {
      return this.relatedItems.get(0).subAbstract;
    }return this.abstractText;
  }

  public final String getMediaName()
  {
    return this.mediaName;
  }

  @Override
  public String getItemKey() {
    // Item id wins when positive: itemId 42 gives "i_42"; otherwise the group id is used, for
    // example "g_7".
    return this.itemId > 0L ? "i_" + this.itemId : "g_" + this.groupId;
  }

  @Override
  public String getShareUrl() {
    return this.shareUrl;
  }

  @Override
  public final long getGroupId()
  {
    return this.groupId;
  }

  public final boolean isMiniArticle() {
    // A mini item with a non-empty articleUrl is also a web article, since isWebArticle checks the
    // same type.
    return (this.articleType == 1) && (this.articleSubType == 1);
  }

  public final boolean isWebArticle() {
    return (this.articleType == 1) && (!android.support.a.a.AppHelpers.isEmpty(this.articleUrl));
  }

  /** A video item: shared, counted and preloaded as a video. */
  @Override
  public final boolean isShareable() {
    return hasVideo();
  }

  @Override
  public final long getPublishTime() {
    return this.publishTime;
  }

  @Override
  public final int getArticleType() {
    return this.articleType;
  }

  @Override
  public final String getArticleUrl() {
    return this.articleUrl;
  }

  @Override
  public final int getDiggCount() {
    return this.diggCount;
  }

  @Override
  public final String getSource() {
    return this.source;
  }

  /** The media account's name, else the source. */
  @Override
  public final String getAuthorName() {
    return (this.mediaInfo != null && !android.support.a.a.AppHelpers.isEmpty(this.mediaInfo.name)) ? this.mediaInfo.name : this.source;
  }

  @Override
  public final String getTag() {
    return this.tag;
  }

  /** The small picture of the item: its middle image, else the first of its image list. */
  @Override
  public final ImageInfo getThumbImage() {
    if (this.middleImage != null) {
      return this.middleImage;
    }
    return (this.imageList != null && !this.imageList.isEmpty()) ? this.imageList.get(0) : null;
  }

  public final boolean hasSpecialFlags() {
    // The mask 0x7000 covers bits 0x1000, 0x2000 and 0x4000, so either cell type bit also counts
    // here.
    return ((this.groupFlags & 0x7000) != 0) || (this.natantLevel == 2);
  }

  public final boolean hasVideo() {
    return (this.hasVideo) || ((this.groupFlags & 0x1) > 0);
  }

  public final boolean hasTcHead() {
    // Needs a web article, bit 0x10 and non-empty head text.
    return (isWebArticle()) && ((this.groupFlags & 0x10) > 0) && (!android.support.a.a.AppHelpers.isEmpty(this.tcHeadText));
  }

  public final boolean isRecommended() {
    return (this.groupFlags & 0x20) > 0;
  }

  public final int getCellType() {
    // Bit 0x1000 is tested first, so flags with both 0x1000 and 0x2000 give 1; with neither bit
    // the result is 0.
    return (this.groupFlags & 0x1000) > 0 ? 1 : (this.groupFlags & 0x2000) > 0 ? 2 : 0;
  }

  public final boolean isPinned() {
    return (this.groupFlags & 0x8000) > 0;
  }

  public final int getCoverMode() {
    return (this.groupFlags & 0x10000) > 0 ? 1 : 0;
  }

  public final boolean isNoteArticle()
  {
    // Bit 0x20000 with type 0 is a note; the same bit with type 1 is a video note, checked below.
    return ((this.groupFlags & 0x20000) > 0) && (this.articleType == 0);
  }

  public final boolean isVideoNote()
  {
    return ((this.groupFlags & 0x20000) > 0) && (this.articleType == 1);
  }

  public final boolean hasRelatedItems() {
    return (this.relatedItems != null) && (this.relatedItems.size() > 0);
  }

  public final void parseCommentField(JSONObject json) throws JSONException
  {
    // An entry without a positive comment_id clears this.comment. A null object throws from
    // parseComment, so callers wrap this call in a catch.
    this.comment = parseComment(json);
  }

  /**
   * Builds a new list of valid comments and replaces comments and commentsJson only when at least
   * one entry parses. commentsJson keeps the whole raw array, skipped entries included. An error
   * partway through is logged and discards the partial list, leaving the earlier values.
   */
  public final void parseComments(JSONArray json) {
    try {
      if ((json != null) && (json.length() > 0)) {
        List<Comment> commentsList = null;
        for (int i = 0; i < json.length(); i++) {
          JSONObject commentJSONObject = json.getJSONObject(i);
          Comment comment = parseComment(commentJSONObject);
          if (comment == null)
            continue;
          if (commentsList == null) {
            commentsList = new ArrayList<Comment>();
          }
          commentsList.add(comment);
        }
        if ((commentsList != null) && (commentsList.size() > 0)) {
          this.comments = commentsList;
          this.commentsJson = json.toString();
        }
      }
    } catch (Exception localException) {
      LogUtil.handleThrowable(localException);
    }
  }

  /**
   * Same steps as parseComments, writing hotComments and hotCommentsJson.
   */
  public final void parseHotComments(JSONArray json) {
    try {
      if ((json != null) && (json.length() > 0)) {
        List<Comment> hotCommentsList = null;
        for (int i = 0; i < json.length(); i++) {
          JSONObject commentJSONObject = json.getJSONObject(i);
          Comment comment = parseComment(commentJSONObject);
          if (comment == null)
            continue;
          if (hotCommentsList == null) {
            hotCommentsList = new ArrayList<Comment>();
          }
          hotCommentsList.add(comment);
        }
        if ((hotCommentsList != null) && (hotCommentsList.size() > 0)) {
          this.hotComments = hotCommentsList;
          this.hotCommentsJson = json.toString();
        }
      }
    } catch (Exception localException) {
      LogUtil.handleThrowable(localException);
    }
  }

  /**
   * Returns null when comment_id is missing or not positive; the callers skip such entries.
   */
  private static Comment parseComment(JSONObject listJSONObject) {
    Comment comment = new Comment();
    comment.commentId = listJSONObject.optLong("comment_id", 0L);
    if (comment.commentId <= 0L)
      return null;
    comment.fromFriend = (listJSONObject.optInt("from_friend", 0) > 0);

    comment.createTime = listJSONObject.optLong("create_time");
    comment.userId = listJSONObject.optLong("user_id");
    comment.userName = listJSONObject.optString("screen_name");
    comment.avatarUrl = listJSONObject.optString("avatar_url");
    comment.text = listJSONObject.optString("text");
    comment.diggCount = listJSONObject.optInt("digg_count");
    comment.buryCount = listJSONObject.optInt("bury_count");
    comment.userDigg = (listJSONObject.optInt("user_digg") > 0);
    comment.userBury = (listJSONObject.optInt("user_bury") > 0);

    // These reads repeat earlier keys. userName ends up taken from user_name, replacing the
    // screen_name value read above, and is empty when user_name is absent.
    comment.commentId = listJSONObject.optLong("comment_id");
    comment.replyCount = listJSONObject.optInt("reply_count");
    comment.userId = listJSONObject.optLong("user_id");
    comment.avatarUrl = listJSONObject.optString("avatar_url");
    comment.userName = listJSONObject.optString("user_name");
    comment.userVerified = listJSONObject.optBoolean("user_verified");

    // Each comment gets its own SpipeUser built from the user id; the blocked flags are set only
    // when their keys exist.
    comment.user = new SpipeUser(comment.userId);

    if (listJSONObject.has("is_blocked")) {
      comment.user.setIsBlocked(JsonUtils.optBoolean(listJSONObject, "is_blocked", false));
    }

    if (listJSONObject.has("is_blocking")) {
      comment.user.setIsBlocking(JsonUtils.optBoolean(listJSONObject, "is_blocking", false));
    }
    JSONObject mediaInfoJSONObject = listJSONObject.optJSONObject("media_info");
    if (mediaInfoJSONObject != null) {
      comment.mediaInfoJson = mediaInfoJSONObject.toString();
      comment.mediaName = mediaInfoJSONObject.optString("name");
      comment.mediaId = mediaInfoJSONObject.optString("media_id");
      // A media page url is built only when media_id is non-empty.
      if (!android.support.a.a.AppHelpers.isEmpty(comment.mediaId)) {
        comment.mediaUrl = "http://www.media.example/m" + comment.mediaId + "/";
      }
    }
    return comment;
  }

  public final void parseImageList(JSONArray imageListJSONArray) throws JSONException {
    // A null or empty result leaves imageList and imageListJson unchanged; bindJson and shouldSkip
    // clear imageList first, so an empty array ends as null.
    List<ImageInfo> imageList = ImageInfo.optImageList(imageListJSONArray, false);
    if ((imageList != null) && (!imageList.isEmpty())) {
      this.imageListJson = imageListJSONArray.toString();
      this.imageList = imageList;
    }
  }

  public final void parseVideoDetail(JSONObject json) {
    if (json == null) {
      return;
    }
    // The current videoId is the default, so a detail without video_id keeps the id taken from the
    // item JSON.
    this.videoId = json.optString("video_id", this.videoId);
    this.directPlay = JsonUtils.optBoolean(json, "direct_play", false);
    this.showPgcSubscribe = JsonUtils.optBoolean(json, "show_pgc_subscribe", false);
    this.videoWatchCount = json.optInt("video_watch_count");
    this.videoSubjectId = json.optLong("video_subject_id");
    this.videoType = json.optInt("video_type");
    try {
      this.detailVideoLargeImage = ImageInfo.fromJson(json.optJSONObject("detail_video_large_image"), true);
    }
    catch (Exception e) {
    }
    // With no usable detail image, the large image is reused, so hasVideoCover can still pass.
    if ((this.detailVideoLargeImage == null) && (this.largeImage != null)) {
      this.detailVideoLargeImage = this.largeImage;
    }
    this.videoPreloadingFlag = json.optInt("video_preloading_flag");
  }

  public final boolean isLive() {
    return this.live;
  }

  public final boolean isVideoFullscreen() {
    return this.videoType == 1;
  }

  public final boolean isPreloading() {
    return this.videoPreloadingFlag > 0;
  }

  @Override
  public final void afterParse(JSONObject json) {
    // Runs the full bindJson, so its values replace any earlier values of the same fields.
    bindJson(json);
  }

  @Override
  public final boolean shouldSkip(String key, JSONObject json) {
    // Handles the keys whose values are nested objects or arrays and returns true for them; any
    // other key returns false. Each branch repeats the matching step of bindJson.
    if ("media_info".equals(key)) {
      JSONObject mediaInfoJSONObject = json.optJSONObject("media_info");
      this.mediaInfo = MediaAccount.fromJson(mediaInfoJSONObject);
      if (this.mediaInfo != null) {
        this.mediaInfoJson = mediaInfoJSONObject.toString();
      }
    } else if ("image_list".equals(key)) {
      this.imageList = null;
      try {
        parseImageList(json.optJSONArray("image_list"));
      } catch (Exception e) {
        LogUtil.verboseWithTag("Article", "parse image_list exception: " + e);
      }
    } else if ("comment".equals(key)) {
      this.commentJson = "";
      this.comment = null;
      try {
        JSONObject commentJSONObject = json.optJSONObject("comment");
        parseCommentField(commentJSONObject);
        if (this.comment != null)
          this.commentJson = commentJSONObject.toString();
      }
      catch (Exception e) {
      }
    } else if ("comments".equals(key)) {
      try {
        parseComments(json.optJSONArray("comments"));
      } catch (Exception e) {
        LogUtil.handleThrowable(e);
      }
    } else if ("zzcomment".equals(key)) {
      try {
        parseHotComments(json.optJSONArray("zzcomment"));
      } catch (Exception e) {
        LogUtil.handleThrowable(e);
      }
    } else if ("large_image_list".equals(key)) {
      this.largeImage = null;
      try {
        JSONArray largeImageListJSONArray = json.optJSONArray("large_image_list");
        // optJSONArray gives null for a missing or non-array value; length() then throws, and the
        // catch leaves largeImage null.
        if (largeImageListJSONArray.length() > 0) {
          this.largeImage = ImageInfo.fromJson(largeImageListJSONArray.getJSONObject(0), true);
          if (this.largeImage != null) {
            this.largeImageListJson = largeImageListJSONArray.toString();
          }
        }
      }
      catch (Exception e)
      {
      }
    }
    else if ("middle_image".equals(key)) {
      this.middleImageJson = "";
      this.middleImage = null;
      try {
        JSONObject middleImageJSONObject = json.optJSONObject("middle_image");
        this.middleImage = ImageInfo.fromJson(middleImageJSONObject, false);
        if (this.middleImage != null) {
          this.middleImageJson = middleImageJSONObject.toString();
        }
      }
      catch (Exception e) {
      }
    }
    else if ("entity_mark".equals(key)) {
      if (json.optJSONArray("entity_mark") != null)
        this.entityMarkJson = json.optJSONArray("entity_mark").toString();
      else {
        this.entityMarkJson = null;
      }
      try {
        this.entityMark = parseEntityMark(json.optJSONArray("entity_mark"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("ad_video_click_track_urls".equals(key)) {
      try {
        // getJSONArray throws when the key is missing or not an array, and the catch leaves both
        // track fields unchanged.
        JSONArray adTrackUrls = json.getJSONArray("ad_video_click_track_urls");
        if (adTrackUrls != null) {
          String[] idHolder = new String[1];
          this.adVideoClickTrackUrls = AdItem.parseTrackUrls(adTrackUrls, idHolder);
          this.adVideoClickTrackUrl = idHolder[0];
        }
      }
      catch (JSONException localJSONException) {
      }
    } else if ("user_info".equals(key)) {
      JSONObject userInfoJSONObject = json.optJSONObject("user_info");
      this.userInfo = UgcUser.extractFromUserInfoJson(userInfoJSONObject);
      if (this.userInfo != null) {
        this.userInfoJson = userInfoJSONObject.toString();
      }
    } else {
      return false;
    }
    return true;
  }
}
