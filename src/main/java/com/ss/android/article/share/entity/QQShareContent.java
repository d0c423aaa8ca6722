package com.ss.android.article.share.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A share content as QQ takes it: the image as a url, or else as a local file written from the
 * image's bitmap or bytes.
 */
public final class QQShareContent {
    public final BaseShareContent content;
    private String localImagePath;

    public QQShareContent(BaseShareContent content) {
        this.content = content;
    }

    /**
     * Gives null rather than an empty string when there is no image or its url is empty.
     */
    public String getImageUrl() {
        ShareImageBean media = content.getMedia();
        return media != null && !TextUtils.isEmpty(media.getUrl()) ? media.getUrl() : null;
    }

    /**
     * The image written to a temporary file when it has no url; null when there is no image or
     * the file cannot be written.
     */
    public String getLocalImagePath() {
        // The path is cached after the first successful write, so later calls reuse the same file.
        if (localImagePath != null) {
            return localImagePath;
        }
        ShareImageBean media = content.getMedia();
        // When there is a url, QQ gets the url and no file is written.
        if (media == null || getImageUrl() != null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = File.createTempFile("qq_share", ".jpg");
            out = new FileOutputStream(file);
            Bitmap bitmap = media.getmBitmap();
            if (bitmap != null) {
                // The bitmap wins over the raw bytes. JPEG at quality 90 matches the .jpg suffix.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (media.getOriginBytes() != null && media.getOriginBytes().length > 0) {
                out.write(media.getOriginBytes());
            } else {
                // With neither bitmap nor bytes, nothing is cached, so a later call tries again.
                return null;
            }
            localImagePath = file.getAbsolutePath();
            return localImagePath;
        } catch (Exception e) {
            // Any failure to create or write the file gives null and caches nothing.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
