/*
 * Part of the loopback API server stand-in: article and picture-group detail (content, info),
 * comments (list, post, reply, digg, delete, report), item actions (digg, bury, favourite),
 * questions and answers, video play info, and the generated image and video bytes.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DetailRoutes {
    private final Store store;
    private final ApiServer server;

    private DetailRoutes(ApiServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(ApiServer server) {
        DetailRoutes r = new DetailRoutes(server);
        // ArticleQueryTask.fetchArticleDetail: <prefix><group>/<item>/<aggr>/[<time>/]
        server.prefix("/article/content/lite/", r::content);
        server.prefix("/article/full/lite/", r::content);
        // ArticleQueryTask.queryArticleInfo (AppUrls.articleInfoUrl / fullArticleInfoUrl)
        server.route("/2/article/information/v23/", r::info);
        server.route("/2/article/information/v24/", r::info);
        server.route("/2/article/read_position/", r::keepOk);
        // CommentFetchTask (AccountDataManager.tabCommentsUrl)
        server.route("/article/v1/tab_comments/", r::comments);
        // PostCommentThread (AccountDataManager.postMessageUrl): comment or reply
        server.route("/2/data/post_message/", r::postComment);
        // CommentActionThread (commentActionUrl) and the update/comment digg task (COMMENT_DIGG_URL)
        server.route("/2/data/comment_action/", r::commentAction);
        server.route("/2/comment/digg/", r::commentAction);
        server.route("/2/comment/delete/", r::deleteComment);
        server.route("/2/comment/report/", r::report);
        // item actions (digg, bury, repin/unrepin, like, share...): AccountSyncTask, BatchActionService
        server.route("/2/data/item_action/", r::itemAction);
        server.route("/2/data/batch_item_action/", r::batchItemAction);
        server.route("/user_data/batch_action/", r::batchItemAction);
        // questions and answers (wenda AnswerRequest / ArticleDetailFetcher)
        server.route("/wenda/v1/question/brow/", req -> r.answers(req, false, true));
        server.route("/wenda/v1/question/otherbrow/", req -> r.answers(req, true, true));
        server.route("/wenda/v1/question/loadmore/", req -> r.answers(req, false, false));
        server.route("/wenda/v1/question/otherloadmore/", req -> r.answers(req, true, false));
        server.prefix("/wenda/v1/answer/detail/", r::answerDetail);
        server.route("/wenda/v1/answer/information/", r::answerInfo);
        // WendaActionService: digg, bury, delete of an answer; follow of a question
        server.route("/wenda/v1/commit/digganswer/", req -> r.answerAction(req, "digg"));
        server.route("/wenda/v1/commit/buryanswer/", req -> r.answerAction(req, "bury"));
        server.route("/wenda/v1/commit/deleteanswer/", r::deleteAnswer);
        server.route("/wenda/v1/commit/followquestion/", r::followQuestion);
        // video play info: AppUrls.PLAY_URL_PREFIX + ... + "mp4/" + video id (GetPlayUrlThread, NetRequestThread)
        server.prefix("/video/urls/", r::playInfo);
        server.prefix("/video/file/", r::videoBytes);
        server.prefix("/image/", r::imageBytes);
        // fixed share-image urls in the app's code (QQShareHandler, WendaShareHandler, ArticleJsBridge)
        server.prefix("/medium/", r::imageBytes);
        server.prefix("/thumb/", r::imageBytes);
        server.prefix("/page/", r::page);
    }

    Object keepOk(ApiServer.Req req) {
        server.keep(req.path.replace('/', '_'), req, null);
        return Store.ok();
    }

    private static long[] idsOf(String path, String prefix) {
        String[] parts = path.substring(prefix.length()).split("/");
        List<Long> ids = new ArrayList<>();
        for (String p : parts) {
            try {
                ids.add(Long.parseLong(p));
            } catch (NumberFormatException e) {
                // not a number: skip
            }
        }
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    /** The detail content: {data:{group_id, content (html), image_detail, thumb_image, article_type}}. */
    Object content(ApiServer.Req req) {
        String prefix = req.path.startsWith("/article/full/") ? "/article/full/lite/" : "/article/content/lite/";
        long[] ids = idsOf(req.path, prefix);
        // "<version>/<n>/<group>/<item>/<aggr>/..." : the group id is the third number
        long groupId = ids.length > 2 ? ids[2] : 0;
        JsonObject a = store.articleById.get(groupId);
        if (a == null) {
            return ApiServer.Resp.json(404, Store.error("not_found", 404, "no article " + groupId));
        }
        // no read is recorded here: the feed preloads content of items nobody opened (the detail
        // page's info request records the read)
        JsonObject d = store.articleCell(a);
        StringBuilder html = new StringBuilder(a.get("content").getAsString());
        List<String> images = Store.imageNames(a);
        JsonArray detail = new JsonArray();
        JsonArray thumbs = new JsonArray();
        String kind = store.kind(a);
        for (int i = 0; i < images.size(); i++) {
            JsonObject big = store.image(images.get(i), 640, 480);
            JsonObject thumb = store.image(images.get(i), 120, 90);
            if ("gallery".equals(kind)) {
                String caption = a.getAsJsonArray("captions").get(i).getAsString();
                big.addProperty("description", caption);
                big.addProperty("desc", caption);
                // the picture page's text: one paragraph per picture caption
                html.append("<p>").append(caption).append("</p>");
            } else if (!"video".equals(kind)) {
                // a picture as the app's content has it: a large_image link (ArticleWebClient opens the
                // preview on it) with its picture and thumb
                String url = big.get("url").getAsString();
                html.append("<p><a class=\"image\" href=\"bytedance://large_image?index=").append(i).append("&amp;url=")
                        .append(java.net.URLEncoder.encode(url, StandardCharsets.UTF_8)).append("\" origin_src=\"").append(url)
                        .append("\" thumb_src=\"").append(thumb.get("url").getAsString())
                        .append("\"><span class=\"i-holder\"></span><span class=\"t-holder\"></span></a></p>");
            }
            detail.add(big);
            thumbs.add(thumb);
        }
        if ("gallery".equals(kind)) {
            // the picture group (ArticleExtraInfo.parseGallery / SubItem): sub_title, sub_abstract, sub_image
            JsonArray gallery = new JsonArray();
            for (JsonElement e : detail) {
                JsonObject g = new JsonObject();
                g.add("sub_image", e.getAsJsonObject().deepCopy());
                g.addProperty("sub_abstract", e.getAsJsonObject().get("description").getAsString());
                g.addProperty("sub_title", a.get("title").getAsString());
                gallery.add(g);
            }
            d.add("gallery", gallery);
        }
        d.addProperty("content", html.toString());
        d.add("image_detail", detail);
        d.add("thumb_image", thumbs);
        d.addProperty("delete", 0);
        if (a.has("media_id")) {
            d.add("media", store.mediaInfo(a.get("media_id").getAsLong()));
        }
        return Store.ok(d);
    }

    /** The detail info (ArticleInfo.parseJson): counts, user marks, related news, media. */
    Object info(ApiServer.Req req) {
        long groupId = req.longParam("group_id", 0);
        JsonObject a = store.articleById.get(groupId);
        if (a == null) {
            return Store.error("not_found", 404, "no article " + groupId);
        }
        JsonObject cell = store.articleCell(a);
        JsonObject d = new JsonObject();
        for (String key : new String[] {"group_id", "item_id", "aggr_type", "comment_count", "digg_count", "bury_count",
                "repin_count", "like_count", "user_digg", "user_bury", "user_repin", "user_like", "share_url",
                "display_url", "media_info", "video_id"}) {
            if (cell.has(key)) {
                d.add(key, cell.get(key));
            }
        }
        d.addProperty("ban_comment", 0);
        d.addProperty("delete", 0);
        d.addProperty("context", "");
        d.addProperty("article_position", 0);
        JsonArray related = new JsonArray();
        for (JsonObject other : store.articles) {
            long otherId = other.get("group_id").getAsLong();
            if (otherId == groupId || !sharesCategory(a, other)) {
                continue;
            }
            JsonObject n = new JsonObject();
            n.addProperty("title", other.get("title").getAsString());
            n.addProperty("group_id", otherId);
            n.addProperty("item_id", other.get("item_id").getAsLong());
            n.addProperty("aggr_type", 1);
            n.addProperty("open_page_url", "sslocal://detail?groupid=" + otherId);
            n.addProperty("type_name", "");
            n.addProperty("impr_id", "");
            related.add(n);
            if (related.size() == 3) {
                break;
            }
        }
        d.add("related_news", related);
        if ("video".equals(store.kind(a))) {
            // the video page's related list (ArticleInfo.mixedVideoList): the other videos of its categories
            JsonArray videos = new JsonArray();
            for (JsonObject other : store.articles) {
                if (other.get("group_id").getAsLong() != groupId && "video".equals(store.kind(other)) && sharesCategory(a, other)) {
                    JsonObject v = store.articleCell(other);
                    v.addProperty("card_type", "video");
                    // a small row: its picture as the side image (middle_image), not the feed's large cover
                    v.remove("large_image_list");
                    v.add("middle_image", store.image(Store.imageNames(other).get(0), 228, 150));
                    videos.add(v);
                }
            }
            d.add("related_video_toutiao", videos);
        }
        JsonArray ordered = new JsonArray();
        JsonObject module = new JsonObject();
        module.addProperty("name", "related_news");
        module.add("data", related);
        ordered.add(module);
        // the like block of the article page (ArticleInfo "like_and_rewards"): the item's like count and the user's like
        JsonObject like = new JsonObject();
        like.add("like_num", cell.get("like_count"));
        like.add("user_like", cell.get("user_like"));
        like.addProperty("rewards_num", 0);
        like.add("rewards_list", new JsonArray());
        JsonObject likeModule = new JsonObject();
        likeModule.addProperty("name", "like_and_rewards");
        likeModule.add("data", like);
        ordered.add(likeModule);
        if (a.has("detail_ad")) {
            // the article page's ad module (ArticleInfo "ad": app, mixed, phone, ...): the data's ads, their urls on this server
            JsonObject ads = a.getAsJsonObject("detail_ad").deepCopy();
            for (String kind : ads.keySet()) {
                JsonObject ad = ads.getAsJsonObject(kind);
                for (String key : new String[] {"download_url", "web_url"}) {
                    if (ad.has(key)) {
                        ad.addProperty(key, store.url(ad.get(key).getAsString()));
                    }
                }
            }
            JsonObject adModule = new JsonObject();
            adModule.addProperty("name", "ad");
            adModule.add("data", ads);
            ordered.add(adModule);
        }
        d.add("ordered_info", ordered);
        if (a.has("media_id")) {
            d.add("media", store.mediaInfo(a.get("media_id").getAsLong()));
        }
        synchronized (store.readTimes) {
            store.readTimes.remove(groupId);
            store.readTimes.put(groupId, System.currentTimeMillis() / 1000);
        }
        return Store.ok(d);
    }

    private static boolean sharesCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : a.getAsJsonArray("categories")) {
            if (Store.inCategory(b, c.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** {data:[{cell_type:1, comment:{...}}], has_more, total_number}, paged by offset/count. */
    Object comments(ApiServer.Req req) {
        long groupId = req.longParam("group_id", 0);
        List<JsonObject> all = store.topComments(groupId);
        int offset = req.intParam("offset", 0);
        List<JsonObject> page = Store.page(all, offset, req.intParam("count", 20));
        JsonArray data = new JsonArray();
        for (JsonObject c : page) {
            JsonObject cell = new JsonObject();
            cell.addProperty("cell_type", 1);
            cell.add("comment", store.commentJson(c));
            data.add(cell);
        }
        JsonObject o = Store.ok(data);
        o.addProperty("has_more", offset + page.size() < all.size());
        o.addProperty("total_number", all.size());
        o.addProperty("ban_comment", false);
        o.addProperty("detail_no_comment", false);
        return o;
    }

    Object postComment(ApiServer.Req req) {
        String text = req.param("text", req.param("content", ""));
        long groupId = req.longParam("group_id", 0);
        long replyTo = req.longParam("reply_to_comment_id", 0);
        if (text.trim().isEmpty()) {
            return Store.error("empty_text", 1, "text is empty");
        }
        JsonObject c = store.addComment(groupId, text, replyTo);
        Map<String, String> extra = new HashMap<>();
        extra.put("comment_id", c.get("id").getAsString());
        server.keep(replyTo > 0 ? "reply" : "comment", req, extra);
        return Store.ok(store.commentJson(c));
    }

    Object commentAction(ApiServer.Req req) {
        long commentId = req.longParam("comment_id", req.longParam("id", 0));
        String action = req.param("action", "digg");
        server.keep("comment_action", req, null);
        JsonObject c;
        synchronized (store.comments) {
            c = store.comments.get(commentId);
        }
        if (c == null) {
            // a comment on an update (COMMENT_DIGG_URL from the update pages)
            c = store.updateComment(commentId);
            if (c != null && !c.has("digg_count")) {
                c.addProperty("digg_count", 0);
            }
        }
        if (c == null) {
            return Store.error("not_found", 404, "no comment " + commentId);
        }
        JsonObject o = Store.ok();
        synchronized (store.comments) {
            boolean digged = c.has("user_digg") && c.get("user_digg").getAsBoolean();
            if ("digg".equals(action) && digged) {
                o.addProperty("action_exist", "digg");
            } else if ("digg".equals(action)) {
                c.addProperty("user_digg", true);
                c.addProperty("digg_count", c.get("digg_count").getAsInt() + 1);
            } else if ("cancel_digg".equals(action) && digged) {
                c.addProperty("user_digg", false);
                c.addProperty("digg_count", c.get("digg_count").getAsInt() - 1);
            } else if ("bury".equals(action)) {
                c.addProperty("bury_count", (c.has("bury_count") ? c.get("bury_count").getAsInt() : 0) + 1);
            }
            o.addProperty("digg_count", c.get("digg_count").getAsInt());
            o.addProperty("bury_count", c.has("bury_count") ? c.get("bury_count").getAsInt() : 0);
            o.addProperty("user_digg", c.has("user_digg") && c.get("user_digg").getAsBoolean() ? 1 : 0);
            o.addProperty("user_bury", 0);
        }
        return o;
    }

    Object deleteComment(ApiServer.Req req) {
        long commentId = req.longParam("comment_id", req.longParam("id", 0));
        server.keep("comment_delete", req, null);
        JsonObject updateComment = store.updateComment(commentId);
        if (updateComment != null) {
            // a comment on an update (DeleteCommentThread action 6)
            if (updateComment.get("user_id").getAsLong() != store.currentUserId()) {
                return Store.error("permission_denied", 403, "not your comment");
            }
            long updateId = 0;
            synchronized (store.updateComments) {
                for (Map.Entry<Long, List<JsonObject>> e : store.updateComments.entrySet()) {
                    if (e.getValue().remove(updateComment)) {
                        updateId = e.getKey();
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("dongtai_id", updateId);
            d.addProperty("dongtai_comment_id", commentId);
            return Store.ok(d);
        }
        synchronized (store.comments) {
            JsonObject c = store.comments.get(commentId);
            if (c == null) {
                return Store.error("not_found", 404, "no comment " + commentId);
            }
            if (c.get("user_id").getAsLong() != store.currentUserId()) {
                return Store.error("permission_denied", 403, "not your comment");
            }
            store.comments.remove(commentId);
            // its replies go with it
            store.comments.values().removeIf(r -> r.has("reply_to") && r.get("reply_to").getAsLong() == commentId);
        }
        return Store.ok();
    }

    Object report(ApiServer.Req req) {
        server.keep("report", req, null);
        return Store.ok();
    }

    /** action: digg, bury, repin, unrepin, like, unlike, share, ... -> the item's counts. */
    Object itemAction(ApiServer.Req req) {
        long groupId = req.longParam("group_id", 0);
        String action = req.param("action", "");
        server.keep("item_action", req, null);
        return Store.ok(apply(groupId, action));
    }

    JsonObject apply(long groupId, String action) {
        Store.Stats s = store.stats(groupId);
        synchronized (store) {
            switch (action) {
                case "digg":
                    if (!s.userDigg) {
                        s.userDigg = true;
                        s.digg++;
                    }
                    break;
                case "cancel_digg":
                case "undigg":
                    if (s.userDigg) {
                        s.userDigg = false;
                        s.digg--;
                    }
                    break;
                case "bury":
                    if (!s.userBury) {
                        s.userBury = true;
                        s.bury++;
                    }
                    break;
                case "cancel_bury":
                case "unbury":
                    if (s.userBury) {
                        s.userBury = false;
                        s.bury--;
                    }
                    break;
                case "repin":
                    if (!s.userRepin) {
                        s.userRepin = true;
                        s.repin++;
                        s.repinTime = System.currentTimeMillis() / 1000;
                    }
                    break;
                case "unrepin":
                    if (s.userRepin) {
                        s.userRepin = false;
                        s.repin--;
                    }
                    break;
                case "like":
                    if (!s.userLike) {
                        s.userLike = true;
                        s.like++;
                    }
                    break;
                case "unlike":
                    if (s.userLike) {
                        s.userLike = false;
                        s.like--;
                    }
                    break;
                case "share":
                    s.share++;
                    break;
                default:
                    break;
            }
            JsonObject d = new JsonObject();
            d.addProperty("digg_count", s.digg);
            d.addProperty("bury_count", s.bury);
            d.addProperty("like_count", s.like);
            d.addProperty("repin_count", s.repin);
            d.addProperty("comment_count", store.commentCount(groupId));
            d.addProperty("user_digg", s.userDigg ? 1 : 0);
            d.addProperty("user_bury", s.userBury ? 1 : 0);
            d.addProperty("user_repin", s.userRepin ? 1 : 0);
            return d;
        }
    }

    /** A batch of actions: "action_unit" (BatchActionService), or "actions"/"data" = json [{action, group_id}], or the plain fields. */
    Object batchItemAction(ApiServer.Req req) {
        server.keep("batch_item_action", req, null);
        String unit = req.param("action_unit");
        String list = req.param("actions", req.param("data"));
        if (unit != null) {
            // BatchActionService: "action-group-item-aggr-seconds" entries joined by "|"
            for (String entry : unit.split("\\|")) {
                String[] parts = entry.split("-");
                if (parts.length > 1) {
                    try {
                        apply(Long.parseLong(parts[1]), parts[0]);
                    } catch (NumberFormatException e) {
                        // not an item entry: kept only
                    }
                }
            }
        } else if (list != null) {
            try {
                JsonArray arr = ApiServer.GSON.fromJson(list, JsonArray.class);
                for (JsonElement e : arr) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("group_id") && o.has("action")) {
                        apply(o.get("group_id").getAsLong(), o.get("action").getAsString());
                    }
                }
            } catch (Exception e) {
                // not a json list: kept only
            }
        } else if (req.param("group_id") != null) {
            apply(req.longParam("group_id", 0), req.param("action", ""));
        }
        return Store.ok();
    }

    // ---- questions and answers ----

    /** The question as the feed sends it: a question cell (cell_type 36, ArticleQueryTask's wenda cell). */
    static JsonObject questionCell(Store store) {
        JsonObject q = store.data.getAsJsonObject("question");
        String qid = q.get("qid").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("cell_type", 36);
        o.addProperty("id", q.get("group_id").getAsLong());
        o.addProperty("behot_time", q.get("create_time").getAsLong());
        o.addProperty("cursor", q.get("create_time").getAsLong());
        JsonObject question = new JsonObject();
        question.addProperty("qid", qid);
        question.addProperty("title", q.get("title").getAsString());
        question.addProperty("user_id", q.get("user_id").getAsLong());
        question.addProperty("create_time", q.get("create_time").getAsLong());
        int shown = 0;
        JsonObject first = null;
        for (JsonElement e : q.getAsJsonArray("answers")) {
            if (!e.getAsJsonObject().get("folded").getAsBoolean()) {
                shown++;
                first = first == null ? e.getAsJsonObject() : first;
            }
        }
        question.addProperty("normal_ans_count", shown);
        o.add("question", question);
        JsonObject extra = new JsonObject();
        extra.addProperty("show_answer", first != null);
        extra.addProperty("schema", "sslocal://wenda_list?qid=" + qid);
        o.add("extra", extra);
        if (first != null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ansid", first.get("ansid").getAsString());
            answer.addProperty("qid", qid);
            answer.addProperty("user_id", first.get("user_id").getAsLong());
            answer.addProperty("uname", store.userInfo(first.get("user_id").getAsLong()).get("name").getAsString());
            answer.addProperty("abstract", first.get("content").getAsString().replaceAll("<[^>]*>", ""));
            answer.addProperty("digg_count", first.get("digg_count").getAsInt());
            o.add("answer", answer);
        }
        return o;
    }

    private JsonObject wendaUser(long userId) {
        JsonObject u = store.userInfo(userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(userId));
        o.addProperty("uname", u.get("name").getAsString());
        o.addProperty("avatar_url", u.get("avatar_url").getAsString());
        o.addProperty("user_intro", u.get("description").getAsString());
        o.addProperty("is_verify", 0);
        return o;
    }

    private JsonObject answerEntity(JsonObject a) {
        String ansid = a.get("ansid").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("ansid", ansid);
        o.addProperty("ans_url", store.url("/page/answer/" + ansid + ".html"));
        o.addProperty("schema", "sslocal://wenda_detail?ansid=" + ansid);
        String content = a.get("content").getAsString();
        o.addProperty("content", content);
        JsonObject abs = new JsonObject();
        abs.addProperty("text", content.replaceAll("<[^>]*>", ""));
        abs.add("thumb_image_list", new JsonArray());
        abs.add("large_image_list", new JsonArray());
        o.add("content_abstract", abs);
        o.addProperty("create_time", a.get("create_time").getAsLong());
        Store.Stats s = store.stats(Long.parseLong(ansid));
        synchronized (store) {
            o.addProperty("digg_count", a.get("digg_count").getAsInt() + s.digg);
            o.addProperty("bury_count", s.bury);
            o.addProperty("is_digg", s.userDigg);
            o.addProperty("is_buryed", s.userBury);
        }
        o.addProperty("is_show_bury", true);
        o.addProperty("read_count", 50);
        o.add("user", wendaUser(a.get("user_id").getAsLong()));
        return o;
    }

    private JsonObject questionEntity(JsonObject q, int nice, int normal) {
        JsonObject o = new JsonObject();
        o.addProperty("qid", q.get("qid").getAsString());
        o.addProperty("title", q.get("title").getAsString());
        JsonObject content = new JsonObject();
        content.addProperty("text", q.get("text").getAsString());
        content.add("thumb_image_list", new JsonArray());
        content.add("large_image_list", new JsonArray());
        o.add("content", content);
        o.addProperty("create_time", q.get("create_time").getAsLong());
        o.addProperty("follow_count", q.get("follow_count").getAsInt());
        synchronized (deletedAnswers) {
            o.addProperty("is_follow", followed);
        }
        o.addProperty("nice_ans_count", nice);
        o.addProperty("normal_ans_count", normal);
        o.addProperty("status", 1);
        o.add("user", wendaUser(q.get("user_id").getAsLong()));
        JsonObject fold = new JsonObject();
        fold.addProperty("title", "Folded answers");
        fold.addProperty("open_url", "sslocal://wenda_list?qid=" + q.get("qid").getAsString() + "&folded=1");
        o.add("fold_reason", fold);
        return o;
    }

    Object answers(ApiServer.Req req, boolean folded, boolean first) {
        JsonObject q = store.data.getAsJsonObject("question");
        String qid = req.param("qid", "");
        JsonObject o = new JsonObject();
        if (!qid.equals(q.get("qid").getAsString())) {
            o.addProperty("err_no", 1);
            o.addProperty("err_tips", "no question " + qid);
            return o;
        }
        List<JsonObject> list = new ArrayList<>();
        int nice = 0;
        int normal = 0;
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            boolean isFolded = a.get("folded").getAsBoolean();
            if (answerById(a.get("ansid").getAsString()) == null) {
                continue;
            }
            if (isFolded) {
                normal++;
            } else {
                nice++;
            }
            if (isFolded == folded) {
                list.add(a);
            }
        }
        int offset = first ? 0 : req.intParam("offset", 0);
        List<JsonObject> page = Store.page(list, offset, req.intParam("count", 20));
        JsonArray ans = new JsonArray();
        for (JsonObject a : page) {
            ans.add(answerEntity(a));
        }
        o.addProperty("err_no", 0);
        o.addProperty("err_tips", "");
        o.addProperty("has_more", offset + page.size() < list.size());
        o.addProperty("offset", offset + page.size());
        if (first && !folded) {
            o.add("question", questionEntity(q, nice, normal));
        }
        o.add("ans_list", ans);
        return o;
    }

    /** {"err_no":0,"err_tips":""}: the wenda commit answer. */
    private static JsonObject wendaOk() {
        JsonObject o = new JsonObject();
        o.addProperty("err_no", 0);
        o.addProperty("err_tips", "");
        return o;
    }

    /** Digg or bury of an answer (ansid): counted on the answer's stats, kept as "answer_digg"/"answer_bury". */
    Object answerAction(ApiServer.Req req, String action) {
        server.keep("answer_" + action, req, null);
        String ansid = req.param("ansid", "");
        if (answerById(ansid) == null) {
            JsonObject o = new JsonObject();
            o.addProperty("err_no", 1);
            o.addProperty("err_tips", "no answer " + ansid);
            return o;
        }
        apply(Long.parseLong(ansid), action);
        return wendaOk();
    }

    /** Delete of an answer (qid, ansid): kept as "answer_delete"; the answer is no longer served. */
    Object deleteAnswer(ApiServer.Req req) {
        server.keep("answer_delete", req, null);
        String ansid = req.param("ansid", "");
        if (answerById(ansid) == null) {
            JsonObject o = new JsonObject();
            o.addProperty("err_no", 1);
            o.addProperty("err_tips", "no answer " + ansid);
            return o;
        }
        synchronized (deletedAnswers) {
            deletedAnswers.add(ansid);
        }
        return wendaOk();
    }

    /** Follow (follow_type 1) or unfollow (0) of a question: kept as "question_follow", served as is_follow. */
    Object followQuestion(ApiServer.Req req) {
        server.keep("question_follow", req, null);
        if (req.param("api_param") != null) {
            synchronized (deletedAnswers) {
                followed = "1".equals(req.param("follow_type", "0"));
            }
        }
        return wendaOk();
    }

    private final java.util.Set<String> deletedAnswers = new java.util.HashSet<>();
    private boolean followed;

    private JsonObject answerById(String ansid) {
        synchronized (deletedAnswers) {
            if (deletedAnswers.contains(ansid)) {
                return null;
            }
        }
        for (JsonElement e : store.data.getAsJsonObject("question").getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("ansid").getAsString().equals(ansid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** /wenda/v1/answer/detail/<ansid>/ -> {err_no:0, data:{content, answer_abstract, group_id, ...}}. */
    Object answerDetail(ApiServer.Req req) {
        long[] ids = idsOf(req.path, "/wenda/v1/answer/detail/");
        String ansid = ids.length > 0 ? String.valueOf(ids[ids.length - 1]) : "";
        JsonObject a = answerById(ansid);
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("err_no", 1);
            o.addProperty("err_tips", "no answer " + ansid);
            return o;
        }
        JsonObject d = answerEntity(a);
        d.addProperty("group_id", Long.parseLong(ansid));
        d.addProperty("item_id", Long.parseLong(ansid));
        d.addProperty("answer_abstract", d.getAsJsonObject("content_abstract").get("text").getAsString());
        d.addProperty("article_type", 0);
        d.addProperty("delete", 0);
        d.add("image_detail", new JsonArray());
        d.add("thumb_image", new JsonArray());
        o.addProperty("err_no", 0);
        o.add("data", d);
        return o;
    }

    /** Answer info: ArticleInfo.parseJson reads the top level, err_no 0 = success. */
    Object answerInfo(ApiServer.Req req) {
        String ansid = req.param("ansid", "");
        JsonObject a = answerById(ansid);
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("err_no", 1);
            o.addProperty("err_tips", "no answer " + ansid);
            return o;
        }
        JsonObject q = store.data.getAsJsonObject("question");
        JsonObject e = answerEntity(a);
        o.addProperty("err_no", 0);
        o.addProperty("group_id", Long.parseLong(ansid));
        o.addProperty("item_id", Long.parseLong(ansid));
        o.addProperty("is_wenda", 1);
        o.addProperty("digg_count", e.get("digg_count").getAsInt());
        o.addProperty("bury_count", e.get("bury_count").getAsInt());
        o.addProperty("is_digg", e.get("is_digg").getAsBoolean() ? 1 : 0);
        o.addProperty("comment_count", store.commentCount(Long.parseLong(ansid)));
        o.addProperty("ans_count", q.getAsJsonArray("answers").size());
        o.addProperty("question_id", Long.parseLong(q.get("qid").getAsString()));
        o.addProperty("title", q.get("title").getAsString());
        o.addProperty("share_url", e.get("ans_url").getAsString());
        o.addProperty("can_comment_answer", 1);
        o.addProperty("can_digg_answer", 1);
        o.addProperty("question_open_url", "sslocal://wenda_list?qid=" + q.get("qid").getAsString());
        JsonObject next = nextAnswer(ansid);
        if (next != null) {
            o.addProperty("next_answer_schema", "sslocal://wenda_detail?ansid=" + next.get("ansid").getAsString());
            o.addProperty("next_answer_text", "Next answer");
            o.addProperty("has_next", true);
        } else {
            o.addProperty("has_next", false);
        }
        return o;
    }

    private JsonObject nextAnswer(String ansid) {
        JsonArray answers = store.data.getAsJsonObject("question").getAsJsonArray("answers");
        for (int i = 0; i < answers.size() - 1; i++) {
            if (answers.get(i).getAsJsonObject().get("ansid").getAsString().equals(ansid)) {
                JsonObject n = answers.get(i + 1).getAsJsonObject();
                return n.get("folded").getAsBoolean() ? null : n;
            }
        }
        return null;
    }

    // ---- video ----

    private JsonObject stream(String videoId, String definition, int w, int h, int duration) {
        JsonObject s = new JsonObject();
        // the urls go out Base64-encoded: the app decodes them (MediaHelper.getVideoSource)
        String url = java.util.Base64.getEncoder().encodeToString(store.url("/video/file/" + videoId + "_"
                + definition + ".mp4?duration=" + duration).getBytes(StandardCharsets.UTF_8));
        s.addProperty("definition", definition);
        s.addProperty("main_url", url);
        s.addProperty("backup_url_1", url);
        s.addProperty("backup_url_2", url);
        s.addProperty("backup_url_3", url);
        s.addProperty("vwidth", w);
        s.addProperty("vheight", h);
        s.addProperty("vtype", "mp4");
        s.addProperty("size", 4096);
        return s;
    }

    /** {"code":0,"data":{video_id,status:10,video_duration,video_list:{video_1..3}}}; video id = last path part. */
    Object playInfo(ApiServer.Req req) {
        String[] parts = req.path.split("/");
        String videoId = parts[parts.length - 1];
        JsonObject v = store.data.getAsJsonObject("videos").getAsJsonObject(videoId);
        JsonObject o = new JsonObject();
        if (v == null) {
            o.addProperty("code", 404);
            o.addProperty("message", "no video " + videoId);
            return o;
        }
        int duration = v.get("duration").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("video_id", videoId);
        d.addProperty("status", 10);
        d.addProperty("video_duration", duration);
        JsonObject list = new JsonObject();
        list.add("video_1", stream(videoId, "360p", 640, 360, duration));
        list.add("video_2", stream(videoId, "480p", 854, 480, duration));
        list.add("video_3", stream(videoId, "720p", 1280, 720, duration));
        d.add("video_list", list);
        d.add("video_ads", new JsonArray());
        o.addProperty("code", 0);
        o.add("data", d);
        return o;
    }

    /** A small byte stream standing for the video file (the player stand-in decodes nothing). */
    Object videoBytes(ApiServer.Req req) {
        byte[] body = new byte[4096];
        byte[] head = ("video " + req.path).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, body, 0, Math.min(head.length, body.length));
        return new ApiServer.Resp(200, "video/mp4", body);
    }

    /** /image/<name>.png?w=&h= (and the share-image paths): a generated solid-colour PNG (colour from the name). */
    Object imageBytes(ApiServer.Req req) {
        String name = req.path.substring(req.path.indexOf('/', 1) + 1);
        int w = Math.max(1, Math.min(1280, req.intParam("w", 64)));
        int h = Math.max(1, Math.min(1280, req.intParam("h", 64)));
        return new ApiServer.Resp(200, "image/png", Png.solid(w, h, name.hashCode()));
    }

    /** /page/...: the web pages the data links to (article, answer, ad, media pages). */
    Object page(ApiServer.Req req) {
        String html = "<html><head><title>" + FeedRoutes.escape(req.path) + "</title></head><body><h1>"
                + FeedRoutes.escape(req.path) + "</h1><p>Page text.</p></body></html>";
        return new ApiServer.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
