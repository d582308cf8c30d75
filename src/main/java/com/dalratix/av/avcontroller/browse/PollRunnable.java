/*
 * Periodic list refresh for BrowseController. It requests the list only when no earlier request is
 * pending, then reposts itself every 10 or 30 seconds while the controller is running on the
 * "main" list.
 */
package com.dalratix.av.avcontroller.browse;

final class PollRunnable implements Runnable {
    final BrowseController controller;

    PollRunnable(BrowseController browseController) {
        this.controller = browseController;
    }

    @Override
    public final void run() {
        // Skipping while an id 20487 request is still queued keeps list requests from piling up.
        if (controller.polling && controller.requester != null && controller.session != null &&
                !controller.requester.hasPendingCommand(20487, controller.session.getYxcControlUrl(), controller.zoneIndex)) {
            controller.requestList(-1);
        }
        // Leaving "main", for example for auto-complete, ends the polling chain until start posts
        // it again.
        if (controller.running && "main".equals(controller.listId)) {
            if (controller.slowPoll) {
                controller.handler.postDelayed(this, 30000);
            } else {
                controller.handler.postDelayed(this, 10000);
            }
        }
    }
}
