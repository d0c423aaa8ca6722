/*
 * Shows a pushed notification as a card over the lock screen, built from intent extras. start
 * points a caller's intent at this activity in a new task. onCreate sets the window flags, binds
 * the views and creates the image loader, then handleIntent fills the card; onNewIntent repeats
 * that for a later intent. Clicks on the card or big image open the notification's target through
 * NotificationClickListener, while the close button or a touch release on the root finishes the
 * activity. onStart writes the current date and time each time the activity becomes visible.
 */
package com.ss.android.newmedia.message.lockscreen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.newmedia.message.MessageImageLoader;
import com.ss.android.newmedia.message.MessageShowHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 锁屏显示notification的activity
 */
public class LockScreenNotificationActivity extends Activity {

    private static final String TAG = "LockScreenNotificationActivity";

    /**
     * Static and replaced by every onCreate, so instances share the most recently created loader;
     * handleIntent needs it set first.
     */
    private static ImageLoader2 imageLoader;

    private View rootView;
    private View contentView;
    private ImageView smallImage;
    private TextView titleView;
    private ImageView closeButton;
    private TextView textView;
    private ImageView bigImage;
    private TextView timeView;
    private TextView dateView;

    private String bigImageUrl;

    /**
     * Uses the system display metrics: at density 2.0, 56 dp becomes 112 px.
     */
    private static float dpToPx(float f) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, f,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returns the wallpaper only when it is a BitmapDrawable. Any other drawable, or an exception,
     * yields null, and the root then keeps its layout background.
     */
    private Drawable getWallpaperDrawable() {
        Drawable drawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        if (wallpaperManager != null) {
            try {
                drawable = wallpaperManager.getDrawable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!(drawable instanceof BitmapDrawable)) {
            drawable = null;
        }
        return drawable;
    }

    /**
     * A null context does nothing, and exceptions from starting are printed and swallowed. The
     * activity class and NEW_TASK are written into the caller's intent, since starting from a
     * non-activity context needs a new task.
     */
    public static void start(Context context, Intent intent) {
        if (context != null) {
            try {
                intent.setClass(context, LockScreenNotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Relies on the views bound in onCreate. Finishes when extras are missing, when open_intent is
     * empty or unparsable, or when title or text is empty.
     */
    private void handleIntent(Intent intent) {
        if (intent == null
                || intent.getExtras() == null
                || intent.getExtras().isEmpty()) {
            finish();
            return;
        }

        String smallImgUrl = intent.getStringExtra("small_image_url");
        String title = intent.getStringExtra("title");
        intent.getStringExtra("time");
        String text = intent.getStringExtra("text");
        bigImageUrl = intent.getStringExtra("big_image_url");
        String intentStr = intent.getStringExtra("open_intent");
        int notificationId = intent.getIntExtra("notification_id", 0);

        // Reported before any validity check, so the show event is logged even when the card is
        // finished afterwards.
        MessageShowHelper.reportEvent(getApplicationContext(), "lock_push_show", notificationId, -1L, false);

        if (!TextUtils.isEmpty(intentStr)) {
            try {
                // A parse failure finishes the activity before any listener is set.
                Intent notificationIntent = Intent.parseUri(intentStr, 0);
                View.OnClickListener clickListener = new NotificationClickListener(this, notificationId, notificationIntent);
                contentView.setOnClickListener(clickListener);
                bigImage.setOnClickListener(clickListener);
                closeButton.setOnClickListener(new CloseClickListener(this));
            } catch (Throwable t) {
                t.printStackTrace();
                finish();
                return;
            }
            Drawable wallPaperDrawable = getWallpaperDrawable();
            if (wallPaperDrawable != null) {
                rootView.setBackgroundDrawable(wallPaperDrawable);
            }
            contentView.setBackgroundColor(getResources().getColor(R.color.km));
            if (!TextUtils.isEmpty(bigImageUrl)) {
                // With a big image the card is 56 dp tall and the text gets one line; without one
                // it is 86 dp and two lines.
                contentView.getLayoutParams().height = (int) dpToPx(56);
            } else {
                contentView.getLayoutParams().height = (int) dpToPx(86);
            }
            if (TextUtils.isEmpty(smallImgUrl)) {
                smallImage.setVisibility(View.GONE);
            } else {
                smallImage.setVisibility(View.VISIBLE);
                imageLoader.bindImage(smallImage, smallImgUrl, smallImgUrl);
            }
            if (TextUtils.isEmpty(bigImageUrl)) {
                bigImage.setVisibility(View.GONE);
            } else {
                bigImage.setVisibility(View.VISIBLE);
                imageLoader.bindImage(bigImage, bigImageUrl, bigImageUrl);
            }
            // The touch-to-dismiss listener is set only when both title and text are present;
            // otherwise the activity finishes.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                finish();
            } else {
                titleView.setText(title);
                textView.setText(text);
                textView.setMaxLines(TextUtils.isEmpty(bigImageUrl) ? 2 : 1);
                rootView.setOnTouchListener(new TouchDismissListener(this));
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags are applied before the content is set. The translucent bars are set from KitKat
        // on, and SHOW_WHEN_LOCKED with DISMISS_KEYGUARD let the card appear over the keyguard.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag(TAG, "onCreate");
        }
        setContentView(R.layout.cy);

        rootView = findViewById(R.id.dy);
        contentView = findViewById(R.id.de);
        smallImage = (ImageView) findViewById(R.id.rt);
        titleView = (TextView) findViewById(R.id.en);
        findViewById(R.id.a04);
        textView = (TextView) findViewById(R.id.k9);
        bigImage = (ImageView) findViewById(R.id.rs);
        timeView = (TextView) findViewById(R.id.rq);
        dateView = (TextView) findViewById(R.id.rr);
        closeButton = (ImageView) findViewById(R.id.es);

        HttpHelper httpHelper = new HttpHelper();
        ImageCache imageCache = new ImageCache(getApplicationContext());
        Resources resources = getResources();
        int h = resources.getDimensionPixelSize(R.dimen.cp);
        int w = resources.getDimensionPixelSize(R.dimen.cq);
        imageLoader = new MessageImageLoader(getApplicationContext(), httpHelper, imageCache, w, h);

        // Runs only after the views and the loader exist, which handleIntent relies on.
        handleIntent(getIntent());

        new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag(TAG, "onDestroy");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent still returns the first intent, so the new one is passed straight to
        // handleIntent.
        super.onNewIntent(intent);
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag(TAG, "onNewIntent");
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The date shows month, day and full weekday name; hh gives a 12-hour clock without AM/PM.
        // Both are set once per onStart, so they don't tick while visible.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 EEEE");
        String dateStr = sdf.format(new Date());
        dateView.setText(dateStr);

        sdf = new SimpleDateFormat("hh:mm");
        String timeStr = sdf.format(new Date());
        timeView.setText(timeStr);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
