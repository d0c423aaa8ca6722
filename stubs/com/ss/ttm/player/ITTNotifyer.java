package com.ss.ttm.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the player service's callback interface (binder), through which the service sends
 * player events back to the app process. In this stand-in service and app share one process.
 */
public interface ITTNotifyer extends IInterface {
    void onPlayerNotify(long handle, int msg, int ext1, int ext2, String msgName) throws RemoteException;

    void onPlayLogInfo(long handle, int logLevel, int playerHandle, String msg) throws RemoteException;

    /**
     * No onTransact here, unlike an AIDL-generated stub.
     */
    abstract class CallbackStub extends Binder implements ITTNotifyer {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
