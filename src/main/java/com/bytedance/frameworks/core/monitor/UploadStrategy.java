/*
 * Contract LogUploader fulfills: report whether it is backing off, and upload text content.
 */
package com.bytedance.frameworks.core.monitor;

public interface UploadStrategy {
    boolean isBackingOff();

    boolean upload(String content);
}
