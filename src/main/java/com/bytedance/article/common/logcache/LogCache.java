/*
 * Reads a log file line by line and uploads the lines in batches. Each batch is posted as one JSON
 * object holding a "data" array of the lines that parse as JSON, plus a "header" object fetched
 * once from MonitorHelper and then reused.
 */
package com.bytedance.article.common.logcache;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.bytedance.framwork.core.monitor.MonitorHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogCache {
public Context context;
/**
 * Cached after the first batch that has data. It is volatile so that a header set on one thread is
 * seen by others.
 */
private volatile JSONObject header;
public static final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap();

public final class Entry {
public boolean running = false;
public long timestamp = 0;

}

public LogCache(Context context) {
if(context != null){
this.context = context.getApplicationContext();
}
}

/**
 * Does nothing when the file is missing. A batch is sent once more than 100 lines are collected,
 * so full batches hold 101 lines, and the remainder goes out at the end. Each call to uploadBatch
 * empties the list.
 */
void readLogFile(File file) throws IOException, JSONException {
if(file.exists()){
InputStream inputStream = null;
try {
LinkedList<String> logLinkedList = new LinkedList<>();
inputStream = new FileInputStream(file);
InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
String line;
int count = 0;
while ((line = bufferedReader.readLine()) != null) {
logLinkedList.add(line);
if(++ count > 100){
uploadBatch(logLinkedList);
count = 0;
}
}
uploadBatch(logLinkedList);
}finally {
if(inputStream != null){
inputStream.close();
}
}
}
}

private void uploadBatch(LinkedList<String> list) {
try {
JSONObject root = new JSONObject();
JSONArray dataArray = new JSONArray();
while(!list.isEmpty()){
String poll = list.poll();
try {
JSONObject jsonObject = new JSONObject(poll);
dataArray.put(jsonObject);
}catch (Exception e1){
// lines that are not valid JSON are skipped
}
}
if(dataArray.length() > 0) {
root.put("data",dataArray);
}
// The root object is empty only when no line in the batch parsed, so such a batch posts nothing.
if(root.length() > 0){
if(header == null){
header = MonitorHelper.getInstance().getHeader();
}
root.put("header",header);
AppHelpers.postMonitorLog(root.toString());
}
}catch (Throwable th){
th.printStackTrace();
}
}

}
