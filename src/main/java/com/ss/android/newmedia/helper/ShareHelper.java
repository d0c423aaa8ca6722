package com.ss.android.newmedia.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.model.Article;
import com.ss.android.sdk.account.AccountManager;

/**
 * The share action of the sdk pages: the item the user is on (AccountManager's current item) is
 * shared as text with its share url through the system share sheet. The third-party share SDKs
 * are not part of this build, so the share apps on the device handle it.
 */
public class ShareHelper {
    private Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the share sheet; anchor and position (where the page's popup would go) are not used. */
    public void show(View anchor, int x, int y) {
        // Read into a local so a release between the check and the use cannot null it out.
        Activity a = activity;
        // A finishing activity cannot start the chooser, so nothing is shared.
        if (a == null || a.isFinishing()) return;
        Article item = AccountManager.getInstance().getCurrentItem();
        // With no current item or an empty share url there is nothing to send, and the sheet is
        // not opened.
        if (item == null || TextUtils.isEmpty(item.shareUrl)) return;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, item.shareUrl);
        try {
            // A null title keeps the chooser's default title. If no app takes plain text, the
            // exception is swallowed and the tap does nothing.
            a.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public void release() {
        // Drops the activity so later show calls return at once.
        activity = null;
    }
}
