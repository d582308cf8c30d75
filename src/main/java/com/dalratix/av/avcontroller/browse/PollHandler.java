/*
 * Routes replies from a Handler to a DeviceController that is held only weakly, and drops messages
 * once the controller is collected. Without an error, bit 0x1000000 selects handleSetResponse, and
 * otherwise bit 0x2000000 selects handleGetResponse. With a non-zero arg2, the only reaction is
 * markVolumeReady for id 8196.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PollHandler extends Handler {
  private final WeakReference controllerRef;

  public PollHandler(DeviceController controller) {
    this.controllerRef = new WeakReference(controller);
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    if (message != null) {
      DeviceController controller = (DeviceController) this.controllerRef.get();
      if (controller != null) {
        if (message.arg2 != 0) {
          new StringBuilder("handleMessage msg error=").append(message.arg2).append(" id=")
              .append(message.what & 0xfeffffff);
          // 0xfeffffff clears only bit 0x1000000, so 0x1002004 matches 8196 (0x2004) but 0x2002004
          // does not, and that error is ignored.
          if ((message.what & 0xfeffffff) == 8196) {
            DeviceController.markVolumeReady(controller);
            return;
          }
        } else {
          if ((message.what & 0x1000000) > 0) {
            DeviceController.handleSetResponse(controller, message);
            return;
          }

          if ((message.what & 0x2000000) > 0) {
            DeviceController.handleGetResponse(controller, message);
          }
        }

      }
    }
  }
}
