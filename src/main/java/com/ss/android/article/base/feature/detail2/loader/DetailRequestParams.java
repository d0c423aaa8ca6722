/*
 * Holds the parameters used to open an article detail page and fills them from the launch Bundle.
 * parseBundle takes one of two routes: with view_single_id set it reads group and item ids and
 * flags straight from the bundle, and otherwise it takes the article from the saved position of a
 * feed list held by AppSettings2. The remaining methods derive values from the parsed fields: the
 * validity and flag checks, the extra JSON for logging, and the detail source label.
 * ArticleDetailLoader later writes article, detailModel, groupFlags and articleType back into the
 * same object.
 */
package com.ss.android.article.base.feature.detail2.loader;

import android.net.Uri;
import android.os.Bundle;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailRequestParams
{
  public long adId;
  public int aggrType;
  private AppSettings2 app;
  public Article article;
  public String articleUrl;
  public int articleType;
  public long commentGroupId;
  public long commentId;
  public String detailSource;
  public String lastEnterFrom;
  public ArticleExtraInfo detailModel;
  public String downloadAppExtra;
  /**
   * Raw gd_ext_json string from the bundle; parsed again by both parseBundle and buildLogExtra.
   */
  private String extJson;
  /**
   * Packed flags from the bundle; parseBundle maps some of their bits into groupFlags and
   * articleType.
   */
  private long flags;
  private long fromGid;
  public boolean fromNotification;
  public String growthFrom;
  public boolean isJumpComment;
  private boolean isValid;
  public String category;
  public int listType;
  public boolean jumpToComment;
  public JSONObject logPb;
  public int groupFlags;
  public long groupId;
  public boolean noHwAcceleration;
  public long itemId;
  public String previousTaskIntent;
  public int previousTaskId;
  public String query;
  public long searchResultId;
  public Uri schemaUri;
  public boolean showWriteCommentDialog;
  public int stayTaskType;
  public String source;
  public boolean viewSingleId;

  /**
   * articleType starts at -1, the same value parseBundle falls back to when the bundle has no
   * article_type.
   */
  public DetailRequestParams()
  {
    this.commentId = 0L;
    this.fromNotification = false;
    this.noHwAcceleration = false;
    this.previousTaskId = -1;
    this.previousTaskIntent = null;
    this.app = AppSettings2.getInstance();
    this.groupFlags = 0;
    this.articleType = -1;
    this.jumpToComment = false;
    this.isJumpComment = false;
    this.showWriteCommentDialog = false;
    this.detailSource = null;
    this.stayTaskType = 1;
    this.extJson = null;
    this.commentGroupId = 0L;
  }

  /**
   * Always returns a non-null object: it starts from the parsed extJson when possible, and a key
   * is added only when its field is set, so a fromGid of 0 adds no from_gid.
   */
  public final JSONObject buildLogExtra()
  {
    JSONObject extra = null;
    try
    {
      // A malformed extJson does not abort the method, because the broad catch leaves extra null
      // and the next step replaces it with an empty object.
      if (!android.support.a.a.AppHelpers.isEmpty(this.extJson))
      {
        try
        {
          extra = new JSONObject(this.extJson);
        }
        catch (Exception e)
        {
          // malformed extra json, start from an empty object
        }
      }
      if (extra == null)
        extra = new JSONObject();
      if (this.fromGid > 0L)
        extra.put("from_gid", this.fromGid);
      if (this.logPb != null)
        extra.put("log_pb", this.logPb);
      if (this.category != null)
        extra.put("category_name", this.category);
      if (this.article != null)
        extra.put("user_id", this.article.getPublisherId());
    }
    catch (JSONException e)
    {
    }
    return extra;
  }

  /**
   * Caches its result in isValid, starting from whether the video flag is present in groupFlags.
   */
  public final boolean checkValid()
  {
    this.isValid = android.support.a.a.AppHelpers.hasVideoFlag((long)this.groupFlags);
    // In single-id mode only a known article without a video cover invalidates the result, so a
    // null article stays valid; in feed mode a null article also invalidates it.
    if ((this.isValid) && (this.viewSingleId ? (this.article != null) && (!this.article.hasVideoCover()) : (this.article == null) || (!this.article.hasVideoCover())))
      this.isValid = false;
    return this.isValid;
  }

  public final boolean hasValidArticle()
  {
    return (this.article != null) && (this.article.isWebArticle());
  }

  /**
   * True only when bit 0x20000 is set and articleType is 0; with the bit set and type 1, this is
   * false while isInfoFlagSet is true.
   */
  public final boolean isFlagged()
  {
    return ((this.groupFlags & 0x20000) > 0) && (this.articleType == 0);
  }

  public final boolean isInfoFlagSet()
  {
    return ((this.groupFlags & 0x20000) > 0) && ((this.articleType == 1) || (this.articleType == 0));
  }

  /**
   * Returns false for a null bundle, a single-id launch without a positive group id, an
   * unsupported list type, or a feed entry that yields no article; any earlier fields it filled
   * stay set.
   */
  public final boolean parseBundle(Bundle bundle)
  {
    boolean result;
    if (bundle == null)
    {
      result = false;
    }
    else
    {
      this.noHwAcceleration = bundle.getBoolean("bundle_no_hw_acceleration", false);
      this.fromNotification = bundle.getBoolean("from_notification", false);
      this.extJson = bundle.getString("gd_ext_json");
      this.category = bundle.getString("category");
      this.lastEnterFrom = bundle.getString("enter_from");
      this.isJumpComment = bundle.getBoolean("is_jump_comment", false);
      this.jumpToComment = this.isJumpComment;
      this.showWriteCommentDialog = bundle.getBoolean("show_write_comment_dialog", false);
      // An explicit detail_source wins; otherwise a launch from a notification is labelled
      // click_apn.
      if (bundle.containsKey("detail_source"))
        this.detailSource = bundle.getString("detail_source");
      else if (this.fromNotification)
        this.detailSource = "click_apn";
      // The previous task's id and intent are read only when stay_tt is present and equals 0.
      if (bundle.containsKey("stay_tt"))
      {
        this.stayTaskType = bundle.getInt("stay_tt");
        if (this.stayTaskType == 0)
        {
          this.previousTaskId = bundle.getInt("previous_task_id");
          this.previousTaskIntent = bundle.getString("previous_task_intent");
        }
      }
      this.growthFrom = bundle.getString("growth_from");
      this.viewSingleId = bundle.getBoolean("view_single_id", false);
      this.schemaUri = ((Uri)bundle.getParcelable("extra_schema_uri"));
      // log_pb given directly in the bundle takes priority over the copy inside the extra JSON.
      String logPbJson = bundle.getString("log_pb", "");
      if (!android.support.a.a.AppHelpers.isEmpty(logPbJson))
      {
        try
        {
          this.logPb = new JSONObject(logPbJson);
        }
        catch (JSONException e)
        {
        }
      }
      // Search fields are read before the log_pb fallback, so if that fallback fails to parse,
      // searchResultId, query and source are kept and logPb stays null.
      if (!android.support.a.a.AppHelpers.isEmpty(this.extJson))
      {
        try
        {
          JSONObject extra = new JSONObject(this.extJson);
          this.searchResultId = extra.optLong("search_result_id", 0L);
          this.query = extra.optString("query");
          this.source = extra.optString("source");
          if (this.logPb == null)
            this.logPb = new JSONObject(extra.optString("log_pb"));
        }
        catch (JSONException e)
        {
        }
      }
      if (this.viewSingleId)
      {
        this.groupId = bundle.getLong("group_id", 0L);
        this.itemId = bundle.getLong("item_id", 0L);
        this.aggrType = bundle.getInt("aggr_type", 0);
        this.flags = bundle.getLong("flags", 0L);
        // Example: flags 0x10041 adds 0x20000 and 64 to groupFlags, and articleType becomes 1 from
        // the lowest bit.
        if (this.flags != 0L)
        {
          if ((this.flags & 0x10000L) > 0L)
            this.groupFlags |= 131072;
          if ((this.flags & 0x40L) > 0L)
            this.groupFlags |= 64;
          if ((this.flags & 0x40000L) > 0L)
            this.groupFlags |= 262144;
          this.articleType = ((int)(this.flags & 1L));
        }
        else
        {
          // Without packed flags, the separate group_flags and article_type extras are used
          // instead.
          this.groupFlags = bundle.getInt("group_flags", 0);
          this.articleType = bundle.getInt("article_type", -1);
        }
        if (this.groupId <= 0L)
          return false;
        this.fromGid = bundle.getLong("from_gid", 0L);
        this.adId = bundle.getLong("ad_id", 0L);
        if (this.adId > 0L)
        {
          this.articleUrl = bundle.getString("article_url");
          this.downloadAppExtra = bundle.getString("bundle_download_app_extra");
        }
        String itemKey = Article.buildItemKey(this.groupId, this.itemId);
        // An article is looked up only when an item id is given; it can stay null and the parse
        // still succeeds on this route.
        if (this.itemId > 0L)
          this.article = this.app.getArticle(itemKey);
      }
      else
      {
        this.listType = bundle.getInt("list_type", 0);
        // Only list types 1, 2, 3, 4, 8, 9 and 10 are accepted, and type 1 also needs a category.
        if ((this.listType != 1) && (this.listType != 2) && (this.listType != 9) && (this.listType != 8) && (this.listType != 10) && (this.listType != 3) && (this.listType != 4))
          return false;
        if ((this.listType == 1) && (android.support.a.a.AppHelpers.isEmpty(this.category)))
          return false;
        FeedListState feedState = this.app.getFeedState(this.listType, this.category);
        if (feedState == null)
          return false;
        List<CellRef> items = feedState.items;
        if ((items == null) || (items.isEmpty()))
          return false;
        boolean viewComments = bundle.getBoolean("view_comments", false);
        // The article comes from the feed entry at the saved position (the lists set it before they
        // open the detail); a position out of range, or an entry that is not an article, fails the
        // parse below.
        int position = feedState.position;
        if ((position >= 0) && (position < items.size()))
        {
          CellRef cellRef = items.get(position);
          if ((cellRef != null) && (cellRef.isArticle()) && (cellRef.article != null))
          {
            // The ad id is taken from the cell's itemId, and the download extra is copied only
            // when that value is positive.
            this.adId = cellRef.itemId;
            this.article = cellRef.article;
            if (this.article != null)
              this.article.pinned = cellRef.isSubscribe;
            this.groupId = this.article.groupId;
            this.itemId = this.article.itemId;
            this.aggrType = this.article.itemType;
            this.groupFlags = this.article.groupFlags;
            this.articleType = this.article.articleType;
            if (this.adId > 0L)
              this.downloadAppExtra = cellRef.logExtra;
          }
          // With view_comments set, the comment target is the article's group and, when present,
          // its attached comment.
          if ((viewComments) && (this.article != null))
          {
            this.commentGroupId = this.article.groupId;
            if (this.article.comment != null)
              this.commentId = this.article.comment.commentId;
          }
        }
        if (this.article == null)
          return false;
      }
      // A true value from the bundle is kept; otherwise the app-wide setting decides.
      if (!this.noHwAcceleration)
        this.noHwAcceleration = this.app.isNoHwAcceleration();
      result = true;
    }
    return result;
  }

  /**
   * An explicit detailSource is returned as it is; otherwise the label is derived from listType,
   * so list type 3 gives click_search.
   */
  public final String resolveDetailSource()
  {
    String str = this.detailSource;
    if (android.support.a.a.AppHelpers.isEmpty(str))
    {
      if (this.listType == 1)
      {
        // For list type 1 the category builds the label, for example category news gives
        // click_news, and __all__ gives click_headline; an empty category leaves detailSource
        // unchanged.
        if ("__all__".equals(this.category))
          str = "click_headline";
        else if (!android.support.a.a.AppHelpers.isEmpty(this.category))
          str = "click_" + this.category;
      }
      else if (this.listType == 3)
        str = "click_search";
      else if (this.listType == 4)
        str = "click_pgc_list";
      else if (this.listType == 2)
        str = "click_favorite";
      else if (this.listType == 8)
        str = "click_read_history";
      else if (this.listType == 9)
        str = "click_push_history";
      else if (this.listType == 10)
        str = "click_refresh_history";
    }
    return str;
  }
}
