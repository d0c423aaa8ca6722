package com.ss.android.article.share.dialog;

import android.graphics.Bitmap;

import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageDisplayer;

/**
 * Scales bitmaps to the given size and rounds their corners with the given radius.
 */
final class RoundedBitmapProcessor implements ImageDisplayer.BitmapProcessor {
  private final int size;
  private final int radius;

  RoundedBitmapProcessor(int size, int radius) {
    this.size = size;
    this.radius = radius;
  }

  @Override
  public final Bitmap transform(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    Bitmap scaled = bitmap;
    // Only a positive size scales; a bitmap already at the size is used as it is.
    if (this.size > 0 && (bitmap.getWidth() != this.size || bitmap.getHeight() != this.size)) {
      scaled = Bitmap.createScaledBitmap(bitmap, this.size, this.size, true);
    }
    return ImageCache.toRoundCorner(scaled, this.radius);
  }
}
