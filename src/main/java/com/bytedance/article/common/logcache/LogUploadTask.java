/*
 * Background task that looks up the callback for its type and passes each listed log file to
 * LogCache.readLogFile, deleting the file afterwards. It then marks the shared entry as no longer
 * running.
 */
package com.bytedance.article.common.logcache;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.PriorityRunnable;

import java.io.File;
import java.util.List;

public final class LogUploadTask extends PriorityRunnable {

private String type;
private LogCache cache;
private LogCache.Entry entry;

public LogUploadTask(LogCache cache, String type, LogCache.Entry entry) {
this.cache = cache;
this.type = type;
this.entry = entry;
}

@Override
public final void run() {
try {
TypeRegistry.Callback callback = TypeRegistry.getType(type);
if(callback != null){
List<String> filePaths = callback.getLogFiles();
if(filePaths != null && !filePaths.isEmpty()){
for(String filePath : filePaths) {
// Errors are caught for each path, including a failed delete, so one bad file does not stop the
// rest.
try {
if (!TextUtils.isEmpty(filePath)) {
File file = new File(filePath);
if (file.exists()) {
cache.readLogFile(file);
if (file.exists()) {
if (!file.delete()) {
throw new RuntimeException("file delete failed");
}
}
}
}
}catch (Throwable th){

}
}
}
}
entry.running = false;
}catch (Throwable th){
th.printStackTrace();
}
}

}
