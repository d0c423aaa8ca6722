/*
 * Shows a confirmation dialog for deleting one download, identified by the data URI of the intent
 * that opened or re-targeted the activity. onResume reads the row's title and id from the download
 * provider. It then wires the dialog buttons and cancel action to the delete, dismiss and cancel
 * listeners.
 */
package com.ss.android.download;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.download.DialogBuilder;
import com.ss.android.essay.criticism.R;

public class DownloadDeleteActivity extends Activity {

    private Intent intent;
    private Uri dataUri;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the following onResume handle it instead of the earlier one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        intent = getIntent();
        
        if (intent == null) {
            return;
            
        } else {
            // Clearing the intent consumes it, so a later resume without a new intent shows no
            // second dialog.
            setIntent(null);
        }
        
        {
            if (intent == null) {
                return;
            }

            dataUri = intent.getData();
            if (dataUri == null) {
                return;
            }
        }
        // The inner finally closes the cursor once the title and id are read, before the dialog is
        // built.
        Cursor cursor = DownloadProviderHelper.getInstance(getApplicationContext()).query(dataUri, null, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                Log.e("SsDownloadManager", "Empty cursor for URI " + dataUri);
                return;
            }
        
            String appName = null;
            long downloadId = 0;
            try {
                if (cursor.moveToFirst()) {
                    appName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                } else {
                    return;
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
        
            // A row without a title shows no dialog.
            if (TextUtils.isEmpty(appName)) {
                Log.w(TAG, "Missing appName; skipping handle");
                return;
            }

            // The title fills the message string's format placeholder, and the positive listener
            // gets the download id read above.
            String message = String.format(getString(R.string.k8), appName);

            final DialogBuilder builder = android.support.a.a.AppHelpers.downloadDialogBuilder(this);
            builder.setTitle(R.string.qi).setMessage(message)
                    .setPositiveButton(R.string.in, new DeletePositiveListener(this, downloadId))
                    .setNegativeButton(R.string.i_, new DeleteNegativeListener(this))
                    .setOnCancelListener(new DeleteDialogCancelListener(this));

            builder.show();
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }
    
    private static final String TAG = "DownloadDeleteActivity";
}
