/*
 * Holds the detail data of one article, identified by its group and item ids, and fills it from a
 * JSON object in one pass of parseJson. parseJson reads the top-level keys in a fixed order. It
 * routes each ordered_info module into the modules map and a matching typed field, and hands ad
 * blocks to parseAd, which fills both adData and the per-kind ad fields. The isLocalArticle flag
 * decides which related-video structures get filled: mixed feed cells for local articles, or plain
 * related lists and video subjects otherwise. After parsing, the like helpers read and change the
 * like_and_rewards module, and VideoExtendLink carries its values through a Parcel.
 */
package com.ss.android.article.base.feature.detail.model;

import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.feature.model.RelatedItem;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ss.android.account.model.SpipeUser;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.ArticleInfo2;
import com.ss.android.article.base.feature.model.FeedCell;
import com.ss.android.article.base.feature.model.LinkInfo;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.UrlHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances start with ids only and are then filled in place by parseJson. The lists are only ever
 * appended to, never cleared, so calling parseJson twice on one instance accumulates entries
 * instead of replacing them.
 */
public final class ArticleInfo extends Object {

    /**
     * Identity of this article, fixed at construction; parseJson reads other group_id and item_id
     * values only into related items and never changes these two.
     */
    public final long groupId;
    public final long itemId;

    public int defaultLimit = 100;
    public String webviewTrackKey = null;
    public String context;
    public String landingPageUrl;
    public String script;
    /**
     * True only when ban_comment is a positive number; 0, a negative number or a missing key give
     * false. deleted follows the same rule with the delete key.
     */
    public boolean banComment = false;
    public boolean deleted = false;
    /**
     * Zero when article_position is missing, because optInt falls back to 0.
     */
    public int articlePosition;

    /**
     * Each parseAd call replaces this with a fresh AdData. It holds every cell that was present in
     * the JSON, even one that failed isValid, while the typed ad fields below receive only valid
     * cells.
     */
    public AdData adData;
    /**
     * Taken at the start of parseJson, so it records when the data was parsed.
     */
    public long fetchTimeMillis;

    // 相关新闻列表
    public final List<Article> relatedNewsList = new ArrayList<Article>();

    /**
     * Filled only for non-local articles and kept in step with relatedItems: each Article added
     * here is also wrapped as RelatedItem(0, article), in the same order.
     */
    private List<Article> relatedVideoItems = new ArrayList<Article>();
    /** The related videos as cards of the video detail page, in server order. */
    public final List<RelatedItem> relatedItems = new ArrayList<RelatedItem>();

    /**
     * Holds only the related_gallery entries with a positive group_id; the whole raw array is kept
     * separately in relatedGalleryArray.
     */
    public final List<Article> relatedGalleryList = new ArrayList<Article>();
    /**
     * The LinkInfo fields are reused for answer data: endTime holds answer_id, startTime holds
     * question_id, label holds the title and filePath holds answer_abstract.
     */
    public final List<LinkInfo> relatedWendaList = new ArrayList<LinkInfo>();

    /**
     * Filled only for non-local articles: first every video_subject entry, then the album object
     * if present.
     */
    public final List<ArticleInfo2> videoSubjectList = new ArrayList<ArticleInfo2>();

    /**
     * Filled only for local articles, from related_video_toutiao, with one FeedCell per accepted
     * entry in server order.
     */
    public final List<FeedCell> mixedVideoList = new ArrayList<FeedCell>();

    /**
     * The related_gallery array exactly as received, including entries that were skipped from
     * relatedGalleryList for having no positive group_id.
     */
    public JSONArray relatedGalleryArray = null;

    /**
     * Zero when related_video_section is missing.
     */
    public int relatedVideoSection = 0;

    /**
     * Grows by one ReservedModel for each label_list entry whose name and label are both
     * non-empty.
     */
    private List<ReservedModel> labelList = new ArrayList<ReservedModel>();

    /**
     * After parsing, this is never smaller than repinUsers.size(), because parseJson raises it to
     * the list size when the server count is lower.
     */
    private int repinUserCount = 0;
    /**
     * Holds at most five users, each with a positive user_id, in server order.
     */
    private List<SpipeUser> repinUsers = new ArrayList<SpipeUser>();

    /**
     * -1 marks a count that was missing from the JSON, so it can be told apart from a real count
     * of 0. buryCount and likeCount use the same sentinel.
     */
    public int diggCount = -1;
    public int likeCount = -1;
    /**
     * Null when the key is missing, because of the null fallback. Fields read with optString and
     * no fallback, such as context or script, become an empty string instead.
     */
    public String sourceName;
    public String mediaName;
    public int buryCount = -1;
    /**
     * Never both true after parsing, because a digg clears the bury flag.
     */
    public boolean userDigg;
    public boolean userBury;

    /**
     * Null when alert_text is missing.
     */
    public String alertText = null;

    /**
     * shareUrl, displayUrl and displayTitle are null when their keys are missing.
     */
    public String shareUrl = null;
    public String displayUrl = null;
    public String displayTitle = null;

    /**
     * Reset to null on every parse when ad_video_info is missing, unlike fields such as
     * partnerVideo that keep an earlier value.
     */
    public UrlInfo adVideoInfo;

    /**
     * May first be set from the admin_debug module in ordered_info and then replaced by a
     * top-level admin_debug object. The modules map keeps the earlier instance.
     */
    public WebPageInfo adminDebug = null;

    // 广告相关字段 begin
    public DescriptionImageCell bannerAd = null;
    /**
     * The typed ad fields are set only when their cell passes isValid and are never reset by
     * parsing. A value from an earlier parseAd call therefore stays when a later call lacks that
     * kind or finds it invalid.
     */
    public VideoCell mixedAd = null;
    public VideoCallCell phoneAd = null;
    public ImageOnlyCell imageAd = null;
    public AdCell taobaoSdkAd = null;
    public VideoItem appAd = null;
    public WebLinkCell mediaAd = null;
    public PlainImageCell imageTitlebarAd = null;
    /** Ads by their place in the page, read by the answer detail page. */
    public AdItem topAd, middleAd, bottomAd, extraAd;
    /**
     * Set only when the image_recom cell is valid, whereas embeddedAd is built from the same JSON
     * without that check.
     */
    public ImageInfoCell imageRecomAd = null;
    /**
     * The raw image object inside image_recom, kept only when that object exists.
     */
    public JSONObject recomImage;
    /** The ad of the picture group's recommend page (image_recom). */
    public com.ss.android.article.base.feature.model.EmbeddedAd embeddedAd;
    // 广告相关字段 end

    // 文章模块信息
    public LinkedHashMap<String, Object> modules = new LinkedHashMap<String, Object>();
    /**
     * The same list instance that is stored in modules under related_news; it stays null when no
     * such module arrives.
     */
    public List<RelatedNews> relatedNews;

    // 点赞/打赏模块数据
    public LikeAndRewards likeAndRewards;

    /**
     * Assigned on every parse from MediaAccount.fromJson, even when media_info is missing and null
     * is passed.
     */
    public MediaAccount mediaInfo;

    /**
     * An empty string when etag is missing.
     */
    public String etag;
    /**
     * Read from next_item_struct; when present, its values are also merged into wenda_data before
     * wendaData is built.
     */
    public WendaNextPage nextPage;
    /**
     * Null when wenda_data is missing from the JSON.
     */
    public DetailStatus wendaData;

    /**
     * The relatedVideo fields are written only when a related_video object exists; otherwise they
     * keep their previous values.
     */
    public String relatedVideoOpenPageUrl;
    public String relatedVideoTitle;
    public String relatedVideoOuterSchema;
    public long relatedVideoGroupId;
    public long relatedVideoItemId;
    public int relatedVideoAggrType;
    /**
     * Set only when related_video contains a large_image object.
     */
    public ImageInfo relatedVideoLargeImage;

    /**
     * Zero when video_watch_count is missing.
     */
    public int videoWatchCount;
    public String videoLabelHtml;
    /**
     * Reset to null on every parse when ad_button is missing.
     */
    public DownloadAdModel adButton; // 按钮广告

    /**
     * Set only when video_extend_link is present; it is never cleared.
     */
    public VideoExtendLink videoExtendLink;

    /**
     * Set only when partner_video is present; it is never cleared.
     */
    public ThirdVideoPartnerData partnerVideo;

    /**
     * Takes the ids only; all other content arrives through parseJson.
     */
    private ArticleInfo(long groupId, long itemId) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.defaultLimit = 100;
    }

    /**
     * Delegates to the private constructor; the byte argument is not read.
     */
    public ArticleInfo(long groupId, long itemId, byte ignored) {
        this(groupId, itemId);
    }

    /**
     * Creates a new AdData and checks each known ad key in turn. For each key present, it stores
     * the parsed cell in adData, and it also copies the cell to the matching typed field when
     * isValid passes. Missing keys leave both places untouched. parseJson can call this twice,
     * once for the ad module and once for the top-level ad object; the second call replaces adData
     * but not valid typed fields set by the first.
     */
    private void parseAd(JSONObject ad) {
        if (ad == null) {
            return;
        }

        adData = new AdData();

        JSONObject banner = ad.optJSONObject("banner");
        if (banner != null) {
            adData.descriptionImageCell = new DescriptionImageCell();
            adData.descriptionImageCell.parse(banner);
            // An invalid banner still stays in adData.descriptionImageCell; only bannerAd depends
            // on the check.
            if (adData.descriptionImageCell.isValid()) {
                bannerAd = adData.descriptionImageCell;
            }
        }

        JSONObject image = ad.optJSONObject("image");
        if (image != null) {
            adData.imageOnlyCell = new ImageOnlyCell();
            adData.imageOnlyCell.parse(image);
            if (adData.imageOnlyCell.isValid()) {
                imageAd = adData.imageOnlyCell;
            }
        }

        JSONObject taobaoSdk = ad.optJSONObject("taobaosdk");
        // When the Taobao SDK setting is off, the taobaosdk key is ignored entirely: adData.adCell
        // stays null and taobaoSdkAd keeps its old value.
        if (taobaoSdk != null && AppSettings2.getInstance().isTaobaoSdkEnabled()) {
            adData.adCell = new AdCell();
            adData.adCell.parse(taobaoSdk);
            if (adData.adCell.isValid()) {
                taobaoSdkAd = adData.adCell;
            }
        }

        JSONObject app = ad.optJSONObject("app");
        if (app != null) {
            adData.videoItem = new VideoItem(1);
            // This cell is filled with updateFromJson instead of parse, unlike the other ad cells.
            adData.videoItem.updateFromJson(app);
            if (adData.videoItem.isValid()) {
                appAd = adData.videoItem;
            }
        }

        JSONObject mixed = ad.optJSONObject("mixed");
        if (mixed != null) {
            adData.videoCell = new VideoCell();
            adData.videoCell.parse(mixed);
            if (adData.videoCell.isValid()) {
                mixedAd = adData.videoCell;
            }
        }

        JSONObject phone = ad.optJSONObject("phone");
        if (phone != null) {
            adData.videoCallCell = new VideoCallCell();
            adData.videoCallCell.parse(phone);
            if (adData.videoCallCell.isValid()) {
                phoneAd = adData.videoCallCell;
            }
        }

        JSONObject media = ad.optJSONObject("media");
        if (media != null) {
            adData.webLinkCell = new WebLinkCell();
            adData.webLinkCell.parse(media);
            if (adData.webLinkCell.isValid()) {
                mediaAd = adData.webLinkCell;
            }
        }

        JSONObject imageTitleBar = ad.optJSONObject("image_titlebar");
        if (imageTitleBar != null) {
            adData.plainImageCell = new PlainImageCell();
            adData.plainImageCell.parse(imageTitleBar);
            if (adData.plainImageCell.isValid()) {
                imageTitlebarAd = adData.plainImageCell;
            }
        }

        JSONObject imageRecom = ad.optJSONObject("image_recom");
        if (imageRecom != null) {
            JSONObject image_info = imageRecom.optJSONObject("image");
            if (image_info != null) {
                recomImage = image_info;
            }

            adData.imageInfoCell = new ImageInfoCell();
            adData.imageInfoCell.parse(imageRecom);
            // embeddedAd is replaced whenever image_recom exists, whether or not imageInfoCell
            // turns out valid.
            com.ss.android.article.base.feature.model.EmbeddedAd recomAd = new com.ss.android.article.base.feature.model.EmbeddedAd(3);
            recomAd.parseFromJson(imageRecom);
            embeddedAd = recomAd;
            if (adData.imageInfoCell.isValid()) {
                imageRecomAd = adData.imageInfoCell;
            }
        }
    }

    /**
     * Reads every supported key of the detail JSON into this instance, in one pass. The whole body
     * sits in a try that swallows JSONException, so a throwing call such as getJSONObject, getLong
     * or getString ends the parse silently. Fields set before that point keep their values and
     * later ones stay as they were. isLocalArticle selects how related_video_toutiao is read and
     * suppresses the top-level ad object.
     */
    public final void parseJson(JSONObject json, boolean isLocalArticle) {
        try {
            fetchTimeMillis = System.currentTimeMillis();
            webviewTrackKey = json.optString("webview_track_key");
            context = json.optString("context");
            landingPageUrl = json.optString("landing_page_url");
            script = json.optString("script");

            JSONObject jsonObject = json.optJSONObject("partner_video");

            if (jsonObject != null) {
                ThirdVideoPartnerData data = new ThirdVideoPartnerData();
                data.extractFields(jsonObject);
                partnerVideo = data;
            }

            // Example: ban_comment 1 gives true; ban_comment 0 or a missing key gives false.
            banComment = json.optInt("ban_comment") > 0;
            deleted = json.optInt("delete") > 0;
            JsonUtils.optBoolean(json, "is_activity", false);
            json.optInt("flags");
            articlePosition = json.optInt("article_position");

            // ordered_info
            JSONArray ordered = json.optJSONArray("ordered_info");
            // modules is a LinkedHashMap, so it keeps the server order of module names. A repeated
            // name replaces the stored value but keeps the slot where it first appeared.
            if (ordered != null) {
                final int len6 = ordered.length();
                for (int k = 0; k < len6; ++k) {
                    JSONObject obj = ordered.optJSONObject(k);
                    String name = obj.optString("name");
                    // Only the five names below are handled; any other module name is skipped.
                    switch (name) {
                    case "related_news": {
                        JSONArray data = obj.optJSONArray("data");
                        if (data != null) {
                            List<RelatedNews> newsList = new ArrayList<RelatedNews>();
                            int len = data.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject news = data.optJSONObject(i);
                                if (news != null) {
                                    RelatedNews n = new RelatedNews();
                                    n.title = news.optString("title");
                                    // Every open_page_url goes through UrlHelper.normalizeUrl
                                    // before it is stored.
                                    n.openPageUrl = UrlHelper.normalizeUrl(news.optString("open_page_url"));
                                    n.typeName = news.optString("type_name");
                                    n.typeColor = news.optString("type_color");
                                    n.typeColorNight = news.optString("type_color_night");
                                    n.groupId = news.optLong("group_id");
                                    news.optLong("item_id");
                                    news.optInt("aggr_type");
                                    n.imprId = news.optString("impr_id");
                                    newsList.add(n);
                                }
                            }
                            // relatedNews and the modules entry point at the same list, so a
                            // change through one is seen through the other.
                            relatedNews = newsList;
                            modules.put(name, newsList);
                        }
                        break;
                    }
                    case "like_and_rewards": {
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            LikeAndRewards likeAndRewards = new LikeAndRewards();
                            likeAndRewards.likeCount = data.optInt("like_num");
                            // Any non-zero user_like counts as liked, so 2 or -1 also give true.
                            likeAndRewards.userLiked = data.optInt("user_like") != 0;
                            data.optInt("rewards_num");
                            UrlHelper.normalizeUrl(data.optString("rewards_open_url"));
                            UrlHelper.normalizeUrl(data.optString("rewards_list_url"));

                            // An avatar Uri is added for every non-null entry, even when
                            // FeedUser.fromJson returns null. avatarUris can therefore be longer
                            // than rewardUsers, and their indexes need not match.
                            likeAndRewards.avatarUris = new ArrayList<Uri>();
                            likeAndRewards.rewardUsers = new ArrayList<FeedUser>();
                            JSONArray rewardsList = data.optJSONArray("rewards_list");
                            if (rewardsList != null) {
                                int len = rewardsList.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject object = rewardsList.optJSONObject(i);
                                    if (object != null) {
                                        FeedUser user = FeedUser.fromJson(object, true);
                                        if (user != null) {
                                            likeAndRewards.rewardUsers.add(user);
                                        }
                                        likeAndRewards.avatarUris.add(Uri.parse(object.optString("avatar_url")));
                                    }
                                }
                            }

                            modules.put(name, likeAndRewards);
                            this.likeAndRewards = likeAndRewards;
                        }
                        break;
                    }
                    case "admin_debug": {
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            adminDebug = new WebPageInfo();
                            adminDebug.parse(data);
                        }
                        // Stored even when data is missing, in which case the map receives
                        // adminDebug as it stands, possibly null.
                        modules.put(name, adminDebug);
                        break;
                    }
                    case "ad": {
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            // The modules entry keeps this AdData instance; a later top-level ad
                            // parse creates another one that the map does not see.
                            parseAd(data);
                            modules.put(name, adData);
                        }
                        break;
                    }
                    case "labels": {
                        JSONArray data = obj.optJSONArray("data");
                        if (data != null) {
                            // These WordLink entries live only in the modules map under labels and
                            // are separate from labelList, which comes from label_list.
                            List<WordLink> list = new ArrayList<WordLink>();
                            int len = data.length();
                            for (int j = 0; j < len; ++j) {
                                JSONObject data1 = data.optJSONObject(j);
                                WordLink link = new WordLink();
                                link.word = data1.optString("word");
                                link.link = UrlHelper.normalizeUrl(data1.optString("link"));
                                list.add(link);
                            }
                            modules.put(name, list);
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            }

            // wenda recommend link
            JSONArray wendaLinkArr = json.optJSONArray("related_wenda");
            if (wendaLinkArr != null) {
                final int len2 = wendaLinkArr.length();
                for (int i = 0; i < len2; i++) {
                    // getJSONObject throws when an element is not an object, which ends the whole
                    // parse.
                    JSONObject wendaLink = wendaLinkArr.getJSONObject(i);
                    if (wendaLink != null) {
                        LinkInfo item = new LinkInfo();
                        if (wendaLink != null) {

                            item.endTime = wendaLink.optLong("answer_id");
                            item.startTime = wendaLink.optLong("question_id");
                            wendaLink.optString("read_count");
                            wendaLink.optString("reply_count");

                            item.label = wendaLink.optString("title");
                            wendaLink.optLong("answer_user_id");
                            wendaLink.optString("answer_user_name");
                            item.filePath = wendaLink.optString("answer_abstract");
                            wendaLink.optString("answer_open_url");
                            wendaLink.optString("question_open_url");
                            wendaLink.optString("answer_user_profile_image_url");
                        }
                        // Example: an entry with answer_id 5, question_id 9, a title and an
                        // abstract is kept; the same entry with an empty abstract is dropped.
                        if (item.endTime > 0 && item.startTime > 0 && !android.support.a.a.AppHelpers.isEmpty(item.label) &&
                                !android.support.a.a.AppHelpers.isEmpty(item.filePath)) {
                            relatedWendaList.add(item);
                        }
                    }
                }
            }

            // Article news
            JSONArray newsArr = json.optJSONArray("related_news");
            // This top-level related_news array fills relatedNewsList with Article objects and is
            // independent of the related_news module, which fills relatedNews.
            if (newsArr != null) {
                final int len3 = newsArr.length();
                for (int i = 0; i < len3; i++) {
                    JSONObject newsOrImg = newsArr.getJSONObject(i);
                    long groupId = newsOrImg.optLong("group_id");
                    if (groupId > 0) {
                        long itemId = newsOrImg.optLong("item_id");
                        int aggrType = newsOrImg.optInt("aggr_type");

                        Article article = new Article(groupId, itemId, aggrType);
                        // The Article is created with its ids and aggr_type first, then the same
                        // JSON is passed to JsonMapper.fillObject for the rest of its data.
                        JsonMapper.fillObject(newsOrImg, article);

                        relatedNewsList.add(article);
                    }
                }
            }

            JSONArray galleryArr = json.optJSONArray("related_gallery");
            if (galleryArr != null) {
                // The raw array is kept before any entry is checked, so it is set even if a later
                // element throws.
                relatedGalleryArray = galleryArr;
                final int len3 = galleryArr.length();
                for (int i = 0; i < len3; i++) {
                    JSONObject newsOrImg = galleryArr.getJSONObject(i);
                    long groupId = newsOrImg.optLong("group_id");
                    if (groupId > 0) {
                        long itemId = newsOrImg.optLong("item_id");
                        int aggrType = newsOrImg.optInt("aggr_type");

                        Article article = new Article(groupId, itemId, aggrType);
                        JsonMapper.fillObject(newsOrImg, article);
                        relatedGalleryList.add(article);
                    }
                }
            }

            // Local articles turn related_video_toutiao into mixed FeedCells by card_type. Other
            // articles get plain Article lists plus video subjects and albums.
            if (isLocalArticle) {
                JSONArray relatedVideoArr = json.optJSONArray("related_video_toutiao");
                if (relatedVideoArr != null) {
                    final int len4 = relatedVideoArr.length();
                    for (int i = 0; i < len4; i++) {
                        JSONObject newsOrImg = relatedVideoArr.getJSONObject(i);
                        // The log_extra string becomes each cell's sourceName and is null when
                        // missing.
                        String from = newsOrImg.optString("log_extra", null);
                        // 如果card type是video_subject或album，就使用ArticleInfo2
                        // 否则使用Article
                        String cardType = newsOrImg.optString("card_type");

                        // The card_type decides the cell: video_subject and album become
                        // FeedCell(1) with an ArticleInfo2, ad_textlink becomes FeedCell(3), and
                        // anything else needs a positive group_id.
                        if (android.support.a.a.AppHelpers.equal(cardType, "video_subject")
                                || android.support.a.a.AppHelpers.equal(cardType, "album")) {
                            FeedCell item = new
                                    FeedCell(1);
                            item.article = new ArticleInfo2();
                            item.article.updateFromJson(newsOrImg);
                            item.sourceName = from;
                            mixedVideoList.add(item);
                        } else if (android.support.a.a.AppHelpers.equal(cardType, "ad_textlink")) {
                            // 文字链广告

                            FeedCell item = new FeedCell(3);

                            item.title = newsOrImg.optString("show_tag");
                            item.sourceName = from;

                            // Any exception while filling the text-link card or its AdItem is
                            // swallowed here, so a broken ad entry does not end the whole parse;
                            // the check below then decides whether the cell is kept.
                            try {
                                item.card = new
                                        Article(0,
                                        0, 0);
                                JsonMapper.fillObject(newsOrImg, item.card);
                                item.adInfo = new
                                        AdItem();
                                item.adInfo.parse(newsOrImg);
                            } catch (Exception e) {
                            }
                            // The text-link cell is kept only when all of these hold: the card has
                            // a middleImage, a source and a title, and the AdItem has an id above
                            // zero and a name. If filling threw before adInfo was assigned, adInfo
                            // is null and the cell is dropped.
                            if (item.card != null && item.card.middleImage != null
                                    && !TextUtils.isEmpty(item.card.source) && !TextUtils
                                    .isEmpty(item.card.title)
                                    && item.adInfo != null && item.adInfo.id > 0
                                    && !TextUtils
                                    .isEmpty(item.adInfo.name)) {
                                mixedVideoList.add(item);
                            }
                        } else {
                            long groupId = newsOrImg.optLong("group_id");
                            if (groupId > 0) {
                                long itemId = newsOrImg.optLong("item_id");
                                int aggrType = newsOrImg.optInt("aggr_type");

                                FeedCell item;
                                // Example: card_type "video" with group_id 10 gives FeedCell(0);
                                // any other type with a positive group_id gives FeedCell(2).
                                if (android.support.a.a.AppHelpers.equal(cardType, "video")) {
                                    item = new FeedCell(0);
                                } else {
                                    item = new FeedCell(2);
                                }
                                item.card = new Article(groupId, itemId, aggrType);
                                JsonMapper.fillObject(newsOrImg, item.card);
                                item.title = newsOrImg.optString("show_tag");
                                item.sourceName = from;
                                mixedVideoList.add(item);
                            }
                        }
                    }
                }
            } else {
                // Entries without a positive group_id are skipped, and card_type is not consulted
                // in this branch.
                JSONArray relatedVideoArr = json.optJSONArray("related_video_toutiao");
                if (relatedVideoArr != null) {
                    final int len4 = relatedVideoArr.length();
                    for (int i = 0; i < len4; i++) {
                        JSONObject newsOrImg = relatedVideoArr.getJSONObject(i);
                        long groupId = newsOrImg.optLong("group_id");
                        if (groupId > 0) {
                            long itemId = newsOrImg.optLong("item_id");
                            int aggrType = newsOrImg.optInt("aggr_type");

                            Article article = new Article(groupId, itemId, aggrType);
                            JsonMapper.fillObject(newsOrImg, article);

                            relatedVideoItems.add(article);
                            relatedItems.add(new RelatedItem(0, article));
                        }
                    }
                }

                JSONArray videoSubject = json.optJSONArray("video_subject");
                if (videoSubject != null) {
                    // Every video_subject entry is added, with no id check.
                    for (int i = 0; i < videoSubject.length(); i++) {
                        JSONObject item = videoSubject.getJSONObject(i);
                        ArticleInfo2 article = new ArticleInfo2();
                        article.updateFromJson(item);
                        videoSubjectList.add(article);
                    }
                }

                // The album object is appended after all video_subject entries, so it is always
                // last in videoSubjectList.
                JSONObject album = json.optJSONObject("album");
                if (album != null) {
                    ArticleInfo2 article = new ArticleInfo2();
                    article.updateFromJson(album);
                    videoSubjectList.add(article);
                }
            }
            relatedVideoSection = json.optInt("related_video_section", 0);

            JSONObject relatedVideo = json.optJSONObject("related_video");
            if (relatedVideo != null) {
                relatedVideoOpenPageUrl = relatedVideo.optString("open_page_url");
                relatedVideoTitle = relatedVideo.optString("title");
                relatedVideo.optBoolean("show_video_icon");
                relatedVideoOuterSchema = relatedVideo.optString("outer_schema");
                relatedVideoGroupId = relatedVideo.optLong("group_id");
                relatedVideoItemId = relatedVideo.optLong("item_id");
                relatedVideoAggrType = relatedVideo.optInt("aggr_type");
                relatedVideo.optString("section_title");

                JSONObject jsonImage = relatedVideo.optJSONObject("large_image");
                if (jsonImage != null) {
                    relatedVideoLargeImage = ImageInfo.fromJson(jsonImage, true);
                }
            }

            // Zero when repin_user_count is missing; corrected below to at least the number of
            // parsed users.
            repinUserCount = json.optInt("repin_user_count", 0);

            // 最多保留5个收藏用户
            JSONArray repinUsersArr = json.optJSONArray("repin_users");
            // The size check runs after every element, including skipped ones, and stops the loop
            // once five users are held.
            if (repinUsersArr != null) {
                final int len5 = repinUsersArr.length();
                for (int i = 0; i < len5; i++) {
                    JSONObject user = repinUsersArr.getJSONObject(i);
                    // getLong throws when user_id is missing, which ends the whole parse.
                    long userId = user.getLong("user_id");
                    if (userId > 0) {
                        SpipeUser spipeUser = new SpipeUser(userId);
                        spipeUser.mAvatarUrl = user.optString("avatar_url");
                        repinUsers.add(spipeUser);
                    }
                    if (repinUsers.size() >= 5) {
                        break;
                    }
                }
            }
            // Example: repin_user_count 2 with seven valid users keeps five users and raises the
            // count to 5; a count of 40 with three users stays 40.
            if (repinUserCount < repinUsers.size()) {
                repinUserCount = repinUsers.size();
            }

            JSONArray labelListArr = json.optJSONArray("label_list");
            if (labelListArr != null) {
                final int len6 = labelListArr.length();
                for (int i = 0; i < len6; i++) {
                    JSONObject dataObj = labelListArr.getJSONObject(i);
                    // getString throws when name or label is missing, which ends the whole parse.
                    String name = dataObj.getString("name");
                    String label = dataObj.getString("label");
                    if (!android.support.a.a.AppHelpers.isEmpty(name) && !android.support.a.a.AppHelpers.isEmpty(label)) {
                        labelList.add(new ReservedModel());
                    }
                }
            }
            // user_digg / user_bury
            userDigg = JsonUtils.optBoolean(json, "user_digg", false);
            userBury = JsonUtils.optBoolean(json, "user_bury", false);
            // A digg takes precedence: when both user_digg and user_bury are true, userBury ends
            // up false.
            if (userDigg) {
                userBury = false;
            }

            // digg_count
            diggCount = json.optInt("digg_count", -1);
            buryCount = json.optInt("bury_count", -1);

            // repin_count
            json.optInt("repin_count", -1);
            json.optInt("comment_count", -1);
            JsonUtils.optBoolean(json, "user_like", false);
            likeCount = json.optInt("like_count", -1);
            sourceName = json.optString("source", null);
            mediaName = json.optString("media_name", null);
            json.optString("like_desc", null);

            alertText = json.optString("alert_text", null);

            json.optInt("info_flag", 0);

            shareUrl = json.optString("share_url", null);
            displayUrl = json.optString("display_url", null);
            displayTitle = json.optString("display_title", null);
            json.optString("action_desc", null);
            json.optJSONObject("log_pb");

            JSONObject linkObj = json.optJSONObject("link");
            if (linkObj != null) {
                linkObj.optString("text");
                linkObj.optString("url");
            }

            JSONObject ad = json.optJSONObject("ad");
            // The top-level ad object is read only for non-local articles. Because it runs after
            // ordered_info, it replaces adData and overrides any valid typed ad fields it
            // contains.
            if (!isLocalArticle && ad != null) {
                parseAd(ad);
            }

            // This replaces the adminDebug field but not the instance already stored in modules by
            // the admin_debug module.
            JSONObject adminDebugObj = json.optJSONObject("admin_debug");
            if (adminDebugObj != null) {
                adminDebug = new WebPageInfo();
                adminDebug.parse(adminDebugObj);
            }

            // forum_link
            JSONObject forumLink = json.optJSONObject("forum_link");
            if (forumLink != null) {
                String url = forumLink.optString("url");
                String text = forumLink.optString("text");
                if (!android.support.a.a.AppHelpers.isEmpty(url)) {
                    android.support.a.a.AppHelpers.isEmpty(text);
                }
            }

            // media_info
            JSONObject mediaInfoObj = json.optJSONObject("media_info");
            mediaInfo = MediaAccount.fromJson(mediaInfoObj);

            json.optInt("is_wenda");

            etag = json.optString("etag");

            // The result of WendaNextPage.extract is stored as returned; only a non-null value
            // feeds the merge below.
            nextPage = WendaNextPage.extract(json.optJSONObject("next_item_struct"));

            JSONObject wendaObj = json.optJSONObject("wenda_data");
            // optJSONObject returns the object held inside json, so these puts change the caller's
            // JSON as well.
            if (nextPage != null && wendaObj != null) {
                // Each of nextPage's fields is written under the fixed key that is read below.
                wendaObj.put("all_answer_text", nextPage.all_answer_text);
                wendaObj.put("next_answer_schema", nextPage.next_answer_schema);
                wendaObj.put("next_answer_text", nextPage.next_answer_text);
                wendaObj.put("has_next", nextPage.has_next);
            }
            DetailStatus status;
            if (wendaObj == null) {
                status = null;
            } else {
                status = new DetailStatus();
                // rawJson is taken after the merge, so it includes the next-page values written
                // above.
                status.rawJson = wendaObj.toString();
                wendaObj.optString("next_answer_schema");
                wendaObj.optString("all_answer_text");
                wendaObj.optString("next_answer_text");
                wendaObj.optBoolean("has_next");
                status.ansId = wendaObj.optString("ansid");
                wendaObj.optInt("ans_count");
                status.diggCount = wendaObj.optInt("digg_count");
                wendaObj.optInt("brow_count");
                // Any positive is_ban_comment bans comments; is_answer_delete below follows the
                // same rule.
                status.banComment = wendaObj.optInt("is_ban_comment") > 0;
                wendaObj.optInt("is_concern_user");
                wendaObj.optInt("is_digg");
                status.answerDeleted = wendaObj.optInt("is_answer_delete") > 0;
                wendaObj.optInt("is_question_delete");
                // The permission flags are read only when a perm key exists; otherwise they keep
                // their defaults.
                if (wendaObj.has("perm")) {
                    JSONObject perm = wendaObj.optJSONObject("perm");
                    status.canBanComment = perm.optInt("can_ban_comment") > 0;
                    status.canDeleteAnswer = perm.optInt("can_delete_answer") > 0;
                    status.canDeleteComment = perm.optInt("can_delete_comment") > 0;
                    perm.optInt("can_post_answer");
                    perm.optInt("can_comment_answer");
                    perm.optInt("can_digg_answer");
                }
            }
            // Assigned on every parse, so a JSON without wenda_data clears any earlier value.
            wendaData = status;

            videoWatchCount = json.optInt("video_watch_count");
            videoLabelHtml = json.optString("video_label_html");

            // The JSON keys do not line up with the field names: text comes from desc, url from
            // icon_url and schema from url.
            JSONObject adVidedoInfo = json.optJSONObject("ad_video_info");
            if (adVidedoInfo != null) {
                UrlInfo linkVideoAd = new UrlInfo();
                linkVideoAd.name = adVidedoInfo.optString("name");
                linkVideoAd.text = adVidedoInfo.optString("desc");
                linkVideoAd.url = adVidedoInfo.optString("icon_url");
                linkVideoAd.schema = adVidedoInfo.optString("url");
                adVideoInfo = linkVideoAd;
            } else {
                adVideoInfo = null;
            }
            // A fresh DownloadAdModel is parsed on every call that has ad_button; without that key
            // the field is cleared.
            JSONObject adButtonObj = json.optJSONObject("ad_button");
            if (adButtonObj != null) {
                adButton = new DownloadAdModel();
                adButton.parse(adButtonObj);
            } else {
                adButton = null;
            }
            if (json != null) {
                JSONObject extendObj = json.optJSONObject("video_extend_link");
                if (extendObj != null) {
                    long id = extendObj.optLong("id");
                    String url = extendObj.optString("url");
                    String buttonText = extendObj.optString("button_text");
                    String mpTitle = extendObj.optString("wap_title");
                    int openDirect = extendObj.optInt("open_direct");
                    int isDownloadApp = extendObj.optInt("is_download_app");
                    int openNewPage = extendObj.optInt("open_new_page");
                    String pkgName = extendObj.optString("package_name");
                    // Each flag is true only for exactly 1; for example, open_direct 2 or a
                    // missing key gives false.
                    videoExtendLink = new VideoExtendLink(id, url, buttonText, mpTitle, pkgName, openDirect == 1, isDownloadApp == 1, openNewPage == 1);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Does nothing when no like_and_rewards module was parsed. It changes the module's flag only,
     * not the top-level likeCount field.
     */
    public final void setUserLiked(boolean userLike) {
        if (likeAndRewards != null) {
            likeAndRewards.userLiked = userLike;
        }
    }

    /**
     * False when the like_and_rewards module is absent, whatever the server sent elsewhere.
     */
    public final boolean isUserLiked() {
        return likeAndRewards != null && likeAndRewards.userLiked;
    }

    /**
     * Raises the module's count by one without checking userLiked, so calling it twice counts two
     * likes. The top-level likeCount field is not touched.
     */
    public final void incrementLikeCount() {
        if (likeAndRewards != null) {
            likeAndRewards.likeCount += 1;
        }
    }

    /**
     * State of the like_and_rewards module. avatarUris and rewardUsers are filled from the same
     * entries but need not line up by index.
     */
    public static final class LikeAndRewards {
        public boolean userLiked;
        public int likeCount;
        public List<Uri> avatarUris;
        public List<FeedUser> rewardUsers;
    }

    /**
     * One entry of the related_news module. Its openPageUrl is already normalized.
     */
    public static final class RelatedNews {
        public String title;
        public String openPageUrl;
        public String typeName;
        public String typeColor;
        public String typeColorNight;
        public long groupId;
        public String imprId;
    }

    /**
     * Every ad cell that parseAd found, valid or not. A field stays null when its key was absent
     * or, for adCell, when the Taobao SDK setting is off.
     */
    public static final class AdData {
        public DescriptionImageCell descriptionImageCell;
        public ImageOnlyCell imageOnlyCell;
        public AdCell adCell;
        public VideoItem videoItem;
        public VideoCell videoCell;
        public VideoCallCell videoCallCell;
        public WebLinkCell webLinkCell;
        public PlainImageCell plainImageCell;
        public ImageInfoCell imageInfoCell;
    }

    /**
     * One entry of the labels module. Its link is already normalized by UrlHelper.
     */
    public static final class WordLink {
        public String word;
        public String link;
    }

    /**
     * Immutable values from video_extend_link that can be passed in a Parcel. The three flags hold
     * the result of the equals-1 test done in parseJson.
     */
    public static class VideoExtendLink implements Parcelable {
        public static final Creator<VideoExtendLink> CREATOR = new VideoExtendLinkCreator();
        public final long id;
        public final String url;
        public final String name;
        public final String wapTitle;
        public final String packageName;

        public final boolean openDirect;
        public final boolean isDownloadApp;
        public final boolean openNewPage;

        /**
         * Package-private, so in this class it is built only by parseJson.
         */
        VideoExtendLink(long id, String url, String name, String wapTitle, String pkgName, boolean openDirect, boolean
                isDownloadApp, boolean openNewPage) {
            this.id = id;
            this.url = url;
            this.name = name;
            this.wapTitle = wapTitle;
            this.packageName = pkgName;
            this.openDirect = openDirect;
            this.isDownloadApp = isDownloadApp;
            this.openNewPage = openNewPage;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: the long, four strings,
         * then three flag bytes. Changing either side alone would shift every later value.
         */
        protected VideoExtendLink(Parcel in) {
            this.id = in.readLong();
            this.url = in.readString();
            this.name = in.readString();
            this.wapTitle = in.readString();
            this.packageName = in.readString();

            openDirect = in.readByte() != 0;
            isDownloadApp = in.readByte() != 0;
            openNewPage = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the object holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(url);
            dest.writeString(name);
            dest.writeString(wapTitle);
            dest.writeString(packageName);

            dest.writeByte((byte) (openDirect ? 1 : 0));
            dest.writeByte((byte) (isDownloadApp ? 1 : 0));
            dest.writeByte((byte) (openNewPage ? 1 : 0));
        }
    }
}
