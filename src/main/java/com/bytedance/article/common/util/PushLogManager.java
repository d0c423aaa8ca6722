/*
 * Keeps a short in-memory buffer of push log entries, each stamped with a local time, and hands
 * them out as one JSON string that can also carry DNS lookup results. Loading the class starts a
 * thread that resolves a fixed list of hosts and publishes one line per host to dnsHosts;
 * drainLogs attaches these lines once they are present. A separate static list, dnsRecords,
 * collects record strings from callers and is emptied by drainDnsRecords.
 */
package com.bytedance.article.common.util;

import android.net.Uri;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.concurrent.SimpleThread;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushLogManager {
    private static PushLogManager instance;
    private static List<String> dnsRecords;
    public static List<String> dnsHosts;
    private ArrayList<JSONObject> logs;

    private PushLogManager() {
        this.logs = new ArrayList();
    }

    /**
     * Creates the single instance lazily. It checks again inside the class lock so that two
     * threads cannot both create one.
     */
    public static PushLogManager getInstance() {
        if(null == instance) {
            synchronized(PushLogManager.class) {
                if(null == instance) {
                    instance = new PushLogManager();
                }
            }
        }

        return instance;
    }

    /**
     * Stamps the caller's object in place with a "pushLogTime" field before adding it. The oldest
     * entry is removed only when more than 20 are held, so the buffer tops out at 21: with 21
     * entries, one is dropped and the new one makes 21 again.
     */
    public synchronized void addLog(JSONObject infoJson) {
        if(this.logs.size() > 20) {
            this.logs.remove(0);
        }

        try {
            long t = System.currentTimeMillis();
            Calendar logTimeCal = Calendar.getInstance();
            String time;
            if(t >= 0L) {
                logTimeCal.setTimeInMillis(t);
                // Formats the time as month-day hour:minute:second.millis, with every argument
                // being the same calendar.
                time = String.format("%tm-%td %tH:%tM:%tS.%tL", new Object[]{logTimeCal, logTimeCal, logTimeCal, logTimeCal, logTimeCal, logTimeCal});
            } else {
                time = Long.toString(t);
            }

            infoJson.put("pushLogTime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.logs.add(infoJson);
    }

    /**
     * Returns an empty string when nothing is buffered. Otherwise it returns a JSON object with
     * "logs" and, once resolved, "dns". The buffer is cleared even if building the JSON failed, in
     * which case the result is empty.
     */
    public synchronized String drainLogs() {
        if(this.logs.size() == 0) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer();

            try {
                JSONObject root = new JSONObject();
                root.put("logs", new JSONArray(this.logs));
                JSONArray dnsJsonArray = dnsRecordsToJson();
                if(dnsJsonArray != null) {
                    root.put("dns", dnsJsonArray);
                }

                buffer.append(root.toString());
            } catch (Throwable e) {
            }

            this.logs.clear();
            return buffer.toString();
        }
    }

    static {
        (new PushLogManager.DnsResolveTask()).start();
        dnsHosts = null;
        dnsRecords = new ArrayList();
    }

    /**
     * Empty strings are ignored. Like the log buffer, this list is capped at 21 by dropping the
     * oldest entry.
     */
    public static synchronized void addDnsRecord(String dnsRecord) {
        if(!TextUtils.isEmpty(dnsRecord)) {
            if(dnsRecords.size() > 20) {
                dnsRecords.remove(0);
            }

            dnsRecords.add(dnsRecord);
        }

    }

    /**
     * Returns null when the list is empty; otherwise it returns a JSON array of the records and
     * empties the list.
     */
    public static synchronized JSONArray drainDnsRecords() {
        JSONArray jsonArray = null;
        if(dnsRecords.size() > 0) {
            jsonArray = new JSONArray(dnsRecords);
            dnsRecords.clear();
        }

        return jsonArray;
    }

    private static synchronized JSONArray dnsRecordsToJson() {
        JSONArray jsonArray = null;
        // dnsHosts stays null until the resolve task has finished
        if(dnsHosts != null && dnsHosts.size() > 0) {
            jsonArray = new JSONArray(dnsHosts);
        }

        return jsonArray;
    }

    /**
     * Resolves the host part of each URL to an address. Each line holds the URL followed by the
     * address, the exception message on failure, or nothing when no host could be parsed. The list
     * is published under the class lock, the same lock dnsRecordsToJson reads it under.
     */
    static final class DnsResolveTask extends SimpleThread {
        private DnsResolveTask() {
        }

        @Override
        public final void run() {
            ArrayList hostsResult = new ArrayList();
            ArrayList hosts = new ArrayList();
            hosts.add("http://v4.media-cdn.example/");
            hosts.add("http://v5.media-cdn.example/");
            hosts.add("http://v6.media-cdn.example/");
            hosts.add("http://v7.media-cdn.example/");
            hosts.add("http://v9.media-cdn.example/");
            hosts.add("http://v10.media-cdn.example/");
            Iterator iterator = hosts.iterator();

            while(iterator.hasNext()) {
                String host = (String)iterator.next();

                String result;
                try {
                    String hostName = "";
                    Uri uri = Uri.parse(host);
                    if(uri != null) {
                        hostName = uri.getHost();
                    }

                    if(!AppHelpers.isEmpty(hostName)) {
                        result = InetAddress.getByName(hostName).getHostAddress();
                    } else {
                        result = "";
                    }
                } catch (Exception e) {
                    result = e.getMessage();
                }

                LogUtil.debugWithTag("VideoLogManager", host + " " + result);
                hostsResult.add(host + " " + result);
            }

            synchronized(PushLogManager.class) {
                PushLogManager.dnsHosts = hostsResult;
            }
        }
    }
}
