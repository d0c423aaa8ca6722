/*
 * Saves the large image of the page that is shown when the save button is tapped. The page index
 * comes from the button's tag, which updatePage sets.
 */
package com.ss.android.article.common;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.bytedance.common.utility.Md5Util;
import com.ss.android.image.Image;

final class SaveClickListener implements View.OnClickListener {
    private ThumbPreviewActivity activity;

    SaveClickListener(ThumbPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.largeImages != null && activity.largeImages.size() > 0) {
            int index = (Integer) view.getTag();
            Image image = activity.largeImages.get(index);
            // Local images and images with an empty URL are skipped; for the rest, the URL's MD5
            // string is passed to saveImage together with the URL.
            if (image != null && ! image.isLocal()) {
                String url = image.url;
                if (! AppHelpers.isEmpty(url)) {
                    String urlBase = Md5Util.getStringMd5(url);
                    activity.downloader.saveImage(activity, urlBase, url);
                }
            }
        }
    }
}
