/*
 * Saves the dialog's image and runs on the "savePic" thread. When ImageUtils finds an existing
 * cached file for the URI, the image is saved through ImageCache.saveCachedImage, keyed by the MD5
 * of the URI. Otherwise UrlOpener.saveImage receives the dialog's ImageInfo, or a new one built
 * from the bare URI when the dialog has none.
 */
package com.ss.android.article.base.feature.detail.view;

import android.net.Uri;

import com.bytedance.common.utility.Md5Util;
import com.ss.android.image.ImageUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.UrlOpener;

import java.io.File;

final class SavePicTask implements Runnable {
    private SavePicClickListener clickListener;

    SavePicTask(SavePicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        // The key is used only in the branch that saves from the cached file.
        String key = Md5Util.getStringMd5(this.clickListener.dialog.imageUri);
        File file = ImageUtils.getCachedFile(Uri.parse(this.clickListener.dialog.imageUri));
        if (file == null || !file.exists()) {
            if (this.clickListener.dialog.imageInfo == null) {
                UrlOpener.saveImage(this.clickListener.dialog.activity, new ImageInfo(this.clickListener.dialog.imageUri, null), this.clickListener.dialog.imageDownloader, true);
            } else {
                UrlOpener.saveImage(this.clickListener.dialog.activity, this.clickListener.dialog.imageInfo, this.clickListener.dialog.imageDownloader, true);
            }
        } else {
            this.clickListener.dialog.imageDownloader.saveCachedImage(this.clickListener.dialog.activity, key, this.clickListener.dialog.imageUri);
        }
    }
}
