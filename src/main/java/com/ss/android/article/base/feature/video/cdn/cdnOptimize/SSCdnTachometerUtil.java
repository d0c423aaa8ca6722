/*
 * Probes one CDN IP address by fetching the first bytes of a video URL through that address and
 * checking them. fetchVideoResponseData drives the probe: openConnectionByIp opens and checks the
 * connection, then parseResponseData validates the leading bytes. Success and elapsed time are
 * recorded on the SSCdnIpItem.
 */
package com.ss.android.article.base.feature.video.cdn.cdnOptimize;

import android.text.TextUtils;

import com.bytedance.common.utility.Md5Util;
import com.ss.android.article.base.feature.video.cdn.data.SSCdnIpItem;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class SSCdnTachometerUtil {

    /**
     * Byte count used both for the Range request and for the single read buffer.
     */
    private static final int HTTP_REPONSE_LENGTH = 512;
    /**
     * Milliseconds, applied to both the connect and the read timeout.
     */
    private static final int HTTP_TACGOMETER_TIMEOUT = 3000;

    public static void fetchVideoResponseData(SSCdnIpItem item) {
        if (item != null && !TextUtils.isEmpty(item.ipAddress)) {
            // Two attempts; each success overwrites ipCostTime, so when both succeed the second
            // timing is kept, and isSuccess is never set back to false here.
            for (int i = 0; i < 2; i++) {
                // The timing covers opening the connection, receiving the status and the first
                // read.
                long ts = System.currentTimeMillis();
                HttpURLConnection conn = null;
                try {
                    conn = SSCdnTachometerUtil.openConnectionByIp(item.ipAddress, item.ipCdnUrl, 0, HTTP_REPONSE_LENGTH, HTTP_TACGOMETER_TIMEOUT);
                    if(conn != null) {
                        if(parseResponseData(conn, HTTP_REPONSE_LENGTH)) {
                            item.isSuccess = true;
                            item.ipCostTime = System.currentTimeMillis() - ts;
                        }
                    }
                } catch (Throwable t) {
                } finally{
                    if(conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Throwable t) {}
                    }
                }
            }
        }
    }

    /**
     * Assumes a dotted IPv4 string. Any other address form throws, which the caller swallows.
     * Returns null unless the status is 200 or 206.
     */
    private static HttpURLConnection openConnectionByIp(String ip, String url, long offset, long len, int timeout) throws IOException {
        HttpURLConnection conn = null;

        if (TextUtils.isEmpty(ip) == false && TextUtils.isEmpty(url) == false) {
            // Each dotted part becomes one byte: a non-numeric part throws NumberFormatException,
            // a value like 256 wraps to 0 through the byte cast, and a part count other than 4 or
            // 16 makes getByAddress throw.
            String[] ipStrArray = ip.split("\\.");
            byte[] ipByte = new byte[ipStrArray.length];
            for (int i = 0, j = ipByte.length; i < j; i++) {
                ipByte[i] = (byte) Integer.parseInt(ipStrArray[i], 10);
            }
            // the given CDN IP is used as an HTTP proxy so the request reaches that exact node
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByAddress(ipByte), 80));
            conn = (HttpURLConnection) (new URL(url)).openConnection(proxy);
            if (len > 0) {
                // HTTP ranges are inclusive, so offset 0 and len 512 ask for bytes 0 through 512,
                // which is 513 bytes.
                conn.setRequestProperty("Range", "bytes=" + offset + "-" + (offset + len));
            }

            if (timeout > 0) {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
            }

            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);


            // getResponseCode sends the request and waits for the status line, so the connect and
            // read timeouts apply here.
            int code = conn.getResponseCode();
            // Accepts 200 from a server that ignores Range and 206 for a partial reply; any other
            // status returns null.
            if (code != 200 && code != HttpURLConnection.HTTP_PARTIAL) {
                conn = null;
            }
        }
        return conn;
    }

    private static boolean parseResponseData(URLConnection conn, int len) {
        boolean isReady = false;
        try {
            String md5 = "";
            byte[] bs = new byte[len];
            int length = 0;
            // One read call may return fewer than len bytes; only the bytes actually read are
            // hex-encoded, and a result of 0 or -1 leaves md5 empty so the check fails.
            length = conn.getInputStream().read(bs, 0, len);
            if (length > 0) {
                md5 = Md5Util.bytesToHex(bs, length);
            }
            // the hex of the first bytes must match the expected video file header
            if(!TextUtils.isEmpty(md5) && md5.startsWith("00000020667479")) isReady = true;
        } catch (Throwable t) {
        }
        // False on any exception or when fewer than the seven bytes the prefix needs were read.
        return isReady;
    }
}
