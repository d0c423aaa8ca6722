/*
 * Part of the loopback API server stand-in: app settings, splash and feed ads, app update check,
 * plug-in config, feedback and reports, share config, location, and the background uploads
 * (app log, device register, crash and launch reports, stall stacks, log cache files).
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

final class MiscRoutes {
    private final Store store;
    private final ApiServer server;
    private final List<JsonObject> feedback = new ArrayList<>();

    private MiscRoutes(ApiServer server) {
        this.server = server;
        this.store = server.store;
        for (JsonElement e : store.data.getAsJsonArray("feedback")) {
            feedback.add(e.getAsJsonObject().deepCopy());
        }
    }

    static void register(ApiServer server) {
        MiscRoutes r = new MiscRoutes(server);
        // SettingsFetchThread / SendUserSettingsThread
        server.route("/service/settings/v2/", r::settings);
        server.route("/service/settings/v2/user/", r::userSettings);
        // AdFetchTask (splash ads)
        server.route("/service/14/app_ad/", r::splashAd);
        // RefreshAdFetchTask, ReportAdTask, ad events
        server.route("/2/data/refresh_ad/", r::refreshAd);
        server.route("/2/data/ad_report/", req -> r.keep("ad_report", req));
        server.route("/2/data/ad_undislike/", req -> r.keep("ad_undislike", req));
        server.route("/2/data/ad_event/", req -> r.keep("ad_event", req));
        // MonitorHttpClient (monitor uploads)
        server.route("/monitor/collect/", req -> r.keep("monitor", req));
        // UpdateHelper
        server.route("/check_version/v6/", r::checkVersion);
        server.prefix("/download/", r::download);
        // PluginUpdateHelper (PluginDependAdapter.getPluginConfigUrl) and the detect script next to it
        server.prefix("/site/download/app/pl/", r::pluginConfig);
        server.prefix("/site/download/app/js/", r::script);
        // FeedbackQueryThread / SubmitFeedbackActivity
        server.route("/2/feedback/2/list/", r::feedbackList);
        server.route("/2/feedback/1/post_message/", r::postFeedback);
        // reports (ApiConstants, AppUrls.REPORT_URL, AbstractVideoActivity)
        server.route("/feedback/1/report_user/", req -> r.keep("report", req));
        server.route("/feedback/1/report_json/", req -> r.keep("report", req));
        server.route("/video_api/report/", req -> r.keep("report", req));
        server.route("/feedback/1/article_video/", req -> r.keep("report", req));
        server.route("/command/feedback/", req -> r.keep("command_feedback", req));
        server.route("/questionnaire/uninstall/", req -> r.keep("questionnaire", req));
        // ShareInfoManager (js bridge config), AppShareTask, share message
        server.route("/client_auth/js_sdk/config/v1/", r::jsConfig);
        server.route("/2/data/v2/app_share/", req -> r.keep("share", req));
        server.route("/2/data/share_message/", req -> r.keep("share", req));
        // location (UrlBuilder)
        server.route("/location/suloin/", r::location);
        server.route("/location/suusci/", req -> r.keep("location", req));
        server.route("/location/cancel/", req -> r.keep("location", req));
        // contacts (UserApiUrls)
        server.route("/user/contacts/collect/", req -> r.keep("contacts", req));
        server.route("/user/contacts/collect/v2/", req -> r.keep("contacts", req));
        // background uploads: AppLog, CrashUtils, LaunchReporter / StackUploadTask ("/collect/"),
        // ReportUploadTask (log cache files), stats pixel
        server.route("/service/2/device_register/", r::deviceRegister);
        server.route("/service/2/app_log/", req -> r.keep("app_log", req));
        server.route("/service/2/app_log_exception/", req -> r.keep("crash", req));
        server.route("/collect/", req -> r.keep("collect", req));
        server.route("/file_report/upload", req -> r.keep("log_upload", req));
        server.route("/__utm.gif", r::pixel);
        // web pages the app opens: faq, user agreement, discover, album
        server.route("/faq/v2/", r::webPage);
        server.route("/user_agreement/", r::webPage);
        server.route("/discover/", r::webPage);
        server.route("/video/album/", r::webPage);
    }

    Object keep(String kind, ApiServer.Req req) {
        server.keep(kind, req, null);
        return Store.ok();
    }

    Object settings(ApiServer.Req req) {
        JsonObject s = store.data.getAsJsonObject("settings");
        JsonObject d = new JsonObject();
        d.add("app", s.getAsJsonObject("app").deepCopy());
        if ("1".equals(req.param("default"))) {
            d.add("default", s.getAsJsonObject("default").deepCopy());
        } else {
            JsonObject user = s.getAsJsonObject("default").deepCopy();
            synchronized (store.userSettings) {
                for (Map.Entry<String, JsonElement> e : store.userSettings.entrySet()) {
                    user.add(e.getKey(), e.getValue());
                }
            }
            d.add("user", user);
        }
        return Store.ok(d);
    }

    /** settings=json: merged into the user settings that the next settings fetch returns. */
    Object userSettings(ApiServer.Req req) {
        server.keep("settings_user", req, null);
        String json = req.param("settings");
        if (json != null) {
            try {
                JsonObject o = ApiServer.GSON.fromJson(json, JsonObject.class);
                synchronized (store.userSettings) {
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        store.userSettings.add(e.getKey(), e.getValue());
                    }
                }
            } catch (Exception e) {
                return Store.error("bad_settings", 1, "settings is not json");
            }
        }
        return Store.ok();
    }

    /** {data:{splash:[SplashAd], ad_area:[], app_bind:{}, launcher_ads:[]}}. */
    Object splashAd(ApiServer.Req req) {
        JsonArray splash = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("splash")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : s.entrySet()) {
                if (!"image".equals(f.getKey()) && !"web_url".equals(f.getKey())) {
                    o.add(f.getKey(), f.getValue());
                }
            }
            String[] size = s.get("display_density").getAsString().split("x");
            o.add("image_info", store.image(s.get("image").getAsString(), Integer.parseInt(size[0]), Integer.parseInt(size[1])));
            o.addProperty("web_url", store.url(s.get("web_url").getAsString()));
            splash.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("splash", splash);
        d.add("ad_area", new JsonArray());
        d.add("app_bind", new JsonObject());
        d.add("launcher_ads", new JsonArray());
        d.addProperty("show_adsage_close_button_delay", 0);
        return Store.ok(d);
    }

    Object refreshAd(ApiServer.Req req) {
        JsonObject d = new JsonObject();
        d.add("ad_item", new JsonArray());
        return Store.ok(d);
    }

    /** The data file's update, offered only to an app older than it (version_code); others get none. */
    Object checkVersion(ApiServer.Req req) {
        JsonObject u = store.data.getAsJsonObject("app_update").deepCopy();
        if (req.intParam("version_code", 0) >= u.get("update_version_code").getAsInt()) {
            return Store.ok();
        }
        u.addProperty("download_url", store.url(u.get("download_url").getAsString()));
        return Store.ok(u);
    }

    /** The app update package: a small byte stream. */
    Object download(ApiServer.Req req) {
        // Unlike a real update server, which sends the package file itself, this returns only the
        // text "package " plus the request path, under the package content type; pluginConfig
        // hashes this same body for apk_md5, so the hash it reports matches what this route
        // serves.
        byte[] body = ("package " + req.path).getBytes(StandardCharsets.UTF_8);
        return new ApiServer.Resp(200, "application/vnd.android.package-archive", body);
    }

    /** The plug-in records, each with its download url and the md5 of the apk served there. */
    Object pluginConfig(ApiServer.Req req) {
        JsonObject d = store.data.getAsJsonObject("plugins").deepCopy();
        for (JsonElement e : d.getAsJsonArray("plugins")) {
            JsonObject p = e.getAsJsonObject();
            String path = p.get("download_url").getAsString();
            p.addProperty("apk_md5", md5(((ApiServer.Resp) download(new ApiServer.Req("GET", path, ""))).body));
            p.addProperty("download_url", store.url(path));
        }
        return Store.ok(d);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    Object script(ApiServer.Req req) {
        // Every path under this prefix gets the same fixed, comment-only script, whatever file the
        // request names, where a real download site would serve that file's own content.
        return new ApiServer.Resp(200, "application/javascript", "/* script */".getBytes(StandardCharsets.UTF_8));
    }

    /** {data:[{id,type,pub_date,content,...}], default_items:[], has_more} paged by min_id/max_id/count. */
    Object feedbackList(ApiServer.Req req) {
        long minId = req.longParam("min_id", 0);
        long maxId = req.longParam("max_id", 0);
        int count = req.intParam("count", 20);
        List<JsonObject> all = new ArrayList<>();
        synchronized (feedback) {
            for (JsonObject f : feedback) {
                long id = f.get("id").getAsLong();
                if ((minId > 0 && id <= minId) || (maxId > 0 && id >= maxId)) {
                    continue;
                }
                all.add(f);
            }
        }
        all.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
        List<JsonObject> page = Store.page(all, 0, count);
        JsonArray data = new JsonArray();
        for (JsonObject f : page) {
            JsonObject o = f.deepCopy();
            o.addProperty("avatar_url", store.imageUrl("avatar_feedback", 100, 100));
            if (!o.has("image_url")) {
                o.addProperty("image_url", "");
                o.addProperty("image_width", 0);
                o.addProperty("image_height", 0);
            }
            data.add(o);
        }
        JsonObject o = Store.ok(data);
        JsonArray defaults = new JsonArray();
        JsonObject hello = new JsonObject();
        hello.addProperty("id", 0);
        hello.addProperty("type", 1);
        hello.addProperty("pub_date", store.baseTime);
        hello.addProperty("content", "Tell us what you think.");
        defaults.add(hello);
        o.add("default_items", defaults);
        o.addProperty("has_more", all.size() > page.size());
        return o;
    }

    Object postFeedback(ApiServer.Req req) {
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            return Store.error("empty_content", 1, "content is empty");
        }
        JsonObject f = new JsonObject();
        long id = store.nextId.incrementAndGet();
        f.addProperty("id", id);
        f.addProperty("type", 0);
        f.addProperty("pub_date", System.currentTimeMillis() / 1000);
        f.addProperty("content", content);
        if (req.param("image") != null) {
            String name = "feedback_" + id;
            f.addProperty("image_url", store.imageUrl(name, 320, 240));
            f.addProperty("image_width", 320);
            f.addProperty("image_height", 240);
        }
        synchronized (feedback) {
            feedback.add(f);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("id", String.valueOf(id));
        if (req.param("image") != null) {
            extra.put("image", "(" + req.param("image").length() + " chars)");
        }
        server.keep("feedback", req, extra);
        return Store.ok();
    }

    /**
     * The bridge calls, infos and events the data file grants to the page's domain (partner_domain)
     * when it is one of its domains or under one ("$server" is this server's own host); none to others.
     */
    Object jsConfig(ApiServer.Req req) {
        JsonObject config = store.data.getAsJsonObject("js_sdk_config");
        String host = req.param("partner_domain", "");
        boolean granted = false;
        for (JsonElement e : config.getAsJsonArray("domains")) {
            String domain = e.getAsString().replace("$server", java.net.URI.create(server.baseUrl()).getHost());
            granted |= host.equals(domain) || host.endsWith("." + domain);
        }
        JsonObject d = new JsonObject();
        for (String list : new String[] {"call", "info", "event"}) {
            d.add(list, granted ? config.get(list).deepCopy() : new JsonArray());
        }
        return Store.ok(d);
    }

    Object location(ApiServer.Req req) {
        server.keep("location", req, null);
        JsonObject d = new JsonObject();
        d.addProperty("city", "");
        return Store.ok(d);
    }

    Object deviceRegister(ApiServer.Req req) {
        server.keep("device_register", req, null);
        JsonObject o = new JsonObject();
        o.addProperty("message", "success");
        // Every device that registers gets the same device_id and install_id, both derived from
        // the store's base time, where a registration service hands out ids per device.
        o.addProperty("device_id", String.valueOf(store.baseTime * 10 + 1));
        o.addProperty("install_id", String.valueOf(store.baseTime * 10 + 2));
        o.addProperty("server_time", System.currentTimeMillis() / 1000);
        return o;
    }

    Object pixel(ApiServer.Req req) {
        server.keep("stats", req, null);
        return new ApiServer.Resp(200, "image/png", Png.solid(1, 1, 0xffffff));
    }

    Object webPage(ApiServer.Req req) {
        // Every path routed here gets the same placeholder page, with only its title and heading
        // taken from the escaped request path, rather than the FAQ, agreement, discover or album
        // content the path names.
        String html = "<html><head><title>" + FeedRoutes.escape(req.path) + "</title></head><body><h1>"
                + FeedRoutes.escape(req.path) + "</h1><p>Page text.</p></body></html>";
        return new ApiServer.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
