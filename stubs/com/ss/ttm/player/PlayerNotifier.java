package com.ss.ttm.player;

/**
 * Stand-in for the player engine's event sink: a TTPlayer reports its events and log lines here,
 * tagged with its handle.
 */
public interface PlayerNotifier {
    void dispatchNotify(long handle, int msg, int ext1, int ext2, String msgName);

    void dispatchPlayLog(long handle, int logLevel, int playerHandle, String msg);
}
