/*
 * Sends "new_list" events for one feed cell. Each event carries the cell's group and item ids and
 * a JSON object with the category, concern id, refer type, item identity and a gtype derived from
 * the cell type. The target cell can be replaced between calls through the package-visible cellRef
 * field.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;

import org.json.JSONObject;

public final class NewListEventSender {

    /**
     * Package-visible so callers such as the UGC event callback can point the sender at another
     * cell before calling sendEvent.
     */
    com.ss.android.article.base.feature.model.CellRef cellRef;

    private Context context;

    private String categoryId;

    private long concernId;

    private int referType;

    public NewListEventSender(Context context, com.ss.android.article.base.feature.model.CellRef cellRef, String categoryId, long concernId, int referType) {
        this.cellRef = cellRef;
        this.context = context;
        this.categoryId = categoryId;
        this.concernId = concernId;
        this.referType = referType;
    }

    /**
     * Returns null when there is no identity. A JSONException part way through is swallowed, so
     * the object may be returned with only some of its fields.
     */
    private JSONObject buildEventJson(com.ss.android.model.ItemIdentity identity, int refer, int gtype) {
        if (identity == null) {
            return null;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("category_id", categoryId);
            json.put("concern_id", concernId);
            json.put("refer", refer);
            json.put("item_id", identity.itemId);
            json.put("aggr_type", identity.itemType);
            json.put("gtype", gtype);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Sends nothing when the cell, its article or the label is missing.
     */
    public final void sendEvent(String label) {
        if (cellRef == null
                || android.support.a.a.AppHelpers.isEmpty("new_list") || android.support.a.a.AppHelpers.isEmpty(label))
            return;
        com.ss.android.article.base.feature.model.Article article = cellRef.article;
        if (article != null) {
            int gtype = 0;
            // gtype comes from the cell type: 32 gives 33, 0 gives 1, and every other type gives
            // 0.
            if (cellRef.cellType == 32)
                gtype = 33;
            else if (cellRef.cellType == 0)
                gtype = 1;
            long groupId = 0;
            if (cellRef != null && cellRef.article != null) {
                groupId = cellRef.article.groupId;
            }
            // The article is passed as the identity, so item_id and aggr_type come from the
            // article.
            com.ss.android.common.event.EventLogger.onEvent(context, "new_list", label, groupId, cellRef.itemId,
                    buildEventJson(article, referType, gtype));
        }
    }
}
