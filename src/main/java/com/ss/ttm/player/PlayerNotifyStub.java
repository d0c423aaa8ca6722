/*
 * Receives event and log callbacks from the remote side and routes each to the NativePlayer
 * registered under its handle in engine.players. Callbacks for a handle with no entry are dropped.
 */
package com.ss.ttm.player;

import android.os.RemoteException;

final class PlayerNotifyStub extends ITTNotifyer.CallbackStub {
    private PlayerEngine engine = null;

    PlayerNotifyStub(PlayerEngine engine) {
        this.engine = engine;
    }

    @Override // com.ss.ttm.player.ITTNotifyer
    public final void onPlayerNotify(long omega, int alpha, int beta, int gamma, final String theta) throws RemoteException {
        // The first argument is the player handle; the others pass through in order.
        NativePlayer player = this.engine.players.get(omega);
        if (player != null) {
            player.dispatchNotify(alpha, beta, gamma, theta);
        }
    }

    @Override // com.ss.ttm.player.ITTNotifyer
    public final void onPlayLogInfo(long omega, int alpha, int beta, String gamma) throws RemoteException {
        NativePlayer player = this.engine.players.get(omega);
        if (player != null) {
            player.dispatchPlayLog(alpha, beta, gamma);
        }
    }
}
