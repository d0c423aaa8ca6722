/*
 * Fixed set of share targets, each with a label string resource, an icon resource and a numeric
 * item id, exposed through ShareOption. The static helpers look actions up by item id, by position
 * in declaration order, or by identity.
 */
package com.ss.android.article.share.entity;

import com.ss.android.article.share.handler2.ShareOption;
import com.ss.android.essay.criticism.R;

public enum ShareAction implements ShareOption {
    /**
     * Item ids are not positions: wxtimeline sits at index 0 but has item id 1, and copy_link at
     * index 6 has item id 17.
     */
    wxtimeline(R.string.as, R.drawable.eb, 1),
    wx(R.string.ar, R.drawable.ef, 2),
    qq(R.string.ai, R.drawable.ec, 3),
    qzone(R.string.aj, R.drawable.ed, 4),
    link(R.string.am, R.drawable.ea, 10),
    text(R.string.ad, R.drawable.el,
               11),
    copy_link(R.string.a7, R.drawable.ea, 17);

    public int textId;
    public int iconId;
    public int itemId;

    /**
     * Scans every constant: hasAction(10) is true through link, while hasAction(5) is false.
     */
    public static boolean hasAction(int itemId) {
        boolean has = false;
        ShareAction[] acts = values();
        for (ShareAction act : acts) {
            if (act.getItemId() == itemId) {
                has = true;
                break;
            }
        }

        return has;
    }

    /**
     * Looks up by declaration order, not by item id, and returns null for an out-of-range index.
     */
    public static ShareAction indexOf(int index) {
        ShareAction[] acts = values();
        if (acts != null && index >= 0 && index < acts.length) {
            return acts[index];
        }
        return null;
    }

    /**
     * Returns true for any constant and false for null.
     */
    public static boolean containes(ShareAction action) {
        ShareAction[] acts = values();
        if (acts != null) {
            for (ShareAction act : acts) {
                if (act == action) {
                    return true;
                }
            }
        }
        return false;
    }

    ShareAction(int text, int icon, int id) {
        textId = text;
        iconId = icon;
        itemId = id;
    }

    @Override
    public int getTextId() {
        return textId;
    }

    @Override
    public int getIconId() {
        return iconId;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public boolean getStatus() {
        return false;
    }

    @Override
    public String getExtra() {
        return null;
    }
}
