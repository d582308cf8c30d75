/*
 * Links the main activity to the media HTTP control service. On connect it stores the interface,
 * registers the activity's mediaListener, and, if the service reports no connection, resets
 * playMode to 0, clears the media-service-started and Android-playing state and releases
 * avrController resources, much as MainLocalFileCallback does on stop. On disconnect it clears the
 * stored reference.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class MainServiceConnection implements ServiceConnection {
  final Tablet_Main activity;

  MainServiceConnection(Tablet_Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    activity.mediaHttpService = MediaHttpControlStub.asInterface(binder);

    try {
      activity.mediaHttpService.registerCallback(activity.mediaListener);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // The connection check has its own try, so a failed callback registration does not skip the
    // reset.
    try
    {
      if (!activity.mediaHttpService.isConnected()) {
        activity.playMode = 0;
        Tablet_Main.clearMediaServiceStarted(activity);
        Tablet_Main.clearAndroidPlaying(activity);
        activity.avrController.releaseResources();
      }
    } catch (RemoteException e) {
        e.printStackTrace();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
	activity.mediaHttpService = null;
  }
}
