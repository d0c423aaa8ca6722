/*
 * Fans each download callback out to a strongly held delegate and to an optional weakly held
 * second listener. It also keeps the last progress value it was given. Callers attach or swap the
 * second listener by replacing the public weakListener field.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;

import java.lang.ref.WeakReference;

// Passes every callback on to the fixed delegate and to the weakly held listener, if still alive.
public final class ForwardingDownloadListener implements DownloadListener2 {
   /**
    * Volatile, so a reference swapped in on one thread is seen by callbacks on another; it starts
    * out holding nothing.
    */
   public volatile WeakReference<DownloadListener2> weakListener;
   private DownloadListener2 delegate;
   /**
    * Updated only by onProgress, after both listeners have been called; download events leave it
    * unchanged.
    */
   public long progress;

   public ForwardingDownloadListener(DownloadListener2 delegate) {
      // The byte argument only picks the private constructor.
      this(delegate, (byte)0);
   }

   private ForwardingDownloadListener(DownloadListener2 delegate, byte marker) {
      this.delegate = delegate;
      this.weakListener = new WeakReference<>(null);
   }

   @Override
   public final void onProgress(long value) {
      if(this.delegate != null) {
         this.delegate.onProgress(value);
      }

      if(this.weakListener != null && this.weakListener.get() != null) {
         this.weakListener.get().onProgress(value);
      }

      this.progress = value;
   }

   @Override
   public final void onDownloadEvent(DownloadInfo info, int status, long current, long total, long extra) {
      if(this.delegate != null) {
         this.delegate.onDownloadEvent(info, status, current, total, extra);
      }

      if(this.weakListener != null && this.weakListener.get() != null) {
         this.weakListener.get().onDownloadEvent(info, status, current, total, extra);
      }

   }
}
