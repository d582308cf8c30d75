/*
 * Handles a dialog button click for one source. Action 4 sends command 20483 with a word chosen by
 * the source name, and every click ends by closing the dialog.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.DialogInterface;

final class SkipTrackClickListener implements DialogInterface.OnClickListener {
  final ServiceEventPresenter owner;
  final int action;
  final String sourceName;

  SkipTrackClickListener(ServiceEventPresenter owner, int action, String sourceName) {
    this.owner = owner;
    this.action = action;
    this.sourceName = sourceName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (this.action == 4) {
      DeviceController controller;
      String command;
      // rhapsody and napster get "next" and siriusxm gets "play"; any other source or action sends
      // nothing. Matching is exact and case-sensitive.
      if (!"rhapsody".equals(this.sourceName) && !"napster".equals(this.sourceName)) {
        if ("siriusxm".equals(this.sourceName)) {
          controller = this.owner.controller;
          command = "play";
          controller.sendCommand(20483, command);
        }
      } else {
        controller = this.owner.controller;
        command = "next";
        controller.sendCommand(20483, command);
      }
    }

    dialog.dismiss();
  }
}
