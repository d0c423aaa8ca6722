/*
 * Serializable identity of a shared item: group id, item id, aggregate type, share type and ad id.
 * Every shorter constructor sets the share type to 1 and the ad id to 0.
 */
package com.ss.android.article.share.entity;

import com.ss.android.model.ItemIdentity;

import java.io.Serializable;

public class ShareItemIdInfo implements Serializable{
    public long mGroupId;
    public long mItemId;
    public int mAggrType;
    public int mShareType;
    public long adId;

    public ShareItemIdInfo(long groupId) {
        this(groupId, 0, 0, 1, 0);
    }

    public ShareItemIdInfo(long groupId, long itemId, int aggrType) {
        this(groupId, itemId, aggrType, 1, 0);
    }

    public ShareItemIdInfo(long groupId, long itemId, int aggType, int shareType, long adId) {
        mGroupId = groupId;
        mItemId = itemId;
        mAggrType = aggType;
        mShareType = shareType;
        this.adId = adId;
    }

    public ShareItemIdInfo(ItemIdentity itemIdentity) {
        adId = 0;
        mShareType = 1;
        mGroupId = itemIdentity.groupId;
        mItemId = itemIdentity.itemId;
        mAggrType = itemIdentity.itemType;
    }

    public boolean skipDedup() {
        return false;
    }
    public String getItemKey() {
        // The item id wins when it is positive: item 42 gives i_42, while item 0 with group 7
        // gives g_7.
        return (mItemId > 0) ? ("i_" + mItemId) : ("g_" + mGroupId);
    }
}
