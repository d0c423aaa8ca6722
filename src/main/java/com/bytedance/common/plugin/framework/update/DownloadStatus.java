package com.bytedance.common.plugin.framework.update;

/**
 * download status for notification
 */
public enum DownloadStatus {

 //start value from 1
   STATUS_PENDING(1 << 0),   //pending
   /**
    * Each value is a distinct bit (1, 2, 4, 8, 16), so statuses can be OR-ed into one mask and
    * tested separately.
    */
   STATUS_RUNNING(1 << 1),   //running
   STATUS_PAUSED(1 << 2),    //paused
   STATUS_SUCCESSFUL(1 << 3),//successful
   STATUS_FAILED(1 << 4);    //failed

    final int mTypeValue;

    DownloadStatus(int typeValue) {
        this.mTypeValue = typeValue;
    }

    public final int getTypeValue() {
        return mTypeValue;
    }
}
