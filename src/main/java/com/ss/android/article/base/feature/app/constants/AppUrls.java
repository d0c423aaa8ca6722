/*
 * Fixed server addresses and text-size tables: each url is the host constant with a path appended,
 * a few are String.format patterns or get a query added by buildAlbumUrl, and each size array is
 * read with the font-size setting as its index.
 */
package com.ss.android.article.base.feature.app.constants;

import com.ss.android.common.CommonConstants;

/**
 * The app's API urls, all on the app's API host ({@link CommonConstants#NATIVE_APP_HOST}), and the
 * text sizes of each font-size setting (0 normal, 1 small, 2 large, 3 extra large).
 */
public final class AppUrls {
    /**
     * Each url below is built from this, so they all follow the host constant.
     */
    private static final String HOST = CommonConstants.NATIVE_APP_HOST;

    // Articles
    public static final String articleInfoUrl = HOST + "/2/article/information/v23/";
    public static final String fullArticleInfoUrl = HOST + "/2/article/information/v24/";
    public static final String answerInfoUrl = HOST + "/wenda/v1/answer/information/";
    public static final String articlePositionUrl = HOST + "/2/article/read_position/";
    public static final String actionUrl = HOST + "/2/data/item_action/";
    public static final String adReportUrl = HOST + "/2/data/ad_report/";
    public static final String undislikeReportUrl = HOST + "/2/data/ad_undislike/";
    public static final String REFRESH_AD_URL = HOST + "/2/data/refresh_ad/";
    /**
     * Ends in a slash, so text appended to it becomes the next path segment.
     */
    public static final String PLAY_URL_PREFIX = HOST + "/video/urls/v/1/app/";
    public static final String USER_DESC_URL = HOST + "/2/user/description/";
    public static final String REPORT_URL = HOST + "/feedback/1/report_user/";
    public static final String COMMENT_REPORT_URL = HOST + "/2/comment/report/";
    public static final String COMMENT_DIGG_URL = HOST + "/2/comment/digg/";
    public static final String DELETE_COMMENT_URL = HOST + "/2/comment/delete/";

    // Categories, subscriptions, search, media
    public static final String CATEGORY_SYNC_URL = HOST + "/article/category/get_subscribed/v1/";
    public static final String SUBSCRIBE_LIST_URL = HOST + "/2/pgc/subscribe_list/";
    public static final String ENTRY_GROUP_LIST_URL = HOST + "/2/pgc/entry_groups/";
    public static final String ENTRY_INFO_URL = HOST + "/2/pgc/entry_info/";
    /**
     * Two %s slots are filled in order: String.format(SEARCH_URL_FORMAT, "feed", "news") gives the
     * host plus "/search/?from=feed&keyword=news", and the arguments go in as given, with no
     * encoding here.
     */
    public static final String SEARCH_URL_FORMAT = HOST + "/search/?from=%s&keyword=%s";
    /**
     * Same string under a second name, so the two can't differ.
     */
    public static final String searchUrlFormat = SEARCH_URL_FORMAT;
    public static final String discoverUrl = HOST + "/discover/";
    /**
     * The %d slot takes an int or long; passing a String makes String.format throw
     * IllegalFormatConversionException.
     */
    public static final String PGC_PROFILE_URL = HOST + "/2/pgc/profile/?media_id=%d";
    public static final String ALBUM_URL = HOST + "/video/album/";

    // Updates (posts) and messages
    public static final String UPDATE_DETAIL_URL = HOST + "/dongtai/detail/";
    public static final String UPDATE_COMMENT_LIST_URL = HOST + "/dongtai/comments/";
    public static final String UPDATE_DIGG_URL = HOST + "/dongtai/digg/";
    public static final String UPDATE_COMMENT_URL = HOST + "/dongtai/comment/";
    public static final String DELETE_UPDATE_URL = HOST + "/dongtai/delete/";
    public static final String DELETE_REPLY_URL = HOST + "/dongtai/reply/delete/";
    public static final String UPDATE_MESSAGE_URL = HOST + "/dongtai/message/list/";
    public static final String UPDATE_NOTIFICATION_URL = HOST + "/dongtai/notification/list/";

    public static final int DEFAULT_DIGG_LIMIT = 10;

    // Text sizes (sp) by font-size setting
    public static final int[] FONT_SIZES = {16, 14, 18, 20};
    /**
     * The order is normal, small, large, extra large, so the values don't rise with the index:
     * setting 2 reads 18 here, and an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] TEXT_SIZES = {16, 14, 18, 20};
    public static final int[] TEXT_SIZES_NEW = {17, 15, 19, 21};
    public static final int[] TEXT_SIZES_NEW2 = {12, 11, 13, 14};
    public static final int[] TEXT_SIZES_NEW3 = {14, 12, 15, 16};
    public static final int[] TITLE_FONT_SIZES = {17, 15, 19, 21};
    public static final int[] EXTRA_TITLE_FONT_SIZES = {14, 12, 16, 18};
    public static final int[] TIP_FONT_SIZES = {12, 11, 13, 14};
    /**
     * Same array object as TITLE_FONT_SIZES, so a write through either name changes both.
     */
    public static final int[] titleFontSizes = TITLE_FONT_SIZES;
    public static final int[] textFontSizes = {14, 12, 16, 18};

    private AppUrls() {
    }

    /**
     * Appends the id as the only query parameter: "42" gives ALBUM_URL + "?album_id=42", and a
     * null id becomes the text "null".
     */
    public static String buildAlbumUrl(String albumId) {
        return ALBUM_URL + "?album_id=" + albumId;
    }
}
