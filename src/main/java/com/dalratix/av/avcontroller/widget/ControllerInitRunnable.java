package com.dalratix.av.avcontroller.widget;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.PlaybackListener;

final class ControllerInitRunnable implements Runnable {
	
	// ControllerStartRunnable callback.
	final ControllerStartRunnable startTask;

	ControllerInitRunnable(ControllerStartRunnable task) {
		this.startTask = task;
	}

	/**
	 * Initialize the control connections.
	 */
	@Override
	public final void run() {
		// Creates controller object.
		this.startTask.activity.controller = new AppSettings();
		
		// appContext is set in onResume before this task's thread is started.
		AppSettings.setContext(this.startTask.activity.appContext);
		// Set listener for widget's preference activity.
		AppSettings.setPlaybackListener((PlaybackListener) this.startTask.activity);

		// Connects only if the controller is not already connected.
		if (!this.startTask.activity.controller.isConnected()) {
			this.startTask.activity.controller.restoreState(this.startTask.activity.appContext);
		}
		
		// If the device is not found, shows the widget error message box.
		if (AppSettings.getCurrentDevice() == null) {
			this.startTask.activity.showNoDeviceDialog();
		} else { 
			// Requests zone, input, DSP, scene and status data only after the connection starts.
			this.startTask.activity.controller.connect();
			AppSettings.resetAll();
			AppSettings.requestInputInfo();
			AppSettings.requestDspInfo();
			AppSettings.requestSceneInfo();
			this.startTask.activity.controller.requestStatus();
			AppSettings.notifyScreen();
		}
	}
}
