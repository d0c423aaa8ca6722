/*
 * Checks feed responses against a signature header and logs compressed samples of response bodies.
 * init must run first: it stores the path of a fixed feed URL in feedPath and installs a NetUtils
 * handler. isFeedUrl and checkResponse both match request URLs against feedPath. checkResponse
 * recomputes a salted double MD5 of the body, compares it with the Base64-decoded header and
 * records both values and the timing on the NetworkResponse. isContentValid applies a similar
 * Base64-versus-MD5 check to a JSON object's code and content fields, and reportSignSample gzips a
 * body and sends it with request details as an analytics event.
 */
package com.ss.android.article.base.app;

import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.Md5Util;
import com.bytedance.ttnet.config.NetConfig;
import com.bytedance.ttnet.http.NetworkResponse;
import com.bytedance.ttnet.utils.NetUtils;
import com.ss.android.common.applog.AppLog;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestValidator
{
    /**
     * Stays null until init succeeds; while it is null or empty, isFeedUrl returns false and
     * checkResponse skips the signature check.
     */
    private static String feedPath = null;

    public static void init()
    {
        try
        {
            // Only the path part of the URI is kept, so matching ignores scheme and host; a parse
            // failure is swallowed and leaves feedPath unset.
            feedPath = URI.create("http://feed.example/api/news/feed/v46/").getPath();
        }
        catch (Throwable ignored)
        {
        }
        NetUtils.setHandler(new NetUtils.Handler());
    }

    // Logs a gzip-compressed, hex-encoded sample of a response body
    public static void reportSignSample(String uri, String body, JSONObject headers, JSONArray hijackIndexes)
    {
        // Caps the length passed to the hex encoder; for example, a 40000-byte compressed body is
        // passed with length 32768.
        int maxLength = 32768;
        if (!AppHelpers.isEmpty(body))
        {
            try
            {
                byte[] bodyBytes = body.getBytes();
                int bodyLength = bodyBytes.length;
                JSONObject sample = new JSONObject();
                sample.put("uri", uri);
                // Seconds since the epoch, not milliseconds.
                sample.put("timestamp", System.currentTimeMillis() / 1000L);
                // The hijack indexes are added only when the array is non-empty.
                if ((hijackIndexes != null) && (hijackIndexes.length() > 0))
                    sample.put("hijack_cell_indexes", hijackIndexes);
                if (headers != null)
                    sample.put("res_headers", headers);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream(32768);
                GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
                // A write failure logs and returns before any event is sent, and the finally block
                // still closes the stream.
                try
                {
                    gzipStream.write(bodyBytes, 0, bodyLength);
                }
                catch (Throwable e)
                {
                    LogUtil.d("RequestValidator", "compress with gzip exception: " + e);
                    return;
                }
                finally
                {
                    // Closing finishes the gzip trailer, so toByteArray below sees the complete
                    // compressed data.
                    gzipStream.close();
                }
                byte[] compressed = byteStream.toByteArray();
                int compressedLength = compressed.length;
                sample.put("response", Md5Util.bytesToHex(compressed, compressedLength <= 32768 ? compressedLength : maxLength));
                AppLog.logEvent("ss_sign_sample", sample.toString());
            }
            catch (Throwable e)
            {
                // Any JSON or stream failure drops the sample, leaving only the stack trace.
                e.printStackTrace();
            }
        }
    }

    public static boolean isFeedUrl(String url)
    {
        // Matches when feedPath occurs after the first character of url, the same test
        // checkResponse uses.
        return !AppHelpers.isEmpty(feedPath) && !AppHelpers.isEmpty(url) && url.indexOf(feedPath) > 0;
    }

    // Compares the decoded signature header with a salted MD5 of the body for feed requests
    public static boolean checkResponse(String url, String signHeader, String body, NetworkResponse response)
    {
        // Starts as true, so non-feed URLs, a disabled check or a malformed expected hash all
        // pass; only an empty url or body fails outright.
        boolean valid = true;
        if (!AppHelpers.isEmpty(url) && !AppHelpers.isEmpty(body))
        {
            if (NetConfig.isSignCheckEnabled() && !AppHelpers.isEmpty(feedPath) && url.indexOf(feedPath) > 0)
            {
                // The expected signature is the MD5 of a fixed prefix joined with the body's own
                // MD5 hash.
                String expectedSign = Md5Util.getStringMd5("SALT_PLACEHOLDER" + Md5Util.getStringMd5(body));
                // An MD5 hex digest is 32 characters; any other result is logged and treated as
                // valid.
                if (!TextUtils.isEmpty(expectedSign) && expectedSign.length() == 32)
                {
                    String decodedSign = "";
                    long startTime = System.currentTimeMillis();
                    // A missing header or a decode failure leaves decodedSign empty, so the
                    // 32-character comparison below fails.
                    if (!TextUtils.isEmpty(signHeader))
                    {
                        try
                        {
                            decodedSign = AppHelpers.decodeBase64(signHeader);
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    // These fields let callers see why a check failed; signCheckTime covers only
                    // the Base64 decode.
                    response.decodedSign = decodedSign;
                    response.expectedSign = expectedSign;
                    response.isJsonBody = isJson(body);
                    response.signCheckTime = (endTime - startTime);
                    valid = expectedSign.equals(decodedSign);
                }
                else
                {
                    LogUtil.d("RequestValidator", "bad checksum " + expectedSign);
                }
            }
        }
        else
        {
            valid = false;
        }
        return valid;
    }

    public static boolean isContentValid(JSONObject json)
    {
        boolean valid = false;
        if (json != null)
        {
            String code = json.optString("code");
            // The object is valid only when the Base64-decoded code equals this hash; a decode
            // failure leaves decodedCode empty.
            String contentMd5 = Md5Util.getStringMd5(json.optString("content"));
            String decodedCode = "";
            try
            {
                decodedCode = AppHelpers.decodeBase64(code);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            if ((contentMd5 != null) && (contentMd5.equals(decodedCode)))
                valid = true;
        }
        return valid;
    }

    private static boolean isJson(String text)
    {
        // Text counts as JSON if it parses as either an object or an array; only when both parsers
        // throw is the result false.
        boolean result = true;
        try
        {
            new JSONObject(text);
        }
        catch (JSONException objectException)
        {
            try
            {
                new JSONArray(text);
            }
            catch (JSONException arrayException)
            {
                result = false;
            }
        }
        return result;
    }
}
