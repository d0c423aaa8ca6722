/*
 * Serves ITTPlayer binder calls by keeping TTPlayer instances in a map keyed by a handle the
 * caller chooses. createPlayer adds an entry, release removes it, and every other call looks the
 * handle up and forwards to that player. The map is guarded by locking on itself, but each lookup
 * holds the lock only for the get, so the forwarded call runs unlocked. The stub is also every
 * player's notifier and relays events and log lines, tagged with the handle, to the one
 * ITTNotifyer set by setListener. An unknown handle gives -1 from every int- or long-returning
 * call, null from getStringOption, and no effect from void calls.
 */
package com.ss.ttm.player;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.util.LongSparseArray;
import android.view.Surface;

public class PlayerManagerStub extends ITTPlayer.Stub implements PlayerNotifier {
    /**
     * The single remote listener. setListener replaces it and removeListeners clears it. While it
     * is null, relayed events are dropped.
     */
    private ITTNotifyer callback;
    /**
     * Maps each handle to its player. Every read and write synchronizes on this object.
     */
    private LongSparseArray<TTPlayer> players = new LongSparseArray<>();
    private Context context;

    static {
        PlayerManagerStub.class.getSimpleName();
    }

    public PlayerManagerStub(Context context) throws Exception {
        this.context = context;
    }

    /**
     * Holds the map lock only for the lookup. Callers use the returned player after the lock is
     * released.
     */
    private TTPlayer getPlayer(long handle) {
        synchronized (players) {
            return players.get(handle);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int getIntOption(long handle, int option, int defaultValue) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.getIntOption(option, defaultValue);
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int setStringOption(long handle, int option, String newValue) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.setStringOption(option, newValue);
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int setVideoSurface(long handle, Surface surface) {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.setVideoSurface(surface);
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final long createPlayer(long handle) {
        // Creation is refused, returning 0, only when TTPlayer and the service both report an
        // error. Either error alone does not block it.
        if (TTPlayer.isError() && PlayerService.hasError()) {
            return 0;
        }
        try {
            // The caller's handle becomes the player's identity and its map key, and it is
            // returned unchanged on success, so 0 means failure. A repeated handle replaces the
            // earlier map entry.
            TTPlayer player = new TTPlayer(this.context, handle);
            player.setNotifyer(this);
            synchronized (this.players) {
                this.players.put(handle, player);
            }
            return handle;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final long getLongOption(long handle, int option, long defaultValue) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.getLongOption(option, defaultValue);
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final String getStringOption(long handle, int option) throws RemoteException {
        // Options 27 and 28 are answered from the service's static crash path and temp directory
        // before any lookup. They work even for a handle with no player.
        if (option == 27) {
            return PlayerService.getCrashPath();
        }
        if (option == 28) {
            return PlayerService.getTempDir();
        }
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return null;
        }
        return player.getStringOption(option);
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void removeListeners() throws RemoteException {
        // Clears the remote listener and unregisters this stub as notifier on every tracked
        // player. The loop runs under the map lock so the set of players cannot change during it.
        this.callback = null;
        synchronized (this.players) {
            int size = this.players.size();
            for (int i = 0; i < size; i++) {
                TTPlayer player = this.players.valueAt(i);
                if (player != null) {
                    player.setNotifyer(null);
                }
            }
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void setVolume(long handle, float x, float y) {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.setVolume(x, y);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void mouseEvent(long handle, int mask, int x, int y) {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.mouseEvent(mask, x, y);
        }
    }

    /**
     * Relays a player event to the remote listener with its handle. A RemoteException while
     * delivering is printed and swallowed, so it never propagates back into the player.
     */
    @Override // com.ss.ttm.player.PlayerNotifier
    public final void dispatchNotify(long handle, int msg, int ext1, int ext2, String msgName) {
        if (this.callback != null) {
            try {
                this.callback.onPlayerNotify(handle, msg, ext1, ext2, msgName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.ss.ttm.player.PlayerNotifier
    public final void dispatchPlayLog(long handle, int logLevel, int playerHandle, String msg) {
        if (this.callback != null) {
            try {
                this.callback.onPlayLogInfo(handle, logLevel, playerHandle, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void setNotifyerState(long handle, long state) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.setNotifyerState(state);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void setDataSource(long handle, String path) {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.setDataSource(path);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void setCacheFile(long handle, String path, int size) {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.setCacheFile(path, size);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void setListener(ITTNotifyer callback) throws RemoteException {
        // Only one listener is kept. A second call replaces the first rather than adding to it.
        this.callback = callback;
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int start(long handle) {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.start();
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int setIntOption(long handle, int option, int newValue) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        // The player's own result is discarded, and 0 is returned whenever the handle is known.
        // setLongOption below does the same.
        player.setIntOption(option, newValue);
        return 0;
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int setLongOption(long handle, int option, long newValue) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        player.setLongOption(option, newValue);
        return 0;
    }

    /**
     * Does nothing. A call that returns shows only that the binder connection is alive.
     */
    @Override // com.ss.ttm.player.ITTPlayer
    public final void ping() throws RemoteException {
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void rotateCamera(long handle, float x, float y) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.rotateCamera(x, y);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void setLooping(long handle, int looping) {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int stop(long handle) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.stop();
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void seekTo(long handle, int time) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final void release(long handle) {
        TTPlayer player = getPlayer(handle);
        if (player != null) {
            // Removed from the map before release runs, so concurrent lookups stop finding the
            // player while it is being torn down. An unknown handle is ignored.
            synchronized (this.players) {
                this.players.remove(handle);
            }
            player.release();
        }
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int prepare(long handle) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.prepare();
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int pause(long handle) {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.pause();
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int prevClose(long handle) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.prevClose();
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int close(long handle) throws RemoteException {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.close();
    }

    @Override // com.ss.ttm.player.ITTPlayer
    public final int reset(long handle) {
        TTPlayer player = getPlayer(handle);
        if (player == null) {
            return -1;
        }
        return player.reset();
    }
}
