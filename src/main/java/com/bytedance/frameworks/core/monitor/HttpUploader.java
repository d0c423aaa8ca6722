/*
 * Sends one monitor payload through the shared monitorHttpClient and turns the response into retry
 * state on the owning LogUploader. A positive status clears networkError. A 200 JSON body with
 * message "success" resets the failure count and backoff. An is_crash flag forces a 30-minute
 * backoff, and 5xx codes raise the backoff step by step. With no client set, the method returns
 * false without touching any state.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.Context;

import com.bytedance.frameworks.baselib.cache.Uploader;

final class HttpUploader extends Uploader {

    private LogUploader owner;

    HttpUploader(LogUploader owner, Context context, Uploader.Config config, Uploader.Callback callback) {
        super(context, config, callback);
        this.owner = owner;
    }

    @Override
    public final boolean send(String url, byte[] content) {
        if (android.support.a.a.AppHelpers.monitorHttpClient != null) {
            HttpResponse response = android.support.a.a.AppHelpers.monitorHttpClient.post(url, content, "application/json; charset=utf-8");
            // A status of zero or below means no response reached the server, so it sets
            // networkError and leaves the backoff fields unchanged.
            if (response.statusCode > 0) {
                owner.networkError = false;
                if (response.statusCode == 200 && response.body != null) {
                    // When is_crash is 1, backoffMillis is set to 1800000 (30 minutes), the exact
                    // value LogUploader.isBackingOff checks, and failureCount is set to 3.
                    if (response.body.optInt("is_crash", 0) == 1) {
                        owner.backoffMillis = 1800000L;
                        owner.failureCount = 3;
                        return false;
                    }

                    Object success = response.body.opt("message");
                    if ("success".equals(success)) {
                        owner.failureCount = 0;
                        owner.backoffMillis = 0L;
                        return true;
                    }
                }
                // The range includes 600. The first 5xx waits 300000 ms (5 minutes) and the second
                // 900000 ms (15 minutes). Once failureCount has reached 2, every later 5xx lands
                // in the last branch at about 30 minutes.
                if (500 <= response.statusCode && response.statusCode <= 600) {
                    // 服务端错误时逐级延长退避时间
                    if (owner.failureCount == 0) {
                        owner.backoffMillis = 300000L;
                        owner.failureCount += 1;
                    } else if (owner.failureCount == 1) {
                        owner.backoffMillis = 900000L;
                        owner.failureCount += 1;
                    } else {
                        owner.backoffMillis = 1800000L;
                        owner.backoffMillis += 1L;
                    }
                }
                return false;
            } else {
                owner.networkError = true;
                return false;
            }
        }
        return false;
    }
}
