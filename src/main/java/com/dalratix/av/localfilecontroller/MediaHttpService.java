package com.dalratix.av.localfilecontroller;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dalratix.av.playlist.Label;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Service that keeps local playback running in the foreground. It exposes MediaHttpControl through
 * its binder and mirrors play state into a notification and into the registered callbacks.
 */
public class MediaHttpService extends Service {

    private static final String CHANNEL_ID_LOCAL_FILE_CONTROLLER = "channel_id_localfilecontroller";

    /**
     * The static skip and shutdown helpers share this queue. When it is null, those helpers return
     * false without touching anything.
     */
    public static PlaybackEngine playbackQueue;

    /**
     * Copied into every notification action under "key_bundle_extra".
     */
    static String bundleExtra = "";

    static Label log = new Label("MediaHttpService");

    long port = 0;

    MediaHttpService service = this;

    boolean destroyed = false;

    /**
     * Registered CallbackListener clients. Broadcasts over this list are always made while holding
     * lock, because only one begin/finish broadcast pass may be open at a time.
     */
    RemoteCallbackList callbacks = new RemoteCallbackList<>();

    Object lock;

    WifiManager.WifiLock wifiLock;

    PowerManager.WakeLock wakeLock;
    
    NotificationManager notificationManager = null;

    private String lastState;

    private String lastSubtitle;

    private String lastTitle;

    PlaybackControlReceiver actionReceiver;

    IntentFilter actionFilter;

    /**
     * Parameter lists for the reflective lookups in onCreate. They must match the Service methods
     * exactly, or getMethod throws NoSuchMethodException.
     */
    private static final Class[] setForegroundSignature = new Class[] {
        boolean.class};
    
    private static final Class[] startForegroundSignature = new Class[] {
        int.class, Notification.class};
    
    private static final Class[] stopForegroundSignature = new Class[] {
        boolean.class};
    
    private Method setForegroundMethod;

    Method startForegroundMethod;
    
    private Method stopForegroundMethod;

    /**
     * Argument arrays reused by the reflective calls. Each call overwrites their slots in place.
     */
    Object[] boolArgs = new Object[1];

    Object[] foregroundArgs = new Object[2];
    
    private Object[] stopArgs = new Object[1];

    final MediaHttpControlStub binder = new MediaHttpServiceImpl(this);
    
    PendingIntent contentIntent = null;

    int notificationId = 0;

    /** Small icon of the notification, as the client passes it to startServer. */
    int idleTextRes = 0;

    int stopTextRes = 0;

    int playTextRes = 0;

    /**
     * When false, state changes still reach the callbacks, but the notification is left alone.
     */
    boolean notificationActive = false;

    /**
     * Builds the playback notification. A null title or subtitle becomes "", and both are cached
     * so onPlayStateChanged can rebuild with only a new state. "OK_PLAYING" shows the pause button
     * and hides play; any other state, including null, shows play.
     */
    @TargetApi(16)
    final Notification buildNotification(String aTitle, String aSubtitle, String aState){
        
        if(aTitle == null)
            aTitle = "";
        
        if(aSubtitle == null)
            aSubtitle = "";
        
        lastTitle = aTitle;
        lastSubtitle = aSubtitle;
        
        // A RemoteException leaves albumID null, so neither layout gets art.
        String albumID = null;
        try {
            albumID = binder.getCurrentTrack();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        
        Intent stateIntent = null;
        PendingIntent stopPendingIntent = null;
        PendingIntent pausePendingIntent = null;
        PendingIntent playPendingIntent = null;
        PendingIntent nextPendingIntent = null;
        
        // All four actions use request code 0 with FLAG_UPDATE_CURRENT. Their distinct actions
        // keep them separate PendingIntents, and each rebuild replaces the extras of the existing
        // one.
        stateIntent = new Intent("com.dalratix.av.localfilecontroller.ACTION_STOP");
        Bundle bundle = new Bundle();
        
        bundle.putString("key_bundle_extra", bundleExtra);
        stopPendingIntent = PendingIntent.getBroadcast(this , 0, stateIntent.putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);
        
        stateIntent = new Intent("com.dalratix.av.localfilecontroller.ACTION_PLAY");
        bundle = new Bundle();
        
        bundle.putString("key_bundle_extra", bundleExtra);
        playPendingIntent = PendingIntent.getBroadcast(this , 0, stateIntent.putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);
        
        stateIntent = new Intent("com.dalratix.av.localfilecontroller.ACTION_PAUSE");
        bundle = new Bundle();
        
        bundle.putString("key_bundle_extra", bundleExtra);
        pausePendingIntent = PendingIntent.getBroadcast(this , 0, stateIntent.putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);
        
        stateIntent = new Intent("com.dalratix.av.localfilecontroller.ACTION_SKIP");
        bundle = new Bundle();
        
        bundle.putString("key_bundle_extra", bundleExtra);
        nextPendingIntent = PendingIntent.getBroadcast(this , 0, stateIntent.putExtras(bundle), PendingIntent.FLAG_UPDATE_CURRENT);
        
        NotificationCompat.Builder builder;
        
        // Below API 11 no custom layout is used, so the stop, play, pause and skip buttons are
        // absent.
        if(Build.VERSION.SDK_INT < 11) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID_LOCAL_FILE_CONTROLLER)
                    .setOngoing(true)
                    .setSmallIcon(idleTextRes)
                    .setTicker(aTitle)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle((CharSequence) aTitle)
                    .setContentText(aSubtitle);
        } else {

            RemoteViews mCustomLayout = new RemoteViews(getPackageName(), LayoutIds.notificationLayoutResId);
            
            // Art is looked up with this value as a MediaStore audio _id.
            if(albumID != null){
                Bitmap albumArt = loadAlbumArt(albumID);
                
                if(albumArt != null){
                    mCustomLayout.setImageViewBitmap(ViewIds.albumArtResId, albumArt);
                }
            }
            
            mCustomLayout.setTextViewText(ViewIds.titleResId, aTitle);
            mCustomLayout.setTextViewText(ViewIds.subtitleResId, aSubtitle);
            mCustomLayout.setOnClickPendingIntent(ViewIds.stopResId, stopPendingIntent);
            mCustomLayout.setOnClickPendingIntent(ViewIds.pauseResId, pausePendingIntent);
            mCustomLayout.setOnClickPendingIntent(ViewIds.playResId, playPendingIntent);
            mCustomLayout.setOnClickPendingIntent(ViewIds.skipResId, nextPendingIntent);
            
            if("OK_PLAYING".equals(aState)){
                mCustomLayout.setViewVisibility(ViewIds.pauseResId, View.VISIBLE);
                mCustomLayout.setViewVisibility(ViewIds.playResId, View.GONE);
            } else {
                mCustomLayout.setViewVisibility(ViewIds.playResId, View.VISIBLE);
                mCustomLayout.setViewVisibility(ViewIds.pauseResId, View.GONE);
            }
            
            builder = new NotificationCompat.Builder(this, CHANNEL_ID_LOCAL_FILE_CONTROLLER)
                .setOngoing(true)
                .setSmallIcon(idleTextRes)
                .setContent(mCustomLayout)
                .setTicker(aTitle)
                .setWhen(System.currentTimeMillis());
        }
        
        builder = builder.setContentIntent(contentIntent);
        
        // On API 16 and later, an expanded layout gets the same text, buttons and state. Its art
        // is decoded a second time rather than shared with the first layout.
        if(Build.VERSION.SDK_INT >= 16) {
            
            RemoteViews mCustomExpandedLayout = new RemoteViews(getPackageName(), LayoutIds.expandedNotificationLayoutResId);
            
            if(albumID != null){
                Bitmap albumArt = loadAlbumArt(albumID);
                
                if(albumArt != null){
                    mCustomExpandedLayout.setImageViewBitmap(ViewIds.albumArtResId, albumArt);
                }
            }
            
            mCustomExpandedLayout.setTextViewText(ViewIds.titleResId, aTitle);
            mCustomExpandedLayout.setTextViewText(ViewIds.subtitleResId, aSubtitle);
            mCustomExpandedLayout.setOnClickPendingIntent(ViewIds.stopResId, stopPendingIntent);
            mCustomExpandedLayout.setOnClickPendingIntent(ViewIds.pauseResId, pausePendingIntent);
            mCustomExpandedLayout.setOnClickPendingIntent(ViewIds.playResId, playPendingIntent);
            mCustomExpandedLayout.setOnClickPendingIntent(ViewIds.skipResId, nextPendingIntent);
            
            if("OK_PLAYING".equals(aState)){
                mCustomExpandedLayout.setViewVisibility(ViewIds.pauseResId, View.VISIBLE);
                mCustomExpandedLayout.setViewVisibility(ViewIds.playResId, View.GONE);
            } else {
                mCustomExpandedLayout.setViewVisibility(ViewIds.playResId, View.VISIBLE);
                mCustomExpandedLayout.setViewVisibility(ViewIds.pauseResId, View.GONE);
            }
            
            builder.setCustomBigContentView(mCustomExpandedLayout);
        }
        
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            
            builder.setShowWhen(false);
        }

        // On API 26 and later, this must match the channel created in onCreate, or the
        // notification is not shown.
        builder.setChannelId(CHANNEL_ID_LOCAL_FILE_CONTROLLER);

        Notification notify = builder.build();

        return notify;
    }

    /**
     * Failures inside the reflective call are logged, not rethrown, so the caller carries on as if
     * it succeeded.
     */
    private void invokeStartForeground(Object[] args) {
        try {
            startForegroundMethod.invoke(this, args);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // Steps back to the previous playable track when stopped or within the first second;
    // otherwise restarts the current track.
    static boolean skipToPrevious(long position) {
        if (playbackQueue == null) {
            return false;
        }
        PlaybackEngine queue = playbackQueue;
        // Reads as (neither playing nor paused) or (position under 1000). For example, playing at
        // 800 goes back a track, while playing at 5000 restarts the current one.
        if (!queue.isPlaying() && !queue.isPaused() || position < 1000L) {
            boolean stopped = false;
            String track;
            // Stops only once, after the first earlier path is found, so with no earlier track the
            // playback is left untouched. Paths that fail to open are skipped, walking further
            // back until one opens or none remain. A false return from inside the walk leaves the
            // queue stopped.
            do {
                track = queue.getPreviousPath();
                if (track == null) {
                    return false;
                }
                if (!stopped) {
                    queue.stop();
                    stopped = true;
                }
            } while (!queue.load(track));
            queue.play();
            return true;
        }
        // Reopens the same path from its start. If it fails to open, the queue stays stopped and
        // false is returned.
        String track = queue.getCurrentPath();
        if (track == null) {
            return false;
        }
        queue.stop();
        if (!queue.load(track)) {
            return false;
        }
        queue.play();
        return true;
    }
    
    /**
     * Returns album art for a MediaStore audio _id. It falls back to the DrawableIds.titleResId
     * drawable when the ID is null or empty, no row matches, the row has no album ID, no art path
     * exists, or decoding yields nothing.
     */
    private Bitmap loadAlbumArt(String ID){
        if (ID == null || ID.equals("")) {
            return BitmapFactory.decodeResource(getResources(), DrawableIds.titleResId);
        }

        Cursor retCursor = getContentResolver().query (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
                new String[]{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM_ID }, "_id = ?", new String[] {ID}, null); 

        if(retCursor == null || retCursor.getCount() == 0){
            return BitmapFactory.decodeResource(getResources(), DrawableIds.titleResId);
        }

        retCursor.moveToNext();

        // A missing column is treated like an empty album ID.
        int column_index = retCursor.getColumnIndex (MediaStore.Audio.Media.ALBUM_ID);
        String albumID = (column_index < 0) ? "" : retCursor.getString(column_index);

        retCursor.close();

        if (albumID == null || albumID.equals("")) {
            return BitmapFactory.decodeResource(getResources(), DrawableIds.titleResId);
        }

        Bitmap albumArt = null;
        Cursor albumCursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
                new String[]{MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS, }, 
                "_id=?", new String[]{albumID}, null);

        if (albumCursor.moveToFirst()) {
            column_index = albumCursor.getColumnIndex (MediaStore.Audio.Albums.ALBUM_ART);

            if (column_index >= 0) {
                String albumArtPath = albumCursor.getString(column_index);

                if (albumArtPath != null)
                    try {
                        // An OutOfMemoryError on a large image is swallowed, so art loading falls
                        // back to the default drawable instead of ending the service.
                        albumArt = BitmapFactory.decodeFile(albumArtPath);
                    } catch (OutOfMemoryError ex) { }
            }
        }

        albumCursor.close();

        if (albumArt != null) {
            return albumArt;
        }

        return BitmapFactory.decodeResource(getResources(), DrawableIds.titleResId);
    }

    /**
     * Does nothing until contentIntent is set. It starts with a blank notification in the stopped
     * state, which shows the play button.
     */
    static void startForegroundCompat(MediaHttpService service) {
        if (service.contentIntent != null) {
            Notification notification = service.buildNotification("", "", "OK_STOPPED");
            int id = service.notificationId;
            // Uses the two-argument startForeground(id, notification) when onCreate found it.
            if (service.startForegroundMethod != null) {
                service.foregroundArgs[0] = id;
                service.foregroundArgs[1] = notification;
                service.invokeStartForeground(service.foregroundArgs);
                return;
            }
            service.boolArgs[0] = Boolean.TRUE;
            service.invokeStartForeground(service.boolArgs);
            service.notificationManager.notify(id, notification);
        }
    }

    // Moves on to the next track, skipping tracks that fail to open.
    static boolean skipToNext() {
        if (playbackQueue == null) {
            return false;
        }
        PlaybackEngine queue = playbackQueue;
        // The first try stops the queue only once a next path exists; each failed open moves on
        // with getNextPath again. With no next path at all, this returns false
        // without stopping; if every later path fails to open, the queue is left stopped.
        boolean stopped = false;
        String track;
        do {
            if (!stopped) {
                track = queue.getNextPath();
                if (track == null) {
                    return false;
                }
                queue.stop();
                stopped = true;
            } else {
                track = queue.getNextPath();
                if (track == null) {
                    return false;
                }
            }
        } while (!queue.load(track));
        queue.play();
        return true;
    }

    /**
     * Leaves the foreground state and removes its notification (argument true).
     */
    final void stopForegroundCompat() {
        if (stopForegroundMethod != null) {
            stopArgs[0] = Boolean.TRUE;
            try {
                stopForegroundMethod.invoke(this, stopArgs);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        else {
            notificationManager.cancel(notificationId);
            boolArgs[0] = Boolean.FALSE;
            invokeStartForeground(boolArgs);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        // Must exist before any broadcast method runs, since they all synchronize on it.
        lock = new Object();
    
        PowerManager pm = (PowerManager)(getSystemService(Context.POWER_SERVICE));
        // Both locks are only created here; onDestroy releases them if held.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
    
        WifiManager manager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, getClass().getSimpleName());
    
        actionReceiver = new PlaybackControlReceiver(this, (byte) 0);
        actionFilter = new IntentFilter();
        
        actionFilter.addAction("com.dalratix.av.localfilecontroller.ACTION_PAUSE");
        actionFilter.addAction("com.dalratix.av.localfilecontroller.ACTION_PLAY");
        actionFilter.addAction("com.dalratix.av.localfilecontroller.ACTION_SKIP");
        actionFilter.addAction("com.dalratix.av.localfilecontroller.ACTION_STOP");
        
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
        // On API 26 and later the channel must exist before anything is posted with
        // CHANNEL_ID_LOCAL_FILE_CONTROLLER. Low importance posts without sound, and badges are
        // off.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID_LOCAL_FILE_CONTROLLER, getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);

            notificationManager.createNotificationChannel(channel);
        }
        
        // If either foreground method is missing, both are cleared and the older setForeground is
        // looked up instead; without that as well the service cannot run.
        try {
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundSignature);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            startForegroundMethod = stopForegroundMethod = null;
        
            try {
                setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
                throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
            }
        }
        
        // The web server runs on its own thread.
        new Thread(new WebServerThread(this)).start();
    }

    @Override
    public void onDestroy() {
        // Set before the locks are released.
        destroyed = true;
        
        // Released only when held, because releasing an unheld wake lock or Wi-Fi lock throws.
        if(wifiLock.isHeld()) {
            wifiLock.release();
        }
    
        if(wakeLock.isHeld()) {
            wakeLock.release();
        }
        
        stopForegroundCompat();
    }

    /**
     * Start requests do nothing here; setup happens in onCreate and through the binder.
     */
    @Override
    public void onStart(Intent intent, int startId) {

    }

    /**
     * Needs both contentIntent and a non-zero playTextRes; 0 means no text resource, and then
     * nothing is posted. The notification is built in the stopped state, so the play button is
     * visible.
     */
    public final void showPausedNotification() {
        if (this.contentIntent != null) {
            int i = this.playTextRes;
            if(i == 0)
                return;
            
            String text = getString(i);
            Notification notification = buildNotification(text, "", "OK_STOPPED");
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Always uses the stopped state, so the play button shows whatever the actual state is. A null
     * title or subtitle becomes "".
     */
    public final void updateNotification(String aTitle, String aSubtitle) {
        if(contentIntent == null)
            return;
        
        Notification notification = buildNotification(aTitle, aSubtitle, "OK_STOPPED");
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Stops the queue, waits 200 ms, then releases and clears the shared queue. An interrupt only
     * ends the wait early. Returns false only when there was no queue.
     */
    static boolean shutdownQueue() {
        if (playbackQueue == null) {
            return false;
        } else {
            playbackQueue.stop();

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            playbackQueue.release();
            playbackQueue = null;

            return true;
        }
    }

    /**
     * Clears the destroyed flag and always returns false.
     */
    static boolean resetDestroyed(MediaHttpService service) {
        service.destroyed = false;
        return false;
    }

    /**
     * Listeners receive the state through onStateChanged. A RemoteException from one listener is
     * logged and the loop goes on to the rest.
     */
    public final void onPlayStateChanged(String state) {
        synchronized(lock){
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++){
                try {
                    ((CallbackListener)callbacks.getBroadcastItem(i)).onStateChanged(state);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            callbacks.finishBroadcast();
        }
        // Rebuilds only when the state differs from the last one shown, reusing the cached title
        // and subtitle.
        if(notificationActive){
            if(state.equals(lastState))
                return;
        
            lastState = state;
        
            Notification notification = buildNotification(lastTitle, lastSubtitle, state);
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Notifies every registered listener through onStopped, under the same lock as the other
     * broadcasts.
     */
    public final void broadcastStopped() {
        synchronized(lock){
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++){
                try {
                    ((CallbackListener)callbacks.getBroadcastItem(i)).onStopped();
                } catch (RemoteException e) { 
                    e.printStackTrace(); 
                }
            }

            callbacks.finishBroadcast();
        }
    }

    @TargetApi(14)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        if (binder != null) {
            try {
                binder.stopServer();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Cancels the notification and stops the service when the app's task is removed.
        notificationManager.cancel(notificationId);
        stopSelf();
    }

    public final void showStoppedNotification() {
        if (this.contentIntent != null) {
            int i = this.stopTextRes;
            if(i == 0)
                return;
            
            String text = getString(i);
            Notification notification = buildNotification(text, "", "OK_STOPPED");
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Listeners receive the path through onTrackChanged; a failing listener is logged and skipped.
     */
    public final void broadcastTrackChange(String aPath) {
        synchronized(lock){
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++){
                try {
                    ((CallbackListener)callbacks.getBroadcastItem(i)).onTrackChanged(aPath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            callbacks.finishBroadcast();
        }
    }

    public final String getStreamUrl() {
        Context context = this.getApplicationContext();
        WifiManager manager = (WifiManager)context.getSystemService(WIFI_SERVICE);
        
        String ipAddress = "0.0.0.0";
        
        if(manager != null){
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if(wifiInfo != null){
                int i = wifiInfo.getIpAddress();
                ipAddress = (i >> 0 & 0xFF) + "." +
                            (i >> 8 & 0xFF) + "." +
                            (i >> 16 & 0xFF) + "." +
                            (i >> 24 & 0xFF);
            }
        }
        return "http://" + ipAddress + ":" + port + "/";
    }
}
