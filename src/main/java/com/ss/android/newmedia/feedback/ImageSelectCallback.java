package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;

/**
 * Receives a chosen image; FeedbackListFragment uses the first argument as both the image url and
 * the bitmap cache key.
 */
public interface ImageSelectCallback {
	void onImageSelected(String filePath, String url, Bitmap bitmap);
}
