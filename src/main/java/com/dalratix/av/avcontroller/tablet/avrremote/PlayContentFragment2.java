/*
 * Fragment that shows the now-playing screen: on each resume it binds views from its own layout
 * and from the host activity, then uses AppSettings capability checks to set the visibility, icons
 * and labels of the transport buttons, the album art and two buttons whose role changes with the
 * source. After setup it calls onSettingChanged with type 6 to fill the three scrolling text
 * lines. These lines run in a chain: each one that finishes scrolling starts the next, through
 * onValueChanged. Later state changes arrive as codes through onPowerChanged, which refreshes the
 * indicators and buttons. onClick picks a button's action in the same priority order that onResume
 * used to pick its look.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.BitmapLoadTask;
import com.dalratix.av.avcontroller.dialogs.LoadListener;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.HorizontalAutoScroll;

public final class PlayContentFragment2 extends BaseFragment implements View.OnClickListener,
		ValueChangeListener, LoadListener, com.dalratix.av.avcontroller.views.ValueChangeListener {

	public static boolean active = false;
	private ImageView albumArt;
	private FrameLayout albumArtLayout;
	private HorizontalAutoScroll artistScroll;
	/**
	 * Keeps the last album-art load so that a newer URL can cancel it before a replacement task
	 * starts.
	 */
	private BitmapLoadTask albumArtTask = null;
	private View rootView;
	private HorizontalAutoScroll songScroll;
	private HorizontalAutoScroll albumScroll;

	private ProgressBar progressBar;
	private ImageView playIndicator;
	private ImageView repeatThumbDownButton;
	private ImageView shuffleThumbUpButton;
	private ImageView thumbUpIndicator;

	private TextView repeatThumbDownText;
	private TextView shuffleText;

	/**
	 * Set to true only by the type-6 branch of onSettingChanged, which onResume always reaches.
	 * resetScrollTexts uses it to choose between the play-info texts and the fixed labels.
	 */
	private boolean textsOverridden = false;

	@Override
	public final void onResume() {
		super.onResume();
		// The argument 4 given to addListener is the same value onPause passes to disableFlag.
		AppSettings.refreshZoneState();
		AppSettings.addListener(4);

		// These buttons and texts belong to the activity's layout, not to rootView, so they are
		// looked up through getActivity().
		repeatThumbDownButton = (ImageView) getActivity().findViewById(R.id.btn_playcontent_repeat_thumbdown);
		repeatThumbDownButton.setOnClickListener(this);
		repeatThumbDownText = (TextView) getActivity().findViewById(R.id.text_playcontent_repeat_thumbdown);
		shuffleThumbUpButton = (ImageView) getActivity().findViewById(R.id.btn_playcontent_shuffle_thumbup);
		shuffleThumbUpButton.setOnClickListener(this);
		shuffleText = (TextView) getActivity().findViewById(R.id.text_playcontent_shuffle_tumbup);

		playIndicator = (ImageView) rootView.findViewById(R.id.ic_playcontent_playindicator);
		thumbUpIndicator = (ImageView) rootView.findViewById(R.id.ic_playcontent_thumbup_indicator);

		// With refreshFlagC the indicator is INVISIBLE, so it keeps its space until playback
		// starts. Without the flag it is GONE. onPowerChanged code 10 follows the same rule.
		if (AppSettings.refreshFlagC())
			playIndicator.setVisibility(View.INVISIBLE);
		else {
			playIndicator.setVisibility(View.GONE);
		}
		AppSettings.hasThumbs();
		thumbUpIndicator.setVisibility(View.GONE);
		repeatThumbDownText.setTextColor(Color.LTGRAY);
		shuffleText.setTextColor(Color.LTGRAY);
		int input = DisplayLookup.getInputCode(AppSettings.getDisplayName()).intValue();

		// The list button shows if the source option is on, or if the activity has a presenter and
		// that presenter reports the current input code as a streaming service. The presenter is
		// null-checked before use.
		if (AppSettings.isSourceOptionOn() || ((((Tablet_Main) this.getActivity()).presenter != null) && (((Tablet_Main) this.getActivity()).presenter.isStreamingService(input)))) {
			this.getActivity().findViewById(R.id.btn_playcontent_list).setVisibility(View.VISIBLE);
		} else {
			this.getActivity().findViewById(R.id.btn_playcontent_list).setVisibility(View.GONE);
		}
		// The shuffle-side button is used only when there is no bookmark. After that, thumbs win
		// over connect, and connect wins over shuffle. If none apply, the button and its text are
		// hidden.
		if (!AppSettings.hasBookmark()) {
			String contDesc;
			if (AppSettings.hasThumbs()) {
				shuffleThumbUpButton.setVisibility(View.VISIBLE);
				shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_thumb_up);
				shuffleText.setVisibility(View.VISIBLE);
				shuffleText.setText("");
				contDesc = getString(R.string.text_playcontent_thumbup);
				shuffleThumbUpButton.setContentDescription(contDesc);
			} else if (AppSettings.hasConnect()) {
				shuffleThumbUpButton.setVisibility(View.VISIBLE);
				shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_connect_off);
				shuffleText.setVisibility(View.VISIBLE);
				shuffleText.setText(R.string.text_playcontent_connect);
			} else if (AppSettings.hasShuffle()) {
				shuffleThumbUpButton.setVisibility(View.VISIBLE);
				shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_shuffle_off);
				shuffleText.setVisibility(View.VISIBLE);
				shuffleText.setText(R.string.text_playcontent_shuffle);
			} else {
				shuffleThumbUpButton.setVisibility(View.GONE);
				shuffleText.setVisibility(View.GONE);
			}
		} else {
			shuffleThumbUpButton.setVisibility(View.GONE);
			shuffleText.setVisibility(View.GONE);
		}
		// The repeat-side button takes the first role that applies, in this order: bookmark,
		// thumbs, connect, repeat, then a fallback for one display name. onClick must test the
		// roles in the same order, or a button would look like one role and act as another.
		String contDesc;
		if (AppSettings.hasBookmark()) {
			repeatThumbDownButton.setVisibility(View.VISIBLE);
			repeatThumbDownButton.setImageResource(R.drawable.btn_navi_bookmark_off);
			repeatThumbDownText.setVisibility(View.VISIBLE);
			contDesc = getString(R.string.text_playcontent_bookmark);
			// Only the label changes here. For example, generation 9 shows the bookmark text and
			// generation 10 shows the favorite text, and the icon stays the same.
			if (AppSettings.getYncGeneration() >= 10) {
				contDesc = getString(R.string.text_favorite);
			}
			repeatThumbDownText.setText(contDesc);
			repeatThumbDownButton.setContentDescription(contDesc);
		} else if (AppSettings.hasThumbs()) {
			repeatThumbDownButton.setVisibility(View.VISIBLE);
			repeatThumbDownButton.setImageResource(R.drawable.btn_navi_thumb_down);
			repeatThumbDownText.setVisibility(View.VISIBLE);
			repeatThumbDownText.setText("");
			contDesc = getString(R.string.text_playcontent_thumbdown);
			repeatThumbDownButton.setContentDescription(contDesc);
		} else if (AppSettings.hasConnect()) {
			repeatThumbDownButton.setVisibility(View.VISIBLE);
			repeatThumbDownButton.setImageResource(R.drawable.btn_navi_disconnect_off);
			repeatThumbDownText.setVisibility(View.VISIBLE);
			repeatThumbDownText.setText(R.string.text_playcontent_disconnect);
		} else if (AppSettings.hasRepeat()) {
			repeatThumbDownButton.setVisibility(View.VISIBLE);
			repeatThumbDownButton.setImageResource(R.drawable.btn_navi_repeat_off);
			repeatThumbDownText.setVisibility(View.VISIBLE);
			repeatThumbDownText.setText(R.string.text_playcontent_repeat);

			contDesc = getString(R.string.text_playcontent_repeat);
			repeatThumbDownButton.setContentDescription(contDesc);
		} else {
			// This fallback is matched by the exact display-name string. It shows a share icon
			// labelled "App", which opens the dialog in onClick.
			if (AppSettings.getDisplayName().equals("Spotify")) {
				repeatThumbDownButton.setVisibility(View.VISIBLE);
				repeatThumbDownButton.setImageResource(R.drawable.btn_share);
				repeatThumbDownText.setVisibility(View.VISIBLE);
				repeatThumbDownText.setText("App");
				contDesc = getString(R.string.text_playcontent_app);
				repeatThumbDownButton.setContentDescription(contDesc);
			} else {
				repeatThumbDownButton.setVisibility(View.GONE);
				repeatThumbDownText.setVisibility(View.GONE);
			}
		}

		albumArtLayout = (FrameLayout) rootView.findViewById(R.id.layout_playcontent_albumart);
		albumArt = (ImageView) rootView.findViewById(R.id.img_playcontent_art);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_playcontent_albumart);
		// Without refreshFlagA, both the image and the frame around it are hidden, so the progress
		// bar inside that frame is hidden too.
		if (!AppSettings.refreshFlagA()) {
			albumArt.setVisibility(View.GONE);
			albumArtLayout.setVisibility(View.GONE);
		}
		artistScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_artist);
		HorizontalAutoScroll.setScrollListener(this);
		songScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_song);
		HorizontalAutoScroll.setScrollListener(this);
		albumScroll = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_playcontent_album);
		HorizontalAutoScroll.setScrollListener(this);
		// Without meta info, all three scroll lines are hidden. They stay bound, however, so
		// onSettingChanged still sets text on them.
		if (!AppSettings.hasMetaInfo()) {
			artistScroll.setVisibility(View.GONE);
			songScroll.setVisibility(View.GONE);
			albumScroll.setVisibility(View.GONE);
		}

		// buttonVis controls the fast-forward button. Each transport button is shown only when its
		// own AppSettings check is true.
		int buttonVis = AppSettings.isFfAvailable() ? View.VISIBLE : View.GONE;
		int pauseVis = AppSettings.hasPause() ? View.VISIBLE : View.GONE;
		int playVis = AppSettings.isPlayAvailable() ? View.VISIBLE : View.GONE;
		int rewVis = AppSettings.isRewAvailable() ? View.VISIBLE : View.GONE;
		int stopVis = AppSettings.isStopAvailable() ? View.VISIBLE : View.GONE;
		getActivity().findViewById(R.id.btn_playcontent_rew).setVisibility(rewVis);
		getActivity().findViewById(R.id.btn_playcontent_stop).setVisibility(stopVis);
		getActivity().findViewById(R.id.btn_playcontent_pause).setVisibility(pauseVis);
		getActivity().findViewById(R.id.btn_playcontent_play).setVisibility(playVis);
		getActivity().findViewById(R.id.btn_playcontent_ff).setVisibility(buttonVis);
		// The same source-option check that can reveal the list button also decides whether the
		// activity's list fragment is opened or hidden.
		if (AppSettings.isSourceOptionOn())
			((Tablet_Main) getActivity()).openListFragment();
		else
			((Tablet_Main) getActivity()).hideListFragment();
		// Fills the scroll texts right away. The zone value is passed in, but the type-6 branch
		// never reads it.
		onSettingChanged(AppSettings.getCurrentZone(), 6);
		((Tablet_Main) getActivity()).refreshConnection();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The flag is disabled only when remote is non-null.
		if (remote != null)
			AppSettings.disableFlag(4);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// The album drawable is released before ViewCleaner walks the rest of the tree.
		if (albumArt != null) {
			albumArt.setImageDrawable(null);
		}
		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, and container is not used. The background is
		// set to fully transparent, with alpha 0.
		rootView = inflater.inflate(R.layout.tablet_playcontent, null);
		rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		return rootView;
	}

	@Override
	public final void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public final void onLoadEnd() {

		// Called through the listener that onPowerChanged code 14 registers on each
		// BitmapLoadTask. It hides the spinner shown by onLoadStart.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadStart() {

		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSettingChanged(int value, int type) {
		switch (type) {
		case 6:
			// The scroll views are bound only in onResume, so a type-6 change that arrives before
			// the first resume is ignored.
			if ((albumScroll == null) || (artistScroll == null) || (songScroll == null)) {
				return;
			}
			// Scrolling is stopped on all three lines before their text changes. Only the artist
			// line is restarted afterwards, and the onValueChanged chain brings in song and album
			// in turn.
			textsOverridden = true;

			albumScroll.stopScroll();
			artistScroll.stopScroll();
			songScroll.stopScroll();
			String[] strings = AppSettings.getPlayInfoTexts();

			if (AppSettings.useDefaultLabels()) {
				// With default labels, input code 10 blanks the artist and album lines and puts
				// "Station" on the song line. Any other input gets the three resource labels.
				if (DisplayLookup.getInputCode(AppSettings.getDisplayName()).intValue() == 10) {
					artistScroll.setText("");
					songScroll.setText("Station");
					albumScroll.setText("");
				} else {
					artistScroll.setText(R.string.text_menu_artist);
					songScroll.setText(R.string.text_playcontent_song);
					albumScroll.setText(R.string.text_playcontent_album);
				}
			} else {
				// Each entry is applied only if it is non-null, so a null entry leaves the
				// previous text in place. The array is indexed up to 2, so it must hold at least
				// three entries.
				if (strings[0] != null) {
					artistScroll.setText(strings[0]);
				}
				if (strings[1] != null) {
					songScroll.setText(strings[1]);
				}
				if (strings[2] != null) {
					albumScroll.setText(strings[2]);
				}
			}
			artistScroll.startScroll();
		}

	}

	@Override
	public final void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The branches follow the repeat-side priority from onResume. If the button shows the
		// fallback, the click opens a dialog whose positive button is handled by
		// SpotifyDialogListener.
		case R.id.btn_playcontent_repeat_thumbdown:
			// If BOOKMARK
			if (AppSettings.hasBookmark()) {
				AppSettings.addBookmark();
			} else if (AppSettings.hasThumbs()) {
				AppSettings.sendThumb(false);
			} else if (AppSettings.hasConnect()) {
				AppSettings.setConnected(false);
			} else if (AppSettings.hasRepeat()) {
				AppSettings.toggleRepeat();
			} else if (AppSettings.getDisplayName().equals("Spotify")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle(R.string.text_spotify_connect_title);
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View view = inflater.inflate(R.layout.view_spotify_dialog, null);
				dialog.setView(view);
				dialog.setPositiveButton(R.string.text_spotify_open, new SpotifyDialogListener(this));
				dialog.create().show();
			}
			break;
		case R.id.btn_playcontent_shuffle_thumbup:
			// No bookmark test is needed here, because onResume hides this button whenever a
			// bookmark is present.
			if (AppSettings.hasThumbs()) {
				AppSettings.sendThumb(true);
			} else if (AppSettings.hasConnect()) {
				AppSettings.setConnected(true);
			} else if (AppSettings.hasShuffle()) {
				AppSettings.toggleShuffle();
			}
			break;
		}
	}

	/**
	 * Restarts the three scroll lines from scratch. Unlike onSettingChanged, this path does not
	 * check useDefaultLabels. Once textsOverridden is set, it reapplies the non-null play-info
	 * texts. Before that, it shows the fixed artist, song and album labels.
	 */
	public final void resetScrollTexts() {
		if ((albumScroll == null) || (artistScroll == null) || (songScroll == null))
			return;
		albumScroll.stopScroll();
		artistScroll.stopScroll();
		songScroll.stopScroll();
		if (textsOverridden) {
			String[] strings = AppSettings.getPlayInfoTexts();
			if (strings[0] != null) {
				artistScroll.setText(strings[0]);
			}
			if (strings[1] != null) {
				songScroll.setText(strings[1]);
			}
			if (strings[2] != null) {
				albumScroll.setText(strings[2]);
			}
			artistScroll.startScroll();
		} else {
			albumScroll.setText(getString(R.string.text_playcontent_album));
			artistScroll.setText(getString(R.string.text_menu_artist));
			songScroll.setText(getString(R.string.text_playcontent_song));
			artistScroll.startScroll();
		}
	}

	@Override
	public final void onInputChanged(int value) {

	}

	@Override
	public final void onMuteChanged(int value) {
		// Returns without changes until the activity is attached and remote is set. When
		// AppSettings is ready, this only ever shows the list button. When it is not ready, it
		// hides the button only if the source option is on. Any exception from the lookups is
		// swallowed.
		if (getActivity() != null) {
			if (remote == null) {
				return;
			}
			if (AppSettings.isReady()) {
				int input = DisplayLookup.getInputCode(AppSettings.getDisplayName()).intValue();
				try {
					if (AppSettings.isSourceOptionOn()) {
						getActivity().findViewById(R.id.btn_playcontent_list).setVisibility(View.VISIBLE);
					} else {
						if (((Tablet_Main) getActivity()).presenter != null) {
							if (((Tablet_Main) getActivity()).presenter.isStreamingService(input)) {
								getActivity().findViewById(R.id.btn_playcontent_list).setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {

				}
			} else {
				try {
					if (AppSettings.isSourceOptionOn())
						getActivity().findViewById(R.id.btn_playcontent_list).setVisibility(View.GONE);
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public final void onVolumeChanged(int value) {

	}

	@Override
	public final void onValueChanged(int id) {
		// when one text has finished scrolling, the next one starts
		switch (id) {
		// Forms the scroll cycle: artist, then song, then album, then back to artist. Each view
		// reports its own id when its scroll finishes.
		case R.id.scroll_playcontent_artist:
			songScroll.startScroll();
			break;
		case R.id.scroll_playcontent_album:
			artistScroll.startScroll();
			break;
		case R.id.scroll_playcontent_song:
			albumScroll.startScroll();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onToneChanged(int value) {

	}

	@Override
	public final void onSurroundChanged(int value) {

	}

	@Override
	public final void onZoneChanged(int value) {

	}

	@Override
	public final void onPowerChanged(int value) {
		String url = null;
		// The switch runs on a state-change code, not on power.
		switch (value) {
		// Code 10 sets the play indicator. It is VISIBLE only when playing with refreshFlagC,
		// INVISIBLE when not playing with refreshFlagC, and GONE whenever the flag is off. The
		// activity's play buttons are refreshed if the fragment is still attached.
		case 10:
			if (AppSettings.isPlaying()) {
				// Without indicator capability it stays GONE even while playing.
				if (AppSettings.refreshFlagC()) {
					playIndicator.setVisibility(View.VISIBLE);
				} else {
					playIndicator.setVisibility(View.GONE);
				}
			} else {
				playIndicator.setVisibility(AppSettings.refreshFlagC() ? View.INVISIBLE : View.GONE);
			}
			if (getActivity() != null) {
				((Tablet_Main) getActivity()).updatePlayButtons();
			}
			break;
		case 12:
			// Shuffle state is drawn only when shuffle owns the button, meaning neither thumbs nor
			// connect took it. State 0 shows the off icon in light gray. Any other value shows the
			// on icon in progress blue.
			if (AppSettings.hasShuffle() && !AppSettings.hasThumbs() && !AppSettings.hasConnect()) {
				if (AppSettings.getShuffleState() == 0) {
					shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_shuffle_off);
					shuffleText.setTextColor(Color.LTGRAY);
				} else {
					shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_shuffle_on);
					shuffleText.setTextColor(getResources().getColor(R.color.progress_blue));
				}
				// The label is replaced only when DisplayLookup maps the shuffle label to a
				// nonzero resource id. Otherwise the current text stays.
				if (DisplayLookup.getTextResource(AppSettings.getShuffleLabel()) != 0) {
					shuffleText.setText(DisplayLookup.getTextResource(AppSettings.getShuffleLabel()));
				}
			}
			break;
		case 11:
			// Repeat is drawn only when it won the button in onResume, meaning bookmark, thumbs
			// and connect are all absent. The coloring and label rules match the shuffle code.
			if (AppSettings.hasRepeat() && !AppSettings.hasBookmark() && !AppSettings.hasThumbs()
					&& !AppSettings.hasConnect()) {
				if (AppSettings.getRepeatState() == 0) {
					repeatThumbDownButton.setImageResource(R.drawable.btn_navi_repeat_off);
					repeatThumbDownText.setTextColor(Color.LTGRAY);
				} else {
					repeatThumbDownButton.setImageResource(R.drawable.btn_navi_repeat_on);
					repeatThumbDownText.setTextColor(getResources().getColor(R.color.progress_blue));
				}
				if (DisplayLookup.getTextResource(AppSettings.getRepeatLabel()) != 0) {
					repeatThumbDownText.setText(DisplayLookup.getTextResource(AppSettings.getRepeatLabel()));
				}
			}
			break;
		case 14:
			url = AppSettings.getAlbumArtUrl();
			// A null URL changes nothing, and an empty URL shows the placeholder image. Any other
			// URL cancels a running load, then starts a new one with this fragment as listener, so
			// only the newest art reaches albumArt.
			if (url != null) {
				if (url.equals("")) {
					albumArt.setImageResource(R.drawable.img_misc_g_cref);
				} else {
					if (albumArtTask != null) {
						albumArtTask.cancel(true);
					}
					albumArtTask = new BitmapLoadTask(albumArt, AppSettings.getDisplayName());
					albumArtTask.setListener(this);
					albumArtTask.execute(new String[] { url });
				}
			}
			break;
		case 13:
			if (AppSettings.hasThumbs()) {
				// Thumb state 1 shows the up indicator and 2 shows the down indicator. Any other
				// value hides the indicator.
				if (AppSettings.getThumbState() == 1) {
					thumbUpIndicator.setImageResource(R.drawable.ic_stat_thumbup_indicator);
					thumbUpIndicator.setVisibility(View.VISIBLE);
				} else if (AppSettings.getThumbState() == 2) {
					thumbUpIndicator.setImageResource(R.drawable.ic_stat_thumbdown_indicator);
					thumbUpIndicator.setVisibility(View.VISIBLE);
				} else {
					thumbUpIndicator.setVisibility(View.GONE);
				}
			}
			break;
		case 15:
			// Connect and disconnect always light in opposite ways. When connected, the connect
			// side is on and blue while disconnect is off and gray. When not connected, the
			// reverse holds.
			if (AppSettings.hasConnect() && !AppSettings.hasThumbs()) {
				shuffleText.setText(R.string.text_playcontent_connect);
				repeatThumbDownText.setText(R.string.text_playcontent_disconnect);
				if (AppSettings.isConnected()) {
					shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_connect_on);
					shuffleText.setTextColor(getResources().getColor(R.color.progress_blue));
					repeatThumbDownButton.setImageResource(R.drawable.btn_navi_disconnect_off);
					repeatThumbDownText.setTextColor(Color.LTGRAY);
				} else {
					shuffleThumbUpButton.setImageResource(R.drawable.btn_navi_connect_off);
					shuffleText.setTextColor(Color.LTGRAY);
					repeatThumbDownButton.setImageResource(R.drawable.btn_navi_disconnect_on);
					repeatThumbDownText.setTextColor(getResources().getColor(R.color.progress_blue));
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSourceChanged(int value) {

	}

	@Override
	public final void onSleepChanged(int value) {

	}
}
