/*
 * Handles the control calls that arrive over Binder by acting on the owning MediaHttpService and
 * on its static playback queue. startServer needs a listening port and no existing queue. It then
 * creates the queue, stores the notification settings, enters the foreground, takes the Wi-Fi and
 * wake locks and registers the action receiver. stopServer clears those settings, releases what
 * was taken and returns the result of MediaHttpService.shutdownQueue. Every playback call returns
 * false or -1 while no queue exists, so isConnected tells whether a started queue is present.
 */
package com.dalratix.av.localfilecontroller;

import android.app.PendingIntent;

import java.util.List;

//
// ローカルのメディアをHTTPで配信するサービスのBinder実装
//

final class MediaHttpServiceImpl extends com.dalratix.av.localfilecontroller.MediaHttpControlStub
{
    /**
     * Owning service whose fields every method reads or writes; the queue itself is a static field
     * of MediaHttpService, shared by all instances.
     */
    final MediaHttpService service;

    MediaHttpServiceImpl(MediaHttpService service) {
        this.service = service;
    }

    @Override
    public final void registerCallback(CallbackListener callback) {
        service.callbacks.register(callback);
    }

    @Override
    public final void unregisterCallback(CallbackListener callback) {
        service.callbacks.unregister(callback);
    }

    @Override
    public final boolean startServer(String primary, String secondary,
            PendingIntent pendingIntent, int idleTextRes, int notificationId, int stopTextRes, int playTextRes,
            int engineOption, String extra) {
        // port stays 0 until WebServerThread has bound its socket and published the port, so a
        // start before then is refused.
        if (service.port == 0L)
            return false;
        // An existing queue means the server is already running; a second start fails instead of
        // replacing that queue.
        if (MediaHttpService.playbackQueue != null)
            return false;
        // Set before the receiver is registered below. stopServer uses this flag to decide whether
        // to unregister it.
        service.notificationActive = true;
        // The engine needs this server's own base URL and the renderer's AVTransport control URL
        // (secondary); the renderer's address is taken from the latter.
        MediaHttpService.playbackQueue = new com.dalratix.av.localfilecontroller.PlaybackEngine(service.getStreamUrl(), secondary, service.service, engineOption, extra);
        // These settings are stored before the service enters the foreground, and stopServer sets
        // each of them back to 0 or null.
        service.notificationId = notificationId;
        service.idleTextRes = idleTextRes;
        service.contentIntent = pendingIntent;
        service.stopTextRes = stopTextRes;
        service.playTextRes = playTextRes;
        MediaHttpService.bundleExtra = extra;
        MediaHttpService.startForegroundCompat(service);
        // Acquiring only when not already held keeps each lock taken once, which matches the
        // single guarded release in stopServer.
        if (!service.wifiLock.isHeld())
            service.wifiLock.acquire();
        if (!service.wakeLock.isHeld())
            service.wakeLock.acquire();
        service.registerReceiver(service.actionReceiver, service.actionFilter);
        return true;
    }

    @Override
    public final boolean stopServer() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this only happens when startServer set the flag.
        if (service.notificationActive)
            service.unregisterReceiver(service.actionReceiver);
        service.notificationActive = false;
        service.stopForegroundCompat();
        service.notificationId = 0;
        service.idleTextRes = 0;
        service.stopTextRes = 0;
        service.playTextRes = 0;
        service.contentIntent = null;
        if (service.wifiLock.isHeld())
            service.wifiLock.release();
        if (service.wakeLock.isHeld())
            service.wakeLock.release();
        // The notification, receiver and locks are cleared whatever happens to the queue; only the
        // final result depends on shutdownQueue.
        return MediaHttpService.shutdownQueue();
    }

    @Override
    public final boolean play() {
        if (MediaHttpService.playbackQueue == null) {
            return false;
        }
        // From a stop or any of the three error states, the current track is loaded again before
        // play is called. From a paused state, play is called directly.
        if (MediaHttpService.playbackQueue.isStopped() || MediaHttpService.playbackQueue.hasDmrError()
                 || MediaHttpService.playbackQueue.hasInternalError() || MediaHttpService.playbackQueue.hasConnectError()) {
            // 再生できない状態なら現在の曲を読み込み直す
            String s = MediaHttpService.playbackQueue.getCurrentPath();
            // A missing current path or a failed load returns false without calling play.
            if (s == null) {
                return false;
            }
            if (!MediaHttpService.playbackQueue.load(s)) {
                return false;
            }
        }
        MediaHttpService.playbackQueue.play();
        return true;
    }

    @Override
    public final boolean pause() {
        if (MediaHttpService.playbackQueue == null) {
            return false;
        }
        // Pausing while not playing does nothing, but it still returns true because a queue
        // exists.
        if (MediaHttpService.playbackQueue.isPlaying()) {
            MediaHttpService.playbackQueue.pause();
        }
        return true;
    }

    @Override
    public final boolean stop() {
        if (MediaHttpService.playbackQueue == null) {
            return false;
        } else {
            // Returns true whenever a queue exists, whatever state the queue is in.
            MediaHttpService.playbackQueue.stop();
            return true;
        }
    }

    @Override
    public final boolean next() {
        // Skipping is handled by a static helper on the service, and its result is returned
        // unchanged.
        return MediaHttpService.skipToNext();
    }

    @Override
    public final int getRepeatMode() {
        if (MediaHttpService.playbackQueue != null) {
            // Only modes 0, 1 and 2 pass through. Any other value from the queue gives -1, as does
            // a missing queue.
            switch (MediaHttpService.playbackQueue.getRepeatMode()) {
                default:
                    break;
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
            }
        }
        return -1;
    }

    @Override
    public final int getShuffleMode() {
        if (MediaHttpService.playbackQueue != null) {
            // Only 0 and 1 pass through; any other value, or no queue, gives -1.
            switch (MediaHttpService.playbackQueue.getShuffleMode()) {
                default:
                    break;
                case 0:
                    return 0;
                case 1:
                    return 1;
            }
        }
        return -1;
    }

    @Override
    public final boolean setRepeatMode(int mode) {
        if (MediaHttpService.playbackQueue != null) {
            // Modes outside 0 to 2 return false and leave the queue's mode as it was. For example,
            // setRepeatMode(3) returns false.
            switch (mode) {
                default:
                    break;
                case 0:
                    MediaHttpService.playbackQueue.setRepeatMode(0);
                    return true;
                case 1:
                    MediaHttpService.playbackQueue.setRepeatMode(1);
                    return true;
                case 2:
                    MediaHttpService.playbackQueue.setRepeatMode(2);
                    return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isConnected() {
        return MediaHttpService.playbackQueue != null;
    }

    @Override
    public final String getCurrentTrack() {
        if (MediaHttpService.playbackQueue != null)
            return MediaHttpService.playbackQueue.getCurrentTrack();
        else
            return null;
    }

    @Override
    public final int getStatus() {
        if (MediaHttpService.playbackQueue != null) {
            // A status poll is queued, then the last known state is read. The first match wins: 1 playing, 2 paused, 3
            // stopped, 1001 renderer error, 1002 connection error, 1003 internal error. The result is -1 if none
            // match or there is no queue.
            MediaHttpService.playbackQueue.queueGetTransportInfo();
            if (MediaHttpService.playbackQueue.isPlaying())
                return 1;
            if (MediaHttpService.playbackQueue.isPaused())
                return 2;
            if (MediaHttpService.playbackQueue.isStopped())
                return 3;
            if (MediaHttpService.playbackQueue.hasDmrError())
                return 1001;
            if (MediaHttpService.playbackQueue.hasConnectError())
                return 1002;
            if (MediaHttpService.playbackQueue.hasInternalError())
                return 1003;
        }
        return -1;
    }

    @Override
    public final boolean setShuffleMode(int mode)
    {
        if (MediaHttpService.playbackQueue != null) {
            // Values other than 0 and 1 return false and leave shuffle unchanged.
            switch (mode) {
                default:
                    break;
                case 0:
                    MediaHttpService.playbackQueue.setShuffleMode(0);
                    return true;
                case 1:
                    MediaHttpService.playbackQueue.setShuffleMode(1);
                    return true;
            }
        }
        return false;
    }

    @Override
    public final boolean previous(long position)
    {
        // The position is passed unchanged to the static helper, and its result is returned.
        return MediaHttpService.skipToPrevious(position);
    }

    @Override
    public final boolean setPlaylist(int index, List list)
    {
        if (MediaHttpService.playbackQueue == null) {
            return false;
        }
        // Playback is stopped before the list is replaced. The entry picked by index is then
        // loaded and play is called on it.
        MediaHttpService.playbackQueue.stop();
        MediaHttpService.playbackQueue.setPlaylist(index, list);
        String s = MediaHttpService.playbackQueue.getCurrentPath();
        // If the new list gives no current path, or the load fails, false is returned and playback
        // stays stopped.
        if (s == null) {
            return false;
        }
        if (!MediaHttpService.playbackQueue.load(s)) {
            return false;
        } else {
            MediaHttpService.playbackQueue.play();
            return true;
        }
    }
}
