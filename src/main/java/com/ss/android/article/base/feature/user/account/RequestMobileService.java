package com.ss.android.article.base.feature.user.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppSettings2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * Asks the account server for the phone number over the mobile network (the carrier identifies
 * the line), once after the main screen starts. The request url comes from the server's settings
 * ("request_mobile_url"); without one, or without a mobile network, nothing is requested.
 */
public class RequestMobileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Settings not yet initialized count as no url, and the service stops at once.
        String url = AppSettings2.isInitialized()
                ? AppSettings2.getInstance().getPreferences().getString("request_mobile_url", null) : null;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetworkRequest and requestNetwork exist from API 21; older systems stop without
        // requesting.
        if (TextUtils.isEmpty(url) || cm == null || Build.VERSION.SDK_INT < 21) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A cellular network with internet is asked for even while Wi-Fi is the default, so the
        // request goes over the mobile line.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        try {
            // If the system refuses the request, the service stops here.
            cm.requestNetwork(request, new MobileNetworkCallback(this, url, cm));
        } catch (Exception e) {
            stopSelf(startId);
        }
        // Not sticky: a killed service is not restarted to ask again.
        return START_NOT_STICKY;
    }

    /**
     * A plain GET with short timeouts; caches are bypassed so the carrier sees the request.
     */
    final URLConnection prepareConnection(URLConnection connection, boolean get, boolean useCaches) {
        // 10000 ms: connecting and reading each give up after 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(useCaches);
        if (get && connection instanceof HttpURLConnection) {
            // A failure is ignored. The connection then keeps its method, which is GET by default.
            try {
                ((HttpURLConnection) connection).setRequestMethod("GET");
            } catch (Exception e) {
            }
        }
        return connection;
    }

    /**
     * Reads the answer; the account code refreshes the user info from the server afterwards.
     */
    final void handleConnection(URLConnection connection, Network network) {
        InputStream in = null;
        // Any failure of the request is ignored; the finally block still closes, disconnects and
        // stops the service.
        try {
            in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop.
            while (in.read(buffer) > 0) {
                // the answer is only consumed; the server keeps the number
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            // Without a start id this stops the service even if later start requests came in.
            stopSelf();
        }
    }
}
