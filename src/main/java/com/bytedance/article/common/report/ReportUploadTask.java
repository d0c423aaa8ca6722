/*
 * Uploads the report files that the callback for its type lists, one HTTP upload per file. Each
 * file is deleted once the server answers with the message "success". The whole run is skipped if
 * the files are too large together.
 */
package com.bytedance.article.common.report;

import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorHelper;
import com.bytedance.frameworks.core.thread.PriorityRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ReportUploadTask extends PriorityRunnable {

private String type;
private long maxBytes;

public ReportUploadTask(String type, long maxBytes) {
this.type = type;
this.maxBytes = maxBytes;
}

@Override
public final void run() {
try {
TypeRegistry.Callback callback = TypeRegistry.getType(type);
long uploadBytes = 0;
List<File> reportFiles = new ArrayList<>();
List<String> filePaths = callback.getReportFiles();
// The size check is cumulative. With maxBytes 1000 and files of 600 and 500 bytes, the total
// reaches 1100 and the task returns before any upload.
for(String filePath : filePaths){
File file = new File(filePath);
uploadBytes += file.length();
// nothing is uploaded when the files together exceed the size limit
if(uploadBytes > maxBytes){
return;
}
reportFiles.add(file);
}
for(File report : reportFiles){
String filePath = report.getAbsolutePath();
// Failures are caught for each file, so that file is kept and the next one is tried.
try{
String url = MonitorHelper.getInstance().fileReportUrl;
if(TextUtils.isEmpty(url)) {
url = "http://reports.example/file_report/upload";
}
String uploadUrl = MonitorHelper.getInstance().addCommonParams(url);
String result = AppHelpers.MoreHelpers.uploadFile(uploadUrl, report, "UTF-8");
JSONObject objResult = new JSONObject(result);
String message = objResult.optString("message");
if ("success".equalsIgnoreCase(message)) {
report.delete();
}
}catch (Throwable th){

}
}
}catch (Throwable th){
th.printStackTrace();
}
}

}
