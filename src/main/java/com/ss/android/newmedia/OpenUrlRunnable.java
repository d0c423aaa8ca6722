/*
 * Opens a url by starting an activity from the host's context with a view intent built from it.
 * Urls with the sslocal or localsdk scheme are first rewritten by UrlHelper.replaceLocalScheme,
 * and app schemes are marked with an is_from_self extra. On devices whose manufacturer contains
 * "oppo", an overlay window is added first. The start is then posted to host.mainHandler as an
 * OppoToastRunnable, which starts the activity and removes the overlay. Every exception in run is
 * swallowed, so a failed open gives no error to the caller.
 */
package com.ss.android.newmedia;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.push.window.oppo.OppoWindowConfig;

final class OpenUrlRunnable implements Runnable {
    /**
     * Package-visible so OppoToastRunnable can reach the host context for its event and activity
     * start.
     */
    final AppBase host;

    /**
     * Also read by OppoToastRunnable, which logs it with the OPPO event.
     */
    final String url;

    OpenUrlRunnable(AppBase appBase, String url) {
        this.host = appBase;
        this.url = url;
    }

    @Override
    public final void run() {
        WindowManager localWindowManager;
        try {
            String url = this.url;
            Uri originUri;
            String scheme = Uri.parse(url).getScheme();
            // A url with no scheme is dropped without starting anything.
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            // Lower-casing lets "SSLOCAL" or "LocalSdk" match the same as the lower-case forms.
            String lowerScheme = scheme.toLowerCase();
            if (("sslocal".equals(lowerScheme)) || ("localsdk".equals(lowerScheme))) {
                originUri = Uri.parse(UrlHelper.replaceLocalScheme(url));
            } else {
                originUri = Uri.parse(url);
            }
            Intent intent = new Intent();
            intent.setData(originUri);
            // FLAG_ACTIVITY_NEW_TASK is needed because the host context need not
            // be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The lower-cased scheme is checked, not the one from the rewritten uri.
            if (UrlHelper.isAppScheme(lowerScheme)) {
                intent.putExtra("is_from_self", true);
            }
            // On OPPO devices a toast window is shown first and the activity is started later on the main handler
            if ((!TextUtils.isEmpty(Build.MANUFACTURER)) && (Build.MANUFACTURER.toLowerCase().contains("oppo"))) {
                localWindowManager = (WindowManager) host.getContext().getSystemService("window");
                View localView = LayoutInflater.from(host.getContext()).inflate(R.layout.el, null);
                TextView localTextView = (TextView) localView.findViewById(R.id.a05);
                localTextView.setText(host.getContext().getString(R.string.h0));
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.format = -3;
                layoutParams.windowAnimations = android.R.style.Animation_Toast;
                // The window type comes from OppoWindowConfig for this context rather than a fixed
                // constant.
                layoutParams.type = OppoWindowConfig.getInstance(host.getContext()).windowType;
                layoutParams.flags = 128;
                layoutParams.setTitle("Toast");
                layoutParams.gravity = 81;
                layoutParams.y = ((int) TypedValue.applyDimension(1, 60.0F, host.getContext().getResources().getDisplayMetrics()));
                try {
                    // If addView fails, removal is still attempted and the start is still posted
                    // below, so the url opens even without the overlay.
                    localWindowManager.addView(localView, layoutParams);
                } catch (Exception e) {
                    if (LogUtil.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    try {
                        localWindowManager.removeViewImmediate(localView);
                    } catch (Exception e1) {

                    }
                }
                // The overlay view and window manager are passed on so the posted runnable can
                // remove the overlay after starting the activity.
                host.mainHandler.post(new OppoToastRunnable(this, intent, localWindowManager, localView));
            } else {
                // Off OPPO the activity starts at once on the current thread.
                host.getContext().startActivity(intent);
            }
        } catch (Exception e2) {

        }
    }
}
