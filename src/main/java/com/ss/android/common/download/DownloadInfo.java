package com.ss.android.common.download;

/**
 * The state of one download, as the download manager reports it. status takes the
 * DownloadManager.STATUS_* values. Some callers read the same value under another name: id and
 * downloadId, currentBytes and downloadedSize, totalBytes, totalSize and total, fileName and
 * filePath; set() keeps them equal.
 */
public class DownloadInfo {
    /**
     * -1 marks a download with no id yet; set() gives both id fields the same value.
     */
    public long id = -1;
    public long downloadId = -1;
    public int status;
    public int reason;
    public long currentBytes;
    public long downloadedSize;
    public long totalBytes;
    public long totalSize;
    public long total;
    /** Percent done, 0..100. */
    public int progress;
    public String url;
    public String fileName;
    public String filePath;
    public String packageName;

    public DownloadInfo() {
    }

    public void set(long id, int status, long currentBytes, long totalBytes, String filePath) {
        this.id = id;
        this.downloadId = id;
        this.status = status;
        this.currentBytes = currentBytes;
        this.downloadedSize = currentBytes;
        this.totalBytes = totalBytes;
        this.totalSize = totalBytes;
        this.total = totalBytes;
        // Computed in long before the cast: 512 of 2048 bytes gives 25. A total of 0 or below
        // (unknown size) gives 0 instead of a division by zero.
        this.progress = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
        this.fileName = filePath;
        this.filePath = filePath;
    }
}
