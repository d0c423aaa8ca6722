/*
 * Click handler for a dialog offering to switch to a detected city. Declining notifies the
 * callback. Accepting logs an event, stores the city, uploads the location on a background thread
 * and shows a confirmation toast.
 */
package com.ss.android.article.base.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bytedance.common.utility.concurrent.AsyncThread;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.location.LocationCallback;
import com.ss.android.common.location.LocationUploadTask;
import com.ss.android.essay.criticism.R;

final class LocationCityDialogListener implements DialogInterface.OnClickListener {

    private Activity mActivity;

    private AppData mApp;

    private String mCityName;

    private LocationCallback mCallback;

    LocationCityDialogListener(final AppData app, final Activity activity, final String cityName,
            final LocationCallback callback) {
        mApp = app;
        mActivity = activity;
        mCityName = cityName;
        mCallback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            // Only the negative button reports a decline; a neutral button or any other value does
            // nothing.
            case DialogInterface.BUTTON_NEGATIVE:
                mCallback.onUserDeclined();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                EventLogger.onEvent(mActivity, "pop",
                        "locate_change_category_open");
                // An empty city name is not saved, so the previous local city stays both in memory
                // and in the app_setting preference.
                if (!android.support.a.a.AppHelpers.isEmpty(mCityName)) {
                    mApp.localCityName = mCityName;
                    SharedPreferences.Editor editor = mApp.context.getSharedPreferences("app_setting", 0).edit();
                    editor.putString("local_city_name", mApp.localCityName);
                    PrefsEditorHelper.apply(editor);
                }
                // The upload still runs with the callback and city name even when the name was
                // empty and was not saved.
                LocationUploadTask uploadTask = new LocationUploadTask(mCallback, mCityName);
                new AsyncThread(uploadTask, "user_loc_uplode", true).start();
                // The toast formats the city name into a string resource and shows it with an
                // icon.
                android.support.a.a.AppHelpers.showToast(mActivity,
                        mActivity.getString(R.string.jf, mCityName),
                        mActivity.getResources().getDrawable(
                                R.drawable.kw));
                break;
            default:
                break;
        }
    }
}
