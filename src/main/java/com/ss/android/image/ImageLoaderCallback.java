/*
 * Connects ImageDisplayer to its AsyncLoader. The background step decodes one key with loadBitmap,
 * and the completion step caches the bitmap and hands it to the views still waiting for that key.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ss.android.image.model.ImageInfo;

import java.util.Collection;
import java.util.Iterator;

final class ImageLoaderCallback implements com.ss.android.common.load.AsyncLoader.Callback {
    private ImageDisplayer loader;

    ImageLoaderCallback(ImageDisplayer paramImageDisplayer) {
        this.loader = paramImageDisplayer;
    }

    @Override
    public final Object doInBackground(Object key, Object paramObject2, Object paramObject3) {
        String str = (String) key;
        ImageInfo localImageInfo = (ImageInfo) paramObject2;
        return loader.loadBitmap(str, localImageInfo);
    }

    @Override
    public final void onLoaded(Object key, Object paramObject2, Collection anImageViews, Object bitmap) {
        String str = (String) key;
        Bitmap bitmap2 = (Bitmap) bitmap;
        ImageDisplayer localImageDisplayer = loader;
        Iterator localIterator;
        // Results that arrive while the displayer is paused are neither cached nor shown.
        if (localImageDisplayer.active) {
            // The clearer is told even for a null bitmap; it checks for null itself.
            if (localImageDisplayer.backgroundClearer != null)
                localImageDisplayer.backgroundClearer.onBitmapLoaded(bitmap2);
            if ((str != null) && (anImageViews != null) && (bitmap2 != null)) {
                if (bitmap2 != null)
                    localImageDisplayer.memoryCache.put(str, bitmap2);
                localIterator = anImageViews.iterator();
                while (localIterator.hasNext()) {
                    ImageView localImageView = (ImageView) localIterator.next();
                    // A view re-tagged for another URL, or cleared by cancelLoad, no longer
                    // matches and is skipped.
                    if (str.equals(localImageView.getTag())) {
                        localImageView.setImageBitmap(bitmap2);
                        if (bitmap2 != null)
                            localImageView.setBackgroundDrawable(null);
                        // Clearing the tag ends the view's pending state.
                        localImageView.setTag(null);
                    }
                }
            }
        }
    }
}
