package com.ss.ttm.player;

import android.content.Context;

/**
 * Stand-in for the player engine's registry of service-side players: one PlayerEngine (the
 * connection to the player service) for the process, and every NativePlayer made on it.
 */
final class PlayerRegistry {
    private static PlayerEngine sEngine;
    private static Context sContext;

    private PlayerRegistry() {
    }

    static synchronized NativePlayer find(Context context) {
        if (sEngine == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sEngine = new PlayerEngine(sContext);
        }
        if (sEngine.remotePlayer == null) {
            return null;
        }
        NativePlayer player = new NativePlayer(sEngine);
        if (player.handle == 0) {
            return null;
        }
        sEngine.players.put(player.handle, player);
        return player;
    }

    static synchronized void remove(long handle) {
        if (sEngine != null) {
            sEngine.players.remove(handle);
        }
    }

    static Context getContext() {
        return sContext;
    }
}
