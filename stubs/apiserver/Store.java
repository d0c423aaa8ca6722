/*
 * Part of the loopback API server stand-in: the data file (apiserver/data.json) and the state the
 * app changes by posting (diggs, favourites, comments, login, subscriptions), with the JSON shapes
 * that several routes share (article cell, user, comment, image).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class Store {

    /** Counters and this user's marks of one item. */
    static final class Stats {
        int digg, bury, repin, like, share;
        boolean userDigg, userBury, userRepin, userLike;
        long repinTime;
    }

    final ApiServer server;
    final JsonObject data;
    final long baseTime;
    final List<JsonObject> articles = new ArrayList<>();
    final Map<Long, JsonObject> articleById = new HashMap<>();
    final Map<Long, JsonObject> users = new HashMap<>();
    final Map<Long, JsonObject> media = new HashMap<>();
    final Map<Long, Stats> stats = new HashMap<>();
    /** Comments by id; replies carry "reply_to". Newest posts are appended. */
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    /** Comments on updates (posts), by update id; kept apart from the article comments. */
    final Map<Long, List<JsonObject>> updateComments = new HashMap<>();
    final Map<Long, Long> readTimes = new LinkedHashMap<>();
    final Set<Long> subscribedMedia = new LinkedHashSet<>();
    final Set<Long> followedUsers = new LinkedHashSet<>();
    final Set<Long> deletedUpdates = new LinkedHashSet<>();
    final Map<String, String> sentCodes = new HashMap<>();
    final JsonObject userSettings = new JsonObject();
    /**
     * New comments, users, avatar names and session keys all draw from this one counter, which
     * starts at 100000, so no two of them get the same id while the server runs.
     */
    final AtomicLong nextId = new AtomicLong(100000);
    /** The logged-in user, or null. */
    JsonObject session;
    String sessionKey;

    Store(ApiServer server) {
        this.server = server;
        InputStream in = Store.class.getResourceAsStream("/apiserver/data.json");
        if (in == null) {
            throw new IllegalStateException("apiserver/data.json is not on the class path");
        }
        data = ApiServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        baseTime = data.get("time").getAsLong();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            addArticle(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("user_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("media")) {
            media.put(e.getAsJsonObject().get("media_id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("updates")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                list.add(c.getAsJsonObject().deepCopy());
            }
            updateComments.put(e.getAsJsonObject().get("id").getAsLong(), list);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            comments.put(c.get("id").getAsLong(), c);
        }
    }

    synchronized Stats stats(long groupId) {
        Stats s = stats.get(groupId);
        if (s == null) {
            s = new Stats();
            stats.put(groupId, s);
        }
        return s;
    }

    // ---- answers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("message", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    static JsonObject error(String name, int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("message", "error");
        JsonObject d = new JsonObject();
        d.addProperty("name", name);
        d.addProperty("error_code", code);
        d.addProperty("description", description);
        o.add("data", d);
        return o;
    }

    // ---- urls and images ----

    /** A path of this server made absolute ("/image/x.png" -> base url + path). */
    String url(String path) {
        return path.startsWith("/") ? server.baseUrl() + path : path;
    }

    String imageUrl(String name, int w, int h) {
        return url("/image/" + name + ".png?w=" + w + "&h=" + h);
    }

    /** {"uri","url","width","height","url_list":[{"url"}]} as ImageInfo.fromJson reads it. */
    JsonObject image(String name, int w, int h) {
        JsonObject o = new JsonObject();
        String url = imageUrl(name, w, h);
        o.addProperty("uri", "image/" + name);
        o.addProperty("url", url);
        o.addProperty("width", w);
        o.addProperty("height", h);
        JsonArray list = new JsonArray();
        JsonObject one = new JsonObject();
        one.addProperty("url", url);
        list.add(one);
        o.add("url_list", list);
        return o;
    }

    // ---- users and media ----

    JsonObject userInfo(long userId) {
        JsonObject u = users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("id", userId);
        // An id that is not in the data file still gets an answer rather than an error: the name
        // "User <id>", an empty description and the avatar "avatar_<id>".
        String name = u == null ? "User " + userId : u.get("name").getAsString();
        o.addProperty("name", name);
        o.addProperty("screen_name", name);
        o.addProperty("user_name", name);
        o.addProperty("uname", name);
        o.addProperty("description", u == null ? "" : u.get("description").getAsString());
        o.addProperty("user_intro", u == null ? "" : u.get("description").getAsString());
        String avatar = imageUrl(u == null ? "avatar_" + userId : u.get("avatar").getAsString(), 100, 100);
        o.addProperty("avatar_url", avatar);
        o.addProperty("user_profile_image_url", avatar);
        o.addProperty("user_verified", false);
        o.addProperty("is_verify", 0);
        // Both follow flags come only from followedUsers, which starts empty. A user counts as
        // followed only after the app posts a follow to this server.
        o.addProperty("follow", followedUsers.contains(userId));
        o.addProperty("is_following", followedUsers.contains(userId) ? 1 : 0);
        return o;
    }

    JsonObject mediaInfo(long mediaId) {
        JsonObject m = media.get(mediaId);
        JsonObject o = new JsonObject();
        // An unknown media id gives an empty object, not an error.
        if (m == null) {
            return o;
        }
        o.addProperty("media_id", mediaId);
        o.addProperty("id", mediaId);
        o.addProperty("user_id", m.get("user_id").getAsLong());
        o.addProperty("name", m.get("name").getAsString());
        o.addProperty("description", m.get("description").getAsString());
        o.addProperty("avatar_url", imageUrl(m.get("avatar").getAsString(), 100, 100));
        o.addProperty("user_verified", m.get("user_verified").getAsBoolean());
        o.addProperty("open_url", "sslocal://media_account?media_id=" + mediaId);
        o.addProperty("is_subscribed", subscribedMedia.contains(mediaId));
        o.addProperty("subscribed", subscribedMedia.contains(mediaId) ? 1 : 0);
        return o;
    }

    // ---- articles ----

    /** An article of the data file, or one published later (ApiServer.addArticle). */
    synchronized void addArticle(JsonObject a) {
        articles.add(a);
        articleById.put(a.get("group_id").getAsLong(), a);
        Stats s = stats(a.get("group_id").getAsLong());
        s.digg = a.get("digg_count").getAsInt();
        s.bury = a.get("bury_count").getAsInt();
        s.repin = a.get("repin_count").getAsInt();
        s.like = a.get("like_count").getAsInt();
    }

    static boolean inCategory(JsonObject a, String category) {
        // A null, empty or "__all__" category matches every article. Any other category must
        // appear in the article's "categories" array.
        if (category == null || category.isEmpty() || "__all__".equals(category)) {
            return true;
        }
        for (JsonElement c : a.getAsJsonArray("categories")) {
            if (c.getAsString().equals(category)) {
                return true;
            }
        }
        return false;
    }

    static List<String> imageNames(JsonObject a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("images")) {
            out.add(e.getAsString());
        }
        return out;
    }

    String kind(JsonObject a) {
        return a.get("kind").getAsString();
    }

    int commentCount(long groupId) {
        int n = 0;
        synchronized (comments) {
            for (JsonObject c : comments.values()) {
                if (c.get("group_id").getAsLong() == groupId && !c.has("reply_to")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The article as a feed cell (CellRef.extractArticle / Article.bindJson keys). */
    JsonObject articleCell(JsonObject a) {
        long gid = a.get("group_id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("cell_type", 0);
        o.addProperty("group_id", gid);
        o.addProperty("item_id", a.get("item_id").getAsLong());
        o.addProperty("aggr_type", a.get("aggr_type").getAsInt());
        o.addProperty("behot_time", a.get("behot_time").getAsLong());
        o.addProperty("cursor", a.get("behot_time").getAsLong());
        o.addProperty("publish_time", a.get("publish_time").getAsLong());
        o.addProperty("title", a.get("title").getAsString());
        o.addProperty("abstract", a.get("abstract").getAsString());
        o.addProperty("source", a.get("source").getAsString());
        o.addProperty("media_name", a.get("source").getAsString());
        o.addProperty("keywords", a.get("keywords").getAsString());
        o.addProperty("tag", "");
        o.addProperty("article_type", 0);
        o.addProperty("article_sub_type", 0);
        String articleUrl = url("/page/article/" + gid + ".html");
        o.addProperty("url", articleUrl);
        o.addProperty("display_url", articleUrl);
        o.addProperty("share_url", articleUrl);
        o.addProperty("article_url", articleUrl);
        o.addProperty("ban_comment", 0);
        o.addProperty("preload_web", 0);
        o.addProperty("hot", 0);
        String kind = kind(a);
        List<String> images = imageNames(a);
        o.addProperty("has_image", !images.isEmpty());
        o.addProperty("has_video", "video".equals(kind));
        int groupFlags = 0;
        if ("video".equals(kind)) {
            o.addProperty("video_id", a.get("video_id").getAsString());
            o.addProperty("video_duration", a.get("video_duration").getAsInt());
            groupFlags |= 1;
            o.add("large_image_list", one(image(images.get(0), 640, 360)));
            o.add("video_detail_info", videoDetailInfo(a));
            if (a.has("video_style")) {
                o.add("video_style", a.get("video_style"));
            }
            if (a.has("ad_button")) {
                // the app ad of a video: its button in the video cell, its apk on this server
                JsonObject ad = a.getAsJsonObject("ad_button").deepCopy();
                ad.addProperty("download_url", url(ad.get("download_url").getAsString()));
                o.add("ad_button", ad);
            }
        } else if ("gallery".equals(kind)) {
            o.addProperty("gallary_image_count", images.size());
            o.addProperty("gallary_flag", 1);
            // 0x20000 with article_type 0: a native picture group (the detail shows it in its picture pages)
            groupFlags |= 2 | 0x20000;
            JsonArray list = new JsonArray();
            for (String name : images) {
                list.add(image(name, 228, 150));
            }
            o.add("image_list", list);
        } else if ("three_images".equals(kind)) {
            JsonArray list = new JsonArray();
            for (String name : images) {
                list.add(image(name, 228, 150));
            }
            o.add("image_list", list);
        } else if ("large_image".equals(kind)) {
            o.add("large_image_list", one(image(images.get(0), 640, 360)));
        } else if (!images.isEmpty()) {
            o.add("middle_image", image(images.get(0), 228, 150));
        }
        o.addProperty("group_flags", groupFlags);
        Stats s = stats(gid);
        synchronized (this) {
            o.addProperty("digg_count", s.digg);
            o.addProperty("bury_count", s.bury);
            o.addProperty("repin_count", s.repin);
            o.addProperty("like_count", s.like);
            o.addProperty("share_count", s.share);
            o.addProperty("user_digg", s.userDigg ? 1 : 0);
            o.addProperty("user_bury", s.userBury ? 1 : 0);
            o.addProperty("user_repin", s.userRepin ? 1 : 0);
            o.addProperty("user_like", s.userLike ? 1 : 0);
            if (s.userRepin) {
                o.addProperty("user_repin_time", s.repinTime);
            }
        }
        o.addProperty("comment_count", commentCount(gid));
        if (a.has("media_id")) {
            long mediaId = a.get("media_id").getAsLong();
            o.add("media_info", mediaInfo(mediaId));
            o.addProperty("is_subscribe", subscribedMedia.contains(mediaId));
            o.addProperty("media_user_id", media.get(mediaId).get("user_id").getAsLong());
        }
        return o;
    }

    JsonObject videoDetailInfo(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("video_id", a.get("video_id").getAsString());
        o.addProperty("group_flags", 1);
        o.addProperty("direct_play", 1);
        // The watch count is made up from the group id: 100 plus the id modulo 100. For example,
        // group 12345 shows 145 views.
        o.addProperty("video_watch_count", 100 + a.get("group_id").getAsLong() % 100);
        o.add("detail_video_large_image", image(imageNames(a).get(0), 640, 360));
        return o;
    }

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Paging by count/offset of a list: {"from", "to", "has_more"}. */
    static <T> List<T> page(List<T> all, int offset, int count) {
        // A negative offset starts at 0, and a count of zero or less means 20. For example, with
        // 25 items, offset 20 and count 20, the page holds items 20 to 24. With offset 25 it is
        // empty.
        if (offset < 0) {
            offset = 0;
        }
        if (count <= 0) {
            count = 20;
        }
        if (offset >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + count)));
    }

    // ---- comments ----

    /** The comment as Comment.fromJson reads it. */
    JsonObject commentJson(JsonObject c) {
        long id = c.get("id").getAsLong();
        long userId = c.get("user_id").getAsLong();
        JsonObject o = userInfo(userId);
        o.addProperty("id", id);
        o.addProperty("comment_id", id);
        o.addProperty("group_id", c.get("group_id").getAsLong());
        o.addProperty("item_id", c.get("group_id").getAsLong());
        o.addProperty("aggr_type", 1);
        o.addProperty("user_id", userId);
        o.addProperty("text", c.get("text").getAsString());
        o.addProperty("content", c.get("text").getAsString());
        o.addProperty("create_time", c.get("create_time").getAsLong());
        o.addProperty("digg_count", c.get("digg_count").getAsInt());
        o.addProperty("bury_count", c.has("bury_count") ? c.get("bury_count").getAsInt() : 0);
        o.addProperty("user_digg", c.has("user_digg") && c.get("user_digg").getAsBoolean() ? 1 : 0);
        // Burying a comment is not tracked here, so user_bury is always 0.
        o.addProperty("user_bury", 0);
        o.addProperty("platform", "");
        List<JsonObject> replies = replies(id);
        o.addProperty("reply_count", replies.size());
        JsonArray list = new JsonArray();
        for (JsonObject r : replies) {
            JsonObject ro = userInfo(r.get("user_id").getAsLong());
            ro.addProperty("id", r.get("id").getAsLong());
            ro.addProperty("text", r.get("text").getAsString());
            ro.addProperty("create_time", r.get("create_time").getAsLong());
            list.add(ro);
        }
        o.add("reply_list", list);
        if (c.has("reply_to")) {
            o.addProperty("reply_to_comment_id", c.get("reply_to").getAsLong());
        }
        return o;
    }

    List<JsonObject> replies(long commentId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments.values()) {
                if (c.has("reply_to") && c.get("reply_to").getAsLong() == commentId) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** Top-level comments of a group, newest first. */
    List<JsonObject> topComments(long groupId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (comments) {
            for (JsonObject c : comments.values()) {
                if (c.get("group_id").getAsLong() == groupId && !c.has("reply_to")) {
                    out.add(c);
                }
            }
        }
        out.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        return out;
    }

    JsonObject addComment(long groupId, String text, long replyTo) {
        JsonObject c = new JsonObject();
        long id = nextId.incrementAndGet();
        c.addProperty("id", id);
        c.addProperty("group_id", groupId);
        c.addProperty("user_id", currentUserId());
        c.addProperty("text", text);
        // create_time is the server's clock in whole seconds, not the data file's base time.
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        c.addProperty("digg_count", 0);
        if (replyTo > 0) {
            c.addProperty("reply_to", replyTo);
        }
        synchronized (comments) {
            comments.put(id, c);
        }
        return c;
    }

    /** The logged-in user, else the first user of the data file (the device's anonymous reader). */
    long currentUserId() {
        JsonObject s = session;
        // With no session, every comment and every ownership check falls to the first user of the
        // data file.
        return s != null ? s.get("user_id").getAsLong() : data.getAsJsonArray("users").get(0).getAsJsonObject().get("user_id").getAsLong();
    }

    /** An update's comment by id, or null. */
    JsonObject updateComment(long commentId) {
        synchronized (updateComments) {
            for (List<JsonObject> list : updateComments.values()) {
                for (JsonObject c : list) {
                    if (c.get("id").getAsLong() == commentId) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
