package com.ss.android.common.util;

import com.bytedance.common.utility.NetworkUtils;

/**
 * Told when the network type changes.
 */
public interface NetworkStatusListener {
    void onNetworkStatusChanged(NetworkUtils.NetworkType type);
}
