/*
 * Part of the loopback API server stand-in: categories, the feed of a category, search,
 * favourites and read history, category tip, subscriptions list (answers computed from the data
 * file and the posted state).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FeedRoutes {
    private final Store store;

    private FeedRoutes(Store store) {
        this.store = store;
    }

    static void register(ApiServer server) {
        FeedRoutes r = new FeedRoutes(server.store);
        // RefreshTask (CategoryManager): {data:{version, data:[{category,name,type,...}]}}
        server.route("/article/category/get_subscribed/v1/", r::categories);
        // ArticleQueryTask queryType 1/4 (feed; items wrapped in a "content" string)
        server.route("/api/news/feed/v46/", r::feed);
        // ArticleQueryTask queryType 7 (question feed; items wrapped too)
        server.route("/wenda/v1/native/feedbrow/", r::feed);
        server.route("/wenda/v1/concern/brow/", r::feed);
        // ArticleQueryTask queryType 5 (video list)
        server.route("/vertical/video/1/", r::videoFeed);
        // ArticleQueryTask queryType 3 (search results)
        server.route("/2/article/v46/search/", r::search);
        // AppUrls.SEARCH_URL_FORMAT: the search page (a web page in the app's browser)
        server.route("/search/", r::searchPage);
        // ArticleQueryTask queryType 2 / 8,9
        server.route("/2/data/v46/favorites/", r::favorites);
        server.route("/2/data/v46/history/list", r::history);
        // ArticleQueryTask.queryCategoryTip (IArticleApi.articleTip)
        server.route("/2/article/category_tip/", r::categoryTip);
        // SubscribeListLoader / EntryGroupListLoader
        server.route("/2/pgc/subscribe_list/", r::subscribeList);
        server.route("/2/pgc/entry_groups/", r::entryGroups);
        // AppHelpers.loadEntry(long): one entry (the media page's title, FetchEntryTask's subscribe state)
        server.route("/2/pgc/entry_info/", r::entryInfo);
    }

    Object categories(ApiServer.Req req) {
        // the app's subscription (categories: JSON array of keys) and its list version
        store.server.keep("category_sync", req, null);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : store.data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("category", c.get("category").getAsString());
            o.addProperty("name", c.get("name").getAsString());
            o.addProperty("category_id", c.get("category_id").getAsString());
            o.addProperty("concern_id", "");
            o.addProperty("type", c.get("type").getAsInt());
            o.addProperty("description", "");
            o.addProperty("icon_url", "");
            o.addProperty("flags", index++);
            o.addProperty("tip_new", false);
            o.addProperty("default_add", c.get("default_add").getAsBoolean());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", "v" + list.size());
        data.add("data", list);
        return Store.ok(data);
    }

    /** Articles (and the question of the data file) of a category, newest first. */
    private List<JsonObject> cellsOf(String category) {
        List<JsonObject> cells = new ArrayList<>();
        for (JsonObject a : store.articles) {
            if (Store.inCategory(a, category)) {
                cells.add(store.articleCell(a));
            }
        }
        JsonObject q = store.data.getAsJsonObject("question");
        if (Store.inCategory(q, category) && !"__all__".equals(category) && category != null && !category.isEmpty()) {
            cells.add(DetailRoutes.questionCell(store));
        }
        // the ads of the category (not of the mixed feed): app ad cells (cell_type 10)
        if (category != null && !category.isEmpty() && !"__all__".equals(category)) {
            for (JsonElement e : store.data.getAsJsonArray("feed_ads")) {
                if (Store.inCategory(e.getAsJsonObject(), category)) {
                    cells.add(adCell(e.getAsJsonObject()));
                }
            }
        }
        cells.sort((x, y) -> Long.compare(y.get("behot_time").getAsLong(), x.get("behot_time").getAsLong()));
        return cells;
    }

    /** A feed ad of the data file as the feed sends it: its image info and its urls on this server. */
    private JsonObject adCell(JsonObject ad) {
        JsonObject o = ad.deepCopy();
        o.remove("categories");
        o.add("image", store.image(ad.get("image").getAsString(), 640, 360));
        o.addProperty("download_url", store.url(ad.get("download_url").getAsString()));
        o.addProperty("web_url", store.url(ad.get("web_url").getAsString()));
        return o;
    }

    /** Pages by min_behot_time (newer than) / max_behot_time (older than) and count. */
    private static List<JsonObject> byBehot(List<JsonObject> all, ApiServer.Req req, boolean[] hasMore) {
        long min = req.longParam("min_behot_time", 0);
        long max = req.longParam("max_behot_time", 0);
        int count = req.intParam("count", 20);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject c : all) {
            long t = c.get("behot_time").getAsLong();
            if (max > 0 && t >= max) {
                continue;
            }
            if (min > 0 && t <= min) {
                continue;
            }
            picked.add(c);
        }
        hasMore[0] = picked.size() > count;
        return Store.page(picked, 0, count);
    }

    Object feed(ApiServer.Req req) {
        String category = req.param("category", "__all__");
        boolean[] hasMore = new boolean[1];
        List<JsonObject> cells = byBehot(cellsOf(category), req, hasMore);
        JsonArray data = new JsonArray();
        for (JsonObject c : cells) {
            JsonObject wrap = new JsonObject();
            wrap.addProperty("content", c.toString());
            wrap.addProperty("code", "");
            data.add(wrap);
        }
        JsonObject o = Store.ok(data);
        o.addProperty("has_more", hasMore[0]);
        o.addProperty("has_more_to_refresh", false);
        o.addProperty("login_status", store.session != null ? 1 : 0);
        o.addProperty("total_number", cells.size());
        o.addProperty("feed_flag", 0);
        if (req.longParam("min_behot_time", 0) > 0 || req.longParam("max_behot_time", 0) <= 0) {
            JsonObject tips = new JsonObject();
            tips.addProperty("type", "app");
            tips.addProperty("display_info", cells.size() + " new articles");
            tips.addProperty("display_duration", 2);
            o.add("tips", tips);
        }
        return o;
    }

    Object videoFeed(ApiServer.Req req) {
        List<JsonObject> cells = new ArrayList<>();
        for (JsonObject a : store.articles) {
            if ("video".equals(store.kind(a))) {
                cells.add(store.articleCell(a));
            }
        }
        boolean[] hasMore = new boolean[1];
        int offset = req.intParam("offset", 0);
        List<JsonObject> page = Store.page(cells, offset, req.intParam("count", 20));
        hasMore[0] = offset + page.size() < cells.size();
        JsonArray data = new JsonArray();
        for (JsonObject c : page) {
            data.add(c);
        }
        JsonObject o = Store.ok(data);
        o.addProperty("has_more", hasMore[0]);
        o.addProperty("offset", offset + page.size());
        return o;
    }

    private List<JsonObject> matches(String keyword) {
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT).trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.articles) {
            String text = (a.get("title").getAsString() + " " + a.get("abstract").getAsString() + " "
                    + a.get("keywords").getAsString() + " " + a.get("source").getAsString()).toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && text.contains(k)) {
                out.add(a);
            }
        }
        return out;
    }

    Object search(ApiServer.Req req) {
        store.server.keep("search", req, null);
        List<JsonObject> found = matches(req.param("keyword"));
        int offset = req.intParam("offset", 0);
        List<JsonObject> page = Store.page(found, offset, req.intParam("count", 20));
        JsonArray data = new JsonArray();
        for (JsonObject a : page) {
            data.add(store.articleCell(a));
        }
        JsonObject o = Store.ok(data);
        o.addProperty("has_more", offset + page.size() < found.size());
        o.addProperty("offset", offset + page.size());
        o.addProperty("total_number", found.size());
        return o;
    }

    Object searchPage(ApiServer.Req req) throws java.io.UnsupportedEncodingException {
        String keyword = req.param("keyword", "");
        store.server.keep("search", req, null);
        StringBuilder html = new StringBuilder("<html><head><title>Search</title></head><body>");
        html.append("<h1>").append(escape(keyword)).append("</h1><ul>");
        for (JsonObject a : matches(keyword)) {
            html.append("<li><a href=\"sslocal://detail?groupid=").append(a.get("group_id").getAsLong()).append("\">")
                    .append(escape(a.get("title").getAsString())).append("</a></li>");
        }
        html.append("</ul><ul>");
        // media (PGC) accounts whose name or description matches
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        for (Long id : store.media.keySet()) {
            JsonObject m = store.mediaInfo(id);
            String text = (m.get("name").getAsString() + " " + m.get("description").getAsString()).toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && text.contains(k)) {
                html.append("<li><a href=\"").append(m.get("open_url").getAsString()).append("\">")
                        .append(escape(m.get("name").getAsString())).append("</a></li>");
            }
        }
        // the channel search (CategorySearchFragment, from=search_channel): the categories whose name
        // or key matches, each linking to the app's category_feed schema (AdsAppActivity)
        if ("search_channel".equals(req.param("from", "")) && !k.isEmpty()) {
            html.append("</ul><ul>");
            for (JsonElement e : store.data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                String key = c.get("category").getAsString();
                String name = c.get("name").getAsString();
                if ((key + " " + name).toLowerCase(Locale.ROOT).contains(k)) {
                    html.append("<li><a href=\"sslocal://category_feed?category=").append(escape(java.net.URLEncoder.encode(key, "UTF-8")))
                            .append("&amp;name=").append(escape(java.net.URLEncoder.encode(name, "UTF-8"))).append("&amp;type=")
                            .append(c.get("type").getAsInt()).append("\">").append(escape(name)).append("</a></li>");
                }
            }
        }
        html.append("</ul></body></html>");
        return new ApiServer.Resp(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    Object favorites(ApiServer.Req req) {
        long maxTime = req.longParam("max_repin_time", 0);
        int count = req.intParam("count", 20);
        List<JsonObject> favs = new ArrayList<>();
        synchronized (store) {
            for (JsonObject a : store.articles) {
                Store.Stats s = store.stats(a.get("group_id").getAsLong());
                if (s.userRepin && (maxTime <= 0 || s.repinTime < maxTime)) {
                    favs.add(a);
                }
            }
            favs.sort((x, y) -> Long.compare(store.stats(y.get("group_id").getAsLong()).repinTime,
                    store.stats(x.get("group_id").getAsLong()).repinTime));
        }
        List<JsonObject> page = Store.page(favs, 0, count);
        JsonArray data = new JsonArray();
        for (JsonObject a : page) {
            JsonObject cell = store.articleCell(a);
            // the list is ordered by favourite time: behot_time/cursor carry it
            long t = cell.get("user_repin_time").getAsLong();
            cell.addProperty("behot_time", t);
            cell.addProperty("cursor", t);
            data.add(cell);
        }
        JsonObject o = Store.ok(data);
        o.addProperty("has_more", favs.size() > page.size());
        o.addProperty("login_status", store.session != null ? 1 : 0);
        return o;
    }

    /** Read history (articles whose detail page the app opened: its info request), grouped by day, newest first. */
    Object history(ApiServer.Req req) {
        long maxTime = req.longParam("max_time", 0);
        int count = req.intParam("count", 20);
        List<Map.Entry<Long, Long>> read = new ArrayList<>();
        synchronized (store.readTimes) {
            read.addAll(store.readTimes.entrySet());
        }
        if ("push".equals(req.param("history_type", "read"))) {
            // push history: the items pushed to this device; the data file holds no pushes
            read.clear();
        }
        read.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        Map<Long, JsonArray> byDay = new LinkedHashMap<>();
        int n = 0;
        boolean more = false;
        for (Map.Entry<Long, Long> e : read) {
            if (maxTime > 0 && e.getValue() >= maxTime) {
                continue;
            }
            JsonObject a = store.articleById.get(e.getKey());
            if (a == null) {
                continue;
            }
            if (n == count) {
                more = true;
                break;
            }
            long day = e.getValue() - e.getValue() % 86400;
            JsonArray list = byDay.get(day);
            if (list == null) {
                list = new JsonArray();
                byDay.put(day, list);
            }
            JsonObject cell = store.articleCell(a);
            cell.addProperty("behot_time", e.getValue());
            cell.addProperty("cursor", e.getValue());
            list.add(cell);
            n++;
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Long, JsonArray> day : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", day.getKey());
            o.addProperty("count", day.getValue().size());
            o.addProperty("head_text", "Read on day " + day.getKey() / 86400);
            o.add("data", day.getValue());
            data.add(o);
        }
        JsonObject o = Store.ok(data);
        o.addProperty("has_more", more);
        return o;
    }

    Object categoryTip(ApiServer.Req req) {
        String category = req.param("category", "__all__");
        long min = req.longParam("min_behot_time", 0);
        int count = 0;
        for (JsonObject a : store.articles) {
            if (Store.inCategory(a, category) && a.get("behot_time").getAsLong() > min) {
                count++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("tip", count > 0 ? count + " new" : "");
        d.addProperty("style", 0);
        d.addProperty("count", count);
        return Store.ok(d);
    }

    JsonObject entry(long mediaId, int index) {
        JsonObject m = store.mediaInfo(mediaId);
        JsonObject o = new JsonObject();
        o.addProperty("id", mediaId);
        o.addProperty("media_id", mediaId);
        o.addProperty("user_id", m.get("user_id").getAsLong());
        o.addProperty("type", 1);
        o.addProperty("name", m.get("name").getAsString());
        o.addProperty("description", m.get("description").getAsString());
        o.addProperty("icon", m.get("avatar_url").getAsString());
        o.addProperty("subscribe_count", 100 + (int) (mediaId % 100) + (store.subscribedMedia.contains(mediaId) ? 1 : 0));
        o.addProperty("is_subscribed", store.subscribedMedia.contains(mediaId));
        o.addProperty("tip_new", false);
        o.addProperty("group_id", 0);
        o.addProperty("url", store.url("/page/pgc/" + mediaId + ".html"));
        o.addProperty("share_url", store.url("/page/pgc/" + mediaId + ".html"));
        o.addProperty("index", index);
        return o;
    }

    Object subscribeList(ApiServer.Req req) {
        JsonArray list = new JsonArray();
        int i = 0;
        for (Long id : new ArrayList<>(store.subscribedMedia)) {
            list.add(entry(id, i++));
        }
        JsonObject d = new JsonObject();
        d.add("data", list);
        d.addProperty("version", "s" + store.subscribedMedia.hashCode());
        d.addProperty("tip_new", false);
        d.addProperty("refresh", false);
        return Store.ok(d);
    }

    Object entryInfo(ApiServer.Req req) {
        long id = req.longParam("id", 0);
        if (!store.media.containsKey(id)) {
            return Store.error("entry_not_found", 404, "no media " + id);
        }
        return Store.ok(entry(id, -1));
    }

    /** All media accounts as one group ({id, name, list:[entries]}, as AppHelpers.parseEntryGroups(JSONArray) reads it). */
    Object entryGroups(ApiServer.Req req) {
        JsonArray entries = new JsonArray();
        int i = 0;
        for (Long id : store.media.keySet()) {
            entries.add(entry(id, i++));
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("name", "Media");
        group.add("list", entries);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return Store.ok(groups);
    }
}
