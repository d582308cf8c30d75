/*
 * Receives HttpCommandQueue replies on the handler's thread and turns them into BrowseController
 * updates. msg.what holds the command id plus a flag bit: 0x1000000 marks command replies and
 * 0x2000000 marks list replies. A nonzero arg2 is a transport error, and obj carries the parsed
 * BaseModel. Successful commands mostly reload page 0. List replies fill result and call
 * onListUpdated. The controller is held weakly, so replies arriving after it is collected are
 * dropped.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.model.BaseModel;
import com.dalratix.av.avcontroller.model.ZoneInfo;

import java.lang.ref.WeakReference;

final class ResponseHandler extends Handler {
    private final WeakReference owner;

    public ResponseHandler(BrowseController browseController) {
        this.owner = new WeakReference<>(browseController);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        BrowseController controller = (BrowseController) this.owner.get();
        if (controller == null) {
            return;
        }
        // Flag bits in msg.what tell command responses (0x1000000) from list responses (0x2000000)
        if (msg.arg2 != 0) {
            new StringBuilder("handleMessage msg error=").append(msg.arg2);
            int cmdId = 0;
            // -16777217 is every bit except 0x1000000, so the mask clears the flag. For example
            // 0x1000000 | 20495 gives 20495.
            if ((16777216 & msg.what) > 0) {
                cmdId = msg.what & -16777217;
            } else if ((33554432 & msg.what) > 0) {
                cmdId = msg.what & -33554433;
            }
            // Only a transport failure on the list request reaches the listener, as
            // onSourceChanged with the arg2 code.
            if (cmdId == 20487 && controller.listener != null) {
                controller.listener.onSourceChanged(msg.arg2);
            }
        } else if ((msg.what & 16777216) > 0) {
            if (msg.obj != null && (msg.obj instanceof BaseModel)) {
                int cmdId2 = msg.what & -16777217;
                // A nonzero responseCode is an error from the device. Only id 20495 reports it,
                // through the callback; other ids drop it.
                if (((BaseModel) msg.obj).responseCode != 0) {
                    new StringBuilder("response error=").append(((BaseModel) msg.obj).responseCode).append(" id=").append(cmdId2);
                    if (20495 == cmdId2) {
                        if (controller.callback != null) {
                            controller.callback.onCommandResult(cmdId2, ((BaseModel) msg.obj).responseCode);
                        }
                        return;
                    }
                    return;
                }
                // Unless slowPoll is set, each handled id reloads page 0 so the list shows the
                // command's effect. Ids not listed are ignored.
                switch (cmdId2) {
                    case 20495:
                        // The leaf value stored in the message data is the action that was sent,
                        // as in the type from sendListAction.
                        String leaf = msg.getData().getString("key_leafvalue", null);
                        // For this one input, add_channel signals onDisconnected and skips the
                        // reload.
                        if ("pandora".equals(controller.inputName) && leaf != null && leaf.contains("add_channel")) {
                            if (controller.listener != null) {
                                controller.listener.onDisconnected();
                                return;
                            }
                            return;
                        }
                        // Add actions switch the listener's loading flag on and remove actions
                        // switch it off. Other leaves leave it unchanged.
                        if (controller.listener != null && leaf != null) {
                            if (leaf.contains("add_bookmark") || leaf.contains("add_track") || leaf.contains("add_album") || leaf.contains("add_channel") || leaf.contains("add_artist") || leaf.contains("add_playlist") || leaf.contains("add_to_playlist")) {
                                controller.listener.setLoading(true);
                            } else if (leaf.contains("remove_bookmark") || leaf.contains("remove_track") || leaf.contains("remove_album") || leaf.contains("remove_channel") || leaf.contains("remove_playlist") || leaf.contains("remove_artist") || leaf.contains("remove_from_playlist")) {
                                controller.listener.setLoading(false);
                            }
                        }
                        if (!controller.slowPoll) {
                            controller.requestList(0);
                            return;
                        }
                        return;
                    case 20497:
                    case 20498:
                        if (!controller.slowPoll) {
                            controller.requestList(0);
                            return;
                        }
                        return;
                    case 20499:
                        if (!controller.slowPoll) {
                            controller.requestList(0);
                            return;
                        }
                        return;
                    case 20500:
                        if (!controller.slowPoll) {
                            controller.requestList(0);
                            return;
                        }
                        return;
                    case 20501:
                        if (!controller.slowPoll) {
                            controller.requestList(0);
                            return;
                        }
                        return;
                    case 20488:
                        String leaf2 = msg.getData().getString("key_leafvalue", null);
                        // "play" reloads without an index and signals onDisconnected. "return"
                        // reloads without an index. Anything else, including a null leaf, reloads
                        // page 0.
                        if (leaf2 == null || !leaf2.contains("play")) {
                            if (leaf2 == null || !leaf2.contains("return")) {
                                if (!controller.slowPoll) {
                                    controller.requestList(0);
                                    return;
                                }
                                return;
                            } else if (!controller.slowPoll) {
                                controller.requestList(-1);
                                return;
                            } else {
                                return;
                            }
                        }
                        if (!controller.slowPoll) {
                            controller.requestList(-1);
                        }
                        if (controller.listener != null) {
                            controller.listener.onDisconnected();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        } else if ((msg.what & 33554432) > 0 && msg.obj != null && (msg.obj instanceof BaseModel)) {
            // Only a successful ZoneInfo reply to id 20487 is stored. That is the object getResult
            // returns, and it is replaced on each reply.
            int cmdId3 = msg.what & -33554433;
            if (((BaseModel) msg.obj).responseCode == 0) {
                if (20487 == cmdId3 && (msg.obj instanceof ZoneInfo)) {
                    controller.result = (ZoneInfo) msg.obj;
                    if (controller.listener != null) {
                        controller.listener.onListUpdated();
                        return;
                    }
                    return;
                }
                return;
            }
            // An error on the list request is passed to onSourceChanged with its responseCode code.
            if (20487 == cmdId3) {
                if (((BaseModel) msg.obj).responseCode != 100 && ((BaseModel) msg.obj).responseCode != 112) {
                    if (controller.listener != null) {
                        controller.listener.onSourceChanged(((BaseModel) msg.obj).responseCode);
                        return;
                    }
                    return;
                } else if (controller.listener != null) {
                    controller.listener.onSourceChanged(((BaseModel) msg.obj).responseCode);
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
