/*
 * Downloads a plugin file over HTTP to a local path, and resumes a recent partial file with a
 * Range request guarded by the previous ETag. The constructor and setStatus pass each status
 * change to the optional DownloadCallback. The callback also gets the response headers on a fresh
 * start and one progress call per buffer read. download makes up to four connection attempts and
 * restarts once from byte zero when a resume is answered with 412. On failure, keepFile decides
 * whether the partial file stays for a later resume.
 */
package com.bytedance.common.plugin.framework.update;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.plugin.PluginRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download plugin for upgrade
 */
public final class PluginUpdateDownloader {
    private static final String TAG = "PluginUpdateDownloader";
    private String pluginName;
    private Context context;
    private DownloadCallback listener;
    private DownloadStatus status = DownloadStatus.STATUS_PENDING;
    /**
     * 50 MiB (52,428,800 bytes), the limit both for resuming an existing file and for the bytes a
     * download may reach.
     */
    private static final int MAX_APK_SIZE = 50 * 1024 * 1024;
    private volatile boolean cancelled;

    /**
     * The listener is told STATUS_PENDING at once, before any download starts.
     */
    public PluginUpdateDownloader(Context context, String pluginName, DownloadCallback listener) {
        this.context = context;
        this.pluginName = pluginName;
        this.listener = listener;
        this.cancelled = false;
        this.setStatus(DownloadStatus.STATUS_PENDING);
    }

    /**
     * Records the status and forwards it with the plugin name, so every transition goes through
     * here.
     */
    public final void setStatus(DownloadStatus status) {
        this.status = status;
        if (this.listener != null) {
            this.listener.onStatusChanged(pluginName, this.status);
        }
    }

    /**
     * lastTag is the ETag of an earlier partial download, and contentLength is the expected total
     * size used to check a resumed download. Returns true only when the stream ended with a length
     * that matches or is unknown.
     */
    public final boolean download(String url, String destPath, String lastTag, int contentLength) {

        byte[] buffer = new byte[4096];
        HttpURLConnection http = null;
        FileOutputStream os = null;
        String tag;
        try {
            setStatus(DownloadStatus.STATUS_RUNNING);
            File destFile = new File(destPath);
            if (destFile.exists()) {
                // A path that exists but is not a regular file (for example a directory) is
                // removed; if removal fails, the download is abandoned.
                if (!destFile.isFile() && !destFile.delete()) {
                    return false;
                }
            }
            int resumePosition = 0;
            boolean resume = false;
            // Resume needs a previous ETag plus a regular file that is under 24 hours old and
            // under MAX_APK_SIZE. Without a tag, any old file is deleted.
            if (lastTag != null && lastTag.length() != 0) {
                if (destFile.exists() && destFile.isFile()) {
                    // Despite the name, this holds the file's age in milliseconds.
                    long lastModified = System.currentTimeMillis() - destFile.lastModified();
                    if (lastModified < 24 * 60 * 60 * 1000) {
                        long size = destFile.length();
                        if (size < MAX_APK_SIZE) {
                            resume = true;
                            // The cast keeps the value because the size is below the 50 MiB cap.
                            resumePosition = (int) size;
                        }
                    }
                }
            } else if (destFile.exists() && !destFile.delete()) {
                return false;
            }

            if (resume) {
                // Append mode, so new bytes follow the existing partial data.
                os = new FileOutputStream(destFile, true);
                tag = lastTag;
            } else {
                os = new FileOutputStream(destFile);
                tag = "";
            }
            // a resumed download may start over from the beginning once when the server rejects the tag
            boolean canRestart = resumePosition > 0;
            // Expected total length: the caller's value when resuming, or -1 until the response
            // headers supply it.
            int upLength = contentLength;
            if (resumePosition == 0) {
                upLength = -1;
            }
            boolean complete = false;
            // keeps the partial file for a later resume
            boolean keepFile = false;
            int retry = 0;
            retryLoop:
            while (retry < 4) {
                // Each attempt opens a fresh connection; retry counts every pass, including a 412
                // restart.
                http = (HttpURLConnection) new URL(com.bytedance.frameworks.baselib.network.http.HttpConfig.rewriteUrl(url)).openConnection();
                http.setInstanceFollowRedirects(true);
                http.setConnectTimeout(6000);
                http.setReadTimeout(6000);
                keepFile = false;
                retry++;
                // resumePosition also grows after a failed read on a fresh download. The next
                // attempt then sends Range together with the ETag taken from the first response.
                if (resumePosition > 0) {
                    if (tag != null && tag.length() > 0) {
                        http.addRequestProperty("If-Match", tag);
                    }
                    http.addRequestProperty("Range", "bytes=" + resumePosition + "-");
                }
                int responseCode;
                try {
                    // A connect or response failure keeps the partial file. It retries only when
                    // the network is reported available; any other exception ends the loop.
                    responseCode = http.getResponseCode();
                } catch (IOException e) {
                    keepFile = true;
                    if (PluginRegistry.getPluginDepend().isNetworkAvailable(context)) {
                        http.disconnect();
                        continue;
                    }
                    break;
                } catch (Exception e) {
                    break;
                }
                // 412 means the file changed since the tag was taken. Only a download that began
                // as a resume may truncate the file and start over, and only once.
                if (responseCode == HttpURLConnection.HTTP_PRECON_FAILED) {
                    if (!canRestart) {
                        break;
                    }
                    os.close();
                    os = new FileOutputStream(destFile);
                    resumePosition = 0;
                    http.disconnect();
                    canRestart = false;
                    tag = "";
                    keepFile = false;
                    continue;
                }
                // A fresh request needs 200 and a ranged one needs 206. Anything else deletes the
                // file.
                if ((resumePosition == 0 && responseCode != HttpURLConnection.HTTP_OK)
                        || (resumePosition > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                    Log.w(TAG, "download failed with code " + responseCode);
                    keepFile = false;
                    break;
                }
                // Headers are read only on a from-zero response. A non-numeric Content-Length
                // throws to the outer catch, which leaves the file in place and reports failure.
                if (resumePosition == 0) {
                    tag = http.getHeaderField("Etag");
                    if (tag == null) {
                        tag = "";
                    }

                    String value = http.getHeaderField("Transfer-Encoding");
                    String transferEncoding = null;
                    if (value != null) {
                        transferEncoding = value;
                    }
                    String contentLen;
                    if (transferEncoding == null) {
                        contentLen = http.getHeaderField("Content-Length");
                        if (contentLen != null) {
                            upLength = Integer.parseInt(contentLen);
                        }
                    } else {
                        upLength = -1;
                        contentLen = null;
                    }
                    Log.d(TAG, "header content-length: " + contentLen);
                    Log.d(TAG, "header Transfer-Encoding: " + transferEncoding);
                    Log.d(TAG, "header Etag: " + tag);
                    // Without Content-Length the body is accepted only if it is chunked; otherwise
                    // the size cannot be checked.
                    if (contentLen == null
                            && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))) {
                        Log.w(TAG, "can not know content length, give up");
                        keepFile = false;
                        break;
                    }
                    // upLength is -1 here for chunked responses.
                    if (this.listener != null) {
                        this.listener.onResponseHeaders(this.pluginName, upLength, tag);
                    }
                }
                InputStream is;
                try {
                    is = http.getInputStream();
                } catch (IOException e) {
                    keepFile = true;
                    if (PluginRegistry.getPluginDepend().isNetworkAvailable(context)) {
                        Log.d(TAG, "IOException when getting enttity for " + url + ": " + e);
                        http.disconnect();
                        continue;
                    }
                    break;
                }

                while (true) {
                    int size;
                    try {
                        size = is.read(buffer);
                    } catch (IOException e) {
                        Log.d(TAG, "read failed");
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                        http.disconnect();
                        keepFile = true;
                        continue retryLoop;
                    }
                    // resumePosition counts all bytes in the file, including the resumed prefix.
                    // Example: resume at 1,000 of 5,000 bytes, then read 4,000 more, giving 5,000
                    // == upLength, so the download is complete.
                    if (size == -1) {
                        if (upLength > 0 && upLength != resumePosition) {
                            Log.w(TAG, "content length mismatch");
                            complete = false;
                        } else {
                            complete = true;
                        }
                        http.disconnect();
                        keepFile = true;
                        break retryLoop;
                    }
                    resumePosition += size;
                    try {
                        os.write(buffer, 0, size);
                    } catch (Exception e) {
                        Log.w(TAG, "can not write data: " + e);
                        http.disconnect();
                        complete = false;
                        keepFile = false;
                        break retryLoop;
                    }
                    // The oversized file is kept, but the download counts as incomplete.
                    if (resumePosition > MAX_APK_SIZE) {
                        Log.w(TAG, "exceed max_apk_size: " + resumePosition);
                        http.disconnect();
                        keepFile = true;
                        complete = false;
                        break retryLoop;
                    }
                    // Called once per buffer of up to 4,096 bytes.
                    if (this.listener != null) {
                        this.listener.onProgress();
                    }
                }
            }
            // The loop also ends after four attempts with complete still false.
            os.close();
            os = null;
            // Success returns straight away; only the paths that fall through reach STATUS_FAILED
            // below.
            if (complete) {
                return true;
            }
            if (!keepFile) {
                destFile.delete();
            }
        } catch (Exception e) {
            Log.w(TAG, "download exception: " + e);
        } finally {
            // Runs when an exception skipped the normal close above.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }

            if (http != null) {
                try {
                    http.disconnect();
                } catch (Exception ignored) {
                }

            }

        }

        this.setStatus(DownloadStatus.STATUS_FAILED);
        return false;
    }
}
