/*
 * Forwards each control call across a Binder to the service. Each method writes its arguments into
 * a Parcel, calls transact with a fixed code and reads the result back. Each request starts with
 * the same interface token. A fresh request Parcel and reply Parcel are obtained and then recycled
 * in a finally block, so both are returned even when transact or readException throws. The order
 * and types of each code's arguments must match what the receiving side reads, and booleans travel
 * as an int where non-zero means true.
 */
package com.dalratix.av.localfilecontroller;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

//
// ローカルのメディアをHTTPで配信するサービスへのBinderプロキシ
//

final class MediaHttpServiceProxy implements MediaHttpControl {
    /**
     * Binder of the remote service that every call is sent through; asBinder returns it unchanged.
     */
    private IBinder mRemote;

    MediaHttpServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    @Override
    public final void registerCallback(CallbackListener callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The receiving side uses the token to check that the request belongs to this
            // interface before it reads the arguments.
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The callback travels as its Binder so the service can call back into this process; a
            // null callback is sent as a null binder.
            data.writeStrongBinder((callback != null ? callback.asBinder() : null));
            // Codes do not follow method order: stopServer is 4, setPlaylist 5, play 6,
            // pause 7, previous 10, getRepeatMode 11, setRepeatMode 12, getShuffleMode 13 and
            // setShuffleMode 14. Changing one needs the same change where the stub dispatches.
            mRemote.transact(1, data, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply; otherwise this call
            // has no result to read.
            reply.readException();
        } finally {
            // Both Parcels go back to the pool on every path, including when transact throws
            // RemoteException.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void unregisterCallback(CallbackListener callback)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            data.writeStrongBinder((callback != null ? callback.asBinder() : null));
            // Code 2 takes the same argument layout as code 1, a single binder.
            mRemote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean startServer(String primary, String secondary,
            PendingIntent pendingIntent, int idleTextRes, int notificationId, int stopTextRes, int playTextRes,
            int engineOption, String extra)
            throws RemoteException {
        // flag starts true and is cleared only when the reply int is 0, so any non-zero reply
        // counts as success.
        boolean flag = true;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            data.writeString(primary);
            data.writeString(secondary);
            // A presence marker comes before the PendingIntent: 1 followed by the flattened
            // intent, or a lone 0 for null, so the reader knows whether to unflatten one.
            if (pendingIntent != null) {
                data.writeInt(1);
                pendingIntent.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The five ints go in parameter order: idle text, notification id, stop text, play
            // text and engine option. The reader must take them in the same order, followed by the
            // extra string.
            data.writeInt(idleTextRes);
            data.writeInt(notificationId);
            data.writeInt(stopTextRes);
            data.writeInt(playTextRes);
            data.writeInt(engineOption);
            data.writeString(extra);
            mRemote.transact(3, data, reply, 0);
            reply.readException();
            flag = (reply.readInt() != 0) ? flag : false;
            return flag;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean stopServer()
            throws RemoteException {
        // The false default is never returned on failure, because an exception from transact or
        // readException propagates out of the method instead.
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            mRemote.transact(4, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean play()
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // No arguments are sent; the reply holds the exception status and then the boolean
            // result.
            mRemote.transact(6, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean pause()
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            mRemote.transact(7, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean stop()
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // Code 8 stops playback remotely; the service answers 0 only when it has no playback
            // queue.
            mRemote.transact(8, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean next()
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // Code 9 skips to the next track; the answer comes from the service's static skip
            // helper.
            mRemote.transact(9, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final int getRepeatMode()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            mRemote.transact(11, data, reply, 0);
            reply.readException();
            // The raw int is returned, so a -1 from the service (no queue or an unknown mode)
            // reaches the caller as -1.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final int getShuffleMode()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            mRemote.transact(13, data, reply, 0);
            reply.readException();
            // As with getRepeatMode, the service's 0, 1 or -1 reaches the caller unchanged.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final boolean setRepeatMode(int mode)
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The mode is sent unchecked; the service does the range check and answers false for
            // anything but 0, 1 or 2.
            data.writeInt(mode);
            mRemote.transact(12, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean isConnected()
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // Code 15; the service answers true only while its playback queue exists.
            mRemote.transact(15, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final String getCurrentTrack()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = null;
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            mRemote.transact(16, data, reply, 0);
            reply.readException();
            // A null track written by the service comes back as null here, because Parcel strings
            // can carry null.
            str = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return str;
    }

    @Override
    public final int getStatus()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = -1;
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            mRemote.transact(17, data, reply, 0);
            reply.readException();
            // This read always replaces the -1 default. The value is one of the status codes
            // produced by the service's getStatus, for example 2 for paused or 1002 for a
            // connection error.
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public final boolean setShuffleMode(int mode)
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The service accepts only 0 and 1 and answers false for any other mode.
            data.writeInt(mode);
            mRemote.transact(14, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean previous(long position)
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The position travels as a 64-bit long, matching the long parameter on the service
            // side.
            data.writeLong(position);
            mRemote.transact(10, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }

    @Override
    public final boolean setPlaylist(int index, List list)
            throws RemoteException {
        boolean flag = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The index is written before the list, and the reader must take them in that order.
            // writeStringList reads each element as a String, so every element must be a String.
            data.writeInt(index);
            data.writeStringList(list);
            mRemote.transact(5, data, reply, 0);
            reply.readException();
            flag = ((reply.readInt() != 0) ? true : false);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }
}
