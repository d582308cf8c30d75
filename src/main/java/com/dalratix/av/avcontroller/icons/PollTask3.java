/*
 * Runnable that polls the current zone and reposts itself on AppSettings.uiHandler every 5000 ms
 * until AppSettings reports polling stopped. Each bit of AppSettings.pollMask turns on a group of
 * requests: 1 the parameter queries, 2 refreshState, 4 and 8 playback, track and extra info, and
 * 0x40 a system-info request through the decoder. All the state it reads is static on AppSettings,
 * and the instance passed in is used only for refreshState.
 */
package com.dalratix.av.avcontroller.icons;

final class PollTask3 implements Runnable {
    final AppSettings controller;

    PollTask3(AppSettings adaptercontroller) {
        controller = adaptercontroller;
    }

    @Override
    public final void run() {
        ZoneManager manager = AppSettings.zones;
        int i = ZoneManager.getCurrentZoneIndex();
        // Returning here also skips the postDelayed at the end, so a negative zone index ends this
        // polling chain.
        if (i < 0) return;
        {
            if (AppSettings.commandSender != null) {
                if (AppSettings.pollMask > 0) {
                    if (AppSettings.commandSender.isAvailable(556793857, i)) AppSettings.commandSender.requestParam(1, 590413825, i);
                }
                // Plain | evaluates every bit test. The query runs if any of bits 1, 2, 4, 8 or
                // 0x20 is set, while the next condition leaves out bit 2.
                if ((AppSettings.pollMask & 1) > 0 | (AppSettings.pollMask & 2) > 0 | (AppSettings.pollMask & 4) > 0 | (AppSettings.pollMask & 8) > 0 | (AppSettings.pollMask & 0x20) > 0)
                    if (AppSettings.hasInput(i)) {
                        AppSettings.commandSender.requestParam(2, 590413826, i);
                        AppSettings.commandSender.requestParam(3, 590413833, i);
                    }
                if ((AppSettings.pollMask & 1) > 0 | (AppSettings.pollMask & 4) > 0 | (AppSettings.pollMask & 8) > 0 | (AppSettings.pollMask & 0x20) > 0)
                    if (AppSettings.isInputSupported()) AppSettings.commandSender.requestParam(4, 590413827, i);
                if ((AppSettings.pollMask & 1) > 0) {
                    if (AppSettings.isDspSupported()) AppSettings.commandSender.requestParam(5, 590413829, i);
                    if (AppSettings.hasStraightMode()) AppSettings.commandSender.requestParam(6, 590413842, i);
                    if (AppSettings.needsEnhancerPoll()) AppSettings.commandSender.requestParam(25, 590413960, i);
                    if (AppSettings.commandSender.isAvailable(556793960, i)) AppSettings.commandSender.requestParam(13, 590413928, i);
                    if (AppSettings.commandSender.isAvailable(556793962, i)) AppSettings.commandSender.requestParam(16, 590413930, i);
                }
                if ((AppSettings.pollMask & 2) > 0) controller.refreshState();
                if ((AppSettings.pollMask & 4) > 0 || (AppSettings.pollMask & 8) > 0) AppSettings.pollPlaybackInfo();
                if ((AppSettings.pollMask & 4) > 0) {
                    AppSettings.requestTrackInfo();
                    AppSettings.requestExtraInfo();
                }
                // When both 4 and 8 are set, track and extra info are requested twice in each
                // cycle.
                if ((AppSettings.pollMask & 8) > 0) {
                    AppSettings.requestTrackInfo();
                    AppSettings.requestExtraInfo();
                }
                if ((AppSettings.pollMask & 0x40) > 0 && AppSettings.decoder != null) AppSettings.decoder.requestSystemInfo();
                int mask = AppSettings.pollMask;
                int maskCopy = AppSettings.pollMask;
            }
        }
        if (!AppSettings.isPollingStopped()) AppSettings.uiHandler.postDelayed(this, 5000L);
    }
}
