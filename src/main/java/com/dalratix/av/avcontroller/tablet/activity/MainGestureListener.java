/*
 * Interprets touch gestures on the main tablet screen to slide a popup panel and a list panel in
 * and out. onDown records which panel is open, judged by whether its container has nonzero width,
 * and makes sure both panel fragments are attached. onFling then opens or closes a panel by
 * horizontal direction. onScroll stores the drag distance and posts the activity's autoHideTask.
 * The flags popupVisible, listVisible, pendingHide and dragDelta live on Tablet_Main and are
 * written here.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.AppSettings;

final class MainGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final Tablet_Main activity;

  MainGestureListener(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onDown(MotionEvent event) {
    activity.pendingHide = false;

    // A container's width serves as the open test: nonzero width means the panel is showing, and
    // the popup wins if both have width.
    if (activity.popupContainer.getWidth() > 0) {
      activity.popupVisible = true;
      activity.listVisible = false;
    } else if (activity.listContainer.getWidth() > 0) {
      activity.popupVisible = false;
      activity.listVisible = true;
    } else {
      activity.popupVisible = false;
      activity.listVisible = false;
    }

    Fragment popupFragment = activity.fragmentManager.findFragmentById(R.id.popup_container);
    // The popup fragment is recreated whenever it is missing or detached, so later flings have
    // content to show.
    if ((popupFragment == null) || ((popupFragment != null) && (!popupFragment.isAdded())))
    {
      activity.showInputPopup();
    }
    Fragment f = activity.fragmentManager.findFragmentById(R.id.list_container);
    if ((f == null) || ((f != null) && (!f.isAdded()))) {
      // When the list container is empty but a fragment tagged PlayTuner exists, the tuner option
      // is shown instead of the list and the rest is skipped.
      if (activity.fragmentManager.findFragmentByTag("PlayTuner") != null)
      {
        activity.showTunerOption();
        return false;
      }
      activity.openListFragment();
    }
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Flings are ignored while power is off, and in a party-guest zone they are ignored unless no
    // popup fragment exists or the one present is tagged Zone.
    if (AppSettings.isPowerOn()) {
      if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
        Fragment popupFragment = activity.fragmentManager.findFragmentById(R.id.popup_container);
        if ((popupFragment != null) && (!popupFragment.getTag().equals("Zone"))) {
          return false;
        }
      }
      // Any pending auto-hide is cancelled before the fling moves a panel.
      activity.getHandler().removeCallbacks(activity.autoHideTask);
      // A rightward fling more horizontal than vertical closes an open list, or else opens the
      // popup unless onDown saw the list open; velocityX 800 with velocityY -300 qualifies,
      // velocityX 200 with velocityY 500 does not.
      if ((velocityX > 0.0F) && (Math.abs(velocityX) > Math.abs(velocityY)))
      {
        if (activity.listContainer.getWidth() > 0) {
          activity.hideListPanel(true);
          return true;
        }
        if (!activity.listVisible) {
          activity.openPopupPanel();
        }

        return true;
      }if ((velocityX < 0.0F) && (Math.abs(velocityX) > Math.abs(velocityY)))
      {
        // Leftward horizontal fling: closes an open popup, or opens the list when a play-content
        // or tuner RDS button is visible (0 is VISIBLE), or when the Android button is enabled,
        // playMode is 1 and a PlayAndroid fragment exists.
        if (activity.popupContainer.getWidth() > 0) {
          activity.hidePopupPanel(true);
          return true;
        }
        if (!activity.popupVisible)
        {
          Fragment playFragment = activity.fragmentManager.findFragmentByTag("PlayAndroid");
          if (((activity.playContentListButton.getVisibility() == 0) || (activity.tunerRdsButton.getVisibility() == 0)) && (AppSettings.isPowerOn()))
          {
            activity.openListPanel();
          }
          else if ((AppSettings.hasAndroidButton()) && (activity.playMode == 1) && (playFragment != null))
          {
            activity.openListPanel();
          }
        }
        // A leftward horizontal fling is reported as consumed even when no panel moves;
        // vertical-dominant flings reach the final false.
        return true;
      }
    }

    return false;
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // The negated horizontal distance is stored, so a finger moving right (distanceX -12) gives
    // dragDelta 12.
    activity.pendingHide = true;

    activity.dragDelta = (-(int)distanceX);
    if (AppSettings.isPowerOn()) {
      if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
        Fragment popupFragment = activity.fragmentManager.findFragmentById(R.id.popup_container);
        if ((popupFragment != null) && (!popupFragment.getTag().equals("Zone"))) {
          return true;
        }
      }
      // autoHideTask is posted with zero delay, so it runs on a later handler pass rather than
      // inside this callback.
      activity.getHandler().postDelayed(activity.autoHideTask, 0L);
      return false;
    }
    // With power off, or a party guest blocked by a non-Zone popup, the scroll is claimed without
    // posting anything.
    return true;
  }
}
