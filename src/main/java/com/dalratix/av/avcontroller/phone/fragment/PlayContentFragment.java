/*
 * A now-playing screen that drives playback from one of two sources, picked on every call by
 * AppSettings.isDemoMode(): the PlaybackQueue singleton or the MediaHttpControl held in
 * localPlayer. onCreateView wires the views of both layouts and restores the saved repeat and
 * shuffle modes. onStart then pushes those modes to the source, binds the file service when not in
 * demo mode, and in demo mode shows the current item. In demo mode, button clicks update the queue
 * and go through loadAlbumArt (MediaStore lookup, then loadMetadata) and then applyPlaybackState
 * (views). onValueChanged chains the scroll lines, and onStop saves the modes again.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.views.HorizontalAutoScroll;
import com.dalratix.av.avcontroller.views.ValueChangeListener;
import com.dalratix.av.localfilecontroller.CallbackListener;
import com.dalratix.av.localfilecontroller.MediaHttpControl;
import com.dalratix.av.playlist.PlaybackQueue;

/**
 * Now-playing screen with two sources, chosen by AppSettings.isDemoMode(): the
 * PlaybackQueue singleton, or the bound local file service reached through localPlayer. It has a
 * normal and an extended layout, and each layout has its own album, artist and title scroll lines.
 */
public final class PlayContentFragment extends BaseFragment implements View.OnClickListener, ValueChangeListener
{
	public static boolean sInstanceActive = false;

	private View rootView;
	private FrameLayout albumArtFrame;
	private ContentResolver contentResolver = null;
	
	/*Metadata parameters */
	private String album = null;
	private String artist = null;
	private String title = null;
	/**
	 * Decoded album cover, replaced on each loadAlbumArt call and copied into both album art views
	 * by applyPlaybackState, which also locks on it while doing so.
	 */
	private Bitmap albumBitmap = null;
	/**
	 * Album key read by loadMetadata; the empty string means no cover lookup is made and the
	 * default image is used.
	 */
	private String albumId = null;

	/**
	 * Set from PlaybackQueue.getInstance() in onStart; demo-mode paths dereference it without a
	 * null check, so they rely on onStart having run first.
	 */
	private PlaybackQueue playbackService = null;
	/**
	 * Time of the previous rewind click in milliseconds, first set in onStart, so the first rewind
	 * measures its gap from when the screen started.
	 */
	private long lastClickTime = 0;

	String emptyLabel = "";
	Handler handler = new Handler();
	Runnable pendingRunnable = null;

	private ImageView logoImage;
	private TextView titleText;

    /**
     * Scroll phase: 2 after loadMetadata reads a new row, 0 while applyPlaybackState refills the
     * lines, 1 once a line has been told to scroll. It is also the lock object in
     * applyPlaybackState.
     */
    private Integer scrollState = 0;
	/**
	 * Raised by loadMetadata when album, artist or title differ from the last values, or forced by
	 * onStart; applyPlaybackState only rewrites the scroll lines while it is set and clears it
	 * afterwards.
	 */
	private boolean metadataChanged = false;

	ImageView playIndicator;
	ImageView playButton;
	private ImageView stopButton;
	/**
	 * Despite its name, this is bound in onCreateView to btn_playcontent_pause, the pause button
	 * of the normal layout; extPauseButton2 is the extended one.
	 */
	ImageView extPauseButton;
	private ImageView ffButton;
	private ImageView rewButton;
	ImageView extPlayButton;
	private ImageView extStopButton;
	ImageView extPauseButton2;
	private ImageView extFfButton;
	private ImageView extRewButton;
	/**
	 * Repeat mode as the sources report it: 0 off, 1 one, 2 all (see updateRepeatButton). It is
	 * loaded from preferences in onCreateView and saved in onStop.
	 */
	int repeatMode = 0;
	private ImageView repeatButton;
	private TextView repeatText;
	/**
	 * Shuffle mode, 0 off or 1 on. It is loaded from preferences in onCreateView and saved in
	 * onStop.
	 */
	int shuffleMode = 0;
	private ImageView shuffleButton;
	private TextView shuffleText;
	private ImageView albumArtImage;
	private ImageView extAlbumArtImage;
	private HorizontalAutoScroll artistScroll;
	private HorizontalAutoScroll songScroll;
	private HorizontalAutoScroll albumScroll;
	private LinearLayout normalLayout;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	private LinearLayout extendedLayout;
	private HorizontalAutoScroll extArtistScroll;
	private HorizontalAutoScroll extSongScroll;
	private HorizontalAutoScroll extAlbumScroll;


	/*Update repeat button */
	final void updateRepeatButton()
	{
		// Reads the mode from the active source and renders it. In non-demo mode without a
		// connection, the cached repeatMode is shown, e.g. the value restored from preferences.
		int pos = 0;

		if(AppSettings.isDemoMode())
		{
			pos = playbackService.getRepeatMode();
		}
		else
		{
			// Keep the current mode while the service is not connected
			pos = repeatMode;
			try
			{
				if(localPlayer != null)
				{
					pos = localPlayer.getRepeatMode();
				}
			}
			catch (RemoteException exp)
			{
				// A failed remote call shows repeat as off and also overwrites the cached mode
				// with 0.
				pos = 0;
			}
		}
		repeatMode = pos;

		// Only 0, 1 and 2 have a case; any other value stores repeatMode but leaves the button and
		// text as they were.
		switch (repeatMode)
		{
			case 0 : //Repeat mode off
				repeatText.setText(R.string.text_option_off);
				repeatText.setTextColor(Color.WHITE);
				repeatButton.setImageResource(R.drawable.btn_navi_repeat_off);
				break;
			case 1: //Repeat mode one
				repeatText.setText(R.string.text_playcontent_one);
				repeatText.setTextColor(getResources().getColor(R.color.progress_blue));
				repeatButton.setImageResource(R.drawable.btn_navi_repeat_on);
				break;
			case 2: //Repeat mode all
				repeatText.setText(R.string.text_playcontent_all);
				repeatText.setTextColor(getResources().getColor(R.color.progress_blue));
				repeatButton.setImageResource(R.drawable.btn_navi_repeat_on);
				break;
		}
	}

	/* This function loads the metadata of the current song from the given cursor */
	private synchronized void loadMetadata(Cursor mediaCursor)
	{
		// Marks that fresh metadata has arrived and the lines have not yet been refilled.
		scrollState = 2;
		String oldAlbum 	= this.album;
		String oldArtist 	= this.artist;
		String oldTitle 	= this.title;

		// getColumnIndex returns -1 for a column not in the projection; that case and a null value
		// both become "", so album, artist and title are never null after this method.
		int colIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		if(colIndex >= 0)
		{
			this.album = mediaCursor.getString(colIndex);
			if (this.album == null) this.album = "";
		}
		else
		{
			this.album = "";
		}

		colIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		if(colIndex >= 0)
		{
			this.artist = mediaCursor.getString(colIndex);
			if (this.artist == null) this.artist = "";
		}
		else
		{
			this.artist = "";
		}

		colIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		if(colIndex >= 0)
		{
			this.title = mediaCursor.getString(colIndex);
			if (this.title == null) this.title = "";
		}
		else
		{
			this.title = "";
		}

		colIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		if(colIndex >= 0)
		{
			this.albumId = mediaCursor.getString(colIndex);
			if (this.albumId == null) this.albumId = "";
		}
		else
		{
			this.albumId = "";
		}

		// albumId is not compared. On the first load the old fields are null, and equals(null) is
		// false, so the flag is raised; e.g. old title null and new title "" still counts as a
		// change.
		if (!this.album.equals(oldAlbum) || !this.artist.equals(oldArtist) || !this.title.equals(oldTitle))
		{
			metadataChanged = true;
		}
	}

	/* Updates the play indicator, the play and pause buttons, the album art and the scrolling metadata */
	void applyPlaybackState(String state)
	{
		// While playing, the pause buttons stand where the play buttons were.
		boolean playing = "OK_PLAYING".equals(state);
		// Only the exact string OK_PLAYING shows the pause buttons; OK_PAUSED_PLAYBACK, OK_STOPPED
		// or null all show the play buttons and hide the indicator.
		playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		extPlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
		extPauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
		extPauseButton2.setVisibility(playing ? View.VISIBLE : View.GONE);
		if(playing)
		{
			playIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			playIndicator.setVisibility(View.INVISIBLE);
		}

		if (albumBitmap != null)
		{
			// The bitmap is pushed to both layouts, so the hidden layout already has the right
			// cover when the user switches to it.
			synchronized (albumBitmap)
			{
				albumArtImage.setImageBitmap(albumBitmap);
				extAlbumArtImage.setImageBitmap(albumBitmap);
			}
		}

		// Without this gate, every state change would stop and restart the scroll lines even when
		// the song is unchanged.
		if (metadataChanged)
		{
			synchronized (scrollState)
			{
				// Only the visible layout's lines are scrolling, so only those are stopped; the
				// texts below are still written to both layouts.
				if(this.normalLayout.getVisibility() == View.VISIBLE)
				{
					albumScroll.stopScroll();
					artistScroll.stopScroll();
					songScroll.stopScroll();
				}
				else
				{
					extAlbumScroll.stopScroll();
					extArtistScroll.stopScroll();
					extSongScroll.stopScroll();
				}
				scrollState = 0;

				// loadMetadata never leaves these null, but in non-demo mode onStart sets them to
				// "" and they could be null before any load; both cases show an empty line.
				if (this.album != null)
				{
					this.albumScroll.setText(this.album);
					this.extAlbumScroll.setText(this.album);
				}
				else
				{
					this.albumScroll.setText("");
					this.extAlbumScroll.setText("");
				}

				if (this.artist != null)
				{
					this.artistScroll.setText(this.artist);
					this.extArtistScroll.setText(this.artist);
				}
				else
				{
					this.artistScroll.setText("");
					this.extArtistScroll.setText("");
				}

				if (this.title != null)
				{
					this.songScroll.setText(this.title);
					this.extSongScroll.setText(this.title);
				}
				else
				{
					this.songScroll.setText("");
					this.extSongScroll.setText("");
				}
				// Scrolling always restarts at the artist line of the visible layout;
				// onValueChanged then moves it on to song, album and back to artist.
				scrollState = 1;
				if (this.normalLayout.getVisibility() == View.VISIBLE)
				{
					this.artistScroll.startScroll();
				}
				else
				{
					this.extArtistScroll.startScroll();
				}
				metadataChanged = false;
			}
		}
	}

	/* Update shuffle button */
	final void updateShuffleButton()
	{
		// Same source selection as updateRepeatButton: the cached shuffleMode is kept while
		// unconnected, and a RemoteException gives 0.
		int pos = 0;

		if(AppSettings.isDemoMode())
		{
			pos = playbackService.getShuffleMode();
		}
		else
		{
			// Keep the current mode while the service is not connected
			pos = shuffleMode;

			try
			{
				if(localPlayer != null)
				{
					pos = localPlayer.getShuffleMode();
				}
			}
			catch (RemoteException exp)
			{
				pos = 0;
			}
		}

		shuffleMode = pos;
		// Values other than 0 and 1 are stored but leave the button and text unchanged.
		if (shuffleMode == 0)
		{
			shuffleButton.setImageResource(R.drawable.btn_navi_shuffle_off);
			shuffleText.setText(DisplayLookup.getTextResource("Off"));
			shuffleText.setTextColor(Color.WHITE);
		}
		else if (shuffleMode == 1)
		{
			shuffleButton.setImageResource(R.drawable.btn_navi_shuffle_on);
			shuffleText.setText(DisplayLookup.getTextResource("On"));
			shuffleText.setTextColor(getResources().getColor(R.color.progress_blue));
		}
	}


	/* Used to load the metadata and album art of a song */
	void loadAlbumArt(String id)
	{
		// Looks up one audio row by its _ID. With a null cursor nothing at all changes, including
		// albumBitmap and the metadata.
		Cursor c = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[]
						{
								MediaStore.Audio.Media.ALBUM,
								MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.ALBUM_ID
						},
				MediaStore.Audio.Media._ID+" = ?",
				new String[]{id},
				null);

		if(c != null)
		{
			// An unknown id returns early and keeps the previous metadata and cover.
			if(c.getCount() == 0)
			{
				c.close();
				return;
			}
			// The cursor starts before the first row; this moves it onto the single matching row
			// before loadMetadata reads it.
			c.moveToNext();

			loadMetadata(c);

			c.close();


			// Any exception in this block, such as a null cursor from the album query, skips the
			// remaining steps including the default-image fallback, and leaves albumBitmap null so
			// applyPlaybackState keeps the old image in the views.
			try {

				// Clear the previous album cover image
				albumBitmap = null;

				// Try to get the album cover image.
				if (getActivity() != null && albumId != null && !albumId.equals("")) {
					String projection[] = new String[] {
							MediaStore.Audio.Albums.ALBUM_ART,
							MediaStore.Audio.Albums.NUMBER_OF_SONGS
					};

					String selection = "_id=?";
					String[] selectionArgs = {albumId};

					// Check the album database.
					final Cursor cursor = getActivity().getContentResolver().query(
							MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,
							selection, selectionArgs, null);

					// False when the album id has no row, which leaves albumBitmap null and leads
					// to the default image.
					if (cursor.moveToFirst()) {

						// Load the album cover image
						final int albumArtIndex = cursor
								.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
						if (albumArtIndex >= 0) {
							final String albumArt = cursor.getString(albumArtIndex);
							if (albumArt != null) {
								try {
									// ALBUM_ART holds a file path; decodeFile returns null for an
									// unreadable file, and a too-large image's OutOfMemoryError is
									// caught, so both end in the fallback below.
									albumBitmap = BitmapFactory
											.decodeFile(albumArt);
								} catch (OutOfMemoryError bitmapError) {
									albumBitmap = null;
								}
							}
						}
					}
					cursor.close();
				}

				// Fall back to the default album cover image
				if (albumBitmap == null) {
					// Every path that reaches here ends with a non-null albumBitmap unless
					// decodeResource itself fails.
					albumBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.img_misc_g_cref);
				}
			} catch (Exception exp) {
				/* do nothing */
			}
		}
	}

	/**
	 * onStart to start the playack service and get the status of playback service
	 */
	@Override
	public final void onStart()
	{
		super.onStart();

		// Kept for loadAlbumArt, whose first query uses this resolver; the album query takes its
		// own resolver from getActivity().
		contentResolver = getActivity().getContentResolver();
		playbackService = PlaybackQueue.getInstance();
		lastClickTime = System.currentTimeMillis();

		if(!AppSettings.isDemoMode())
		{
			// Clears any previous song's text before the service connection exists, so
			// loadMetadata sees a change for the first row it reads.
			album = "";
			artist = "";
			title = "";

			// The package is set so the bind intent is explicit; Android rejects implicit intents
			// in bindService on newer versions.
			Intent intent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
			intent.setPackage(getActivity().getPackageName());

			getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}

        /* Get the current status from playback service */
		if(AppSettings.isDemoMode())
		{
			try
			{
				// Resuming in demo mode with a current item treats it as playing and rebuilds the
				// cover and text.
				String currentId = playbackService.peekCurrent();
				if (currentId != null)
				{
					playbackService.setStatus("OK_PLAYING");
	    		    loadAlbumArt(playbackService.peekCurrent());
	    		    // Forced so that the scroll lines are refilled even if the song matches the
	    		    // fields already held, since the views were freshly inflated.
	    		    metadataChanged = true;
					applyPlaybackState("OK_PLAYING");
				}
			}
			catch(Exception exp)
			{
				/*do nothing*/
			}

			// Pushes the modes restored in onCreateView into the queue, so the queue and the saved
			// preferences agree.
			playbackService.setRepeatMode(repeatMode);
			playbackService.setShuffleMode(shuffleMode);
		}
		else
		{
			// bindService connects asynchronously, so localPlayer is normally still null right
			// after the bind above, and this push is then skipped.
			if(localPlayer != null)
			{
				try
				{
					localPlayer.setRepeatMode(repeatMode);
					localPlayer.setShuffleMode(shuffleMode);
				}
				catch (RemoteException exp)
				{
					/* do nothing */
				}
			}
		}
		// Refreshes the buttons from the source, or from the cached modes when no source answers.
		updateRepeatButton();
		updateShuffleButton();
	}

	/**
	 * Callback object passed to localPlayer.unregisterCallback in onStop.
	 */
	CallbackListener localFileListener = new PlaybackListener(this);
	private ServiceConnection serviceConnection = new FileServiceConnection(this);
	/**
	 * Only referenced after a null check in this class; while it is null, the non-demo controls do
	 * nothing.
	 */
	MediaHttpControl localPlayer;
	/**
	 * on stop to unregister the call back from playback service.
	 */
	@Override
	public final void onStop()
	{
		// Unregistering and unbinding only happen when remote is not null; the preferences below
		// are saved in every case.
		if(remote != null)
		{
			if(!AppSettings.isDemoMode())
			{
				try
				{
					if(null != localPlayer)
					{
						localPlayer.unregisterCallback(localFileListener);
					}
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}

				if( null != serviceConnection )
				{
					try
					{
						// unbindService throws IllegalArgumentException when the connection is not
						// bound, e.g. when onStart ran in demo mode, so that case is ignored.
						getActivity().unbindService(serviceConnection);
					}
					catch (IllegalArgumentException e){}
				}
			}
		}

    	// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the modes are on disk
    	// before the fragment stops and onCreateView can read them back.
    	SharedPreferences settings = getActivity().getSharedPreferences("PlayAndroidPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Save the repeat and shuffle modes
    	editor.putInt("PrefRepeat", repeatMode);
    	editor.putInt("PrefShuffle", shuffleMode);
        editor.commit();
    	super.onStop();
	}

    /**
     * Clear the view when destroy
     */
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}

	/**
	 * on create view to create the view
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.page_playcontent, container, false);
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 400 ms one-shot fades used when the user taps an album cover to switch between the
		// normal and the extended layout.
		fadeInAnimation = new AlphaAnimation(0,1); //fade in
		fadeInAnimation.setDuration(400);
		fadeInAnimation.setRepeatCount(0);

		fadeOutAnimation = new AlphaAnimation(1,0); //fade out
		fadeOutAnimation.setDuration(400);
		fadeOutAnimation.setRepeatCount(0);

		logoImage	= (ImageView) rootView.findViewById(R.id.img_logo_playcontent);

		titleText 	= (TextView) rootView.findViewById(R.id.title_playcontent);
		// The header shows the device model name, and the logo image stays hidden.
		titleText.setText(Build.MODEL);
		logoImage.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);

		playIndicator = (ImageView) rootView.findViewById(R.id.ic_playcontent_playindicator);
		playIndicator.setVisibility(View.INVISIBLE);

		this.playButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_play);
		this.playButton.setOnClickListener(this);

		this.stopButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_stop);
		this.stopButton.setOnClickListener(this);

		this.extPauseButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_pause);
		this.extPauseButton.setOnClickListener(this);

		this.ffButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_ff);
		this.ffButton.setOnClickListener(this);

		this.rewButton  = (ImageView) rootView.findViewById(R.id.btn_playcontent_rew);
		this.rewButton.setOnClickListener(this);

		this.extPlayButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_extview_play);
		this.extPlayButton.setOnClickListener(this);

		this.extStopButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_extview_stop);
		this.extStopButton.setOnClickListener(this);

		this.extPauseButton2 = (ImageView) rootView.findViewById(R.id.btn_playcontent_extview_pause);
		this.extPauseButton2.setOnClickListener(this);

		this.extFfButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_extview_ff);
		this.extFfButton.setOnClickListener(this);

		this.extRewButton  = (ImageView) rootView.findViewById(R.id.btn_playcontent_extview_rew);
		this.extRewButton.setOnClickListener(this);

		this.repeatButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_repeat_thumbdown);
		this.repeatButton.setOnClickListener(this);
		this.repeatText = (TextView) rootView.findViewById(R.id.text_playcontent_repeat_thumbdown);

		this.shuffleButton = (ImageView) rootView.findViewById(R.id.btn_playcontent_shuffle_thumbup);
		this.shuffleButton.setOnClickListener(this);
		this.shuffleText = (TextView) rootView.findViewById(R.id.text_playcontent_shuffle_tumbup);

		/* Album art frame */
		this.albumArtFrame = (FrameLayout) rootView.findViewById(R.id.layout_playcontent_albumart);
		this.albumArtFrame.setVisibility(View.VISIBLE);

		/*Album art image */
		this.albumArtImage = (ImageView) rootView.findViewById(R.id.img_playcontent_art);
		this.albumArtImage.setOnClickListener(this);

		/* Scrolling metadata views */
		this.artistScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_artist);
		// setScrollListener is called on the class, so one listener is registered for all scroll
		// lines; each of the six calls registers this same fragment.
		HorizontalAutoScroll.setScrollListener(this);
		this.songScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_song);
		HorizontalAutoScroll.setScrollListener(this);
		this.albumScroll  = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_album);
		HorizontalAutoScroll.setScrollListener(this);
		this.extArtistScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_ext_artist);
		HorizontalAutoScroll.setScrollListener(this);
		this.extSongScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_ext_song);		
		HorizontalAutoScroll.setScrollListener(this);
		this.extAlbumScroll  = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_ext_album);
		HorizontalAutoScroll.setScrollListener(this);

		this.normalLayout = (LinearLayout) rootView.findViewById(R.id.layout_playcontent_normalview);
		this.extendedLayout = (LinearLayout) rootView.findViewById(R.id.layout_playcontent_extended_view);
		this.extAlbumArtImage = (ImageView) rootView.findViewById(R.id.img_playcontent_extview_art);
		this.extAlbumArtImage.setOnClickListener(this);

		/* Initialize repeat button and shuffle button parameter*/
		this.shuffleButton.setVisibility(View.VISIBLE);
		this.shuffleButton.setImageResource(R.drawable.btn_navi_shuffle_off);

		this.shuffleText.setVisibility(View.VISIBLE);
		this.shuffleText.setText(R.string.text_playcontent_shuffle);

		this.repeatButton.setVisibility(View.VISIBLE);
		this.repeatButton.setImageResource(R.drawable.btn_navi_repeat_off);

		this.repeatText.setVisibility(View.VISIBLE);
		this.repeatText.setText(R.string.text_playcontent_repeat);

		/* Initial button visibility*/
		rewButton.setVisibility(View.VISIBLE);
		extRewButton.setVisibility(View.VISIBLE);

		stopButton.setVisibility(View.VISIBLE);
		extStopButton.setVisibility(View.VISIBLE);

		// Starts in the not-playing look, with play shown and pause hidden, until
		// applyPlaybackState reports OK_PLAYING.
		extPauseButton.setVisibility(View.GONE);
		extPauseButton2.setVisibility(View.GONE);

		playButton.setVisibility(View.VISIBLE);
		extPlayButton.setVisibility(View.VISIBLE);

		ffButton.setVisibility(View.VISIBLE);
		extFfButton.setVisibility(View.VISIBLE);

    	// Restores the modes saved by onStop; 0 (off) when nothing was saved yet. onStart pushes
    	// them to the source afterwards.
    	SharedPreferences settings = getActivity().getSharedPreferences("PlayAndroidPrefsFile", 0);
        repeatMode = settings.getInt("PrefRepeat", 0);
        shuffleMode = settings.getInt("PrefShuffle", 0);

		// The mask keeps only the screen-size bits of screenLayout; on small screens the album art
		// padding is dropped.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if(screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			albumArtImage.setPadding(0, 0, 0, 0);
		}

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	/* Starts scrolling the next metadata line when one has finished */
	@Override
	public final void onValueChanged(int id) 
	{
		// Receives a scroll line's view id and starts the next line of the same layout, cycling
		// artist to song to album and back to artist; ids not listed are ignored.
		switch(id)
		{
		case R.id.scroll_playcontent_album:
			this.scrollState = 1;
			artistScroll.startScroll();
			break;
		case R.id.scroll_playcontent_artist:
			this.scrollState = 1;
			songScroll.startScroll();
			break;
		case R.id.scroll_playcontent_song:
			this.scrollState = 1;
			albumScroll.startScroll();
			break;
		
		case R.id.scroll_playcontent_ext_album:
			this.scrollState = 1;
			extArtistScroll.startScroll();
			break;
		case R.id.scroll_playcontent_ext_artist:
			this.scrollState = 1;
			extSongScroll.startScroll();	
			break;
		case R.id.scroll_playcontent_ext_song:
			this.scrollState = 1;
			extAlbumScroll.startScroll();
			break;
		}
	}

    /**
     * Clear the color filters of the button's.
     */
	public final void clearButtonColorFilters()
	{
		// Covers the ten transport buttons of both layouts; the repeat and shuffle buttons are not
		// touched.
		this.rewButton.clearColorFilter();
		this.extPauseButton.clearColorFilter();
		this.stopButton.clearColorFilter();
		this.playButton.clearColorFilter();
		this.ffButton.clearColorFilter();
		this.extRewButton.clearColorFilter();
		this.extPauseButton2.clearColorFilter();
		this.extStopButton.clearColorFilter();
		this.extPlayButton.clearColorFilter();
		this.extFfButton.clearColorFilter();
	}

    /**
     * onclick to handle button click
     */
	@Override
	public final void onClick(View theView)
	{
		switch(theView.getId())
		{
		case R.id.btn_playcontent_ff:
		case R.id.btn_playcontent_extview_ff:
			if(AppSettings.isDemoMode())
			{
				PlaybackQueue.getCurrent();
				// forward returns the next item id or null; on null nothing changes, on an id the
				// item is selected, its metadata and cover loaded, and the views refreshed.
				String toBePlayed = playbackService.forward();
				if(toBePlayed != null)
				{
				    playbackService.setStatus("OK_PLAYING");
					PlaybackQueue.selectItem(toBePlayed);
					loadAlbumArt(toBePlayed);
					applyPlaybackState("OK_PLAYING");
				}
			}
			else
			{
				if(localPlayer != null)
				{
					try
					{
						localPlayer.next();
					}
					catch (RemoteException rex)
					{
						rex.printStackTrace();
					}
				}
			}
			break;

		case R.id.btn_playcontent_rew:
		case R.id.btn_playcontent_extview_rew:
			{
				// lastClickTime is updated before the branch, so the gap is always to the previous
				// rewind. Example: a click 5000 ms after the last one while playing restarts the
				// song; a second click 400 ms later has diff 400 and moves to the previous item.
				long currentTime = System.currentTimeMillis();
				long diff = currentTime - lastClickTime;
				lastClickTime = System.currentTimeMillis(); 

				if(AppSettings.isDemoMode())
				{
					/* Restart the current song if more than one second has passed since the last click */
					if(diff > 1000 && "OK_PLAYING".equals(playbackService.getStatus()))
					{
						playbackService.setStatus("OK_PLAYING");
						applyPlaybackState("OK_PLAYING");
						return;
					}
					else
					{
						PlaybackQueue.getCurrent();
						String toBePlayed = playbackService.previous();
						if(toBePlayed != null)
						{
						    playbackService.setStatus("OK_PLAYING");
							PlaybackQueue.selectItem(toBePlayed);
    						loadAlbumArt(toBePlayed);
							applyPlaybackState("OK_PLAYING");
						}
					}
				}
				else
				{
					if(localPlayer != null)
					{
						try
						{
							// In non-demo mode the raw gap is passed to the service, which decides
							// between restarting and going back.
							localPlayer.previous(diff);
						}
						catch(RemoteException exp)
						{
							exp.printStackTrace();
						}
					}
				}
			}
			break;

		case R.id.btn_playcontent_play:
		case R.id.btn_playcontent_extview_play:
			{
				if(AppSettings.isDemoMode())
				{
					// Play only acts from paused (resume) or stopped (restart the current item);
					// while already playing it does nothing.
					String state = playbackService.getStatus();
					if("OK_PLAYING".equals(state))
					{
						// Do Nothing
					}
					else if("OK_PAUSED_PLAYBACK".equals(state))
					{
						playbackService.setStatus("OK_PLAYING");
						applyPlaybackState("OK_PLAYING");
					}
					else if("OK_STOPPED".equals(state))
					{
						String toBePlayed = playbackService.peekCurrent();
					    playbackService.setStatus("OK_PLAYING");
						PlaybackQueue.selectItem(toBePlayed);
						if(toBePlayed != null)
						{
							loadAlbumArt(toBePlayed);
							applyPlaybackState("OK_PLAYING");
						}
					}
				}
				else
				{
					if(localPlayer != null)
					{
						try
						{
							localPlayer.play();
						}
						catch (RemoteException rex)
						{
							rex.printStackTrace();
						}
					}
				}
			}
			break;

		case R.id.btn_playcontent_pause:
		case R.id.btn_playcontent_extview_pause:
			{
				if(AppSettings.isDemoMode())
				{
					// Pause only acts while playing; from stopped or paused the click is ignored.
					String state = playbackService.getStatus();

					if("OK_PLAYING".equals(state))
					{
						playbackService.setStatus("OK_PAUSED_PLAYBACK");
						applyPlaybackState("OK_PAUSED_PLAYBACK");
					}
				}
				else
				{
					if(localPlayer != null)
					{
						try
						{
							localPlayer.pause();
						}
						catch (RemoteException rex)
						{
							rex.printStackTrace();
						}
					}
				}
			}
			break;

		case R.id.btn_playcontent_stop:
		case R.id.btn_playcontent_extview_stop:
			{
				if(AppSettings.isDemoMode())
				{
					// Both playing and paused go to OK_STOPPED; stopping when already stopped
					// changes nothing.
					String state = playbackService.getStatus();
					if("OK_PLAYING".equals(state))
					{
						playbackService.setStatus("OK_STOPPED");
						applyPlaybackState("OK_STOPPED");
					}
					else if("OK_PAUSED_PLAYBACK".equals(state))
					{
						playbackService.setStatus("OK_STOPPED");
						applyPlaybackState("OK_STOPPED");
					}
				}
				else
				{
					if(localPlayer != null)
					{
						try
						{
							localPlayer.stop();
						}
						catch (RemoteException rex)
						{
							rex.printStackTrace();
						}
					}
				}
			}
			break;

		case R.id.btn_playcontent_repeat_thumbdown:
			{
				if(AppSettings.isDemoMode())
				{
					// Cycles 0 to 1 to 2 to 0 in the queue; the button is then refreshed by
					// updateRepeatButton, which reads the new mode back.
					repeatMode = playbackService.getRepeatMode();
					switch(repeatMode)
					{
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
				}
				else
				{
					try
					{
						if(localPlayer == null)
						{
							// Returning here also skips updateRepeatButton, so the button keeps
							// its old look while unconnected.
							return;
						}

						repeatMode = localPlayer.getRepeatMode();

						switch(repeatMode)
						{
   							case 0:
   								localPlayer.setRepeatMode(1);
   								break;
   							case 1:
   								localPlayer.setRepeatMode(2);
   								break;
   							case 2:
    							localPlayer.setRepeatMode(0);
    							break;
						}
					}
					catch (RemoteException exp)
					{
						// On a remote failure the cache falls to 0, but updateRepeatButton still
						// queries the service again and may show another value.
						repeatMode = 0;
					}
				}
				updateRepeatButton();
			}
			break;

		case R.id.btn_playcontent_shuffle_thumbup:
			{
				if(AppSettings.isDemoMode())
				{
					// Toggles between 0 and 1; any other reported value is left as it is.
					shuffleMode = playbackService.getShuffleMode();
	
					if (shuffleMode == 0)
					{
						playbackService.setShuffleMode(1);
					}
					else if (shuffleMode == 1)
					{
						playbackService.setShuffleMode(0);
					}
				}
				else
				{ 
					if(localPlayer == null)
					{
						return;
					}
					try
					{
						shuffleMode = localPlayer.getShuffleMode();
						
						if(shuffleMode == 0)
						{
							localPlayer.setShuffleMode(1);
						}
						else if (shuffleMode == 1)
						{
							localPlayer.setShuffleMode(0);
						}
					}
					catch (RemoteException exp)
					{
						shuffleMode = 0;
					}
				}
				updateShuffleButton();
			}
			break;


		case R.id.img_playcontent_extview_art:
			{
				// Tapping the extended cover returns to the normal layout; the extended lines stop
				// and scrolling restarts at the normal artist line.
				extendedLayout.startAnimation(fadeOutAnimation);
				extendedLayout.setVisibility(View.GONE);

				normalLayout.setVisibility(View.VISIBLE);
				normalLayout.startAnimation(fadeInAnimation);

				this.extAlbumScroll.stopScroll();
				this.extArtistScroll.stopScroll();
				this.extSongScroll.stopScroll();

				this.scrollState = 1;
				this.artistScroll.startScroll();
			}
			break;

		case R.id.img_playcontent_art:
			{
				// The extended view takes the normal view's current drawable, so it shows the same
				// cover before applyPlaybackState next runs.
				extAlbumArtImage.setImageDrawable(albumArtImage.getDrawable());
				normalLayout.startAnimation(fadeOutAnimation);
				normalLayout.setVisibility(View.GONE);

				extendedLayout.setVisibility(View.VISIBLE);
				extendedLayout.startAnimation(fadeInAnimation);

				// The normal lines stop so that only the visible layout scrolls, and the chain
				// restarts at the extended artist line.
				this.albumScroll.stopScroll();
				this.artistScroll.stopScroll();
				this.songScroll.stopScroll();

				this.scrollState = 1;
				this.extArtistScroll.startScroll();
			}
			break;
		}
	}
}
