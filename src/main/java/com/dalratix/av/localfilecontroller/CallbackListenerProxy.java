/*
 * Each callback is packed into a Parcel and sent over the binder: first the interface token, which
 * the receiving stub checks, then the string argument if there is one. Any exception the remote
 * side wrote into the reply is thrown again here.
 */
package com.dalratix.av.localfilecontroller;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of CallbackListener calls for a listener that lives in another process. It writes
 * the descriptor and the wire codes CallbackListenerStub reads: 1 onTrackChanged, 2 onStateChanged,
 * 3 onStopped.
 */
final class CallbackListenerProxy implements CallbackListener {
    /**
     * The listener's binder in the other process; asBinder returns this same object.
     */
    private IBinder mRemote;

    CallbackListenerProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    @Override
    public final void onTrackChanged(String path) throws RemoteException {
        transactString(1, path);
    }

    @Override
    public final void onStateChanged(String state) throws RemoteException {
        transactString(2, state);
    }

    @Override
    public final void onStopped() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.ICallbackListener");
            // Flags 0 make this a two-way call, so it blocks until the remote side has handled it
            // and written its reply.
            mRemote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are returned to the pool in finally, even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    private void transactString(int code, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.ICallbackListener");
            // The string is written after the token, in the order the stub reads them; writeString
            // also accepts null.
            data.writeString(value);
            mRemote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
