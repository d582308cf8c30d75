package com.dalratix.av.avcontroller;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.icons.AppSettings;

import java.util.Locale;

/**
 * Receiver volume strip of the phone, BD and tablet screens. It shows the current zone's volume
 * as a bar and a dB text read from AppSettings, and steps the volume while a volume key is held
 * (VolumeKeyHandler starts and stops the repeat).
 */
public final class VolumeControlView {
	/** Delay between two volume steps while a key is held, in ms. */
	private static final long REPEAT_DELAY = 200L;

	private final LinearLayout root;
	private final ProgressBar volumeBar;
	private final TextView dbText;
	private final Handler handler = new Handler();
	private final Runnable repeatTask = new Runnable() {
		@Override
		public void run() {
			stepVolume(repeatDirection);
			handler.postDelayed(this, REPEAT_DELAY);
		}
	};
	/** +1 while volume up is held, -1 while volume down is held, 0 otherwise. */
	int repeatDirection = 0;

	public VolumeControlView(LinearLayout root, AppSettings session) {
		this.root = root;
		this.volumeBar = (ProgressBar) root.findViewById(R.id.bar_volume_ctrl_view);
		this.dbText = (TextView) root.findViewById(R.id.text_volume_ctrl_view_dbvalue);
	}

	/**
	 * Shows the strip only while the current zone has a volume, then reads volume and mute.
	 */
	public final void refresh() {
		if (AppSettings.isVolumeControlEnabled()) {
			root.setVisibility(View.VISIBLE);
		} else {
			root.setVisibility(View.INVISIBLE);
		}
		refreshZone();
	}

	/**
	 * Reads the volume range, level and mute state of the current zone again.
	 */
	public final void refreshZone() {
		updateVolume();
		updateMute();
	}

	/**
	 * Bar = steps above the minimum out of getMaxVolume steps; text = level in dB.
	 */
	public final void updateVolume() {
		int max = AppSettings.getMaxVolume();
		int volume = AppSettings.getVolume();
		if (max > 0) {
			volumeBar.setMax(max);
		}
		if (volume >= 0) {
			volumeBar.setProgress(volume);
		}
		setVolume(AppSettings.getVolumeValue());
	}

	/**
	 * A muted zone is shown with a dimmed bar and text.
	 */
	public final void updateMute() {
		float alpha = AppSettings.isMuted(AppSettings.getCurrentZone()) ? 0.4f : 1.0f;
		volumeBar.setAlpha(alpha);
		dbText.setAlpha(alpha);
	}

	/**
	 * Shows a dB value, e.g. -30.5 gives "-30.5 dB". Float.MIN_VALUE (no volume) gives "---".
	 */
	public final void setVolume(float db) {
		if (db == Float.MIN_VALUE) {
			dbText.setText("---");
		} else {
			dbText.setText(StringUtils.toLocalDecimal(String.format(Locale.ENGLISH, "%.1f", db)) + " dB");
		}
	}

	/**
	 * Shows or hides the whole strip (the rotary drawer takes its place while open).
	 */
	public final void setRotaryVisibility(int visibility) {
		root.setVisibility(visibility);
	}

	/**
	 * One step up (+1) or down (-1), kept within 0..getMaxVolume.
	 */
	final void stepVolume(int direction) {
		int max = AppSettings.getMaxVolume();
		int volume = AppSettings.getVolume();
		if (direction == 0 || max < 0 || volume < 0) {
			return;
		}
		int level = Math.max(0, Math.min(max, volume + direction));
		if (level != volume) {
			AppSettings.setVolume(level, true);
		}
	}

	/**
	 * Steps once at once and then every REPEAT_DELAY ms until stopRepeat.
	 */
	public final void startRepeat(int direction) {
		handler.removeCallbacks(repeatTask);
		repeatDirection = direction;
		repeatTask.run();
	}

	public final void stopRepeat() {
		repeatDirection = 0;
		handler.removeCallbacks(repeatTask);
	}
}
