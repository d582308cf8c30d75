/*
 * Local file controller callback that ignores track and state changes; when playback stops it
 * resets playMode to 0, clears the Android-playing and media-service-started state, and releases
 * avrController resources.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import com.dalratix.av.localfilecontroller.CallbackListenerStub;

final class MainLocalFileCallback extends CallbackListenerStub
{
  final Tablet_Main activity;

  MainLocalFileCallback(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onTrackChanged(String path)
  {
  }

  @Override
  public final void onStateChanged(String state)
  {
  }

  @Override
  public final void onStopped()
  {
    activity.playMode = 0;
    Tablet_Main.clearAndroidPlaying(activity);
    Tablet_Main.clearMediaServiceStarted(activity);
    activity.avrController.releaseResources();
  }
}
