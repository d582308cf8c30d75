/*
 * Receives calls on the control interface over Binder and runs them against a subclass's
 * implementation of MediaHttpControl. asInterface gives a caller either this object itself, when
 * it is in the same process, or a MediaHttpServiceProxy around a remote binder. onTransact maps
 * each transaction code from 1 to 17 to one method. It reads the arguments in the order the sender
 * wrote them, calls the method, then writes the no-exception header followed by any result.
 */
package com.dalratix.av.localfilecontroller;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediaHttpControlStub extends Binder implements MediaHttpControl
{

    public MediaHttpControlStub()
    {
        // Registers this object under the descriptor that asInterface looks up and every
        // enforceInterface call checks; a sender using any other string fails those checks.
        attachInterface(this, "com.dalratix.av.localfilecontroller.IMediaHttpService");
    }

    public static MediaHttpControl asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
        // A same-process object is returned as is, so calls on it skip parceling entirely.
        if(localInterface != null && (localInterface instanceof MediaHttpControl))
            return (MediaHttpControl)localInterface;
        return new MediaHttpServiceProxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            // Codes not listed fall through to Binder.onTransact, which handles the platform's own
            // transactions.
            return super.onTransact(code, data, reply, flags);

        // Equals IBinder.INTERFACE_TRANSACTION: answers a descriptor query with no header and no
        // interface check.
        case 1598968902: 
            reply.writeString("com.dalratix.av.localfilecontroller.IMediaHttpService");
            return true;

        case 1:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // A null binder becomes a null listener, because asInterface returns null for null; a
            // same-process listener arrives as the object itself, and any other as a proxy.
            registerCallback(CallbackListenerStub.asInterface(data.readStrongBinder()));
            // The no-exception header always precedes any result value, so every reply has the
            // layout header then value.
            reply.writeNoException();
            return true;

        case 2:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            unregisterCallback(CallbackListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;

        case 3:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // Java evaluates arguments left to right, so the reads follow the parameter order
            // exactly. The int before the PendingIntent is a presence flag. With 0 nothing more is
            // read for it and contentIntent is null; with any other value a PendingIntent is
            // rebuilt from the following bytes. Example: flag 0 means the next readInt is already
            // smallIconRes.
            boolean started = startServer(data.readString(), data.readString(), data.readInt() == 0 ? null : PendingIntent.CREATOR.createFromParcel(data), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readString());
            reply.writeNoException();
            // Booleans go back as int 1 for true and 0 for false; every boolean result below uses
            // the same encoding.
            reply.writeInt(started ? 1 : 0);
            return true;

        case 4:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The reply carries stopServer's own result as 1 or 0.
            boolean playing = stopServer();
            reply.writeNoException();
            reply.writeInt(playing ? 1 : 0);
            return true;

        case 5:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The index is read before the list; createStringArrayList returns null when the
            // sender wrote a null list, and that null reaches setPlaylist.
            boolean playlistSet = setPlaylist(data.readInt(), data.createStringArrayList());
            reply.writeNoException();
            reply.writeInt(playlistSet ? 1 : 0);
            return true;

        case 6:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            boolean resumed = play();
            reply.writeNoException();
            reply.writeInt(resumed ? 1 : 0);
            return true;

        case 7:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            boolean paused = pause();
            reply.writeNoException();
            reply.writeInt(paused ? 1 : 0);
            return true;

        case 8:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            boolean stopped = stop();
            reply.writeNoException();
            reply.writeInt(stopped ? 1 : 0);
            return true;

        case 9:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            boolean skipped = next();
            reply.writeNoException();
            reply.writeInt(skipped ? 1 : 0);
            return true;

        case 10:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The position travels as a long here, while getRepeatMode and getShuffleMode reply with
            // ints.
            boolean skippedBack = previous(data.readLong());
            reply.writeNoException();
            reply.writeInt(skippedBack ? 1 : 0);
            return true;

        case 11:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            int repeatMode = getRepeatMode();
            reply.writeNoException();
            // The mode int is copied into the reply as returned, with no 1/0 mapping.
            reply.writeInt(repeatMode);
            return true;

        case 12:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The mode int goes to setRepeatMode exactly as read; the stub applies no check of its
            // own.
            boolean repeatSet = setRepeatMode(data.readInt());
            reply.writeNoException();
            reply.writeInt(repeatSet ? 1 : 0);
            return true;

        case 13:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            int shuffleMode = getShuffleMode();
            reply.writeNoException();
            reply.writeInt(shuffleMode);
            return true;

        case 14:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            boolean shuffleSet = setShuffleMode(data.readInt());
            reply.writeNoException();
            reply.writeInt(shuffleSet ? 1 : 0);
            return true;

        case 15:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            boolean connected = isConnected();
            reply.writeNoException();
            reply.writeInt(connected ? 1 : 0);
            return true;

        case 16:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            String track = getCurrentTrack();
            reply.writeNoException();
            // A null track is written as a null string and reads back as null.
            reply.writeString(track);
            return true;

        case 17:
            data.enforceInterface("com.dalratix.av.localfilecontroller.IMediaHttpService");
            // The status int goes back as returned, just as the two mode getters do.
            int status = getStatus();
            reply.writeNoException();
            reply.writeInt(status);
            return true;
        }
    }
}
