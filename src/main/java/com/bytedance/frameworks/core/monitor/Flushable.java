/*
 * Declares the single flush callback that LogSender's worker loop calls on each pass.
 */
package com.bytedance.frameworks.core.monitor;

public interface Flushable {
    void flush();
}
