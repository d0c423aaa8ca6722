/*
 * A shared ObjectCreator that builds an Article only when the requested type is exactly Article
 * and "group_id" is above 0. It reads "item_id" and "aggr_type" with the optLong and optInt
 * default of 0. Any other type, null input or non-positive group id gives null; for example,
 * {"group_id":5} gives Article(5, 0, 0).
 */
package com.ss.android.article.base.feature.app;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.ObjectCreator;

import org.json.JSONObject;

public final class GroupJsonParser
        implements ObjectCreator {
    private static ObjectCreator INSTANCE = new GroupJsonParser();

    private GroupJsonParser() {
    }

    @Override
    public final Object createInstance(Class<?> type, JSONObject obj) {
        Article ret = null;
        if ((type != null) && (obj != null) && (type == Article.class)) {
            long groupId = obj.optLong("group_id");
            long itemId = obj.optLong("item_id");
            int aggr = obj.optInt("aggr_type");
            if (groupId > 0L) {
                ret = new Article(groupId, itemId, aggr);
            }
        }
        return ret;
    }

    public static ObjectCreator getInstance() {
        return INSTANCE;
    }
}
