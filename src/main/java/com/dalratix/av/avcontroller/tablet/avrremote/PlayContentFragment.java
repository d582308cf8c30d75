/*
 * Shows the current song's album, artist and title, its album art and a playing indicator, and
 * sends transport, repeat and shuffle clicks either to the shared PlaybackQueue or to the bound
 * MediaHttpControl, chosen by AppSettings.isDemoMode() at each call. onCreate() restores the
 * repeat and shuffle modes from preferences, onResume() finds the views, pushes those modes to the
 * active player and reads them back into the buttons, and onPause() saves them again, so the two
 * int fields carry the modes between sessions. Song details flow from a MediaStore lookup in
 * loadSongInfo() into the album, artist, title and albumArtBitmap fields, and updatePlayingState()
 * then copies them into the views, rewriting texts only when metadataChanged is set. The three
 * scroll texts take turns: updatePlayingState() starts the artist scroll, and each finished scroll
 * calls onValueChanged(), which starts the next one.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.ObjectFileStore;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.HorizontalAutoScroll;
import com.dalratix.av.localfilecontroller.CallbackListener;
import com.dalratix.av.localfilecontroller.MediaHttpControl;
import com.dalratix.av.playlist.PlaybackQueue;

/**
 * Tablet now-playing panel. It shows album, artist and title as auto-scrolling texts, with album
 * art, a play indicator, transport buttons and repeat/shuffle controls. It drives the local
 * PlaybackQueue when AppSettings.isDemoMode() is true, and otherwise the bound
 * MediaHttpControl.
 */
public final class PlayContentFragment extends BaseFragment implements View.OnClickListener, ValueChangeListener, com.dalratix.av.avcontroller.views.ValueChangeListener {
	public static boolean sEnabled;
	ImageView playIndicator;
	ContentResolver contentResolver;
	/**
	 * Not assigned by any method of this class; every use outside demo mode checks it for null
	 * first, so a missing service makes those clicks and redraws do nothing.
	 */
	MediaHttpControl remoteService;
	String statusText;
	Handler handler;
	Runnable pendingRunnable;
	CallbackListener remoteCallback;
	/**
	 * Repeat mode as 0, 1 or 2; updateRepeatView() shows 0 as off, 1 as one and 2 as all, and
	 * leaves the views unchanged for any other value.
	 */
	int repeatMode;
	/**
	 * Shuffle mode as 0 (off) or 1 (on); updateShuffleView() leaves the views unchanged for any
	 * other value.
	 */
	int shuffleMode;
	private View rootView;
	private TextView repeatText;
	private ImageView repeatButton;
	private TextView shuffleText;
	private ImageView shuffleButton;
	private FrameLayout albumArtLayout;
	private ImageView albumArtView;
	private LinearLayout textLayout;
	private HorizontalAutoScroll songScroll;
	private HorizontalAutoScroll artistScroll;
	private HorizontalAutoScroll albumScroll;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	private String album;
	private String artist;
	private String title;
	/**
	 * Decoded in loadSongInfo(), falling back to a built-in drawable; updatePlayingState() locks
	 * on it while handing it to the image view.
	 */
	private Bitmap albumArtBitmap;
	/**
	 * Empty when the cursor has no album_id column, and then loadSongInfo() uses the built-in
	 * drawable without an album query.
	 */
	private String albumId;
	/**
	 * Null until onResume() fetches the shared PlaybackQueue instance; the demo-mode branches
	 * dereference it without a check, so they rely on onResume() having run.
	 */
	private PlaybackQueue playbackService;
	/**
	 * Time in milliseconds of the last rewind press, reset in onResume(); the rewind branch of
	 * onClick() measures the gap from it.
	 */
	private long lastClickTime;
	/**
	 * Set to 0 while texts are replaced, to 1 once a scroll has been started and to 2 when
	 * applyCursor() takes new data; it is also the lock for the text updates.
	 */
	private Integer scrollState;
	/**
	 * Set by applyCursor() when album, artist or title differ, or forced by onResume();
	 * updatePlayingState() clears it after rewriting the texts.
	 */
	private boolean metadataChanged;
	/**
	 * Set by applyCursor() and not cleared in this class; once true, refreshScrollTexts() shows
	 * the song values instead of the fixed labels.
	 */
	private boolean hasCursorData;
	private ServiceConnection serviceConnection;
	private ObjectFileStore playerOverlay;

	/**
	 * Starts with no song fields and both modes at 0; the real modes come from preferences in
	 * onCreate().
	 */
	public PlayContentFragment() {
		album = null;
		artist = null;
		title = null;
		contentResolver = null;
		statusText = "";
		scrollState = Integer.valueOf(0);
		metadataChanged = false;
		repeatMode = 0;
		shuffleMode = 0;
		albumArtBitmap = null;
		albumId = null;
		playbackService = null;
		pendingRunnable = null;
		lastClickTime = 0L;
		hasCursorData = false;
		handler = new Handler();
		// Both callback objects are built once with this fragment, so the same instances are bound
		// in onResume() and unbound in onPause().
		serviceConnection = new PlaybackServiceConnection(this);
		remoteCallback = new ServiceCallback(this);
	}

	/**
	 * Copies the four columns of the cursor's current row into the fields, using an empty string
	 * for any column the cursor lacks. Only album, artist and title are compared with the earlier
	 * values, so a new albumId alone does not set metadataChanged. Example: the same album and
	 * artist with a new title sets it, while identical values leave it as it was, so a true forced
	 * by onResume() is not cleared here.
	 */
	private synchronized void applyCursor(Cursor cursor) {
		hasCursorData = true;
		scrollState = Integer.valueOf(2);
		String oldAlbum = album;
		String oldArtist = artist;
		String oldTitle = title;
		int column = cursor.getColumnIndex("album");
		if (column < 0)
			album = "";
		else
			album = cursor.getString(column);
		column = cursor.getColumnIndex("artist");
		if (column < 0)
			artist = "";
		else
			artist = cursor.getString(column);
		column = cursor.getColumnIndex("title");
		if (column < 0)
			title = "";
		else
			title = cursor.getString(column);
		column = cursor.getColumnIndex("album_id");
		if (column < 0)
			albumId = "";
		else
			albumId = cursor.getString(column);
		// TextUtils.equals treats two nulls as equal, so a null held before and a null read now
		// count as unchanged.
		if (!TextUtils.equals(album, oldAlbum) || !TextUtils.equals(artist, oldArtist) || !TextUtils.equals(title, oldTitle)) {
			metadataChanged = true;
		}
	}

	/**
	 * OK_PLAYING shows the indicator; any other status, null included, makes it INVISIBLE, which
	 * keeps its layout space. The art is set again on each call, but the texts only when
	 * metadataChanged is set.
	 */
	final void updatePlayingState(String status) {
		if ("OK_PLAYING".equals(status))
			playIndicator.setVisibility(View.VISIBLE);
		else
			playIndicator.setVisibility(View.INVISIBLE);
		if (albumArtBitmap != null) {
			synchronized (albumArtBitmap) {
				albumArtView.setImageBitmap(albumArtBitmap);
			}
		}
		if (metadataChanged) {
			// The scrolls are stopped before new text goes in; only the artist scroll is
			// restarted, and onValueChanged() carries the cycle on from there.
			synchronized (scrollState) {
				albumScroll.stopScroll();
				artistScroll.stopScroll();
				songScroll.stopScroll();
				scrollState = Integer.valueOf(0);
				HorizontalAutoScroll autoScroll;
				if (album != null)
					autoScroll = albumScroll;
				else
					autoScroll = albumScroll;
				String albumText;
				if (album != null)
					albumText = album;
				else
					albumText = "";
				// A null field is written as an empty string, so an old text never stays on screen
				// after a change.
				autoScroll.setText(albumText);
				if (artist != null)
					autoScroll = artistScroll;
				else
					autoScroll = artistScroll;
				String artistText;
				if (artist != null)
					artistText = artist;
				else
					artistText = "";
				autoScroll.setText(artistText);
				if (title != null)
					autoScroll = songScroll;
				else
					autoScroll = songScroll;
				String titleText;
				if (title != null)
					titleText = title;
				else
					titleText = "";
				autoScroll.setText(titleText);
				scrollState = Integer.valueOf(1);
				artistScroll.startScroll();
			}
			// Cleared so later status-only calls keep the texts and their running scroll.
			metadataChanged = false;
		}
	}

	// Shows the play indicator only while playing, without touching the song texts.
	final void updatePlayIndicator(String status) {
		if ("OK_PLAYING".equals(status))
			playIndicator.setVisibility(View.VISIBLE);
		else
			playIndicator.setVisibility(View.INVISIBLE);
	}

	/**
	 * Looks up the song by MediaStore _id. If no row matches, every field is left unchanged. If
	 * getActivity() is null after the text update, the previous album art stays.
	 */
	final void loadSongInfo(String songId) {
		// The song id is passed as a selection argument to a query on the primary key, so the
		// cursor holds at most one row.
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album", "artist", "title",
				"album_id" }, "_id = ?", new String[] { songId }, null);
		if (cursor == null)
			return;
		if (cursor.getCount() != 0) {
			// A new cursor sits before the first row, so this moves onto the single matching row
			// before applyCursor() reads it.
			cursor.moveToNext();
			applyCursor(cursor);
			cursor.close();
			if (getActivity() == null)
				return;
			// Cleared before the album lookup, so from here every path ends with either the
			// decoded art file or the built-in drawable.
			albumArtBitmap = null;
			if (albumId != null && !albumId.equals("")) {
				String projection[] = new String[2];
				projection[0] = "album_art";
				projection[1] = "numsongs";
				String selectionArgs[] = new String[1];
				selectionArgs[0] = albumId;
				// The album row is looked up by the albumId just read from the song row; album_art
				// holds a file path.
				Cursor albumCursor = getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, "_id=?", selectionArgs, null);
				if (albumCursor.moveToFirst()) {
					int column = albumCursor.getColumnIndex("album_art");
					if (column >= 0) {
						String artPath = albumCursor.getString(column);
						if (artPath != null)
							try {
								// decodeFile returns null for a missing or unreadable file, and an
								// OutOfMemoryError on a large image is caught as well; both cases
								// fall through to the drawable below.
								albumArtBitmap = BitmapFactory.decodeFile(artPath);
							} catch (OutOfMemoryError error) {
								albumArtBitmap = null;
							}
					}
				}
				albumCursor.close();
				if (albumArtBitmap == null) {
					Resources resources = getResources();
					albumArtBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_misc_g_cref);
				}
			} else {
				Resources resources = getResources();
				albumArtBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_misc_g_cref);
			}
		} else {
			cursor.close();
		}
	}

	/**
	 * Reads the mode from whichever player is active, then redraws the button and label. With a
	 * null remoteService the stored shuffleMode is drawn unchanged, and a RemoteException resets
	 * it to 0 before drawing.
	 */
	final void updateShuffleView() {
		if (AppSettings.isDemoMode()) {
			shuffleMode = playbackService.getShuffleMode();
		} else {
			try {
				if (remoteService != null)
					shuffleMode = remoteService.getShuffleMode();
			} catch (RemoteException e) {
				shuffleMode = 0;
			}
		}
		// 0 shows the off image with grey Off text; 1 shows the on image with On in progress_blue.
		if (shuffleMode == 0) {
			shuffleButton.setImageResource(R.drawable.btn_navi_shuffle_off);
			shuffleText.setText(DisplayLookup.getTextResource("Off"));
			shuffleText.setTextColor(0xffcccccc);
		} else if (shuffleMode == 1) {
			shuffleButton.setImageResource(R.drawable.btn_navi_shuffle_on);
			shuffleText.setText(DisplayLookup.getTextResource("On"));
			Resources resources = getResources();
			int color = resources.getColor(R.color.progress_blue);
			shuffleText.setTextColor(color);
		}
	}

	/**
	 * Reads the mode the same way as updateShuffleView(): the stored value if remoteService is
	 * null, 0 after a RemoteException.
	 */
	final void updateRepeatView() {
		if (AppSettings.isDemoMode()) {
			repeatMode = playbackService.getRepeatMode();
		} else {
			try {
				if (remoteService != null)
					repeatMode = remoteService.getRepeatMode();
			} catch (RemoteException e) {
				repeatMode = 0;
			}
		}
		int color;
		// Modes 1 and 2 share the on image and the blue colour and differ only in the label text.
		switch (repeatMode) {
		default:
			break;

		case 0:
			repeatText.setText(R.string.text_option_off);
			repeatText.setTextColor(0xffcccccc);
			repeatButton.setImageResource(R.drawable.btn_navi_repeat_off);
			break;

		case 1:
			repeatText.setText(R.string.text_playcontent_one);
			color = getResources().getColor(R.color.progress_blue);
			repeatText.setTextColor(color);
			repeatButton.setImageResource(R.drawable.btn_navi_repeat_on);
			break;

		case 2:
			repeatText.setText(R.string.text_playcontent_all);
			color = getResources().getColor(R.color.progress_blue);
			repeatText.setTextColor(color);
			repeatButton.setImageResource(R.drawable.btn_navi_repeat_on);
			break;
		}
	}

	/**
	 * With true, sets the activity's controlsEnabled flag and makes the five transport buttons
	 * fully opaque and clickable; with false, only the input text colour is refreshed. Either way
	 * that colour follows AppSettings.isPowerOn(). The casts require the host activity to be
	 * Tablet_Main.
	 */
	private void setControlsEnabled(boolean enabled) {
		if (enabled) {
			Tablet_Main mainActivity = (Tablet_Main) getActivity();
			mainActivity.controlsEnabled = true;
			ImageView rewindButton = (ImageView) ((Tablet_Main) getActivity()).findViewById(R.id.btn_playcontent_rew);
			rewindButton.setAlpha(255);
			rewindButton.setClickable(true);
			ImageView pauseButton = (ImageView) ((Tablet_Main) getActivity()).findViewById(R.id.btn_playcontent_pause);
			pauseButton.setAlpha(255);
			pauseButton.setClickable(true);
			ImageView stopButton = (ImageView) ((Tablet_Main) getActivity()).findViewById(R.id.btn_playcontent_stop);
			stopButton.setAlpha(255);
			stopButton.setClickable(true);
			ImageView playButton = (ImageView) ((Tablet_Main) getActivity()).findViewById(R.id.btn_playcontent_play);
			playButton.setAlpha(255);
			playButton.setClickable(true);
			ImageView forwardButton = (ImageView) ((Tablet_Main) getActivity()).findViewById(R.id.btn_playcontent_ff);
			forwardButton.setAlpha(255);
			forwardButton.setClickable(true);
			TextView inputText = (TextView) ((Tablet_Main) getActivity()).findViewById(R.id.text_main_input);
			if (AppSettings.isPowerOn()) {
				inputText.setTextColor(-1);
			} else {
				inputText.setTextColor(-12303292);
			}
		} else {
			TextView inputText = (TextView) ((Tablet_Main) getActivity()).findViewById(R.id.text_main_input);
			if (AppSettings.isPowerOn()) {
				inputText.setTextColor(-1);
			} else {
				inputText.setTextColor(-12303292);
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Without a connection the activity is finished and none of the setup below runs.
		if (!remote.isConnected2()) {
			getActivity().finish();
		} else {
			AppSettings.addListener(32);
			contentResolver = getActivity().getContentResolver();
			playbackService = PlaybackQueue.getInstance();
			lastClickTime = System.currentTimeMillis();
			if (!AppSettings.isDemoMode()) {
				// Set to empty strings, not null, so refreshScrollTexts() writes all three views
				// for a remote session.
				album = "";
				artist = "";
				title = "";
				Intent intent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
				intent.setPackage(getActivity().getPackageName());
				// Flag 1 is Context.BIND_AUTO_CREATE, and setPackage limits the intent to this
				// app's own service.
				getActivity().bindService(intent, serviceConnection, 1);
			}
			albumArtLayout = (FrameLayout) rootView.findViewById(R.id.layout_playcontent_albumart);
			albumArtLayout.setVisibility(View.VISIBLE);
			albumArtView = (ImageView) rootView.findViewById(R.id.img_playcontent_art);
			artistScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_artist);
			HorizontalAutoScroll.setScrollListener(this);
			songScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_song);
			HorizontalAutoScroll.setScrollListener(this);
			albumScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_album);
			HorizontalAutoScroll.setScrollListener(this);
			shuffleButton.setVisibility(View.VISIBLE);
			shuffleButton.setImageResource(R.drawable.btn_navi_shuffle_off);
			shuffleText.setVisibility(View.VISIBLE);
			shuffleText.setText(R.string.text_playcontent_shuffle);
			repeatButton.setVisibility(View.VISIBLE);
			repeatButton.setImageResource(R.drawable.btn_navi_repeat_off);
			repeatText.setVisibility(View.VISIBLE);
			repeatText.setText(R.string.text_playcontent_repeat);
			int forwardVisibility;
			int pauseVisibility;
			int playVisibility;
			int rewindVisibility;
			int stopVisibility;
			// 0 is View.VISIBLE and 8 is View.GONE, so an unavailable button takes no layout
			// space.
			if (AppSettings.isFfAvailable()) {
				forwardVisibility = 0;
			} else {
				forwardVisibility = 8;
			}
			if (AppSettings.hasPause()) {
				pauseVisibility = 0;
			} else {
				pauseVisibility = 8;
			}
			if (AppSettings.isPlayAvailable()) {
				playVisibility = 0;
			} else {
				playVisibility = 8;
			}
			if (AppSettings.isRewAvailable()) {
				rewindVisibility = 0;
			} else {
				rewindVisibility = 8;
			}
			if (AppSettings.isStopAvailable()) {
				stopVisibility = 0;
			} else {
				stopVisibility = 8;
			}
			// The transport buttons belong to the activity layout, not to this fragment's
			// rootView.
			getActivity().findViewById(R.id.btn_playcontent_rew).setVisibility(rewindVisibility);
			getActivity().findViewById(R.id.btn_playcontent_stop).setVisibility(stopVisibility);
			getActivity().findViewById(R.id.btn_playcontent_pause).setVisibility(pauseVisibility);
			getActivity().findViewById(R.id.btn_playcontent_play).setVisibility(playVisibility);
			getActivity().findViewById(R.id.btn_playcontent_ff).setVisibility(forwardVisibility);
			if (AppSettings.isDemoMode()) {
				if (playbackService.peekCurrent() != null) {
					String status = "OK_PLAYING";
					playbackService.setStatus(status);
					String songId = playbackService.peekCurrent();
					loadSongInfo(songId);
					// Forced after loadSongInfo() so the texts are rewritten even when the song
					// matches the one held before the pause.
					metadataChanged = true;
					updatePlayingState(status);
				}
				// Pushes the modes restored from preferences in onCreate() to the player before
				// updateRepeatView and updateShuffleView read them back.
				playbackService.setRepeatMode(repeatMode);
				playbackService.setShuffleMode(shuffleMode);
			} else if (remoteService != null) {
				try {
					remoteService.setRepeatMode(repeatMode);
					remoteService.setShuffleMode(shuffleMode);
				} catch (RemoteException e) {
				}
			}
			// Runs after the modes are pushed, so the views show what the player reports back
			// rather than the stored values alone.
			updateRepeatView();
			updateShuffleView();
			setControlsEnabled(true);
			Tablet_Main mainActivity = (Tablet_Main) getActivity();
			mainActivity.openListFragment();
			Tablet_Main mainActivity1 = (Tablet_Main) getActivity();
			mainActivity1.refreshConnection();
			// playerOverlay is normally opened in onCreate(); it is created again here only if missing.
			if (playerOverlay == null) {
				ObjectFileStore store = new ObjectFileStore(getActivity());
				playerOverlay = store;
				playerOverlay.openLog();
				return;
			}
		}
	}

	/**
	 * Reverses onResume(): the callback is unregistered and the service unbound outside demo mode,
	 * then the modes are saved and playerOverlay is closed.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		if (remote != null)
			AppSettings.disableFlag(32);
		if (!AppSettings.isDemoMode() && serviceConnection != null)
			try {
				try {
					if (remoteService != null)
						remoteService.unregisterCallback(remoteCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// unbindService throws IllegalArgumentException for a connection that is not
				// bound, so a pause without a matching bind is ignored.
				getActivity().unbindService(serviceConnection);
			} catch (IllegalArgumentException e) {
			}
		setControlsEnabled(false);
		Context context = getActivity();
		String prefsName = "PlayAndroidPrefsFile";
		int mode = 0;
		SharedPreferences preferences = context.getSharedPreferences(prefsName, mode);
		SharedPreferences.Editor editor = preferences.edit();
		// Same file and keys as onCreate() reads, so the modes survive until the next onCreate().
		String repeatKey = "PrefRepeat";
		int repeat = repeatMode;
		editor.putInt(repeatKey, repeat);
		String shuffleKey = "PrefShuffle";
		int shuffle = shuffleMode;
		editor.putInt(shuffleKey, shuffle);
		editor.commit();
		if (playerOverlay != null)
			playerOverlay.closeLog();
		// Set to null so the next onResume() opens a new one.
		playerOverlay = null;
	}

	/**
	 * The image is removed from albumArtView before the tree is cleared, so the view no longer
	 * refers to the bitmap.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (albumArtView != null)
			albumArtView.setImageDrawable(null);
		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root.
		View view = layoutinflater.inflate(R.layout.tablet_playcontent, null);
		rootView = view;
		playIndicator = (ImageView) rootView.findViewById(R.id.ic_playcontent_playindicator);
		playIndicator.setVisibility(View.INVISIBLE);
		// Repeat and shuffle controls are found in the activity rather than rootView, so they must
		// exist there before this runs; this fragment becomes their click listener.
		ImageView repeatImage = (ImageView) getActivity().findViewById(R.id.btn_playcontent_repeat_thumbdown);
		repeatButton = repeatImage;
		repeatButton.setOnClickListener(this);
		TextView repeatLabel = (TextView) getActivity().findViewById(R.id.text_playcontent_repeat_thumbdown);
		repeatText = repeatLabel;
		ImageView shuffleImage = (ImageView) getActivity().findViewById(R.id.btn_playcontent_shuffle_thumbup);
		shuffleButton = shuffleImage;
		shuffleButton.setOnClickListener(this);
		TextView shuffleLabel = (TextView) getActivity().findViewById(R.id.text_playcontent_shuffle_tumbup);
		shuffleText = shuffleLabel;
		LinearLayout textContainer = (LinearLayout) rootView.findViewById(R.id.layout_playcontent_text);
		textLayout = textContainer;
		textLayout.setVisibility(View.VISIBLE);
		// Alpha 0 makes the panel background fully transparent.
		int transparent = Color.argb(0, 0, 0, 0);
		rootView.setBackgroundColor(transparent);
		return rootView;
	}

	/**
	 * Does nothing until all three scroll views exist; they are found in onResume(). Before any cursor
	 * data, the views show labels; a null field skips its view.
	 */
	public final void refreshScrollTexts() {
		if (albumScroll != null && artistScroll != null) {
			if (songScroll == null)
				return;
			// Same stop, replace and restart sequence as updatePlayingState(), starting the cycle
			// from the artist scroll.
			synchronized (scrollState) {
				albumScroll.stopScroll();
				artistScroll.stopScroll();
				songScroll.stopScroll();
				scrollState = Integer.valueOf(0);
				// Before any song is loaded the views show fixed labels; a null field still skips
				// its view.
				if (!hasCursorData) {
					if (album != null)
						albumScroll.setText(getString(R.string.text_playcontent_album));
					if (artist != null)
						artistScroll.setText(getString(R.string.text_menu_artist));
					if (title != null) {
						HorizontalAutoScroll autoscroll = songScroll;
						String songText = getString(R.string.text_playcontent_song);
						autoscroll.setText(songText);
					}
					scrollState = Integer.valueOf(1);
					artistScroll.startScroll();
				} else {
					// Unlike updatePlayingState(), a null field leaves its old text in place
					// instead of writing an empty string.
					if (album != null)
						albumScroll.setText(album);
					if (artist != null)
						artistScroll.setText(artist);
					if (title != null) {
						HorizontalAutoScroll autoscroll = songScroll;
						String songText = title;
						autoscroll.setText(songText);
					}
					scrollState = Integer.valueOf(1);
					artistScroll.startScroll();
				}
			}
			return;
		}
		return;
	}

	@Override
	public final void onSettingChanged(int i, int j) {
	}

	/**
	 * Builds one-shot 400 ms fade animations, restores the modes with 0 for a missing key and
	 * opens playerOverlay. This runs before onResume(), so these restored modes are what
	 * onResume() pushes to the player.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeInAnimation = fadeIn;
		fadeInAnimation.setDuration(400L);
		fadeInAnimation.setRepeatCount(0);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOutAnimation = fadeOut;
		fadeOutAnimation.setDuration(400L);
		fadeOutAnimation.setRepeatCount(0);
		SharedPreferences preferences = getActivity().getSharedPreferences("PlayAndroidPrefsFile", 0);
		int repeat = preferences.getInt("PrefRepeat", 0);
		repeatMode = repeat;
		int shuffle = preferences.getInt("PrefShuffle", 0);
		shuffleMode = shuffle;
		ObjectFileStore store = new ObjectFileStore(getActivity());
		playerOverlay = store;
		playerOverlay.openLog();
	}

	/**
	 * Unlike onResume(), this does not force metadataChanged, so texts are rewritten only when the song's
	 * metadata differ from those held.
	 */
	public final void syncLocalPlayback() {
		// Outside demo mode nothing happens; in demo mode the modes are pushed again even when no
		// song is current.
		if (AppSettings.isDemoMode()) {
			if (playbackService.peekCurrent() != null) {
				String status = "OK_PLAYING";
				playbackService.setStatus(status);
				String songId = playbackService.peekCurrent();
				loadSongInfo(songId);
				updatePlayingState(status);
			}
			int repeat = repeatMode;
			playbackService.setRepeatMode(repeat);
			int shuffle = shuffleMode;
			playbackService.setShuffleMode(shuffle);
		}
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public final void onInputChanged(int i) {
	}

	@Override
	public final void onMuteChanged(int i) {
	}

	@Override
	public final void onVolumeChanged(int i) {
	}

	// Once one text has scrolled through, the next one starts scrolling.
	@Override
	public final void onValueChanged(int viewId) {
		// The cycle runs artist, song, album, then artist again; ids of other views are ignored.
		switch (viewId) {
		default:
			break;

		case R.id.scroll_playcontent_album:
			scrollState = Integer.valueOf(1);
			artistScroll.startScroll();
			break;

		case R.id.scroll_playcontent_artist:
			scrollState = Integer.valueOf(1);
			songScroll.startScroll();
			break;

		case R.id.scroll_playcontent_song:
			scrollState = Integer.valueOf(1);
			albumScroll.startScroll();
			break;
		}
	}

	@Override
	public final void onToneChanged(int i) {
	}

	@Override
	public final void onSurroundChanged(int i) {
	}

	@Override
	public final void onZoneChanged(int i) {
	}

	@Override
	public final void onPowerChanged(int i) {
		// Only code 10 is handled, and the indicator follows AppSettings.isPlaying() rather than a
		// status string.
		if (i == 10) {
			if (AppSettings.isPlaying())
				playIndicator.setVisibility(View.VISIBLE);
			else
				playIndicator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onSourceChanged(int i) {
	}

	@Override
	public final void onSleepChanged(int i) {
	}

	/**
	 * Each control acts on PlaybackQueue in demo mode or is sent to remoteService; a failing
	 * remote call prints its stack trace and changes nothing here, except repeat and shuffle,
	 * which reset their mode to 0.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.btn_playcontent_ff:
			if (AppSettings.isDemoMode()) {
				PlaybackQueue.getCurrent();
				// forward() gives the next song id, or null, in which case status and views stay
				// as they were.
				String nextId = playbackService.forward();
				if (nextId != null) {
					playbackService.setStatus("OK_PLAYING");
					PlaybackQueue.selectItem(nextId);
					loadSongInfo(nextId);
					updatePlayingState("OK_PLAYING");
				}
			} else if (remoteService != null)
				try {
					remoteService.next();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			break;

		case R.id.btn_playcontent_pause:
			if (AppSettings.isDemoMode()) {
				String status = playbackService.getStatus();
				// Pause acts only while playing; a paused or stopped queue is left as it is.
				if ("OK_PLAYING".equals(status)) {
					playbackService.setStatus("OK_PAUSED_PLAYBACK");
					updatePlayingState("OK_PAUSED_PLAYBACK");
				}
			} else if (remoteService != null)
				try {
					remoteService.pause();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			break;

		case R.id.btn_playcontent_play:
			if (AppSettings.isDemoMode()) {
				String status = playbackService.getStatus();
				// Playing does nothing, paused resumes without reloading the song, and stopped
				// reloads the current song from MediaStore. In the stopped case the status becomes
				// OK_PLAYING even when peekCurrent() is null, but the views are then left alone.
				if ("OK_PLAYING".equals(status))
					;
				else if ("OK_PAUSED_PLAYBACK".equals(status)) {
					playbackService.setStatus("OK_PLAYING");
					updatePlayingState("OK_PLAYING");
				} else if ("OK_STOPPED".equals(status)) {
					String songId = playbackService.peekCurrent();
					playbackService.setStatus("OK_PLAYING");
					PlaybackQueue.selectItem(songId);
					if (songId != null) {
						loadSongInfo(songId);
						updatePlayingState("OK_PLAYING");
					}
				}
			} else if (remoteService != null)
				try {
					remoteService.play();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			break;

		case R.id.btn_playcontent_repeat_thumbdown:
			if (AppSettings.isDemoMode()) {
				repeatMode = playbackService.getRepeatMode();
				// Cycles 0, 1, 2, 0 (off, one, all). repeatMode keeps the value read before the
				// change; updateRepeatView() below reads the new one back. Example: a stored 2
				// sets the player to 0, and the view then shows off.
				switch (repeatMode) {
				default:
					break;

				case 0:
					playbackService.setRepeatMode(1);
					break;

				case 1:
					playbackService.setRepeatMode(2);
					break;

				case 2:
					playbackService.setRepeatMode(0);
					break;
				}
			} else {
				try {
					// With no service the click returns before updateRepeatView(), so the display
					// is unchanged.
					if (remoteService == null)
						return;
					repeatMode = remoteService.getRepeatMode();
					switch (repeatMode) {
					default:
						break;

					case 0:
						remoteService.setRepeatMode(1);
						break;

					case 1:
						remoteService.setRepeatMode(2);
						break;

					case 2:
						remoteService.setRepeatMode(0);
						break;
					}
				} catch (RemoteException e) {
					repeatMode = 0;
				}
			}
			updateRepeatView();
			break;

		case R.id.btn_playcontent_rew:
			// lastClickTime is updated before branching, so each press is measured from the press
			// before it (or from onResume()). Example: a press 2000 ms after the last one, while playing,
			// keeps the current track. A second press 400 ms later moves to the previous track.
			long previousClick = lastClickTime;
			long now = System.currentTimeMillis();
			long elapsed = now - previousClick;
			long clickTime = System.currentTimeMillis();
			lastClickTime = clickTime;
			if (AppSettings.isDemoMode()) {
				// More than a second after the last press, a playing track stays current.
				if (elapsed > 1000L) {
					String status = playbackService.getStatus();
					if ("OK_PLAYING".equals(status)) {
						playbackService.setStatus("OK_PLAYING");
						updatePlayingState("OK_PLAYING");
						break;
					}
				}
				// Reached when the press is within a second of the last one or the queue is not
				// playing; a null from previous() leaves everything as it was.
				PlaybackQueue.getCurrent();
				String previousId = playbackService.previous();
				if (previousId != null) {
					playbackService.setStatus("OK_PLAYING");
					PlaybackQueue.selectItem(previousId);
					loadSongInfo(previousId);
					updatePlayingState("OK_PLAYING");
				}
			} else if (remoteService != null)
				try {
					// Outside demo mode the 1000 ms rule is not applied here; the elapsed time is
					// passed to previous() unchanged.
					remoteService.previous(elapsed);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			break;

		case R.id.btn_playcontent_shuffle_thumbup:
			if (AppSettings.isDemoMode()) {
				shuffleMode = playbackService.getShuffleMode();
				// Toggles between 0 and 1; any other value is left unchanged and
				// updateShuffleView() then leaves the views alone.
				if (shuffleMode == 0) {
					playbackService.setShuffleMode(1);
				} else if (shuffleMode == 1) {
					playbackService.setShuffleMode(0);
				}
			} else {
				if (remoteService == null)
					return;
				try {
					shuffleMode = remoteService.getShuffleMode();
					if (shuffleMode == 0) {
						remoteService.setShuffleMode(1);
					} else if (shuffleMode == 1) {
						remoteService.setShuffleMode(0);
					}
				} catch (RemoteException e) {
					shuffleMode = 0;
				}
			}
			updateShuffleView();
			break;

		case R.id.btn_playcontent_stop:
			if (AppSettings.isDemoMode()) {
				String status = playbackService.getStatus();
				// Stop acts from playing or paused; an already stopped queue keeps its status and
				// views.
				if ("OK_PLAYING".equals(status)) {
					playbackService.setStatus("OK_STOPPED");
					updatePlayingState("OK_STOPPED");
				} else if ("OK_PAUSED_PLAYBACK".equals(status)) {
					playbackService.setStatus("OK_STOPPED");
					updatePlayingState("OK_STOPPED");
				}
			} else if (remoteService != null)
				try {
					remoteService.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			break;
		}
	}

}
