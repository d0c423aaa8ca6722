package com.ss.android.article.share.dialog;

import android.graphics.Bitmap;

import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageDisplayer;

/**
 * Scales bitmaps to the given size and rounds their corners with the given radius.
 */
final class RoundedBitmapProcessor extends ImageDisplayer.BitmapProcessor {
  private int radius;

  RoundedBitmapProcessor(int size, int radius) {
    super(size, true);
    this.radius = radius;
  }

  @Override
  public final Bitmap transform(Bitmap bitmap) {
    return ImageCache.toRoundCorner(bitmap, this.radius);
  }
}
