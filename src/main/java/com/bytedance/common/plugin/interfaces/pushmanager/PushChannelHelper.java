package com.bytedance.common.plugin.interfaces.pushmanager;

import android.text.TextUtils;

import org.json.JSONArray;

/** Knows which push channels this build can register: only its own (self) channel. */
public final class PushChannelHelper {
    /** Id of the app's own push channel. */
    public static final int CHANNEL_SELF = 1;

    private static final PushChannelHelper INSTANCE = new PushChannelHelper();

    private PushChannelHelper() {
    }

    public static PushChannelHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSupportChannel(int channel) {
        return channel == CHANNEL_SELF;
    }

    /** True when the JSON array of channel ids holds one this build supports. */
    public boolean hasSupportChannel(String channels) {
        if (TextUtils.isEmpty(channels)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(channels);
            for (int i = 0; i < array.length(); i++) {
                // optInt gives -1 for an entry that is not a number, and -1 never matches a
                // supported channel.
                if (isSupportChannel(array.optInt(i, -1))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
