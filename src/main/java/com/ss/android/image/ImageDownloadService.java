/*
 * Implements the image service on the app's network utilities and ImageCache. Every download
 * overload funnels into download, which builds the candidate url list. For each url in turn, it
 * tries destDir and then fallbackDir through save until one file lands on disk. Cache upkeep
 * builds an ImageCache from the global app context to clear both its dirs or trim them by file
 * age. The last clean time is kept in a private preferences file.
 */
package com.ss.android.image;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.frameworks.baselib.network.http.util.ProgressCallback;
import com.ss.android.common.app.AppContextHolder;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.theme.NightModeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image service the proxy uses: downloads through the app's HTTP layer into the image cache.
 */
public class ImageDownloadService implements ImageService {
    private static final String PREFS = "image_service";

    @Override
    public int clearCache(int type, boolean wait) {
        // Returns 0 without an app context, else 1 once both dirs have been handed to
        // clearDirectory.
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        ImageCache cache = new ImageCache(context);
        ArticleFilter.clearDirectory(cache.dirPath);
        ArticleFilter.clearDirectory(cache.internalDirPath);
        return 1;
    }

    /** Deletes the oldest cached files until the cache is under 100 MB; returns how many. */
    @Override
    public int trimCache(ImageCache imageCache) {
        if (imageCache == null) {
            return 0;
        }
        // Trimming stops once the total is at or below 100 MB, that is 104,857,600 bytes.
        final long limit = 100L * 1024 * 1024;
        long size = imageCache.calculateSize();
        if (size <= limit) {
            return 0;
        }
        // Only files directly inside each dir are collected; the internal dir is skipped when it
        // is the same path.
        List<File> files = new ArrayList<File>();
        addFiles(new File(imageCache.dirPath), files);
        if (!imageCache.internalDirPath.equals(imageCache.dirPath)) {
            addFiles(new File(imageCache.internalDirPath), files);
        }
        // Sorts by oldest modification time first, so the least recently written files are deleted
        // first.
        java.util.Collections.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int deleted = 0;
        for (File f : files) {
            if (size <= limit) {
                break;
            }
            // The length is read before delete, since a deleted file reports 0; a failed delete
            // leaves size unchanged. Example: a 110 MB total whose two oldest files are 6 MB and 5
            // MB. After the first, 104 MB is still over the limit; after the second, 99 MB stops
            // the loop, and 2 is returned.
            long len = f.length();
            if (f.delete()) {
                size -= len;
                deleted++;
            }
        }
        return deleted;
    }

    private static void addFiles(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    out.add(f);
                }
            }
        }
    }

    @Override
    public long getLastCleanTime(Context context) {
        // Reads 0 until setLastCleanTime has stored a value.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("last_clean_time", 0);
    }

    @Override
    public void setLastCleanTime(Context context, long time) {
        // apply writes to disk in the background, while the new value is visible to
        // getLastCleanTime at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("last_clean_time", time).apply();
    }

    @Override
    public boolean downloadImage(Context context, int maxSize, String uri, String urlList, String destDir,
                                 String fallbackDir, String fileKey, ProgressCallback<String> listener,
                                 HttpHelper httpImpl) {
        // The file is named fileKey.dat, and fileKey doubles as the download tag.
        return download(maxSize, uri, urlList, destDir, fallbackDir, fileKey + ".dat", listener, fileKey);
    }

    @Override
    public boolean downloadImage(Context context, int maxSize, String uri, String urlList, String destDir,
                                 String fallbackDir, String fileKey, ProgressCallback<String> listener,
                                 String resultFilename, HttpHelper httpImpl) {
        // A null or empty resultFilename falls back to fileKey.dat; the tag stays fileKey.
        String name = TextUtils.isEmpty(resultFilename) ? fileKey + ".dat" : resultFilename;
        return download(maxSize, uri, urlList, destDir, fallbackDir, name, listener, fileKey);
    }

    @Override
    public boolean downloadImageWithTag(Context context, int maxSize, String uri, String urlList, String destDir,
                                        String fallbackDir, String fileKey, ProgressCallback<String> listener,
                                        String tag, HttpHelper httpImpl) {
        // Uses the same file name as the plain overload, but the caller's tag replaces fileKey as
        // the download tag.
        return download(maxSize, uri, urlList, destDir, fallbackDir, fileKey + ".dat", listener, tag);
    }

    private boolean download(int maxSize, String uri, String urlList, String destDir, String fallbackDir,
                             String fileName, final ProgressCallback<String> listener, String tag) {
        // parseUrlList builds a fresh list on each call, so it can be appended to.
        List<String> urls = ImageInfo.parseUrlList(urlList);
        // An http or https uri not already in the list goes last, so list urls are tried first; a
        // uri of any other form is not fetched.
        if (uri != null && (uri.startsWith("http://") || uri.startsWith("https://")) && !urls.contains(uri)) {
            urls.add(uri);
        }
        // Converts byte counts to a percentage; an unknown or zero total sends nothing. Example:
        // 512 of 2048 bytes reports 25.
        NetworkUtils.DownloadCallback progress = listener == null ? null : new NetworkUtils.DownloadCallback() {
            @Override
            public void onProgress(String t, long current, long total) {
                if (total > 0) {
                    listener.onProgress((int) (current * 100 / total), t);
                }
            }
        };
        for (String url : urls) {
            // Because && binds tighter than ||, each url tries destDir first. It then tries
            // fallbackDir only when that dir is non-empty and differs from destDir. The first file
            // written returns true.
            if (save(maxSize, url, destDir, fileName, progress, tag)
                    || !TextUtils.isEmpty(fallbackDir) && !fallbackDir.equals(destDir)
                    && save(maxSize, url, fallbackDir, fileName, progress, tag)) {
                return true;
            }
        }
        return false;
    }

    private static boolean save(int maxSize, String url, String dir, String fileName,
                                NetworkUtils.DownloadCallback progress, String tag) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        // Success needs both a true result from the download call and the file actually existing
        // in dir afterwards.
        return NetworkUtils.downloadFile(maxSize, url, dir, null, fileName, progress, tag, null, null, null, null)
                && new File(dir, fileName).isFile();
    }

    @Override
    public boolean isImageCached(String key) {
        Context context = AppContextHolder.getContext();
        // Builds a new ImageCache per call to resolve paths; returns false without an app context.
        return context != null && new ImageCache(context).isCached(key);
    }

    /** The placeholder in the current theme (night mode maps it). */
    @Override
    public int resolvePlaceholderResId(int resId, boolean cacheEnabled) {
        return NightModeHelper.resolveResId(resId);
    }
}
