/*
 * Receives every AvClient reply on the main thread, with message.what equal to the request id and
 * a non-zero arg2 treated as failure. Ids 1 to 4101 are plain commands and queries that update
 * BdSettings or BdPlayerManager fields and notify the listener. Ids 8192 to 8288 are the steps of
 * the source switch started by start(): power check, power-on if in standby, power polling, source
 * query, optional switch away from "Mediacenter", name check, then source set. Each step queues
 * the next one directly or through a delayed task, and any dead end clears busy, pendingSource and
 * retryCount.
 */
package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Locale;

final class ResponseHandler extends Handler {
    final BdPlayerManager manager;

    ResponseHandler(BdPlayerManager bdPlayerManager) {
        this.manager = bdPlayerManager;
    }

    @Override
    public final void handleMessage(Message message) {
        // z marks a failed reply that should end the running sequence.
        boolean z = false;
        // While busy, a failed reply with any id except 8224 or 4097 ends the sequence and is not
        // processed further; those two fall through so the retry paths can handle them.
        if (message.arg2 != 0 && BdPlayerManager.busy) {
            int i = message.what;
            if (!(i == 8224 || i == 4097)) {
                z = true;
            }
            if (z) {
                BdPlayerManager.busy = false;
                BdPlayerManager.pendingSource = null;
                this.manager.retryCount = 0;
                return;
            }
        }
        // Nothing is handled while no listener is set, including sequence steps, so a sequence can
        // stay busy if the listener is cleared mid-way.
        if (BdPlayerManager.listener != null) {
            switch (message.what) {
                case 1:
                    // After 31872 or 31990, power is re-checked: 500 ms later if already marked
                    // on, after getPowerOnDelay through StandbyCheckTask on model type 3,
                    // otherwise 2500 ms later.
                    if (BdPlayerManager.lastCommand == 31872 || BdPlayerManager.lastCommand == 31990) {
                        if (BdPlayerManager.settings.isPowerOn()) {
                            postDelayed(this.manager.powerQueryTask, 500);
                            return;
                        } else if (BdPlayerManager.modelType == 3) {
                            postDelayed(this.manager.standbyTask, BdPlayerManager.getPowerOnDelay());
                            return;
                        } else {
                            postDelayed(this.manager.powerQueryTask, 2500);
                            return;
                        }
                    } else if (BdPlayerManager.lastCommand != 31873 || BdPlayerManager.settings.isPowerOn()) {
                        return;
                    } else {
                        // Reached only for 31873 while marked off; it uses the same delays as the
                        // off branch above. Any other command gets no follow-up.
                        if (BdPlayerManager.modelType == 3) {
                            postDelayed(this.manager.standbyTask, BdPlayerManager.getPowerOnDelay());
                            return;
                        }
                        postDelayed(this.manager.powerQueryTask, 2500);
                        return;
                    }
                case 2:
                    return;
                case 3:
                    BdPlayerManager.requestSourceName();
                    return;
                case 4097:
                    if (message.arg2 == 0) {
                        // Any reply other than the exact string "Network Standby" counts as on,
                        // including a null obj.
                        boolean z2 = !"Network Standby".equals((String) message.obj);
                        BdPlayerManager.settings.setPowerOn(z2);
                        BdPlayerManager.listener.onError();
                        return;
                    }
                    new StringBuilder(" [BD ] GetPower Err ").append(message.arg2);
                    return;
                case 4098:
                    if (message.obj != null && (message.obj instanceof String)) {
                        // A changed version clears the input-list cache so the next
                        // loadSupportedList asks the device again; the first version seen leaves
                        // it.
                        if (BdPlayerManager.bdVersion == null) {
                            BdPlayerManager.bdVersion = (String) message.obj;
                        } else if (!BdPlayerManager.bdVersion.equals(message.obj)) {
                            BdPlayerManager.bdVersion = (String) message.obj;
                            BdPlayerManager.supportedList = null;
                        }
                        BdPlayerManager.settings.setVersion((String) message.obj);
                        return;
                    }
                    return;
                case 4099:
                    if (message.obj != null && (message.obj instanceof String)) {
                        BdPlayerManager.settings.setModel((String) message.obj);
                        if (BdPlayerManager.listener != null) {
                            BdPlayerManager.listener.onConnect();
                            return;
                        }
                        return;
                    }
                    return;
                case 4100:
                    if (message.obj != null && (message.obj instanceof ArrayList)) {
                        // Settings always get the new list; the static cache only takes it when
                        // empty.
                        BdPlayerManager.settings.setSupportedList((ArrayList) message.obj);
                        if (BdPlayerManager.supportedList == null) {
                            BdPlayerManager.supportedList = (ArrayList) message.obj;
                        }
                        if (BdPlayerManager.listener != null) {
                            BdPlayerManager.listener.onDisconnect();
                            return;
                        }
                        return;
                    }
                    return;
                case 4101:
                    if (message.obj == null || !(message.obj instanceof String)) {
                        return;
                    }
                    BdPlayerManager.settings.setName((String) message.obj);
                    return;
                case 8192:
                    // Standby leads to sending 31872 as step 8208; any other string skips power-on
                    // and goes straight to the source query; a non-string reply ends the sequence.
                    if (message.obj != null && (message.obj instanceof String)) {
                        if ("Network Standby".equals((String) message.obj)) {
                            BdPlayerManager.connection.queueSet(8208, 303038465, Integer.toHexString(31872).toUpperCase(Locale.ENGLISH));
                            return;
                        }
                        BdPlayerManager.connection.queueGet(8240, 319815685);
                        return;
                    }
                    BdPlayerManager.busy = false;
                    BdPlayerManager.pendingSource = null;
                    this.manager.retryCount = 0;
                    return;
                case 8208:
                    // Model type 3 waits 5 or 10 s (from getPowerOnDelay) before the first power
                    // poll; other models poll at once.
                    if (BdPlayerManager.modelType == 3) {
                        postDelayed(this.manager.pollPowerTask, BdPlayerManager.getPowerOnDelay());
                        return;
                    }
                    BdPlayerManager.connection.queueGet(8224, 319815681);
                    return;
                case 8224:
                    if (message.obj != null && (message.obj instanceof String)) {
                        if ("Network Standby".equals(message.obj)) {
                            // Up to 10 standby replies are retried every 1.5 s; the 11th ends the
                            // sequence, so a device that never wakes gives up after about 15 s of
                            // polling.
                            if (this.manager.retryCount < 10) {
                                BdPlayerManager bdPlayerManager = this.manager;
                                bdPlayerManager.retryCount++;
                                postDelayed(this.manager.pollPowerTask, 1500);
                                return;
                            }
                            BdPlayerManager.busy = false;
                            BdPlayerManager.pendingSource = null;
                            this.manager.retryCount = 0;
                            return;
                        }
                        // The device is on: the counter is reset for the 8272 phase and the
                        // current source is queried.
                        this.manager.retryCount = 0;
                        BdPlayerManager.connection.queueGet(8240, 319815685);
                        return;
                    } else if (this.manager.retryCount < 10) {
                        // A reply without a string is retried with a longer 7 s gap, and it shares
                        // the same limit of 10.
                        BdPlayerManager bdPlayerManager2 = this.manager;
                        bdPlayerManager2.retryCount++;
                        postDelayed(this.manager.pollPowerTask, 7000);
                        return;
                    } else {
                        BdPlayerManager.busy = false;
                        BdPlayerManager.pendingSource = null;
                        this.manager.retryCount = 0;
                        return;
                    }
                case 8240:
                    if (message.obj == null || !(message.obj instanceof String)) {
                        BdPlayerManager.busy = false;
                        BdPlayerManager.pendingSource = null;
                        this.manager.retryCount = 0;
                        return;
                    }
                    String str = (String) message.obj;
                    // Already on the target source ends the sequence. From "Mediacenter" the
                    // device is first sent 31911 (step 8256); from any other source the target is
                    // set 1 s later by SourceCheckTask.
                    if (!str.equals(BdPlayerManager.pendingSource)) {
                        if (str.equals("Mediacenter")) {
                            BdPlayerManager.connection.queueSet(8256, 303038465, Integer.toHexString(31911).toUpperCase(Locale.ENGLISH));
                            return;
                        } else {
                            postDelayed(this.manager.sourceCheckTask, 1000);
                            return;
                        }
                    }
                    BdPlayerManager.busy = false;
                    BdPlayerManager.pendingSource = null;
                    this.manager.retryCount = 0;
                    return;
                case 8256:
                    BdPlayerManager.connection.queueGet(8272, 319815685);
                    return;
                case 8272:
                    if (message.obj == null || !(message.obj instanceof String)) {
                        BdPlayerManager.busy = false;
                        BdPlayerManager.pendingSource = null;
                        this.manager.retryCount = 0;
                        return;
                    }
                    // "Not Select" means the source can be set now; any other name is rechecked
                    // every 1 s, up to 10 times.
                    if ("Not Select".equals((String) message.obj)) {
                        postDelayed(this.manager.sourceCheckTask, 1000);
                        return;
                    } else if (this.manager.retryCount < 10) {
                        BdPlayerManager bdPlayerManager3 = this.manager;
                        bdPlayerManager3.retryCount++;
                        postDelayed(this.manager.nameCheckTask, 1000);
                        return;
                    } else {
                        BdPlayerManager.busy = false;
                        BdPlayerManager.pendingSource = null;
                        this.manager.retryCount = 0;
                        return;
                    }
                // A finished source set (8288) breaks out to the shared reset below, which ends
                // the sequence.
                case 8288:
                    break;
                default:
                    return;
            }
            BdPlayerManager.busy = false;
            BdPlayerManager.pendingSource = null;
            this.manager.retryCount = 0;
        }
    }
}
