package com.ss.android.newmedia.message;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;

/**
 * Extends ImageLoader2 for message image views. Both load callbacks run the base behavior first,
 * then clear the drawable on MessageImageView instances. onImageLoaded does this after every load,
 * while onImageLoadStatus does it only for a failed load with a null url. Other ImageView types
 * get only the base behavior.
 */
public final class MessageImageLoader extends ImageLoader2 {
    public MessageImageLoader(Context context, HttpHelper httpHelper, ImageCache imageCache, int pictureMinWidth, int pictureMaxWidth) {
        // The three fixed integers are passed as they stand to the ImageLoader2 constructor,
        // together with the caller's width bounds.
        super(context, httpHelper, 8, 10, 2, imageCache, pictureMinWidth, pictureMaxWidth);
    }

    @Override
    public final void displayImage(ImageView imageView, ImageInfo imageInfo, boolean flag) {
        super.displayImage(imageView, imageInfo, flag);
    }

    @Override
    public final void onImageLoaded(String url, ImageView imageView, String extra) {
        super.onImageLoaded(url, imageView, extra);
        // The drawable is cleared only after super has run, so anything the base class set on a
        // MessageImageView is removed.
        if ((imageView instanceof MessageShowHelper.MessageImageView))
            imageView.setImageDrawable(null);
    }

    @Override
    public final void onImageLoadStatus(String url, ImageView imageView, boolean loaded) {
        super.onImageLoadStatus(url, imageView, loaded);
        // All three conditions must hold: the load failed, the url is null, and the view is a
        // MessageImageView.
        if ((!loaded) && (url == null) && ((imageView instanceof MessageShowHelper.MessageImageView)))
            imageView.setImageDrawable(null);
    }
}
