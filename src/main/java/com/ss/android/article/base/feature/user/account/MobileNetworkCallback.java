/*
 * Network callback that, once a requested network becomes available, opens a connection to the
 * stored URL on that network, passes it through the service's prepareConnection and
 * handleConnection, and then unregisters itself.
 */
package com.ss.android.article.base.feature.user.account;

import android.net.ConnectivityManager;
import android.net.Network;

import java.net.URL;

final class MobileNetworkCallback extends ConnectivityManager.NetworkCallback {
    private String url;
    private ConnectivityManager connectivityManager;
    private RequestMobileService service;

    MobileNetworkCallback(RequestMobileService requestMobileService, String str,
            ConnectivityManager connectivityManager) {
        this.service = requestMobileService;
        this.url = str;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void onAvailable(Network network) {
        try {
            service.handleConnection(service.prepareConnection(network.openConnection(new URL(url)), true, false), network);
        } catch (Exception e) {

        }
        // Unregistering runs even when the request fails, because any exception is caught just
        // above.
        this.connectivityManager.unregisterNetworkCallback(this);
    }
}
