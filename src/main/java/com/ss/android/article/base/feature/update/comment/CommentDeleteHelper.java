/*
 * Decides whether the signed-in user may delete a comment and shows the delete confirmation
 * through UpdateItemManager. A single shared instance is made lazily; the context given to
 * getInstance is not kept.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;

/**
 * Deleting one's own comments: only the signed-in author may, after confirming.
 */
public final class CommentDeleteHelper {
    private static CommentDeleteHelper instance;

    private CommentDeleteHelper() {
    }

    public static synchronized CommentDeleteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CommentDeleteHelper();
        }
        return instance;
    }

    public boolean canDelete(long userId) {
        AccountDataManager account = AccountDataManager.getInstance();
        // The positive-id check means an author id of zero or less never matches, even if the
        // account's id is also unset.
        return account.isLogin && userId > 0 && account.userId == userId;
    }

    public static void showDeleteDialog(Context context, DialogInterface.OnClickListener listener) {
        UpdateItemManager.showDeleteConfirm(context, listener);
    }
}
