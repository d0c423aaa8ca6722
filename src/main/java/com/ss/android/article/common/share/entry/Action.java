/*
 * Fixed set of share-panel actions, each built from a text resource, an icon resource and an item
 * id, and each exposed through the ShareOption getters. Lookup works in two ways, by ordinal with
 * indexOf or by item id with hasAction. The public fields belong to enum singletons, so a change
 * to drawable, iconUrl or status is seen by every user of that constant.
 */
package com.ss.android.article.common.share.entry;

import android.graphics.drawable.Drawable;

import com.ss.android.article.share.handler2.ShareOption;
import com.ss.android.essay.criticism.R;

public enum Action implements ShareOption {
    /**
     * pgc passes 0 as its icon resource id. Every constant here has a positive item id, so for now
     * getItemId returns these values and not the ordinal.
     */
    pgc(R.string.ap, 0, 12),
    favor(R.string.aa, R.drawable.e_, 13),
    report(R.string.al, R.drawable.ee, 16),
    add_pgc_to_desktop(R.string.a5, R.drawable.dw, 20),
    dislike(R.string.a9, R.drawable.eo, 38);
    
    /**
     * Unlike textId, iconId and itemId, these fields are not set by the constructor. drawable
     * stays null until something assigns it, and the constructor starts status at false and
     * iconUrl at an empty string.
     */
    public Drawable drawable;
    public int iconId;
    public String iconUrl;
    public int itemId;
    public boolean status;
    public int textId;

    private Action(int textId, int iconId, int itemId) {
        this.textId = textId;
        this.iconId = iconId;
        this.itemId = itemId;
        this.status = false;
        this.iconUrl = "";
    }

    /**
     * Looks up by ordinal, not by item id. Any index outside 0 to 4 returns null, so indexOf(1)
     * gives favor, indexOf(5) gives null, and indexOf(-1) also gives null.
     */
    public static Action indexOf(int i) {
        Action[] actionArr = values();
        if (actionArr == null || i < 0 || i >= actionArr.length) {
            return null;
        }
        return values()[i];
    }

    /**
     * Matches through getItemId, so hasAction(12) is true for pgc while hasAction(0) is false,
     * since no constant has a zero item id.
     */
    public static boolean hasAction(int itemId) {
        Action[] actionArr = values();
        boolean found = false;
        for (Action action : actionArr) {
            if (action.getItemId() == itemId) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public final String getExtra() {
        return null;
    }

    @Override
    public final int getIconId() {
        return this.iconId;
    }

    @Override
    public final String getIconUrl() {
        return this.iconUrl;
    }

    // Actions without a positive item id fall back to their ordinal.
    @Override
    public final int getItemId() {
        if (this.itemId <= 0) {
            return ordinal();
        }
        return this.itemId;
    }

    @Override
    public final boolean getStatus() {
        return this.status;
    }

    @Override
    public final int getTextId() {
        return this.textId;
    }
}
