package com.dalratix.av.avcontroller.icons;

/**
 * A self-rescheduling poll cycle for the current zone; the pollMask bits choose which request
 * groups are sent.
 */
final class PollTask3 implements Runnable {
    final AppSettings controller;

    PollTask3(AppSettings adaptercontroller) {
        controller = adaptercontroller;
    }

    @Override
    public final void run() {
        ZoneManager manager = AppSettings.zoneManager;
        int i = ZoneManager.getCurrentZoneIndex();
        // A negative zone index returns before the repost at the end, so this stops the polling
        // loop.
        if (i < 0) return;
        // Under external control, only a zone status request is made and the pollMask is ignored.
        if (AppSettings.zoneManager.isExternalControl()) AppSettings.statusController.requestZoneStatus(i);
        else {
            // With no request queue, nothing is requested, but the cycle is still rescheduled.
            if (AppSettings.requestQueue != null) {
                if (AppSettings.pollMask > 0) {
                    if (AppSettings.requestQueue.isSupported(556793857, i)) AppSettings.requestQueue.request(1, 590413825, i);
                    AppSettings.onPowerPolled();
                }
                // Input requests go out for bits 1, 2, 4, 8 or 0x20; the volume group below leaves
                // out bit 2.
                if ((AppSettings.pollMask & 1) > 0 | (AppSettings.pollMask & 2) > 0 | (AppSettings.pollMask & 4) > 0 | (AppSettings.pollMask & 8) > 0 | (AppSettings.pollMask & 0x20) > 0)
                    if (AppSettings.needsInputPoll()) {
                        AppSettings.requestQueue.request(2, 590413826, i);
                        AppSettings.requestQueue.request(3, 590413833, i);
                    }
                if ((AppSettings.pollMask & 1) > 0 | (AppSettings.pollMask & 4) > 0 | (AppSettings.pollMask & 8) > 0 | (AppSettings.pollMask & 0x20) > 0)
                    if (AppSettings.needsVolumePoll()) AppSettings.requestQueue.request(4, 590413827, i);
                if ((AppSettings.pollMask & 1) > 0) {
                    if (AppSettings.needsSoundPoll()) AppSettings.requestQueue.request(5, 590413829, i);
                    if (AppSettings.needsSurroundPoll()) AppSettings.requestQueue.request(6, 590413842, i);
                    if (AppSettings.needsEnhancerPoll()) AppSettings.requestQueue.request(25, 590413960, i);
                    if (AppSettings.requestQueue.isSupported(556793960, i)) AppSettings.requestQueue.request(13, 590413928, i);
                    if (AppSettings.requestQueue.isSupported(556793962, 0)) AppSettings.requestQueue.request(16, 590413930, i);
                }
                if ((AppSettings.pollMask & 2) > 0) AppSettings.pollTuner();
                // Playback info is requested once even when both bits 4 and 8 are set.
                if ((AppSettings.pollMask & 4) > 0 || (AppSettings.pollMask & 8) > 0) AppSettings.pollPlaybackInfo();
                if ((AppSettings.pollMask & 4) > 0) {
                    AppSettings.pollNetworkSource();
                    AppSettings.pollUsbSource();
                }
                if ((AppSettings.pollMask & 8) > 0) {
                    controller.refreshNowPlaying();
                    AppSettings.pollServerSource();
                }
                if ((AppSettings.pollMask & 0x40) > 0) AppSettings.pollSystemInfo();
                int mask = AppSettings.pollMask;
                int maskCopy = AppSettings.pollMask;
            }
        }
        // Reposts every 5000 ms until polling is stopped.
        if (!AppSettings.isPollingStopped()) AppSettings.pollHandler.postDelayed(this, 5000L);
    }
}
