/*
 * Connects the generic async loader to ImageLoader2. Background loads go to the owner's loadImage,
 * and finished results go to its onLoadFinished, so the queue needs no knowledge of images.
 */
package com.ss.android.image.loader;

import android.widget.ImageView;

import com.ss.android.common.load.TargetAsyncLoader;
import com.ss.android.image.loader.ImageLoader2.LoadedImage;
import com.ss.android.image.model.ImageInfo;

import java.util.Collection;

final class ImageLoadAdapter implements TargetAsyncLoader.LoaderProxy<String, ImageInfo, Boolean, ImageView, LoadedImage> {
	
	private ImageLoader2 owner;

	ImageLoadAdapter(ImageLoader2 owner) {
		this.owner = owner;
	}
	
    @Override
    public final LoadedImage loadInBackground(String key, ImageInfo info, Boolean force) {
        return owner.loadImage(key, info, force);
    }

    @Override
    public final void onLoaded(String key, ImageInfo info, Collection<ImageView> views, LoadedImage result) {
        owner.onLoadFinished(key, info, views, result);
    }		
}
