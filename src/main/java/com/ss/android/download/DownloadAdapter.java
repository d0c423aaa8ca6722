/*
 * Implements the download adapter by turning requests into SsDownloadManager tasks and keeping
 * per-download listeners, info records and extra strings in the shared DownloadCache.
 * addDownloadTask builds and enqueues a request and returns its id, or -1 on failure.
 * registerDownloadListener and unregisterDownloadListener fill and prune the cache maps that
 * getDownloadExtra reads back. The other methods query the manager to report a failure reason,
 * handle a download whose package was installed, or drop a successful record whose file is gone.
 */
package com.ss.android.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Pair;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.ToastUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.IDownloadAdapter;
import com.ss.android.essay.criticism.R;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class DownloadAdapter implements IDownloadAdapter {
  @Override
  public long addDownloadTask(String url, String name, boolean isApk, Context context, String mimeType,
		  Map<String, String> headers,
		  boolean showToast, boolean restrictNetwork, boolean silent) {
    // -1 is the result of every early exit and of any throwable caught below, including the header
    // and directory exceptions thrown inside the try.
    long downloadId = -1L;
	SsDownloadManager downloadManager;
	try {
		downloadManager = SsDownloadManager.getInstance(context);
		if (downloadManager == null) {
			return downloadId;
		}
	} catch (Exception e) {
		return downloadId;
	}
	try {
		Uri uri = Uri.parse(url);
		String lastPathSegment = uri.getLastPathSegment();
		// The file name comes from the URL's last path segment. Without one, the caller's name is
		// used, an APK falls back to default.apk, and any other type is refused with -1.
		if (android.support.a.a.AppHelpers.isEmpty(lastPathSegment)) {
			if (!android.support.a.a.AppHelpers.isEmpty(name))
				lastPathSegment = name;
			else if (!isApk) {
				return -1;
			}else{
				lastPathSegment = "default.apk";
			}
		}
		if(android.support.a.a.AppHelpers.isEmpty(name)){
			name = lastPathSegment;
		}
		SsDownloadManager.Request request = new SsDownloadManager.Request(uri);
		//设置网络请求头
		if (headers != null) {
			Iterator<Entry<String, String>> iterator = headers.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// A null key or a key containing a colon ends the task with -1 through the outer
				// catch, while a null value is sent as an empty header.
				if (key == null)
					throw new NullPointerException("header cannot be null");
				if (key.contains(":")) {
					throw new IllegalArgumentException(
							"header may not contain ':'");
				}
				if (value == null) {
					value = "";
				}
				request.headers.add(Pair.create(key, value));
			}
		}
		// Example: segment "app" with isApk true gives the file "app.apk" and the APK MIME type,
		// while segment "a.apk" keeps its name and forces the APK type even when isApk is false,
		// overriding mimeType.
		String fileName = lastPathSegment + (isApk&&!lastPathSegment.endsWith(".apk")? ".apk" : "");
		String type = isApk||lastPathSegment.endsWith(".apk") ? "application/vnd.android.package-archive": mimeType;
		if (!android.support.a.a.AppHelpers.isEmpty(type)) {
			request.mimeType = type;
		}
		// The request keeps the name, which is never empty here, while the suffixed fileName only
		// shapes the destination URI below.
		request.fileName = name;
		//目标路径
		File destFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (destFile != null && !destFile.exists() && !destFile.mkdirs())
			return -1;

		// The public Downloads folder must exist as a directory, so a plain file at that path or a
		// failed mkdirs throws, and the catch turns that into -1.
		File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (destDir == null)
			throw new IllegalStateException(
					"Failed to get external storage public directory");
		if (destDir.exists()) {
			if (!destDir.isDirectory())
				throw new IllegalStateException(
						destDir.getAbsolutePath()
								+ " already exists and is not a directory");
		} else if (!destDir.mkdirs())
			throw new IllegalStateException("Unable to create directory: "
					+ destDir.getAbsolutePath());

		if (fileName == null)
			throw new NullPointerException("subPath cannot be null");
		request.destUri = Uri.withAppendedPath(Uri.fromFile(destDir), fileName);
		// restrictNetwork selects network type 1, otherwise 2. Metered networks are disallowed in
		// both cases, and silent sets visibility 2 while other calls keep the request's default.
		if (restrictNetwork) {
			request.networkTypes = 1;
		} else {
			request.networkTypes = 2;
		}
		request.allowedOverMetered = false;
		if (silent) {
			request.visibility = 2;
		}
		// 添加下载任务
		downloadId = downloadManager.enqueue(request);
		if (showToast) {
			ToastUtils.showToast(context, R.drawable.kw, R.string.r3);
		}
	} catch (Throwable throwable) {
		LogUtil.debugWithTag("MyDownloadManager", "add download task error:"
				+ throwable);
		downloadId = -1;
	}
    return downloadId;
  }

  @Override
  public String getDownloadExtra(Context context, long downloadId) {
    DownloadCache downloadCache = DownloadCache.getInstance(context);
    String value = null;
    // Returns the extra stored by registerDownloadListener for this id, or null if none was
    // stored.
    if (downloadCache.extras != null)
    {
      value  = downloadCache.extras.get(Long.valueOf(downloadId));
    }
    return value;
  }

  @Override
  public String getFailedReson(Context context, long downloadId) {
    int failReasonCode = -1;
    SsDownloadManager.Query query = new SsDownloadManager.Query();
    query.ids = new long[] { downloadId };
    // The cursor is closed once read. A failure reason is read only when the status is 16; any
    // other status yields "-1".
    Cursor cursor = SsDownloadManager.getInstance(context).query(query);
    try {
      if (cursor.moveToFirst())
      {
        int statusCode = cursor.getInt(cursor.getColumnIndex("status"));
        if(statusCode==16){
            failReasonCode = cursor.getInt(cursor.getColumnIndex("reason"));
        }
      }
    } finally {
      cursor.close();
    }
    String reasonMsg;
    // Example: reason 1006 maps to ERROR_INSUFFICIENT_SPACE, and a code with no case, such as
    // 1003, comes back as its digits.
    switch(failReasonCode){
      case 1004:
        reasonMsg = "ERROR_HTTP_DATA_ERROR";
      break;
      case 1010:
        reasonMsg = "ERROR_BLOCKED";
      break;
      case 1008:
        reasonMsg = "ERROR_CANNOT_RESUME";
      break;
      case 1007:
        reasonMsg = "ERROR_DEVICE_NOT_FOUND";
      break;
      case 1009:
        reasonMsg = "ERROR_FILE_ALREADY_EXISTS";
      break;
      case 1001:
        reasonMsg = "ERROR_FILE_ERROR";
      break;
      case 1006:
        reasonMsg = "ERROR_INSUFFICIENT_SPACE";
      break;
      case 1005:
        reasonMsg = "ERROR_TOO_MANY_REDIRECTS";
      break;
      case 1002:
        reasonMsg = "ERROR_UNHANDLED_HTTP_CODE";
      break;
      case 1000:
        reasonMsg = "ERROR_UNKNOWN";
      break;
      default:
        reasonMsg = String.valueOf(failReasonCode);
    }

    return reasonMsg;
  }

  @Override
  public void handleAppInstalled(final Context context, final String packageName)
  {
    // The query runs as a background task, so the call returns at once and reports no outcome to
    // the caller.
    TaskExecutor.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        if ((context == null)|| (android.support.a.a.AppHelpers.isEmpty(packageName))){
          return null;
          }
        SsDownloadManager downloadManager = SsDownloadManager.getInstance(context);
        SsDownloadManager.Query query = new SsDownloadManager.Query();
        // Only rows with status 8 are scanned. The loop stops at the first row whose local file
        // the download depend matches to packageName, and that id's notification is cancelled
        // after the configProvider call.
        query.statusFilter = 8;
        Cursor cursor = downloadManager.query(query);
        try
        {
          while (cursor.moveToNext()) {
            String localFileName = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            if (LogUtil.isDebugEnabled()) {
              LogUtil.debugWithTag("launcher_ad", "handleAppInstalled id = " + id);
            }
            if ((!android.support.a.a.AppHelpers.isEmpty(localFileName)) && (android.support.a.a.AppHelpers.getDownloadDepend() != null)
                && (android.support.a.a.AppHelpers.getDownloadDepend().isDownloadedPackage(context, localFileName, packageName)))
            {
              android.support.a.a.AppHelpers.configProvider.a(id, 4);
              DownloadCache.getInstance(context).cancelNotification(context, id);
              return null;
            }
          }
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        finally
        {
          if (cursor != null) {
            try {
              cursor.close();
            } catch (Exception ignored) {
            }
          }
        }
        return null;
    }
    }, new Void[0]);
  }

  @Override
  public void handleStatusClick(Context context, int status, long downloadId, String extra)
  {
    SsDownloadManager.handleClick(context, status, downloadId, extra);
  }

  public void hideNotification(Context context, long downloadId)
  {
    DownloadCache.getInstance(context).cancelNotification(context, downloadId);
  }

  @Override
  public boolean isDownloadSuccessAndFileNotExist(Context context, DownloadInfo downloadInfo)
  {
    SsDownloadManager downloadManager = SsDownloadManager.getInstance(context);
    // Returns true only for a status-8 record whose file is missing, after deleting that record. A
    // null info, another status or an existing file returns false and deletes nothing.
    if ((downloadInfo != null) && (downloadInfo.status == 8)
        && !SsDownloadManager.isFileExists(downloadInfo.filePath))
    {
      downloadManager.delete(new long[] { downloadInfo.id });
    }
    else
    {
      return false;
    }
    return true;
  }

  @Override
  public DownloadInfo queryDownloadInfo(Context context, String url)
  {
    return SsDownloadManager.getInstance(context).getDownloadInfo(url);
  }

  @Override
  public void registerDownloadListener(Context context, Long downloadId, DownloadListener2 listener, String extraInfo, int extraIndex, String extraSuffix) {
    DownloadCache downloadCache = DownloadCache.getInstance(context);
    // Each download id owns a WeakHashMap of listeners, created on first registration. Its weak
    // keys let a listener that nothing else references drop out without being unregistered.
    WeakHashMap<DownloadListener2, Boolean> listenerMap = downloadCache.listeners.get(downloadId);
    
    if (listenerMap == null) {
        listenerMap = new WeakHashMap<>();
        downloadCache.listeners.put(downloadId, listenerMap);
    }
    
    if (listener != null) {
        // Registering a listener also replaces the id's info entry with a fresh DownloadInfo.
        listener.setDownloadId(downloadId.longValue());
        listenerMap.put(listener, Boolean.valueOf(true));
        DownloadInfo downloadInfo = new DownloadInfo();
        
        downloadCache.infos.put(downloadId, downloadInfo);
    }
    
    // Extra format: "ad" with index 2 and suffix "x" becomes "ad##2##x", while a negative index
    // stores "ad" alone and ignores the suffix. An empty extraInfo leaves any earlier extra in
    // place.
    if (!android.support.a.a.AppHelpers.isEmpty(extraInfo)) {
        String extra = extraInfo;
        if (extraIndex >= 0) {
            extra = extraInfo + "##" + extraIndex;
            if (!android.support.a.a.AppHelpers.isEmpty(extraSuffix)) {
                extra = extra + "##" + extraSuffix;
            }
        }
        downloadCache.extras.put(downloadId, extra);
    }
  }

  @Override
  public void unregisterDownloadListener(Context context, Long downloadId, DownloadListener2 listener)
  {
    DownloadCache downloadCache = DownloadCache.getInstance(context);
    WeakHashMap<DownloadListener2, Boolean> listenerMap = downloadCache.listeners.get(downloadId);

    if (listenerMap != null)
    {
      listenerMap.remove(listener);
      // The info entry is removed along with any listener, even when other listeners remain for
      // the same id.
      downloadCache.infos.remove(downloadId);
    }

    // The id's map is dropped once it is empty, so a later registration starts a new one.
    if ((listenerMap == null) || (listenerMap.isEmpty()))
      downloadCache.listeners.remove(downloadId);
  }
}
