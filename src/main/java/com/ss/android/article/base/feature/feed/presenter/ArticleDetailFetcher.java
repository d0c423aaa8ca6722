/*
 * Fetches article and answer details from the server, caches them through ArticleDbHelper and
 * reports load problems through ArticleQueryTask. queryArticleInfo makes one request to
 * AppUrls.answerInfoUrl and parses an ArticleInfo. fetchArticleDetail walks a host list and builds
 * a detail URL per host. It stops at the first response that passes the err_no check and carries
 * usable content; each failure is reported and the next host is tried. The host lists are static
 * state shared by all callers and set through setArticleHosts and setAnswerHosts, with a one-host
 * default when unset or empty.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.http.legacy.message.ResponseHeaders;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.article.base.feature.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleDetailFetcher {
    /**
     * Fallback used whenever the chosen host list is null or empty.
     */
    private static final List<String> defaultHosts;
    private static List<String> answerHosts;
    private static List<String> articleHosts;

    static {
        defaultHosts = new ArrayList<String>();
        defaultHosts.add("ib.snssdk.com");
        answerHosts = null;
        articleHosts = null;
    }

    /**
     * Returns null when article is null, the response is empty or err_no is not 0; a malformed
     * JSON body throws out of the method. The group id is sent as ansid, and each null string
     * parameter is sent as an empty string.
     */
    public static ArticleInfo queryArticleInfo(ArticleDbHelper dbHelper, Article article, String scope, String enterFrom,
                                               String apiParam, String gdExtJson) throws Throwable {
        ArticleInfo articleInfo = null;

        if (article != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new NameValuePair("ansid", String.valueOf(article.groupId)));
            arrayList.add(new NameValuePair("scope", scope == null ? "" : scope));
            arrayList.add(new NameValuePair("enter_from", enterFrom == null ? "" : enterFrom));
            arrayList.add(new NameValuePair("api_param", apiParam == null ? "" : apiParam));
            arrayList.add(new NameValuePair("gd_ext_json", gdExtJson == null ? "" : gdExtJson));
            String s = AppUrls.answerInfoUrl;
            if (!android.support.a.a.AppHelpers.isEmpty(s) && s.contains("/wenda/v1/")) {

                UrlBuilder urlBuilder2 = new UrlBuilder(s);
                urlBuilder2.addParam("wd_version", "1");

                s = urlBuilder2.build();
            }
            String resp = NetworkUtils.requestWithParams(20480, s, arrayList);
            if (!android.support.a.a.AppHelpers.isEmpty(resp)) {
                JSONObject jsonObj = new JSONObject(resp);
                if (!isResponseOk(jsonObj)) {
                    LogUtil.debugWithTag("AnswerQueryUtils", "get article info error: " + jsonObj);
                } else {
                    articleInfo = new ArticleInfo(article.groupId, article.itemId, (byte) 0);
                    articleInfo.parseJson(jsonObj, false);
                    // A deleted result is recorded as an article action when a dbHelper is given;
                    // the ArticleInfo is still returned.
                    if (articleInfo.deleted && dbHelper != null)
                        dbHelper.insertArticleAction(article);
                }
            }
        }
        return articleInfo;
    }

    /**
     * A missing err_no counts as -1, so only an explicit 0 passes.
     */
    private static boolean isResponseOk(JSONObject jsonObject) {
        return jsonObject.optInt("err_no", -1) == 0;
    }

    /**
     * Returns the first accepted ArticleExtraInfo, or null when article is null or no tried host
     * gives usable content. Answer cards use answerHosts and an answer-id URL; others use
     * articleHosts and a group/item/type URL.
     */
    public static ArticleExtraInfo fetchArticleDetail(ArticleDbHelper articleDbHelper, com.ss.android.model.Article article, long answerId, String
        apiParam, boolean isAnswerCard) throws Throwable {
        if (article == null)
            return null;
        List<String> hosts;
        if (isAnswerCard) {
            hosts = answerHosts;
        } else {
            hosts = articleHosts;
        }
        if (hosts == null || hosts.isEmpty()) {
            hosts = defaultHosts;
        }

        // The counter rises before the check, so at most two hosts are tried. For [a, b, c], a
        // makes i 1, b makes it 2, and c makes it 3 and ends the loop.
        int i = 0;
        for (String string : hosts) {
            i++;
            if (i >= 3) {
                break;
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://");
            urlBuilder.append(string);

            if (isAnswerCard) {

                // The placeholder segment is replaced by the id, so answerId 123 gives
                // /wenda/v1/answer/detail/123/.
                String url = "/wenda/v1/answer/detail/answer_id/";
                url = url.replace("answer_id", String.valueOf(answerId));
                urlBuilder.append(url);
            } else {
                urlBuilder.append("/article/content/lite/14/1/");
                urlBuilder.append(article.groupId).append("/").append(article.itemId).append("/").append(article.itemType).append("/");
            }
            UrlBuilder urlBuilder2 = new UrlBuilder(urlBuilder.toString());
            urlBuilder2.addParam("group_id", article.groupId);
            urlBuilder2.addParam("api_param", android.support.a.a.AppHelpers.isEmpty(apiParam) ? "" : apiParam);
            String queryUrl = urlBuilder2.build();

            String jsonData;
            ResponseHeaders response = new ResponseHeaders();

            try {
                long fecthTime = System.currentTimeMillis();
                jsonData = NetworkUtils.requestWithResponse(-1, queryUrl, true, null, response, null);
                // A request taking over 3000 ms is reported as a slow load, but its result is
                // still used.
                if (System.currentTimeMillis() - fecthTime > 3000) {
                    ArticleQueryTask.reportDetailLoad("loading", article.groupId, null);
                }
            } catch (Exception exception) {
                // Only HTTP status errors are reported, with error_type 0 and the status code; any
                // other exception moves on to the next host without a report.
                if (exception instanceof HttpResponseException) {
                    int resultCode = ((HttpResponseException) exception).getStatusCode();
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("error_type", 0);
                    resultJson.put("status", resultCode);
                    ArticleQueryTask.reportDetailLoad("error", article.groupId, resultJson);
                }
                continue;
            }

            if (android.support.a.a.AppHelpers.isEmpty(jsonData)) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("error_type", 1);
                resultJson.put("error_msg", "missing response");
                ArticleQueryTask.reportDetailLoad("error", article.groupId, resultJson);
                continue;
            }

            // A parse failure, a non-zero err_no and a missing data object each report and move to
            // the next host. getJSONObject throws rather than returning null, and the outer catch
            // turns that into the missing field data report.
            JSONObject dataJson;
            try {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonData);
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                    ArticleQueryTask.reportApiError(null, queryUrl, jsonData);
                    ArticleQueryTask.buildErrorPayload(queryUrl, jsonData);
                    continue;
                }

                if (!isResponseOk(jsonObject)) {
                    LogUtil.warnWithTag("AnswerQueryUtils", "get item detail error: " + jsonData);
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("error_type", 1);
                    resultJson.put("error_msg", "api message error");
                    ArticleQueryTask.reportDetailLoad("error", article.groupId, resultJson);
                    continue;
                }
                dataJson = jsonObject.getJSONObject("data");
            } catch (Exception e) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("error_type", 1);
                resultJson.put("error_msg", "missing field data");
                ArticleQueryTask.reportDetailLoad("error", article.groupId, resultJson);
                continue;
            }
            if (dataJson != null) {

                boolean isDeleted = false;
                if (dataJson.optInt("delete") > 0) {
                    isDeleted = true;
                }

                String content = dataJson.optString("content");
                long timestamp = System.currentTimeMillis();
                ArticleExtraInfo articleExtraInfo = new ArticleExtraInfo();
                // Field names are used as they stand: itemId takes the group id, title the content
                // and hasRepost the delete flag. That flag later decides between caching the
                // detail and recording a deletion.
                articleExtraInfo.itemId = article.groupId;
                articleExtraInfo.title = content;
                articleExtraInfo.timestamp = timestamp;
                articleExtraInfo.hasRepost = isDeleted;
                String imageDetail = "", thumbImage = "";

                // A malformed image array is dropped and leaves its string empty, so the cache
                // gets an empty value rather than partial JSON.
                JSONArray imageDetailJson = dataJson.optJSONArray("image_detail");
                if (imageDetailJson != null) {
                    try {
                        articleExtraInfo.galleryImages = ImageInfo.parseImageList(imageDetailJson, false);
                        imageDetail = imageDetailJson.toString();
                    } catch (Exception e) {
                    }
                }
                JSONArray thumbImageJson = dataJson.optJSONArray("thumb_image");
                if (thumbImageJson != null) {
                    try {
                        // The thumbnail list is parsed only as a check; the result is discarded,
                        // and a failure leaves thumbImage empty.
                        ImageInfo.parseImageList(thumbImageJson, false);
                        thumbImage = thumbImageJson.toString();
                    } catch (Exception e) {
                    }
                }
                articleExtraInfo.parseDetail(dataJson);
                int articleType = dataJson.optInt("article_type");
                boolean isFlaggedWebArticle = (articleExtraInfo.itemId & 0x20000L) > 0L && articleType == 1;

                // A response is accepted when it is deleted, has content, has the flag-and-type
                // combination above, or yields pictures. Otherwise the loop tries the next host,
                // so a well-formed but empty answer from every host ends in null.
                if (articleExtraInfo.hasRepost || !android.support.a.a.AppHelpers.isEmpty(content) || isFlaggedWebArticle ||
                        (articleExtraInfo.pictureList != null && !articleExtraInfo.pictureList.isEmpty())) {

                    // For non-answer cards this bare Article, holding only the ids, is what gets
                    // cached or marked deleted.
                    Article mediaCell = new Article(article.groupId, article.itemId, article.itemType);
                    // this must be the answer card
                    if (isAnswerCard) {
                        JsonMapper.fillObject(dataJson, mediaCell);
                        mediaCell.hidden = isDeleted;
                        // A deleted answer gets a zero comment count and is not saved to the
                        // article list; a live one is saved as a one-item list.
                        if (mediaCell.hidden) {
                            mediaCell.commentCount = 0;
                        } else {
                            ArrayList<CellRef> data = new ArrayList<>();
                            data.add(new CellRef("", mediaCell.behotTime, mediaCell));
                            // articleDbHelper is dereferenced without a null check from here on,
                            // so callers must pass one whenever content can be accepted.
                            articleDbHelper.saveArticleList(data);
                        }
                        // set the abstract
                        String abtstract = dataJson.optString("answer_abstract");
                        // An empty answer_abstract keeps whatever abstract JsonMapper filled in.
                        mediaCell.abstractText = android.support.a.a.AppHelpers.isEmpty(abtstract) ? mediaCell.abstractText : abtstract;
                        articleExtraInfo.mediaCell = mediaCell;
                    }
                    if (articleExtraInfo.hasRepost) {
                        articleDbHelper.insertArticleAction(mediaCell);
                        ArticleQueryTask.reportDetailLoad("delete", article.groupId, null);
                    } else {
                        String etag = null;
                        Header header = response.getFirstHeader("ETag");
                        if (header != null) {
                            etag = header.getValue();
                        }
                        // A negative cache age from the headers is stored as 0. The ETag is stored
                        // when present and null otherwise.
                        long maxAge = NetworkUtils.getCacheAge(response);
                        if (maxAge < 0) {
                            maxAge = 0;
                        }
                        articleDbHelper.insertArticleDetail(mediaCell, articleExtraInfo, etag, imageDetail, thumbImage, maxAge);
                    }
                    // These checks only report suspect content; they do not change the returned
                    // result.
                    if (articleType == 1 && (articleExtraInfo.mediaCell == null || android.support.a.a
                            .AppHelpers.isEmpty(articleExtraInfo.mediaCell.articleUrl))) {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("error_type", 1);
                        resultJson.put("error_msg", "webContent with no content");
                        ArticleQueryTask.reportDetailLoad("error", article.groupId, resultJson);
                    } else if (articleType == 0 && android.support.a.a.AppHelpers.isEmpty(articleExtraInfo.title) && (articleExtraInfo.galleryImages == null || articleExtraInfo.galleryImages.isEmpty())) {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("error_type", 1);
                        resultJson.put("error_msg", android.support.a.a.AppHelpers.isEmpty(articleExtraInfo.title) ? "nativeArticle with no content" :
                                "nativeGallery with no gallery");
                        ArticleQueryTask.reportDetailLoad("error", article.groupId, resultJson);
                    }

                    return articleExtraInfo;
                }
            }
        }
        return null;
    }


    /**
     * Replaces the list outright; null or empty makes article fetches fall back to defaultHosts.
     * Only the first two entries are used.
     */
    public static void setArticleHosts(List<String> articleHosts) {
        ArticleDetailFetcher.articleHosts = articleHosts;
    }


    /**
     * Same rules as setArticleHosts, for answer-card fetches.
     */
    public static void setAnswerHosts(List<String> answerHosts) {
        ArticleDetailFetcher.answerHosts = answerHosts;
    }
}
