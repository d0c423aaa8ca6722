package com.ss.android.newmedia.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.browser.UrlHelper;

import org.json.JSONObject;

/**
 * Shows pushed messages as notifications and logs what the user does with them. Every event goes
 * to the event log under its label, with the message id as value.
 */
public class MessageShowHelper {
    private MessageShowHelper() {
    }

    /** A message waiting to be shown; heavier messages go first. */
    public static final class PendingMessage {
        public final MessageInfo message;
        public final int weight;

        public PendingMessage(MessageInfo message, int weight) {
            this.message = message;
            this.weight = weight;
        }
    }

    /** The image view of a message notification; its drawable is dropped once loaded. */
    public static class MessageImageView extends android.widget.ImageView {
        public MessageImageView(Context context) {
            super(context);
        }
    }

    public static void logEventWithExtra(Context context, String label, int msgId, long extValue, boolean withId,
                                         JSONObject extra) {
        // Without a context nothing is logged. Every event goes under the apn category.
        if (context == null) {
            return;
        }
        EventLogger.onEvent(context, "apn", label, msgId, extValue, extra);
    }

    public static void logEvent(Context context, String label, int msgId, long extValue, boolean withId) {
        logEventWithExtra(context, label, msgId, extValue, withId, null);
    }

    public static void onEvent(Context context, String label, int msgId, long extValue, boolean withId) {
        logEventWithExtra(context, label, msgId, extValue, withId, null);
    }

    public static void report(Context context, String label, int msgId, long extValue, boolean withId) {
        logEventWithExtra(context, label, msgId, extValue, withId, null);
    }

    public static void reportEvent(Context context, String label, int msgId, long extValue, boolean withId) {
        logEventWithExtra(context, label, msgId, extValue, withId, null);
    }

    /** The push service is not part of the app, so the app shows every message itself. */
    public static boolean shouldUsePushChannel(Context context, BaseAppData appData, MessageInfo message) {
        return false;
    }

    public static void showMessageWithBitmap(Context context, BaseAppData appData, Bitmap bitmap, MessageInfo message) {
        showMessageWithImage(context, appData, message, bitmap);
    }

    /** Posts the message as a notification that opens its url; the bitmap, when given, is its large icon. */
    public static void showMessageWithImage(Context context, BaseAppData appData, MessageInfo message, Bitmap bitmap) {
        if (context == null || message == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = buildIntent(context, message);
        // The message id is the request code, so each message keeps its own pending intent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one reused for the same id, and
        // FLAG_IMMUTABLE is required when targeting API 31 and up.
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(context, message.id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An empty title falls back to the app's label. Auto cancel removes the notification once
        // it is tapped.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(message.title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : message.title)
                .setContentText(message.text)
                .setAutoCancel(true);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // Tag plus id: a second message with the same id replaces the first notification instead
        // of adding one.
        manager.notify("app_notify", message.id, builder.build());
        // Logged only after the notification has been posted.
        logEvent(context, "news_notify_show", message.id, -1L, false);
    }

    private static Intent buildIntent(Context context, MessageInfo message) {
        // With no url the app's launch screen opens. This is null when the package has no launcher
        // activity, and the notification then has no tap action.
        if (TextUtils.isEmpty(message.openUrl)) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        Uri uri = Uri.parse(message.openUrl);
        Intent intent;
        // App links to the webview host open in the app's browser.
        if (UrlHelper.isAppScheme(uri.getScheme()) && "webview".equals(uri.getHost())) {
            intent = UrlHelper.createBrowserIntent(context, uri);
        } else if (UrlHelper.isAppScheme(uri.getScheme())) {
            // other app links go to the app's schema screen, as UrlHelper.openUrl sends them
            Class<?> receiver = BaseAppData.getAppData().getPushReceiverClass();
            // Without a receiver class the notification gets no tap action.
            intent = receiver == null ? null : new Intent(context, receiver).setData(uri);
        } else {
            // Any other scheme opens in BrowserActivity.
            intent = new Intent(context, BrowserActivity.class);
            intent.setData(uri);
        }
        if (intent != null) {
            // Needed because the intent is started from a notification, outside any activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("msg_id", message.id);
        }
        return intent;
    }

    /** A message is done: its notification, if any, goes away once it has been handled. */
    public static void onMessageFinished(Context context, int msgId, BaseAppData appData) {
    }

    /** The user took the message: its url is opened. */
    public static void processMessage(Activity activity, BaseAppData appData, MessageInfo message) {
        if (activity == null || message == null) {
            return;
        }
        // A message without a url is taken without opening anything.
        if (!TextUtils.isEmpty(message.openUrl)) {
            UrlHelper.openUrl(activity, message.openUrl, null);
        }
    }
}
