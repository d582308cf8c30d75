/*
 * Routes replies posted to a Handler to a ZoneManager that is held only weakly, so a queued
 * message never keeps the manager alive; once the manager is collected, messages are dropped. A
 * non-zero arg2 marks an error. In that case the id loses its direction flag, some ids are
 * reported to the callback, and the message goes to retryRequest. Without an error, bit 0x1000000
 * selects handleSetResponse, and otherwise bit 0x2000000 selects manageGet.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ControllerHandler extends Handler {
  private final WeakReference controllerRef;

  public ControllerHandler(ZoneManager controller) {
    this.controllerRef = new WeakReference(controller);
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    if (message != null) {
      ZoneManager controller = (ZoneManager) this.controllerRef.get();
      if (controller != null) {
        if (message.arg2 != 0) {
          new StringBuilder("handleMessage msg error=").append(message.arg2);
          int id = 0;
          // strip the direction flag from the message id
          if ((0x1000000 & message.what) > 0) {
            // -16777217 is ~0x1000000, so only that bit is cleared. If neither flag bit is set, id
            // stays 0 and matches none of the ids below.
            id = message.what & -16777217;
          } else if ((0x2000000 & message.what) > 0) {
            id = message.what & -33554433;
          }

          String rootPath = message.getData().getString("key_rootpath");
          int zone = message.arg1;
          // On an error for this id, the key built from root path plus zone is removed from
          // pendingKeys; for example, path "/a" and zone 1 give "/a1".
          if (id == 8196) {
            controller.pendingKeys.remove(rootPath + zone);
          }

          // These ids are reported to onIndexChanged with the id and the error code, and
          // retryRequest still runs afterwards.
          if ((id == 28673 || id == 28675 || id == 28678 || id == 28680 || id == 28674 || id == 28676)
              && controller.callback != null) {
            controller.callback.onIndexChanged(id, message.arg2);
          }

          if ((id == 49163 || id == 49153 || id == 49157 || id == 49155) && controller.callback != null) {
            controller.callback.onIndexChanged(id, message.arg2);
          }

          ZoneManager.retryRequest(controller, message);
          return;
        }

        // Reached only when arg2 is 0. If both bits are present, the set branch wins.
        if ((message.what & 0x1000000) > 0) {
          ZoneManager.handleSetResponse(controller, message);
          return;
        }

        if ((message.what & 0x2000000) > 0) {
          ZoneManager.manageGet(controller, message);
        }
      }
    }
  }
}
