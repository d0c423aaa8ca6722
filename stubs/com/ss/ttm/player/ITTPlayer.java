package com.ss.ttm.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

/**
 * Stand-in for the player service's binder interface: every call names its player by a handle.
 * In this stand-in the service object is used in process, so no call crosses a process.
 */
public interface ITTPlayer extends IInterface {
    long createPlayer(long handle) throws RemoteException;

    void release(long handle) throws RemoteException;

    int getIntOption(long handle, int option, int defaultValue) throws RemoteException;

    int setIntOption(long handle, int option, int newValue) throws RemoteException;

    long getLongOption(long handle, int option, long defaultValue) throws RemoteException;

    int setLongOption(long handle, int option, long newValue) throws RemoteException;

    String getStringOption(long handle, int option) throws RemoteException;

    int setStringOption(long handle, int option, String newValue) throws RemoteException;

    int setVideoSurface(long handle, Surface surface) throws RemoteException;

    void removeListeners() throws RemoteException;

    void setListener(ITTNotifyer callback) throws RemoteException;

    void setVolume(long handle, float x, float y) throws RemoteException;

    void mouseEvent(long handle, int mask, int x, int y) throws RemoteException;

    void setNotifyerState(long handle, long state) throws RemoteException;

    void setDataSource(long handle, String path) throws RemoteException;

    void setCacheFile(long handle, String path, int size) throws RemoteException;

    int start(long handle) throws RemoteException;

    void ping() throws RemoteException;

    void rotateCamera(long handle, float x, float y) throws RemoteException;

    void setLooping(long handle, int looping) throws RemoteException;

    int stop(long handle) throws RemoteException;

    void seekTo(long handle, int time) throws RemoteException;

    int prepare(long handle) throws RemoteException;

    int pause(long handle) throws RemoteException;

    int prevClose(long handle) throws RemoteException;

    int close(long handle) throws RemoteException;

    int reset(long handle) throws RemoteException;

    abstract class Stub extends Binder implements ITTPlayer {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
