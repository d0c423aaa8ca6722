package com.ss.android.article.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.bytedance.common.utility.collection.WeakContainer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves the images of detail pages to their web views from the app's image files:
 * content://&lt;authority&gt;/&lt;group id&gt;/&lt;index&gt;[/origin]. The pages register to be told when an
 * image of a group has been fetched, so they can show it.
 */
public class ImageProvider extends ContentProvider {

    /**
     * Told when an image of a detail page's group has been fetched (or failed).
     */
    public interface ImageLoadListener {
        void onRemoteImageLoaded(long imageGroupId, int index, boolean success, boolean isOrigin);
    }

    private static final WeakContainer<ImageLoadListener> listeners = new WeakContainer<>();
    /**
     * Bound to the main looper, so listeners always run on the main thread, whatever thread
     * notifies them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void registerListener(ImageLoadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(ImageLoadListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Tells the registered pages, on the main thread, that the image was fetched.
     */
    public static void notifyImageLoaded(final long groupId, final int index, final boolean success,
            final boolean isOrigin) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ImageLoadListener listener : listeners) {
                    // Entries are checked for null before each call.
                    if (listener != null) {
                        listener.onRemoteImageLoaded(groupId, index, success, isOrigin);
                    }
                }
            }
        });
    }

    /**
     * Where the image of the group and index is kept.
     */
    public static File getImageFile(Context context, long groupId, int index, boolean origin) {
        File dir = new File(context.getCacheDir(), "detail_images");
        // For example, group 42, index 3, origin gives detail_images/42_3_origin in the cache
        // directory.
        return new File(dir, groupId + "_" + index + (origin ? "_origin" : ""));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The group id and the index are both required.
        if (segments.size() < 2 || getContext() == null) {
            throw new FileNotFoundException(uri.toString());
        }
        long groupId;
        int index;
        try {
            groupId = Long.parseLong(segments.get(0));
            index = Integer.parseInt(segments.get(1));
        } catch (NumberFormatException e) {
            // A non-numeric segment fails the same way as a missing file.
            throw new FileNotFoundException(uri.toString());
        }
        // A third segment other than "origin" is ignored, and the normal image is served.
        boolean origin = segments.size() > 2 && "origin".equals(segments.get(2));
        File file = getImageFile(getContext(), groupId, index, origin);
        if (!file.isFile()) {
            throw new FileNotFoundException(uri.toString());
        }
        // Always opened read-only, whatever mode was asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every served file reports the same image type.
        return "image/*";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No queries, inserts, deletes or updates; files are served only through openFile.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
