/*
 * Bridges a page's file input to the system file picker. onShowFileChooser keeps the page's
 * ValueCallback and launches a GET_CONTENT intent from the fragment if one is still held,
 * otherwise from the activity. The owner must forward its results to onActivityResult (or its
 * alias handleActivityResult), which delivers the picked Uri and clears the callback. At most one
 * callback is pending at a time.
 */
package com.ss.android.newmedia.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * WebChromeClient of the app's pages: a page's file input opens the system file picker from the
 * owning activity or fragment, and the owner hands the picker's result back through
 * onActivityResult.
 */
public class BaseWebChromeClient extends WebChromeClient {
    /**
     * Request code that onActivityResult matches, so the owner's other requests need different
     * codes to be left to the owner.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 2048;

    /**
     * Weak references keep the client from holding a closed owner alive; the constructor used
     * decides which of the two holds an owner, and the other holds null.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private ValueCallback<Uri[]> filePathCallback;

    public BaseWebChromeClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(null);
    }

    public BaseWebChromeClient(Fragment fragment) {
        this.activityRef = new WeakReference<>(null);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // WebView waits for an answer on each callback, so one still pending is answered with null
        // before it is replaced.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            Fragment fragment = fragmentRef.get();
            Activity activity = activityRef.get();
            // The fragment is tried first so that the result reaches the fragment's
            // onActivityResult rather than its activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            } else if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            } else {
                // With no owner left, the callback is dropped and false tells WebView no chooser
                // was shown.
                filePathCallback = null;
                return false;
            }
            return true;
        } catch (Exception e) {
            // A failed launch, for example when no app handles the intent, is treated like a
            // missing owner.
            filePathCallback = null;
            return false;
        }
    }

    /** The picker's result; true when it was the picker's request. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false so the owner can handle them itself.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return false;
        }
        if (filePathCallback != null) {
            // A cancelled pick or a result without data gives null, which WebView takes as no file
            // chosen; otherwise at most one Uri is passed.
            Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
            filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
            filePathCallback = null;
        }
        // Returns true even when no callback was pending, since the code was the picker's.
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    /** The user started selecting text in the page. */
    public void onSelectionStart(WebView view) {
    }
}
