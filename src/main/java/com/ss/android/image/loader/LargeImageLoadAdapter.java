/*
 * Connects an untyped async loader to LargeImageLoader. It casts the queue's Object arguments to
 * String for loading, and reports results to the listener only while the owner is active.
 */
package com.ss.android.image.loader;

import com.ss.android.common.load.AsyncLoader;

final class LargeImageLoadAdapter implements AsyncLoader.LoaderCallback {
    private LargeImageLoader owner;

    LargeImageLoadAdapter(LargeImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final Object loadInBackground(Object key, Object uri, Object urlList) {
        return owner.loadImage((String) key, (String) uri, (String) urlList);
    }

    @Override
    public final void onLoaded(Object key, Object uri, Object v, Object result) {
        // The key and the target argument are ignored; the listener receives only the url and the
        // result.
        String url = (String) uri;
        LargeImageLoader owner = this.owner;
        if (owner.active && owner.listener != null) {
            owner.listener.onResult(url, result);
        }
    }
}
