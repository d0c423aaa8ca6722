package com.ss.android.newmedia.message.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.TextView;

import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.message.MessageInfo;
import com.ss.android.newmedia.message.MessageShowHelper;
import com.ss.android.newmedia.message.dialog.DialogInfo;
import com.ss.android.newmedia.message.dialog.PushPopupDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 13, push messages: a pushed message shows its notice (notification, lock-screen card, popup) and opens its item. */
public class PushMessageTest extends AppStart {

    private static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** A message on the server's update 9001, shown as the app shows one (its notification). */
    private static MessageInfo showMessage(Activity main, int id) throws Exception {
        MessageInfo message = MessageInfo.fromJson(new JSONObject().put("id", id).put("title", "Reader Two")
                .put("text", "Update 1: watching the final tonight.").put("open_url", "sslocal://talk?id=9001"));
        MessageShowHelper.showMessageWithImage(main, BaseAppData.getAppData(), message, null);
        return message;
    }

    private static Notification notification(Activity main, int id) {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("app_notify", id);
    }

    /** The update detail opened through the app's schema screen shows the server's update. */
    private static void assertUpdateOpens() throws Exception {
        Activity schema = openNext();
        Activity next = schema instanceof UpdateDetailActivity ? schema : openNext();
        assertTrue("opened " + next, next instanceof UpdateDetailActivity);
        assertTrue("update detail shows " + shownTexts(next),
                runUntil(() -> shownTexts(next).contains("Update 1: watching the final tonight."), WAIT_MS));
    }

    @Test
    public void pushMessageShowsItsNoticeAndOpensItsItem() throws Exception {
        Activity main = start();
        // The notification: its texts, and a content intent that opens the update.
        MessageInfo message = showMessage(main, 77);
        Notification notification = notification(main, 77);
        assertNotNull("no notification posted", notification);
        assertEquals("Reader Two", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(message.text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull("the notification opens nothing", notification.contentIntent);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        notification.contentIntent.send();
        assertUpdateOpens();

        // The popup of the message: its title; the action button opens the item.
        PushPopupDialog popup = new PushPopupDialog(main);
        popup.title = message.text;
        popup.setInfo(new DialogInfo(main, message, open));
        popup.show();
        runUntil(() -> true, 100);
        assertEquals(message.text, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.de)).getText().toString());
        popup.findViewById(R.id.et).performClick();
        assertTrue(!popup.isShowing());
        assertUpdateOpens();
    }

    /** The ids of pushed messages are kept once each, the newest last, also when an id comes again later. */
    @Test
    public void pushMessageIdsAreKeptOnceEach() throws Exception {
        Activity main = start();
        BaseAppData appData = BaseAppData.getAppData();
        long[][] pushed = {{1, 100}, {2, 200}, {3, 300}, {1, 400}, {4, 500}, {5, 500}, {6, 500}, {4, 500}};
        for (long[] push : pushed) {
            appData.mainHandler.sendMessage(Message.obtain(appData.mainHandler, 10010, 1, 0, MediaAppData.newPair(push[0], push[1])));
        }
        runUntil(() -> true, 100);
        assertEquals("2|200@3|300@1|400@4|500@5|500@6|500",
                main.getSharedPreferences("app_setting", 0).getString("notify_message_ids", ""));
    }

    /**
     * Robolectric's WallpaperManager shadow names android.app.wallpaper.WallpaperDescription, which
     * android-all 35 lacks (NoClassDefFoundError on WallpaperManager.getInstance); this one takes
     * its place: no wallpaper is set.
     */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return null;
        }
    }

    /** The lock-screen card of a message (its own starter; nothing in the app calls it): texts, a tap opens the item. */
    @Test
    @Config(shadows = NoWallpaper.class)
    public void lockScreenCardShowsTheMessageAndOpensItsItem() throws Exception {
        Activity main = start();
        MessageInfo message = showMessage(main, 78);
        Intent open = shadowOf(notification(main, 78).contentIntent).getSavedIntent();

        Intent card = new Intent().putExtra("title", message.title).putExtra("text", message.text)
                .putExtra("notification_id", message.id).putExtra("open_intent", open.toUri(Intent.URI_INTENT_SCHEME));
        LockScreenNotificationActivity.start(main, card);
        Activity lock = openNext();
        assertTrue(shownTexts(lock).containsAll(java.util.Arrays.asList("Reader Two", message.text)));
        lock.findViewById(R.id.de).performClick();
        assertTrue(lock.isFinishing());
        assertTrue("the notification stays", notification(main, 78) == null);
        assertUpdateOpens();

        // A card without its item to open is not shown.
        LockScreenNotificationActivity.start(main, new Intent().putExtra("title", "t").putExtra("text", "x"));
        assertTrue(openNext().isFinishing());
    }
}
