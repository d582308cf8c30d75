/*
 * Defines the calls a client makes on the playback service across Binder. They cover starting and
 * stopping the server, loading a playlist, transport actions, repeat and shuffle modes, status
 * queries, and registering CallbackListener objects to hear back. MediaHttpControlStub dispatches
 * incoming calls to an implementation of it.
 */
package com.dalratix.av.localfilecontroller;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MediaHttpControl extends IInterface {
    
    boolean next() throws RemoteException;
    
    boolean stop() throws RemoteException;
    
    boolean setRepeatMode(int mode) throws RemoteException;
    
    boolean setShuffleMode(int mode) throws RemoteException;
    
    boolean stopServer() throws RemoteException;
    
    boolean play() throws RemoteException;
    
    boolean pause() throws RemoteException;
        
    boolean isConnected() throws RemoteException;
    
    /**
     * On the receiving side trackList arrives as a list of strings, or as null when the sender
     * wrote a null list.
     */
    boolean setPlaylist(int index, List trackList) throws RemoteException;
    
    String getCurrentTrack() throws RemoteException;
    
    /**
     * A null contentIntent is allowed; it crosses Binder as a 0 flag with no PendingIntent after
     * it.
     */
    boolean startServer(String rendererHost, String controlUrl, PendingIntent contentIntent, int smallIconRes, int notificationId, int stopTextRes, int playTextRes, int formatMask, String serverName) throws RemoteException;
        
    /**
     * The mode comes back as an int, while previous takes a long.
     */
    int getRepeatMode() throws RemoteException;
    
    boolean previous(long position) throws RemoteException;
    
    int getShuffleMode() throws RemoteException;
    
    int getStatus() throws RemoteException;

    /**
     * The listener may be null when the sender passed a null binder.
     */
    void registerCallback(CallbackListener listener) throws RemoteException;
    
    void unregisterCallback(CallbackListener listener) throws RemoteException;
    
}
