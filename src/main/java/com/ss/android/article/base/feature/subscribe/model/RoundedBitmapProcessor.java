/*
 * Turns a source bitmap into a square picture with rounded corners and an outline, sized by size,
 * radius and strokeWidth. transform first paints an opaque rounded-rectangle mask, then draws the
 * source through the SRC_IN mode so only pixels inside the mask survive, and finally strokes the
 * same rounded rectangle. The source is scaled from its full bounds to size×size, so a non-square
 * source is stretched rather than cropped.
 */
package com.ss.android.article.base.feature.subscribe.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ss.android.image.ImageDisplayer;

public final class RoundedBitmapProcessor implements ImageDisplayer.BitmapProcessor {
   private final int radius;
   private final int size;
   private final int strokeWidth;

   public RoundedBitmapProcessor(int size, int radius, int strokeWidth) {
      this.size = size;
      this.radius = radius;
      this.strokeWidth = strokeWidth;
   }

   /**
    * A null source gives null. For size 100 and radius 10 the result is a new 100×100 ARGB_8888
    * bitmap whose corners outside the 10-pixel arcs stay transparent because the canvas is cleared
    * to transparent before the mask is drawn.
    */
   public final Bitmap transform(Bitmap source) {
      Bitmap output;
      if(source == null) {
         output = null;
      } else {
         output = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(output);
         Paint paint = new Paint();
         Rect dstRect = new Rect(0, 0, this.size, this.size);
         Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
         RectF bounds = new RectF(dstRect);
         float cornerRadius = (float)this.radius;
         paint.setAntiAlias(true);
         paint.setDither(true);
         canvas.drawARGB(0, 0, 0, 0);
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(-12434878);
         canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
         // draw the source only inside the rounded mask
         PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
         paint.setXfermode(xfermode);
         canvas.drawBitmap(source, srcRect, dstRect, paint);
         paint.setColor(-2236963);
         paint.setStyle(Paint.Style.STROKE);
         int stroke = this.strokeWidth;
         paint.setStrokeWidth((float)stroke);
         canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
      }

      return output;
   }
}
