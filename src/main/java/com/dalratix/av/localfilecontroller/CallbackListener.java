/*
 * Declares the three Binder notifications sent back to a registered listener: track change, stop
 * and state change.
 */
package com.dalratix.av.localfilecontroller;

import android.os.IInterface;
import android.os.RemoteException;

public interface CallbackListener extends IInterface {

    void onTrackChanged(String path) throws RemoteException;

    void onStopped() throws RemoteException;

    void onStateChanged(String state) throws RemoteException;

}
