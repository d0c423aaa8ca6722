/*
 * Plain holder for a label, a file path and a start and end time, with no behaviour of its own.
 */
package com.ss.android.article.base.feature.model;

public final class LinkInfo {
   public String label;
   public String filePath;
   public long startTime;
   public long endTime;
}
