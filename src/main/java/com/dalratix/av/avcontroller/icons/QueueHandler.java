/*
 * Dispatches messages on the handler's thread by message.what, acting on CommandController's
 * static state and queue. Four reply codes carry an ItemRecord, and each clears or sets one
 * pending flag. Clearing a flag also runs processQueue, while a set flag is left for
 * StatusPollTask to request again. Other codes run processQueue at once, schedule it through
 * PollTask or RetryTask on the controller's scheduler, or notify the listener and reset the
 * controller.
 */
package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.ItemRecord;

import java.util.concurrent.TimeUnit;

final class QueueHandler extends Handler {
	final CommandController owner;

	QueueHandler(CommandController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		int arg2 = message.arg2;
		switch (message.what) {
		case 0x209:
			// Only an Integer payload acts: the refresh result rebuilds the queue and any other
			// value asks the listener to retry; a missing or non-Integer payload is ignored.
			if (message.obj != null && (message.obj instanceof Integer)) {
				if (Codes.RESULT_REFRESH.equals((Integer) message.obj)) {
					this.owner.refreshQueue();
				} else if (CommandController.listener != null) {
					CommandController.listener.onRetry();
				}
			}
			break;
		case 0x811:
			if (message.obj != null && (message.obj instanceof ItemRecord)) {
				ItemRecord item = (ItemRecord) message.obj;
				// A non-null rank is a result code: OK applies the list info, clears pendingSync
				// and continues the queue, while retry and any other code both leave pendingSync
				// set. A null rank applies the record as success.
				if (item.getRank() != null) {
					Integer result = item.getRank();
					if (result.equals(Codes.RESULT_OK)) {
						CommandController.applyListInfo(item);
						CommandController.pendingSync = false;
						this.owner.processQueue();
					} else if (result.equals(Codes.RESULT_RETRY)) {
						CommandController.pendingSync = true;
					} else {
						CommandController.pendingSync = true;
					}
				} else {
					CommandController.applyListInfo(item);
					CommandController.pendingSync = false;
					this.owner.processQueue();
				}
			} else {
				// A missing or wrong-typed payload leaves the flag set, so the next status poll
				// asks again.
				CommandController.pendingSync = true;
			}
			break;
		case 0x812: {
			if (message.obj != null && (message.obj instanceof ItemRecord)) {
				ItemRecord item = (ItemRecord) message.obj;
				if (item.getRank() != null) {
					Integer result = item.getRank();
					if (result.equals(Codes.RESULT_OK)) {
						CommandController.pendingMute = false;
						this.owner.processQueue();
					} else if (result.equals(Codes.RESULT_RETRY)) {
						CommandController.pendingMute = true;
					} else {
						CommandController.pendingMute = true;
					}
					// Every branch of this block ends in its own break, so control never falls
					// through into the next case.
					break;
				} else {
					// The record is stored first, then playlist.isStale decides whether the flag
					// clears; the next two cases follow the same pattern with isCurrentPage and
					// isFocusedPage.
					CommandController.storeListInfo(item);
					if (CommandController.playlist.isStale()) {
						CommandController.pendingMute = false;
						this.owner.processQueue();
					} else {
						CommandController.pendingMute = true;
					}
					break;
				}
			} else {
				CommandController.pendingMute = true;
				break;
			}
		}
		case 0x813: {
			if (message.obj != null && (message.obj instanceof ItemRecord)) {
				ItemRecord item = (ItemRecord) message.obj;
				if (item.getRank() != null) {
					Integer result = item.getRank();
					if (result.equals(Codes.RESULT_OK)) {
						CommandController.pendingPower = false;
						this.owner.processQueue();
					} else if (result.equals(Codes.RESULT_RETRY)) {
						CommandController.pendingPower = true;
					} else {
						CommandController.pendingPower = true;
					}
				} else {
					CommandController.storeListInfo(item);
					if (CommandController.playlist.isCurrentPage()) {
						CommandController.pendingPower = false;
						this.owner.processQueue();
					} else {
						CommandController.pendingPower = true;
					}
				}
			} else {
				CommandController.pendingPower = true;
			}
			break;
		}
		case 0x814:
			if (message.obj != null && (message.obj instanceof ItemRecord)) {
				ItemRecord item = (ItemRecord) message.obj;
				if (item.getRank() != null) {
					Integer result = item.getRank();
					if (result.equals(Codes.RESULT_OK)) {
						CommandController.pendingInput = false;
						this.owner.processQueue();
					} else if (result.equals(Codes.RESULT_RETRY)) {
						CommandController.pendingInput = true;
					} else {
						CommandController.pendingInput = true;
					}
				} else {
					CommandController.storeListInfo(item);
					if (CommandController.playlist.isFocusedPage()) {
						CommandController.pendingInput = false;
						this.owner.processQueue();
					} else {
						CommandController.pendingInput = true;
					}
				}
			} else {
				CommandController.pendingInput = true;
			}
			break;
		case 0x1810:
		case 0x1811:
		case 0x1812:
		case 0x1813:
			// These four codes, and 0x1819 below, wait 50 ms before processing the queue; 0x1817
			// waits 200 ms.
			this.owner.scheduler.schedule(new PollTask(this), 50, TimeUnit.MILLISECONDS);
			break;
		case 0x1816:
			this.owner.processQueue();
			break;
		case 0x1817:
			this.owner.scheduler.schedule(new RetryTask(this), 200, TimeUnit.MILLISECONDS);
			break;
		case 0x1819:
			this.owner.scheduler.schedule(new PollTask(this), 50, TimeUnit.MILLISECONDS);
			break;
		// The listener hears onControllerStop before reset clears the controller.
		case 0x181a:
			if (CommandController.listener != null) {
				CommandController.listener.onControllerStop();
			}
			this.owner.reset();
			break;
		case 0x181b:
			if (CommandController.listener != null) {
				CommandController.listener.onControllerStop();
			}
			// Last case, so no break is needed.
			this.owner.reset();
		}
	}
}
