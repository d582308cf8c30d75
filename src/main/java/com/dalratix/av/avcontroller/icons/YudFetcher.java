/*
 * Gets one string from a device synchronously. fetchYud starts a HandlerThread, gives a YudHandler
 * on its looper to a YncProcessor, sends one requestParam call, then polls the volatile result
 * field until the handler fills it or time runs out. The handler also records each message's arg2
 * in status, which getStatus returns.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;

public final class YudFetcher {
    volatile String result = null;
    int status = 0;

    public final int getStatus() {
        return this.status;
    }

    public final String fetchYud(Context context, String ip) {
        String str = null;
        // Cleared first so that a value from an earlier call is not returned.
        this.result = null;
        YudType yudType = YudType.YUD_NONE;
        YudLicense yudLicense = new YudLicense(str, yudType);
        HandlerThread handlerThread = new HandlerThread("getYUD");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        YudHandler handler = new YudHandler(this, looper);
        String userAgent = AppInfo.getUserAgent(context);
        YncProcessor processor = new YncProcessor(handler, ip, "", yudLicense, userAgent);
        processor.requestParam(0, 328269925, 0);
        int i = 0;
        // Poll for the handler's answer for up to about three seconds
        while (i < 300) {
            try {
                Thread.sleep(10);
                if (this.result != null) {
                    break;
                }
                i++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        // Wakes the processor and stops the handler thread whether or not an answer arrived. After
        // a timeout or an interrupt, the result is null.
        processor.wake();
        handlerThread.quit();
        return this.result;
    }
}
