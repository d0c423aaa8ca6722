/*
 * Deletes the image and video cache directories and empties the caches held by
 * VideoCacheController and ImageUtils. FeedbackHelper.startCacheClear starts it after showing a
 * non-cancelable dialog, and the code 4 it posts makes handleMsg close that dialog, show a toast
 * and notify onCacheCleared.
 */
package com.ss.android.article.base.feature.feedback;

import com.bytedance.common.utility.thread.BaseThread;
import com.ss.android.cache.VideoDiskCache;
import com.ss.android.article.base.feature.video.cache.VideoCacheController;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageUtils;

// Clears the image and video caches in the background, then posts message 4 to the helper.
final class CacheClearTask extends BaseThread
{

    CacheClearTask(FeedbackHelper feedbackhelper)
    {
        super();
        helper = feedbackhelper;
    }

    @Override
    public final void run()
    {
        // Start time, used below to keep the clearing from ending too quickly.
        long time = System.currentTimeMillis();
        ImageCache imagecache = new ImageCache(helper.context);
        try
        {
            if (!android.support.a.a.AppHelpers.isEmpty(imagecache.dirPath))
            {
                ArticleFilter.deleteDirectory(imagecache.dirPath);
            }
            
            // internalDirPath is removed only while external storage is mounted.
            if (ImageCache.isExternalStorageMounted())
            {
                ArticleFilter.deleteDirectory(imagecache.internalDirPath);
            }
        }
        catch (Exception _ex) { }
        VideoDiskCache videocachemanager2 = new VideoDiskCache(helper.context);
        try
        {
        	if (!android.support.a.a.AppHelpers.isEmpty(videocachemanager2.internalHashedDir))
            {
            	ArticleFilter.deleteDirectory(videocachemanager2.internalHashedDir);
            }
        	
        	if (VideoDiskCache.isExternalStorageMounted())
            {
            	ArticleFilter.deleteDirectory(videocachemanager2.hashedVideoDir);
            }
        }
        catch (Exception _ex) { }

        VideoCacheController.getInstance().clearCache();
        ImageUtils.clearCache();
        
        // pause when clearing finished very quickly
        if (System.currentTimeMillis() - time < 500L)
        {
            try
            {
                // The full 500 ms is slept rather than the remainder, so a 120 ms clear finishes
                // after about 620 ms.
                Thread.sleep(500L);
            }
            catch (InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            // Posted on both paths so that handleMsg can dismiss the dialog.
            helper.handler.sendEmptyMessage(4);
            return;
        }

        helper.handler.sendEmptyMessage(4);
    }

    private FeedbackHelper helper;
}
