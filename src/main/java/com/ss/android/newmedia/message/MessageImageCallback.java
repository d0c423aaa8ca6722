/*
 * Receives the result of a Picasso image load for one message and then shows that message. On
 * success the bitmap is wrapped in a BitmapDrawable and passed to a(Drawable, LoadedFrom), which
 * unwraps it and hands it to MessageShowHelper.showMessageWithImage. On failure, a(Exception) is
 * called with null, clears the message's image fields and shows the message with a null bitmap.
 * Either way, each completed load leads to exactly one showMessageWithImage call.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.ss.android.newmedia.BaseAppData;

final class MessageImageCallback implements com.squareup.picasso.Target {
    private BaseAppData config;
    private Context context;
    private MessageInfo message;

    MessageImageCallback(Context context, BaseAppData config, MessageInfo message) {
        this.context = context;
        this.config = config;
        this.message = message;
    }

    @Override
    public final void onBitmapLoaded(Bitmap loaded, Picasso.LoadedFrom from) {
        // Wrapping the bitmap in a drawable lets a(Drawable, LoadedFrom) also serve callers that
        // pass other drawable types.
        a(new BitmapDrawable(this.context.getResources(), loaded), from);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        a((Exception) null);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public final void a(Drawable result, Picasso.LoadedFrom from) {
        Log.d("MessageShowHandler", "onSuccess() called with: " + "result = [" + result + "], from = [" + from + "]");
        Bitmap bitmap = null;
        // A drawable that is not a BitmapDrawable gives a null bitmap, so the message is shown
        // without an image.
        if ((result instanceof BitmapDrawable)) {
            bitmap = ((BitmapDrawable) result).getBitmap();
        }
        MessageShowHelper.showMessageWithImage(this.context, this.config, this.message, bitmap);
    }

    // On failure the message is shown without its image.
    public final void a(Exception e) {
        if (e != null)
            e.printStackTrace();
        // Clearing imageType and imageUrl changes the shared MessageInfo, so later handling of
        // this message no longer sees an image to load.
        this.message.imageType = 0;
        this.message.imageUrl = "";
        MessageShowHelper.showMessageWithImage(this.context, this.config, this.message, null);
    }
}
