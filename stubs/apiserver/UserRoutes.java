/*
 * Part of the loopback API server stand-in: account (mobile code, login, user info, profile,
 * logout, third-party callback), relations (follow, block; following a media account's user
 * subscribes it), messages and updates (posts) with their comments and diggs, the media page.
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

final class UserRoutes {
    private final Store store;
    private final ApiServer server;
    private final Map<Long, List<JsonObject>> updateComments;
    /**
     * Digg counts of updates live only in this object, starting from the data file. The comment
     * lists are the Store's own map, and both are guarded by that map's lock.
     */
    private final Map<Long, Integer> updateDiggs = new HashMap<>();

    private UserRoutes(ApiServer server) {
        this.server = server;
        this.store = server.store;
        this.updateComments = store.updateComments;
        for (JsonElement e : store.data.getAsJsonArray("updates")) {
            JsonObject u = e.getAsJsonObject();
            updateDiggs.put(u.get("id").getAsLong(), u.get("digg_count").getAsInt());
        }
    }

    static void register(ApiServer server) {
        UserRoutes r = new UserRoutes(server);
        // AccountApi (SendCodeThread / LoginThread), UserApiUrls
        server.route("/user/mobile/send_code/v2/", r::sendCode);
        server.route("/user/mobile/quick_login/", r::quickLogin);
        server.route("/user/mobile/login/v2/", r::quickLogin);
        server.route("/user/mobile/register/v2/", r::quickLogin);
        server.route("/user/refresh_captcha/", r::captcha);
        server.route("/user/mobile/reset_password/", r::quickLogin);
        server.route("/user/mobile/bind_mobile/v2/", r::bindMobile);
        server.route("/user/mobile/change_mobile/", r::bindMobile);
        server.route("/user/mobile/unbind_mobile/", r::bindMobile);
        server.route("/user/mobile/change_password/", r::bindMobile);
        server.route("/user/contacts/gateway_auth/", r::keepOk);
        server.route("/user/contacts/get_mobile/", r::keepOk);
        // AccountDataManager
        server.route("/2/user/info/", r::userInfo);
        server.route("/2/user/profile/v2/", r::userInfo);
        server.route("/2/auth/sso_callback/v2/", r::ssoCallback);
        server.route("/2/auth/login/v2/", r::authPage);
        server.route("/2/auth/login_continue/", r::ssoCallback);
        server.route("/2/auth/sso_switch_bind/", r::ssoCallback);
        server.route("/2/user/logout/", r::logout);
        server.route("/2/auth/logout/", r::logout);
        server.route("/2/user/update/v2/", r::updateUser);
        server.route("/2/essay/zone/modify_gender/", r::updateUser);
        server.route("/2/user/upload_photo/", r::uploadPhoto);
        server.route("/2/user/check_name/", r::keepOk);
        server.route("/2/relation/follow/v2/", req -> r.relation(req, true));
        server.route("/2/relation/unfollow/", req -> r.relation(req, false));
        server.route("/user/block/create/", r::keepOk);
        server.route("/user/block/cancel/", r::keepOk);
        server.route("/user/following/", r::following);
        // FetchDescriptionTask
        server.route("/2/user/description/", r::description);
        // updates (posts) and messages: AppUrls.UPDATE_*
        server.route("/dongtai/detail/", r::updateDetail);
        server.route("/dongtai/comments/", r::updateComments);
        server.route("/dongtai/comment/", r::updateComment);
        server.route("/dongtai/digg/", r::updateDigg);
        server.route("/dongtai/delete/", r::updateDelete);
        server.route("/dongtai/reply/delete/", r::updateReplyDelete);
        server.route("/dongtai/message/list/", r::messages);
        server.route("/dongtai/notification/list/", r::messages);
        // media page (PgcActivity opens AppUrls.PGC_PROFILE_URL in its browser)
        server.route("/2/pgc/profile/", r::pgcProfile);
    }

    Object keepOk(ApiServer.Req req) {
        server.keep(req.path.replace('/', '_'), req, null);
        return Store.ok();
    }

    // ---- account ----

    /** The account answer of LoginResponse.LoginData.parse / user info. */
    JsonObject account(long userId) {
        JsonObject u = store.userInfo(userId);
        JsonObject raw = store.users.get(userId);
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        d.addProperty("name", u.get("name").getAsString());
        d.addProperty("screen_name", u.get("screen_name").getAsString());
        d.addProperty("gender", raw == null ? 0 : raw.get("gender").getAsInt());
        d.addProperty("description", u.get("description").getAsString());
        d.addProperty("avatar_url", u.get("avatar_url").getAsString());
        d.addProperty("user_verified", false);
        d.addProperty("media_id", 0);
        d.addProperty("media_name", "");
        d.addProperty("media_avatar_url", "");
        d.addProperty("is_recommend_allowed", 0);
        d.addProperty("session_key", store.sessionKey == null ? "" : store.sessionKey);
        d.addProperty("new_user", false);
        if (raw != null && raw.has("mobile")) {
            d.addProperty("mobile", raw.get("mobile").getAsString());
        }
        d.add("connects", new JsonArray());
        return d;
    }

    Object sendCode(ApiServer.Req req) {
        String mobile = req.param("mobile", "");
        if (mobile.length() < 4) {
            return Store.error("error_mobile", 1001, "mobile number is not valid");
        }
        // the code is the last four digits of the mobile number, so a test can type it
        String code = mobile.substring(mobile.length() - 4);
        synchronized (store.sentCodes) {
            store.sentCodes.put(mobile, code);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("code", code);
        server.keep("send_code", req, extra);
        JsonObject d = new JsonObject();
        // The resend wait is always 60 seconds.
        d.addProperty("retry_time", 60);
        return Store.ok(d);
    }

    Object quickLogin(ApiServer.Req req) {
        String mobile = req.param("mobile", "");
        String code = req.param("code", "");
        String sent;
        synchronized (store.sentCodes) {
            sent = store.sentCodes.get(mobile);
        }
        // Sent codes are never removed, so the same code logs in again for as long as the server
        // runs.
        if (sent == null || !sent.equals(code)) {
            server.keep("login_failed", req, null);
            return Store.error("error_verify_code", 1202, "the code is wrong or has expired");
        }
        long userId = 0;
        for (JsonObject u : store.users.values()) {
            if (mobile.equals(u.get("mobile").getAsString())) {
                userId = u.get("user_id").getAsLong();
            }
        }
        boolean newUser = userId == 0;
        if (newUser) {
            // an unknown mobile makes a new user
            userId = store.nextId.incrementAndGet();
            JsonObject u = new JsonObject();
            u.addProperty("user_id", userId);
            u.addProperty("name", "User " + mobile.substring(mobile.length() - 4));
            u.addProperty("screen_name", "User " + mobile.substring(mobile.length() - 4));
            u.addProperty("description", "");
            u.addProperty("avatar", "avatar_" + userId);
            u.addProperty("gender", 0);
            u.addProperty("mobile", mobile);
            store.users.put(userId, u);
        }
        login(userId);
        Map<String, String> extra = new HashMap<>();
        extra.put("user_id", String.valueOf(userId));
        server.keep("login", req, extra);
        JsonObject d = account(userId);
        d.addProperty("new_user", newUser);
        return Store.ok(d);
    }

    private void login(long userId) {
        store.session = store.users.get(userId);
        // For example, user 7 with the counter at 100003 gets "session-7-100004". Every login gets
        // a new key.
        store.sessionKey = "session-" + userId + "-" + store.nextId.incrementAndGet();
    }

    /** Bind / change / unbind the mobile of the logged-in user (mobile[, code]). */
    Object bindMobile(ApiServer.Req req) {
        server.keep("mobile_change", req, null);
        if (store.session == null) {
            return Store.error("session_expired", 105, "not logged in");
        }
        String mobile = req.param("mobile");
        String code = req.param("code");
        if (mobile != null && code != null) {
            String sent;
            synchronized (store.sentCodes) {
                sent = store.sentCodes.get(mobile);
            }
            // code.equals(sent) is false when no code was sent to that mobile, so an unsent number
            // fails here.
            if (!code.equals(sent)) {
                return Store.error("error_verify_code", 1202, "the code is wrong or has expired");
            }
        }
        // Any path with "unbind" clears the mobile, whatever was posted. change_password also
        // comes here and only changes the mobile if one was given.
        if (req.path.contains("unbind")) {
            store.session.addProperty("mobile", "");
        } else if (mobile != null) {
            store.session.addProperty("mobile", mobile);
        }
        return Store.ok(account(store.session.get("user_id").getAsLong()));
    }

    Object captcha(ApiServer.Req req) {
        JsonObject d = new JsonObject();
        // The captcha is a plain grey 80x30 image with no text, sent as Base64.
        d.addProperty("captcha", java.util.Base64.getEncoder().encodeToString(Png.solid(80, 30, 0x808080)));
        return Store.ok(d);
    }

    Object userInfo(ApiServer.Req req) {
        long asked = req.longParam("user_id", 0);
        if (asked > 0 && store.users.containsKey(asked) && (store.session == null
                || store.session.get("user_id").getAsLong() != asked)) {
            return Store.ok(account(asked));
        }
        if (store.session == null) {
            return Store.error("session_expired", 105, "not logged in");
        }
        return Store.ok(account(store.session.get("user_id").getAsLong()));
    }

    /** Third-party sign-in: the sign-in stand-in's code logs the first user of the data file in. */
    Object ssoCallback(ApiServer.Req req) {
        String platform = req.param("platform", "");
        long userId = signInFirstUser(req);
        JsonObject d = account(userId);
        JsonArray connects = new JsonArray();
        if (!platform.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("platform", platform);
            c.addProperty("bind_time", System.currentTimeMillis() / 1000);
            // The binding expires 30 days later: 86400 × 30 = 2592000 seconds.
            c.addProperty("expired_time", System.currentTimeMillis() / 1000 + 86400 * 30);
            // The token is fixed for each user: "token-<userId>".
            c.addProperty("access_token", "token-" + userId);
            c.addProperty("platform_screen_name", d.get("screen_name").getAsString());
            connects.add(c);
        }
        d.add("connects", connects);
        return Store.ok(d);
    }

    /**
     * The web sign-in page of a platform (AuthActivity loads it): signs the first user of the data
     * file in, as ssoCallback does, and links to the app's auth callback with the session key.
     */
    Object authPage(ApiServer.Req req) {
        String platform = req.param("platform", "");
        long userId = signInFirstUser(req);
        // The callback scheme is "snssdk" followed by the aid parameter. With no aid it is just
        // "snssdk".
        String callback = "snssdk" + req.param("aid", "") + "://callback?platform=" + platform
                + "&session_key=" + store.sessionKey;
        String html = "<html><body><a id=\"authorize\" href=\"" + callback + "\">Authorize</a></body></html>";
        return new ApiServer.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Signs the first user of the data file in (third-party sign-in), kept as a login. */
    private long signInFirstUser(ApiServer.Req req) {
        long userId = store.currentUserId();
        login(userId);
        Map<String, String> extra = new HashMap<>();
        extra.put("user_id", String.valueOf(userId));
        server.keep("login", req, extra);
        return userId;
    }

    Object logout(ApiServer.Req req) {
        server.keep("logout", req, null);
        store.session = null;
        store.sessionKey = null;
        return Store.ok();
    }

    Object updateUser(ApiServer.Req req) {
        server.keep("user_update", req, null);
        if (store.session == null) {
            return Store.error("session_expired", 105, "not logged in");
        }
        JsonObject u = store.session;
        for (String key : new String[] {"name", "description", "gender"}) {
            String v = req.param(key);
            if (v != null) {
                if ("gender".equals(key)) {
                    u.addProperty(key, Integer.parseInt(v.trim()));
                } else {
                    u.addProperty(key, v);
                }
                if ("name".equals(key)) {
                    u.addProperty("screen_name", v);
                }
            }
        }
        return Store.ok(account(u.get("user_id").getAsLong()));
    }

    /**
     * The posted image is never read. The new avatar is only a fresh name, served like every other
     * image url of this server.
     */
    Object uploadPhoto(ApiServer.Req req) {
        server.keep("upload_photo", req, null);
        if (store.session == null) {
            return Store.error("session_expired", 105, "not logged in");
        }
        long userId = store.session.get("user_id").getAsLong();
        String name = "avatar_" + userId + "_" + store.nextId.incrementAndGet();
        store.session.addProperty("avatar", name);
        JsonObject d = new JsonObject();
        d.addProperty("web_uri", "image/" + name);
        d.addProperty("url", store.imageUrl(name, 100, 100));
        return Store.ok(d);
    }

    Object relation(ApiServer.Req req, boolean follow) {
        long userId = req.longParam("user_id", 0);
        server.keep(follow ? "follow" : "unfollow", req, null);
        if (store.session == null) {
            return Store.error("session_expired", 105, "not logged in");
        }
        synchronized (store) {
            if (follow) {
                store.followedUsers.add(userId);
            } else {
                store.followedUsers.remove(userId);
            }
            // SubscribeButton subscribes a media account by following its user (or its id)
            for (JsonObject m : store.media.values()) {
                long mediaId = m.get("media_id").getAsLong();
                // A media account matches when either its owner's user id or its own media id
                // equals the id that was followed.
                if (m.get("user_id").getAsLong() == userId || mediaId == userId) {
                    if (follow) {
                        store.subscribedMedia.add(mediaId);
                    } else {
                        store.subscribedMedia.remove(mediaId);
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("user", store.userInfo(userId));
        return Store.ok(d);
    }

    Object following(ApiServer.Req req) {
        JsonArray list = new JsonArray();
        for (Long id : new ArrayList<>(store.followedUsers)) {
            list.add(store.userInfo(id));
        }
        JsonObject d = new JsonObject();
        d.add("users", list);
        d.addProperty("has_more", false);
        return Store.ok(d);
    }

    Object description(ApiServer.Req req) {
        JsonObject d = new JsonObject();
        JsonObject u = store.session != null ? store.session : null;
        d.addProperty("desc", u == null ? "" : u.get("description").getAsString());
        return Store.ok(d);
    }

    // ---- updates and messages ----

    private JsonObject updateById(long id) {
        if (store.deletedUpdates.contains(id)) {
            return null;
        }
        for (JsonElement e : store.data.getAsJsonArray("updates")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject feedUser(long userId) {
        JsonObject u = store.userInfo(userId);
        u.addProperty("id", userId);
        return u;
    }

    JsonObject updateJson(JsonObject u) {
        long id = u.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("cursor", u.get("create_time").getAsLong());
        o.addProperty("create_time", u.get("create_time").getAsLong());
        o.addProperty("modify_time", u.get("create_time").getAsLong());
        o.addProperty("content", u.get("content").getAsString());
        o.addProperty("type", 1);
        o.addProperty("cell_type", 1);
        o.addProperty("action_desc", "posted");
        o.add("user", feedUser(u.get("user_id").getAsLong()));
        synchronized (updateComments) {
            o.addProperty("digg_count", updateDiggs.get(id));
            o.addProperty("comment_count", updateComments.get(id).size());
        }
        if (u.get("group_id").getAsLong() > 0) {
            JsonObject a = store.articleById.get(u.get("group_id").getAsLong());
            if (a != null) {
                o.add("group", store.articleCell(a));
            }
        }
        return o;
    }

    Object updateDetail(ApiServer.Req req) {
        JsonObject u = updateById(req.longParam("id", 0));
        if (u == null) {
            return Store.error("not_found", 404, "no update " + req.param("id"));
        }
        return Store.ok(updateJson(u));
    }

    static JsonObject updateCommentJson(Store store, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsLong());
        o.addProperty("create_time", c.get("create_time").getAsLong());
        o.addProperty("content", c.get("text").getAsString());
        o.addProperty("text", c.get("text").getAsString());
        JsonObject user = store.userInfo(c.get("user_id").getAsLong());
        o.add("user", user);
        o.addProperty("digg_count", c.has("digg_count") ? c.get("digg_count").getAsInt() : 0);
        o.addProperty("user_digg", c.has("user_digg") && c.get("user_digg").getAsBoolean() ? 1 : 0);
        if (c.has("reply_to_user")) {
            o.add("reply_user", store.userInfo(c.get("reply_to_user").getAsLong()));
            o.addProperty("reply_id", c.get("reply_id").getAsLong());
        }
        return o;
    }

    Object updateComments(ApiServer.Req req) {
        long id = req.longParam("id", 0);
        List<JsonObject> all;
        synchronized (updateComments) {
            List<JsonObject> list = updateComments.get(id);
            all = list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
        }
        all.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        int offset = req.intParam("offset", 0);
        List<JsonObject> page = Store.page(all, offset, req.intParam("count", 20));
        JsonArray data = new JsonArray();
        for (JsonObject c : page) {
            data.add(updateCommentJson(store, c));
        }
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.add("hot_comments", new JsonArray());
        // For example, 25 comments with offset 20 and count 20 return 5, an offset of 25 and
        // has_more false.
        d.addProperty("offset", offset + page.size());
        d.addProperty("has_more", offset + page.size() < all.size());
        d.addProperty("total_count", all.size());
        return Store.ok(d);
    }

    /** Post a comment on an update (id, content[, reply_comment_id, reply_user_id]). */
    Object updateComment(ApiServer.Req req) {
        long id = req.longParam("id", req.longParam("dongtai_id", 0));
        String text = req.param("content", req.param("text", ""));
        if (updateById(id) == null) {
            return Store.error("not_found", 404, "no update " + id);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId.incrementAndGet());
        c.addProperty("user_id", store.currentUserId());
        c.addProperty("text", text);
        c.addProperty("create_time", System.currentTimeMillis() / 1000);
        long replyUser = req.longParam("reply_user_id", 0);
        if (replyUser > 0) {
            c.addProperty("reply_to_user", replyUser);
            c.addProperty("reply_id", req.longParam("reply_comment_id", 0));
        }
        synchronized (updateComments) {
            updateComments.get(id).add(c);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("comment_id", c.get("id").getAsString());
        server.keep("update_comment", req, extra);
        // CommentActionTask reads data.comment
        JsonObject d = new JsonObject();
        d.add("comment", updateCommentJson(store, c));
        d.addProperty("dongtai_id", id);
        return Store.ok(d);
    }

    Object updateDigg(ApiServer.Req req) {
        long id = req.longParam("id", 0);
        server.keep("update_digg", req, null);
        if (updateById(id) == null) {
            return Store.error("not_found", 404, "no update " + id);
        }
        int count;
        synchronized (updateComments) {
            count = updateDiggs.get(id) + 1;
            updateDiggs.put(id, count);
        }
        JsonObject d = new JsonObject();
        d.addProperty("digg_count", count);
        JsonObject o = Store.ok(d);
        o.addProperty("digg_count", count);
        return o;
    }

    Object updateDelete(ApiServer.Req req) {
        long id = req.longParam("id", 0);
        server.keep("update_delete", req, null);
        JsonObject u = updateById(id);
        if (u == null) {
            return Store.error("not_found", 404, "no update " + id);
        }
        if (u.get("user_id").getAsLong() != store.currentUserId()) {
            return Store.error("permission_denied", 403, "not your update");
        }
        synchronized (store) {
            // Deleting only records the id. The update stays in the data, but updateById treats it
            // as missing from then on.
            store.deletedUpdates.add(id);
        }
        return Store.ok();
    }

    Object updateReplyDelete(ApiServer.Req req) {
        long commentId = req.longParam("comment_id", req.longParam("reply_id", req.longParam("id", 0)));
        synchronized (store.comments) {
            JsonObject c = store.comments.get(commentId);
            if (c != null) {
                // a comment on an article or answer: the detail pages delete theirs here too
                // (UpdateItemManager.deleteComment, DeleteCommentThread action 4)
                server.keep("comment_delete", req, null);
                if (c.get("user_id").getAsLong() != store.currentUserId()) {
                    return Store.error("permission_denied", 403, "not your comment");
                }
                store.comments.remove(commentId);
                // Only direct replies are removed with the comment. Replies to those replies stay.
                store.comments.values().removeIf(r -> r.has("reply_to") && r.get("reply_to").getAsLong() == commentId);
                return Store.ok();
            }
        }
        server.keep("update_reply_delete", req, null);
        synchronized (updateComments) {
            for (List<JsonObject> list : updateComments.values()) {
                // Only the current user's comment is removed. A comment id that is unknown or
                // belongs to someone else still answers success.
                list.removeIf(c -> c.get("id").getAsLong() == commentId && c.get("user_id").getAsLong() == store.currentUserId());
            }
        }
        return Store.ok();
    }

    /**
     * {data:{data:[UpdateMessage], has_more, min_cursor, max_cursor, login_status}} paged by cursors.
     * The message list holds the messages on updates (types 101-110 replies, 111-120 diggs, picked by
     * action_type comment / digg), the notification list the others; both need a login.
     */
    Object messages(ApiServer.Req req) {
        if (store.session == null) {
            return Store.error("session_expired", 105, "not logged in");
        }
        long min = req.longParam("min_cursor", 0);
        long max = req.longParam("max_cursor", 0);
        int count = req.intParam("count", 20);
        boolean notifications = req.path.contains("/notification/");
        String actionType = req.param("action_type", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            long t = m.get("create_time").getAsLong();
            // Both cursors are exclusive bounds on create_time, and 0 means no bound. The page
            // always starts at the newest item that is left.
            if ((min > 0 && t <= min) || (max > 0 && t >= max)) {
                continue;
            }
            int type = m.get("type").getAsInt();
            boolean reply = type >= 101 && type <= 110;
            boolean digg = type >= 111 && type <= 120;
            // Notifications drop reply and digg types. The message list keeps only those types,
            // and action_type "comment" or "digg" narrows it to one of the two.
            if (notifications ? reply || digg
                    : !(reply || digg) || "comment".equals(actionType) && !reply || "digg".equals(actionType) && !digg) {
                continue;
            }
            all.add(m);
        }
        all.sort((x, y) -> Long.compare(y.get("create_time").getAsLong(), x.get("create_time").getAsLong()));
        List<JsonObject> page = Store.page(all, 0, count);
        JsonArray data = new JsonArray();
        for (JsonObject m : page) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsLong());
            o.addProperty("cursor", m.get("create_time").getAsLong());
            o.addProperty("create_time", m.get("create_time").getAsLong());
            o.addProperty("content", m.get("content").getAsString());
            o.addProperty("type", m.get("type").getAsInt());
            if (m.has("update_id")) {
                // MessageListAdapter's row opens the update (UpdateDetailActivity) by these ids
                o.addProperty("dongtai_id", m.get("update_id").getAsLong());
                o.addProperty("dongtai_comment_id", m.has("comment_id") ? m.get("comment_id").getAsLong() : 0);
            } else {
                o.addProperty("open_url", "sslocal://detail?groupid=" + m.get("group_id").getAsLong());
            }
            o.add("user", feedUser(m.get("user_id").getAsLong()));
            data.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.addProperty("has_more", all.size() > page.size());
        d.addProperty("login_status", store.session != null ? 1 : 0);
        if (!page.isEmpty()) {
            // The list is sorted newest first, so min_cursor is the newest item's time and
            // max_cursor the oldest.
            d.addProperty("min_cursor", page.get(0).get("create_time").getAsLong());
            d.addProperty("max_cursor", page.get(page.size() - 1).get("create_time").getAsLong());
        }
        return Store.ok(d);
    }

    // ---- media (PGC) ----

    /** The media page: html naming the account and its articles. */
    Object pgcProfile(ApiServer.Req req) {
        long mediaId = req.longParam("media_id", 0);
        JsonObject m = store.media.get(mediaId);
        StringBuilder html = new StringBuilder("<html><body>");
        if (m == null) {
            html.append("<h1>No media ").append(mediaId).append("</h1>");
        } else {
            html.append("<h1>").append(FeedRoutes.escape(m.get("name").getAsString())).append("</h1><ul>");
            for (JsonObject a : store.articles) {
                if (a.has("media_id") && a.get("media_id").getAsLong() == mediaId) {
                    html.append("<li><a href=\"sslocal://detail?groupid=").append(a.get("group_id").getAsLong())
                            .append("\">").append(FeedRoutes.escape(a.get("title").getAsString())).append("</a></li>");
                }
            }
            html.append("</ul>");
        }
        html.append("</body></html>");
        // An unknown media id still gets an HTML page, with status 404.
        return new ApiServer.Resp(m == null ? 404 : 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
