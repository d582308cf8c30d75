/*
 * Receives listener notifications over Binder and passes each one to a subclass's onTrackChanged,
 * onStateChanged or onStopped. asInterface turns a binder into a CallbackListener. It returns the
 * local object when that object is in the same process and a CallbackListenerProxy otherwise.
 * onTransact checks the interface token, reads the one string argument where there is one, calls
 * the method and writes a success reply with no value.
 */
package com.dalratix.av.localfilecontroller;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackListenerStub extends Binder implements CallbackListener
{

    public CallbackListenerStub()
    {
        // Registers this object under the descriptor that asInterface looks up and that
        // enforceInterface checks, so all three strings must stay identical.
        attachInterface(this, "com.dalratix.av.localfilecontroller.ICallbackListener");
    }

    public static CallbackListener asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface localInterface = binder.queryLocalInterface("com.dalratix.av.localfilecontroller.ICallbackListener");
        // A local object is used directly, so the call skips parceling; the instanceof check
        // rejects some other type registered under this descriptor.
        if(localInterface != null && (localInterface instanceof CallbackListener))
            return (CallbackListener)localInterface;
        // Otherwise calls go through a CallbackListenerProxy built on the remote binder.
        return new CallbackListenerProxy(binder);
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
            return super.onTransact(code, data, reply, flags);

        // This value equals IBinder.INTERFACE_TRANSACTION; the reply carries only the descriptor,
        // with no token check and no exception header.
        case 1598968902: 
            reply.writeString("com.dalratix.av.localfilecontroller.ICallbackListener");
            return true;

        // Codes 1 to 3 are the wire numbers: 1 is onTrackChanged, 2 is onStateChanged and 3 is
        // onStopped. Renumbering breaks senders built with the old numbers.
        case 1:
            // enforceInterface reads the sender's descriptor token and throws SecurityException
            // when it differs, so it must run before any argument is read.
            data.enforceInterface("com.dalratix.av.localfilecontroller.ICallbackListener");
            // A null string written by the sender arrives here as null and is passed on unchanged.
            onTrackChanged(data.readString());
            reply.writeNoException();
            return true;

        case 2:
            data.enforceInterface("com.dalratix.av.localfilecontroller.ICallbackListener");
            onStateChanged(data.readString());
            reply.writeNoException();
            return true;

        case 3:
            data.enforceInterface("com.dalratix.av.localfilecontroller.ICallbackListener");
            onStopped();
            reply.writeNoException();
            return true;
        }
    }
}
