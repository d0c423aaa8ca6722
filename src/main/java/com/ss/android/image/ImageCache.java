/*
 * Maps image keys to files in two cache dirs and reads them back. The constructor fixes both dirs
 * once: the external cache dir's "images" subdir when storage is mounted and the platform returns
 * one; otherwise the internal path serves as both. Lookups check the primary path first and the
 * fallback second, so a file in either dir counts as cached. Decoding, sizing and gallery export
 * all go through getCachedFile. Static helpers report storage state and cut bitmaps into rounded
 * or circular shapes.
 */
package com.ss.android.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The disk cache of downloaded images. An image is stored under the md5 of its key (the image's
 * mKey or its url) as "<hash>.dat", in the external cache dir when storage is mounted (dirPath)
 * or else in the internal one (internalDirPath, the fallback).
 */
public class ImageCache {
    /** The app channel, set by the app data. */
    public static String channel;

    public final String dirPath;
    public final String internalDirPath;

    /**
     * Only paths are computed here; the "images" subdirs are not created by this constructor.
     */
    public ImageCache(Context context) {
        File internal = new File(context.getCacheDir(), "images");
        File external = null;
        if (isExternalStorageMounted()) {
            // getExternalCacheDir can return null even when the state reads mounted, hence the
            // check before using it.
            File ext = context.getExternalCacheDir();
            if (ext != null) {
                external = new File(ext, "images");
            }
        }
        this.internalDirPath = internal.getAbsolutePath();
        // When dirPath equals internalDirPath, each pair of primary and fallback getters below
        // returns the same path.
        this.dirPath = external != null ? external.getAbsolutePath() : internalDirPath;
    }

    // ---- keys and names ----

    /** The md5 of key; a key that is already an md5 stays as it is. */
    public static String getHashKey(String key) {
        // A null key gives an empty string rather than being hashed.
        if (key == null) {
            return "";
        }
        // A 32-character lowercase hex key is taken as already hashed and returned unchanged, so a
        // key hashed once is not hashed again.
        if (key.length() == 32 && key.matches("[0-9a-f]{32}")) {
            return key;
        }
        return Md5Util.getStringMd5(key);
    }

    public static String getCacheKey(String url) {
        return getHashKey(url);
    }

    public static String toKey(String key) {
        return getHashKey(key);
    }

    public static String getFileName(String key) {
        return getHashKey(key) + ".dat";
    }

    public static String getImageFileName(String key) {
        return getFileName(key);
    }

    // ---- paths ----

    public String getImageDir(String key) {
        // The key does not select the dir; every key shares the one dir.
        return dirPath;
    }

    public String getFallbackImageDir(String key) {
        return internalDirPath;
    }

    public String getImagePath(String key) {
        // The path is dirPath, a slash, the hash of the key and ".dat".
        return dirPath + "/" + getFileName(key);
    }

    public String getFallbackImagePath(String key) {
        return internalDirPath + "/" + getFileName(key);
    }

    public String getPrimaryPath(String key) {
        return getImagePath(key);
    }

    public String getSecondaryPath(String key) {
        return getFallbackImagePath(key);
    }

    /** The dir a download is written to. */
    public String getTempPath(String key) {
        return dirPath;
    }

    /** The dir a download falls back to. */
    public String getTempName(String key) {
        return internalDirPath;
    }

    public String getCachePath(String key) {
        return getImagePath(key);
    }

    public String getInternalCachePath(String key) {
        return getFallbackImagePath(key);
    }

    public String getCacheDir(String key) {
        return dirPath;
    }

    public String getInternalCacheDir(String key) {
        return internalDirPath;
    }

    /** The file of key, or null when it is not cached. */
    public File getCachedFile(String key) {
        // The primary dir wins when both hold the file; isFile also rejects a directory of that
        // name.
        File file = new File(getImagePath(key));
        if (file.isFile()) {
            return file;
        }
        file = new File(getFallbackImagePath(key));
        return file.isFile() ? file : null;
    }

    public boolean isCached(String key) {
        // A null or empty key is never reported as cached, even though getHashKey would still map
        // null to a name.
        return !TextUtils.isEmpty(key) && getCachedFile(key) != null;
    }

    /** Decodes the cached image of key, scaled down to fit maxWidth x maxHeight. */
    public Bitmap loadBitmap(String key, int maxWidth, int maxHeight) {
        File file = getCachedFile(key);
        if (file == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image bounds into outWidth and outHeight, without
        // allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int sample = 1;
        // Doubles the sample while halving once more would still leave either side at or above its
        // limit. Example: a 1000x800 image with limits 300x300. At sample 1, 1000/2=500 is at
        // least 300, so the sample becomes 2. At sample 2, 1000/4=250 and 800/4=200 both fall
        // below 300, so it stops at 2 and decodes about 500x400. A limit of zero or less keeps
        // sample 1 and decodes at full size.
        while (maxWidth > 0 && maxHeight > 0
                && (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so the second pass returns real pixels.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Bytes the cache takes on disk. */
    public long calculateSize() {
        long size = dirSize(new File(dirPath));
        // Without an external dir both paths are equal, and counting that dir twice would double
        // the size.
        if (!internalDirPath.equals(dirPath)) {
            size += dirSize(new File(internalDirPath));
        }
        return size;
    }

    private static long dirSize(File dir) {
        // listFiles gives null for a missing dir or on an I/O error, which counts as zero bytes.
        File[] files = dir.listFiles();
        long size = 0;
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? dirSize(f) : f.length();
            }
        }
        return size;
    }

    // ---- saving to the gallery ----

    /**
     * Copies the cached image of key to the public pictures dir, named after the url, and tells
     * the media scanner. Returns false when the image is not cached or storage is not writable.
     */
    public boolean saveImage(Context context, String key, String url) {
        File src = getCachedFile(key);
        // Writability is checked because the destination is shared external storage, not the app
        // cache.
        if (src == null || context == null || !isStorageWritable()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Hashing the url (or the key when url is null) gives a stable name, so saving the same
        // image twice overwrites one file. The extension comes from the file's header bytes, not
        // from the url.
        String name = getHashKey(url != null ? url : key) + (isGif(src) ? ".gif" : ".jpg");
        File dst = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // The finally block below still closes both streams before false is returned.
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
                // nothing to do
            }
        }
        // The scan broadcast is sent only after a complete copy, so the gallery indexes the new
        // file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
        return true;
    }

    public boolean saveCachedImage(Activity activity, String key, String url) {
        return saveImage(activity, key, url);
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[3];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // GIF files begin with the ASCII bytes G, I, F; a file shorter than three bytes counts
            // as not a gif.
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    // ---- storage state ----

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageWritable() {
        // Writable means fully mounted: a read-only mount fails here but passes isStorageReadable.
        return isExternalStorageMounted();
    }

    public static boolean isStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean canWrite() {
        return isStorageWritable();
    }

    public static boolean canRead() {
        return isStorageReadable();
    }

    public static boolean isCacheAvailable() {
        return isStorageWritable();
    }

    // ---- shapes ----

    public static Bitmap toRoundedCorners(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        // A new ARGB_8888 bitmap starts transparent, so the area outside the rounded rect stays
        // see-through.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the shader left at the origin, src pixels map one-to-one onto an output of the same
        // size.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }

    public static Bitmap toRoundCorner(Bitmap src, int radius) {
        return toRoundedCorners(src, radius);
    }

    /** The largest centered circle of src (radius <= 0: as large as fits). */
    public static Bitmap toCircle(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        // The radius can only shrink the circle below the shorter side; a larger radius is
        // ignored. Example: for a 400x300 image, radius 100 gives size 200, while radius 200 keeps
        // 300.
        if (radius > 0 && radius * 2 < size) {
            size = radius * 2;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // Shifts the shader so the centre of src lands at the centre of the output. Example:
        // 400x300 with size 300 translates by (-50, 0); with size 200, by (-100, -50).
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
