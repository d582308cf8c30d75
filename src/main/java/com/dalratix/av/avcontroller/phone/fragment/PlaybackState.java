/*
 * Shows the now-playing screen for the current source. It holds transport buttons, two side
 * buttons whose role depends on what the source supports, album art and three auto-scrolling text
 * rows, in a normal view and an enlarged extended twin. onCreateView binds the views and applies
 * the choices fixed at creation, and onResume decides which buttons exist and pulls every section.
 * refreshSection and refreshScrollers then repaint single parts from shared AppSettings state, and
 * both return early when the fragment is detached. Clicks send commands through AppSettings, with
 * the controlsEnabled flag, set by refreshSection, gating the five transport commands. Album art
 * loads in a BitmapLoadTask that reports back through onLoadStart and onLoadEnd, and the scrollers
 * pass their turn to each other through onValueChanged.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.BitmapLoadTask;
import com.dalratix.av.avcontroller.dialogs.LoadListener;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.views.HorizontalAutoScroll;
import com.dalratix.av.avcontroller.views.ValueChangeListener;

import java.util.List;

/**
 * One instance serves as click listener for every button, load listener for the art task and
 * value-change listener for all six scrollers, so the callbacks below all run against these
 * fields.
 */
public final class PlaybackState extends BaseFragment implements View.OnClickListener, LoadListener, ValueChangeListener {
    public static boolean isActive;
    /**
     * Both animations are built once in onCreateView and reused for every swap between the normal
     * and extended views, in either direction.
     */
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private ImageView albumArt;
    private FrameLayout albumArtLayout;
    private ProgressBar albumArtProgress;
    /**
     * Holds at most one art download at a time; refreshSection(14) cancels the previous task
     * before starting a new one or before showing the placeholder.
     */
    private BitmapLoadTask artTask = null;
    private HorizontalAutoScroll artistScroll;
    private ImageView ffButton;
    private ImageView extFfButton;
    private ImageView logoImage;
    private TextView titleText;
    private ImageView playButton;
    private ImageView stopButton;
    private ImageView pauseButton;
    private ImageView rewButton;
    private ImageView extPlayButton;
    private ImageView extStopButton;
    private ImageView extPauseButton;
    private ImageView extRewButton;
    private ImageView repeatThumbdownButton;
    private TextView repeatText;
    private ImageView shuffleThumbupButton;
    private AnalyticsTracker menuHelper;
    private String mediaName;
    private ImageView extAlbumArt;
    private ProgressBar extAlbumArtProgress;
    private LinearLayout extendedView;
    private TextView shuffleText;
    private HorizontalAutoScroll songScroll;
    private ImageView playIndicator;
    private ImageView thumbupIndicator;
    private View repeatThumbdownLayout;
    private View shuffleThumbupLayout;
    private HorizontalAutoScroll albumScroll;
    private HorizontalAutoScroll extArtistScroll;
    private HorizontalAutoScroll extSongScroll;
    private HorizontalAutoScroll extAlbumScroll;
    private LinearLayout normalView;
    private int pageIndex;
    private LinearLayout textLayout;
    private View view;
    private boolean loaded = false;
    private String contentKey = "";
    /**
     * Gate for the five transport commands in onClick. refreshSection(10) clears it while the
     * source reports the CODE_9 play state without flag N, and onStop sets it back together with
     * full button alpha.
     */
    private boolean controlsEnabled = true;

    /**
     * The extended image has no loader of its own, so it mirrors whatever drawable the normal
     * image holds. It is called on expansion, and when a load ends or the placeholder is set while
     * the extended view is up.
     */
    private void copyArtToExtendedView()
    {
        extAlbumArt.setImageDrawable(albumArt.getDrawable());
    }

    // Opens the Spotify app, or its store page when it is not installed
    static void openSpotify(final PlaybackState fragment)
    {
        // Any exception, such as a null activity or no activity able to open the store link, is
        // printed and swallowed, so the tap does not end the screen.
        try
        {
            final PackageManager packageManager = fragment.getActivity().getPackageManager();
            // Returns null when the package has no launch entry, which sends control straight to
            // the store link below.
            final Intent launchIntent = packageManager.getLaunchIntentForPackage("com.spotify.music");
            if (launchIntent != null)
            {
                // A second check that the launch intent resolves to at least one activity; a null
                // or empty list also falls through to the store link.
                final List<ResolveInfo> list = packageManager.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && list.size() > 0)
                {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    launchIntent.setPackage(null);
                    fragment.startActivity(launchIntent);
                    return;
                }
            }
            // Fallback: a market: URI for the same package id, started with FLAG_ACTIVITY_NEW_TASK
            // so the store opens in its own task.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + "com.spotify.music"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(final View clicked)
    {
        // Each normal button and its extended twin share one case, so both sets of transport
        // controls behave the same.
        switch (clicked.getId())
        {
            case R.id.btn_playcontent_extview_play:
            case R.id.btn_playcontent_play:
                // Transport cases do nothing while controlsEnabled is false, even though the
                // buttons stay visible and are only dimmed.
                if (controlsEnabled)
                {
                    // Play works as a toggle: it sends pause when isPlayingState holds and play
                    // otherwise, so with generation 1 it always sends play.
                    if (isPlayingState())
                        AppSettings.sendPause();
                    else
                        AppSettings.sendPlay();
                }
                break;
            case R.id.btn_playcontent_extview_pause:
            case R.id.btn_playcontent_pause:
                if (controlsEnabled)
                {
                    AppSettings.sendPause();
                }
                break;
            case R.id.btn_playcontent_extview_stop:
            case R.id.btn_playcontent_stop:
                if (controlsEnabled)
                {
                    AppSettings.sendStop();
                }
                break;
            case R.id.btn_playcontent_extview_ff:
            case R.id.btn_playcontent_ff:
                if (controlsEnabled)
                {
                    AppSettings.sendFastForward();
                }
                break;
            case R.id.btn_playcontent_extview_rew:
            case R.id.btn_playcontent_rew:
                if (controlsEnabled)
                {
                    AppSettings.sendRewind();
                }
                break;
            case R.id.img_playcontent_art:
                // Getting bigger
                copyArtToExtendedView();
                // The three normal scrollers stop and only the extended artist scroller starts;
                // onValueChanged then hands the turn to the extended song and album rows.
                normalView.startAnimation(fadeOutAnimation);
                normalView.setVisibility(View.GONE);

                extendedView.setVisibility(View.VISIBLE);
                extendedView.startAnimation(fadeInAnimation);

                albumScroll.stopScroll();
                artistScroll.stopScroll();
                songScroll.stopScroll();
                extArtistScroll.startScroll();
                // The now-playing event is tracked only when the source supplies its own labels
                // rather than the default ones.
                if (!AppSettings.useDefaultLabels())
                    menuHelper.trackNowPlaying();
                break;
            case R.id.btn_playcontent_repeat_thumbdown:
                // Same priority as this button's setup in onResume: bookmark, then thumbs, then
                // connect, then repeat, then the display-name match. The image chosen there
                // therefore matches the action taken here.
                if (AppSettings.hasBookmark())
                    AppSettings.addBookmark();
                else if (AppSettings.hasThumbs())
                    AppSettings.sendThumb(false);
                else if (AppSettings.hasConnect())
                    AppSettings.setConnected(false);
                else if (AppSettings.hasRepeat())
                    AppSettings.toggleRepeat();
                else if (AppSettings.getDisplayName().equals("Spotify"))
                {
                    // For the display-name match the button opens a dialog with the inflated
                    // explanation layout; its positive button hands this fragment to
                    // ClearHistoryClickListener.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.text_spotify_connect_title);
                    final View layout = getActivity().getLayoutInflater().inflate(R.layout.view_spotify_dialog, null);
                    builder.setView(layout);
                    builder.setPositiveButton(R.string.text_spotify_open, new ClearHistoryClickListener(this));
                    builder.create().show();
                }
                break;
            case R.id.btn_playcontent_shuffle_thumbup:
                // Priority thumbs, connect, shuffle matches onResume. With a bookmark this button
                // is hidden there, so a tap never reaches this case in that state.
                if (AppSettings.hasThumbs())
                    AppSettings.sendThumb(true);
                else if (AppSettings.hasConnect())
                    AppSettings.setConnected(true);
                else if (AppSettings.hasShuffle())
                    AppSettings.toggleShuffle();
                break;
            case R.id.img_playcontent_extview_art:
                // Getting smaller
                extendedView.startAnimation(fadeOutAnimation);
                extendedView.setVisibility(View.GONE);

                normalView.setVisibility(View.VISIBLE);
                normalView.startAnimation(fadeInAnimation);

                extAlbumScroll.stopScroll();
                extArtistScroll.stopScroll();
                extSongScroll.stopScroll();
                artistScroll.startScroll();
        }
    }

    @Override
    public final void onLoadEnd()
    {
        // Both spinners hide whichever view is shown, because onLoadStart showed both.
        albumArtProgress.setVisibility(View.GONE);
        extAlbumArtProgress.setVisibility(View.GONE);
        // The task writes only the normal image, so the finished art is copied across when the
        // extended view is up. Otherwise the copy waits for the next expansion.
        if (extendedView.getVisibility() == View.VISIBLE)
        {
            copyArtToExtendedView();
        }
    }

    @Override
    public final void onLoadStart()
    {
        // Both views get a spinner, so the loading state shows on whichever one is visible.
        albumArtProgress.setVisibility(View.VISIBLE);
        extAlbumArtProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPause()
    {
        // Flag 4 is cleared only while the inherited remote field is non-null.
        if (remote != null)
            AppSettings.disableFlag(4);
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The zone state is refreshed first because every capability check below reads
        // AppSettings.
        AppSettings.refreshZoneState();

        // The shuffle/thumb-up button is picked by priority: hidden when a bookmark exists, else
        // thumb up, else connect, else shuffle, else hidden. Each branch sets the layout, button
        // and label visibility together so they never disagree.
        if (!AppSettings.hasBookmark())
        {
            if (AppSettings.hasThumbs())
            {
                shuffleThumbupLayout.setVisibility(View.VISIBLE);
                shuffleThumbupButton.setVisibility(View.VISIBLE);
                shuffleThumbupButton.setImageResource(R.drawable.btn_navi_thumb_up);
                shuffleText.setVisibility(View.VISIBLE);
                // The thumb button shows an empty label, so its content description carries the
                // accessible name.
                shuffleText.setText("");

                final String string = getString(R.string.text_playcontent_thumbup);
                shuffleThumbupButton.setContentDescription(string);
            } 
            else if (AppSettings.hasConnect())
            {
                shuffleThumbupLayout.setVisibility(View.VISIBLE);
                shuffleThumbupButton.setVisibility(View.VISIBLE);
                shuffleThumbupButton.setImageResource(R.drawable.btn_navi_connect_off);
                shuffleText.setVisibility(View.VISIBLE);
                shuffleText.setText(R.string.text_playcontent_connect);
            } 
            else
            {
                if (!AppSettings.hasShuffle())
                {
                    shuffleThumbupLayout.setVisibility(View.GONE);
                    shuffleThumbupButton.setVisibility(View.GONE);
                    shuffleText.setVisibility(View.GONE);
                } else
                {
                    shuffleThumbupLayout.setVisibility(View.VISIBLE);
                    shuffleThumbupButton.setVisibility(View.VISIBLE);
                    shuffleThumbupButton.setImageResource(R.drawable.btn_navi_shuffle_off);
                    shuffleText.setVisibility(View.VISIBLE);
                    shuffleText.setText(R.string.text_playcontent_shuffle);
                }
            }
        }
        else
        {
            shuffleThumbupLayout.setVisibility(View.GONE);
            shuffleThumbupButton.setVisibility(View.GONE);
            shuffleText.setVisibility(View.GONE);
        }

        // The repeat/thumb-down button follows bookmark, thumb down, disconnect, repeat, then the
        // display-name match, else hidden. This order must stay in step with the matching case in
        // onClick.
        if (AppSettings.hasBookmark())
        {
            repeatThumbdownLayout.setVisibility(View.VISIBLE);
            repeatThumbdownButton.setVisibility(View.VISIBLE);
            repeatThumbdownButton.setImageResource(R.drawable.btn_navi_bookmark_off);
            repeatText.setVisibility(View.VISIBLE);

            String string = getString(R.string.text_playcontent_bookmark);
            // Generation 10 or later swaps the bookmark string for the favourite string, in both
            // the label and the content description.
            if (AppSettings.getYncGeneration() >= 10)
                string = getString(R.string.text_favorite);
            repeatText.setText(string);
            repeatThumbdownButton.setContentDescription(string);
        } 
        else
        {
            if (AppSettings.hasThumbs())
            {
                repeatThumbdownLayout.setVisibility(View.VISIBLE);
                repeatThumbdownButton.setVisibility(View.VISIBLE);
                repeatThumbdownButton.setImageResource(R.drawable.btn_navi_thumb_down);
                repeatText.setVisibility(View.VISIBLE);
                repeatText.setText("");

                final String string = getString(R.string.text_playcontent_thumbdown);
                repeatThumbdownButton.setContentDescription(string);
            } 
            else if (AppSettings.hasConnect())
            {
                repeatThumbdownLayout.setVisibility(View.VISIBLE);
                repeatThumbdownButton.setVisibility(View.VISIBLE);
                repeatThumbdownButton.setImageResource(R.drawable.btn_navi_disconnect_off);
                repeatText.setVisibility(View.VISIBLE);
                repeatText.setText(R.string.text_playcontent_disconnect);
            } 
            else
            {
                if (!AppSettings.hasRepeat())
                {
                    if (AppSettings.getDisplayName().equals("Spotify"))
                    {
                        repeatThumbdownLayout.setVisibility(View.VISIBLE);
                        repeatThumbdownButton.setVisibility(View.VISIBLE);
                        repeatThumbdownButton.setImageResource(R.drawable.btn_share);
                        repeatText.setVisibility(View.VISIBLE);
                        repeatText.setText("App");

                        final String string = getString(R.string.text_playcontent_app);
                        repeatThumbdownButton.setContentDescription(string);
                    } else
                    {
                        repeatThumbdownLayout.setVisibility(View.GONE);
                        repeatThumbdownButton.setVisibility(View.GONE);
                        repeatText.setVisibility(View.GONE);
                    }
                } else
                {
                    repeatThumbdownLayout.setVisibility(View.VISIBLE);
                    repeatThumbdownButton.setVisibility(View.VISIBLE);
                    repeatThumbdownButton.setImageResource(R.drawable.btn_navi_repeat_off);
                    repeatText.setVisibility(View.VISIBLE);
                    repeatText.setText(R.string.text_playcontent_repeat);
                }
            }
        }

        // Defaults assume every capability: rew, stop, play and ff shown, pause hidden. If
        // isPlaying or any of the four checks fails, all start hidden and each returns only when
        // its own check holds. Example: ff, rew and stop available, playing, play unavailable
        // gives ff, rew, stop and pause shown, play hidden.
        int rewVisibility = View.VISIBLE;
        int stopVisibility = View.VISIBLE;
        int pauseVisibility = View.GONE;
        int playVisibility = View.VISIBLE;
        int ffVisibility = View.VISIBLE;
        if (!AppSettings.isFfAvailable() || !AppSettings.isPlaying() || !AppSettings.isPlayAvailable() || !AppSettings.isRewAvailable() || !AppSettings.isStopAvailable())
        {
            rewVisibility = View.GONE;
            stopVisibility = View.GONE;
            pauseVisibility = View.GONE;
            playVisibility = View.GONE;
            ffVisibility = View.GONE;
            if (AppSettings.isFfAvailable())
                ffVisibility = View.VISIBLE;
            // Pause replaces play only when playing and play is unavailable. When play is
            // available it stays as the single toggle handled through isPlayingState.
            if (AppSettings.isPlaying() && !AppSettings.isPlayAvailable())
                pauseVisibility = View.VISIBLE;
            if (AppSettings.isPlayAvailable())
                playVisibility = View.VISIBLE;
            if (AppSettings.isRewAvailable())
                rewVisibility = View.VISIBLE;
            if (AppSettings.isStopAvailable())
                stopVisibility = View.VISIBLE;
        }
        // Applies each choice to both the normal and extended buttons.
        setControlVisibility(rewVisibility, stopVisibility, pauseVisibility, playVisibility, ffVisibility);

        // Art and play state always refresh. The side-button sections refresh only for the
        // capability that won the layout above, with the same priority, so section 11 runs only
        // when repeat is the button shown.
        refreshSection(14);
        refreshSection(10);
        if (!AppSettings.hasBookmark())
            if (AppSettings.hasThumbs())
                refreshSection(13);
            else if (AppSettings.hasConnect())
                refreshSection(15);
            else if (AppSettings.hasShuffle())
                refreshSection(12);
        if (!AppSettings.hasBookmark() && !AppSettings.hasThumbs() && !AppSettings.hasConnect() && AppSettings.hasRepeat())
            refreshSection(11);

        AppSettings.addListener(4);
        // Section 6 rebuilds the three text rows and restarts the scroller ring on whichever view
        // is visible.
        refreshScrollers(6);

        // This pairs with unregisterListener(4) in onPause. The host activity must be Main,
        // because it is cast to reach refreshStatus.
        AppSettings.addListener(4);

        ((Main)getActivity()).refreshStatus();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
    final ViewGroup container,
    final Bundle extras)
    {   
        // Inflated without attaching to the container; the -1, -1 layout params mean MATCH_PARENT
        // in both directions.
        view = inflater.inflate(R.layout.page_playcontent, container, false); 
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        // Both fades last 400 ms with no repeat.
        fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
        fadeInAnimation.setDuration(400L);
        fadeInAnimation.setRepeatCount(0);
        fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(400L);
        fadeOutAnimation.setRepeatCount(0);

        logoImage = (ImageView)view.findViewById(R.id.img_logo_playcontent);
        titleText = (TextView)view.findViewById(R.id.title_playcontent);
        // contentKey keeps the display name seen when the view was created.
        contentKey = AppSettings.getDisplayName();
        // A positive icon resource shows the logo and hides the title. Otherwise the title is the
        // display name, replaced by the edited title AppPrefs holds for the current device's UDN
        // when that lookup is non-null.
        final int logo1 = AppSettings.getInputIcon(AppSettings.getCurrentInput());
        if (logo1 > 0)
        {
            logoImage.setImageResource(logo1);
            logoImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
        else
        {
            String title1 = AppSettings.getDisplayName();
            if (AppSettings.getCurrentDevice() != null && AppSettings.getCurrentDevice().getUdn() != null)
            {
                final String editTitle = AppPrefs.getEditTitle(getActivity(), AppSettings.getCurrentDevice().getUdn(), 0, AppSettings.getDisplayName());
                if (editTitle != null)
                    title1 = editTitle;
            }
            titleText.setText(title1);
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        playIndicator = (ImageView)view.findViewById(R.id.ic_playcontent_playindicator);
        thumbupIndicator = (ImageView)view.findViewById(R.id.ic_playcontent_thumbup_indicator);
        // INVISIBLE keeps the indicator's space so the later VISIBLE/INVISIBLE changes in
        // refreshSection(10) do not shift the row. GONE removes it when refreshFlagC is false.
        if (AppSettings.refreshFlagC())
            playIndicator.setVisibility(View.INVISIBLE);
        else
            playIndicator.setVisibility(View.GONE);

        // The thumb indicator follows the same rule; only refreshSection(13), which first needs
        // hasThumbs, ever makes it visible.
        if (AppSettings.hasThumbs())
            thumbupIndicator.setVisibility(View.INVISIBLE);
        else
            thumbupIndicator.setVisibility(View.GONE);
        playButton = (ImageView)view.findViewById(R.id.btn_playcontent_play);
        playButton.setOnClickListener(this);
        stopButton = (ImageView)view.findViewById(R.id.btn_playcontent_stop);
        stopButton.setOnClickListener(this);
        pauseButton = (ImageView)view.findViewById(R.id.btn_playcontent_pause);
        pauseButton.setOnClickListener(this);
        ffButton = (ImageView)view.findViewById(R.id.btn_playcontent_ff);
        ffButton.setOnClickListener(this);
        rewButton = (ImageView)view.findViewById(R.id.btn_playcontent_rew);
        rewButton.setOnClickListener(this);

        extPlayButton = (ImageView)view.findViewById(R.id.btn_playcontent_extview_play);
        extPlayButton.setOnClickListener(this);
        extStopButton = (ImageView)view.findViewById(R.id.btn_playcontent_extview_stop);
        extStopButton.setOnClickListener(this);
        extPauseButton = (ImageView)view.findViewById(R.id.btn_playcontent_extview_pause);
        extPauseButton.setOnClickListener(this);
        extFfButton = (ImageView)view.findViewById(R.id.btn_playcontent_extview_ff);
        extFfButton.setOnClickListener(this);
        extRewButton = (ImageView)view.findViewById(R.id.btn_playcontent_extview_rew);
        extRewButton.setOnClickListener(this);

        repeatThumbdownLayout = (View)view.findViewById(R.id.layout_btn_playcontent_repeat_thumbdown);
        repeatThumbdownButton = (ImageView)view.findViewById(R.id.btn_playcontent_repeat_thumbdown);
        repeatThumbdownButton.setOnClickListener(this);
        repeatText = (TextView)view.findViewById(R.id.text_playcontent_repeat_thumbdown);

        shuffleThumbupLayout = (View)view.findViewById(R.id.layout_btn_playcontent_shuffle_thumbup);
        shuffleThumbupButton = (ImageView)view.findViewById(R.id.btn_playcontent_shuffle_thumbup);
        shuffleThumbupButton.setOnClickListener(this);
        shuffleText = (TextView)view.findViewById(R.id.text_playcontent_shuffle_tumbup);

        textLayout = (LinearLayout)view.findViewById(R.id.layout_playcontent_text);

        albumArtLayout = (FrameLayout)view.findViewById(R.id.layout_playcontent_albumart);
        albumArt = (ImageView)view.findViewById(R.id.img_playcontent_art);
        albumArtProgress = (ProgressBar)view.findViewById(R.id.progress_playcontent_albumart);
        extAlbumArtProgress = (ProgressBar)view.findViewById(R.id.progress_playcontent_ext_albumart);
        albumArt.setOnClickListener(this);
        // Without album art the text block takes the space, centred with 30 dp side padding; at
        // density 2.0 that is 60 px on each side.
        if (!AppSettings.refreshFlagA())
        {
            albumArt.setVisibility(View.GONE);
            albumArtLayout.setVisibility(View.GONE);

            final float scale = getResources().getDisplayMetrics().density;
            final int padding = (int)(30 * scale);
            textLayout.setPadding(padding, 0, padding, 0);
            textLayout.setGravity(Gravity.CENTER);
        }    
        artistScroll = (HorizontalAutoScroll)view.findViewById(R.id.scroll_playcontent_artist);
        // The scroll listener is set through a static method, so this fragment is the single
        // listener for every scroller; onDestroyView resets it.
        HorizontalAutoScroll.setScrollListener(this);
        songScroll = (HorizontalAutoScroll)view.findViewById(R.id.scroll_playcontent_song);
        HorizontalAutoScroll.setScrollListener(this);
        albumScroll = (HorizontalAutoScroll)view.findViewById(R.id.scroll_playcontent_album);
        HorizontalAutoScroll.setScrollListener(this);
        extArtistScroll = (HorizontalAutoScroll)view.findViewById(R.id.scroll_playcontent_ext_artist);
        HorizontalAutoScroll.setScrollListener(this);
        extSongScroll = (HorizontalAutoScroll)view.findViewById(R.id.scroll_playcontent_ext_song);
        HorizontalAutoScroll.setScrollListener(this);
        extAlbumScroll = (HorizontalAutoScroll)view.findViewById(R.id.scroll_playcontent_ext_album);
        HorizontalAutoScroll.setScrollListener(this);
        // Without metadata all six rows are hidden in both views.
        if (!AppSettings.hasMetaInfo())
        {
            artistScroll.setVisibility(View.GONE);
            songScroll.setVisibility(View.GONE);
            albumScroll.setVisibility(View.GONE);
            extArtistScroll.setVisibility(View.GONE);
            extSongScroll.setVisibility(View.GONE);
            extAlbumScroll.setVisibility(View.GONE);    
        }

        normalView = (LinearLayout)view.findViewById(R.id.layout_playcontent_normalview);
        extendedView = (LinearLayout)view.findViewById(R.id.layout_playcontent_extended_view);
        extAlbumArt = (ImageView)view.findViewById(R.id.img_playcontent_extview_art);
        extAlbumArt.setOnClickListener(this);

        // On a small screen the album art gets no padding
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
            albumArt.setPadding(0, 0, 0, 0);
        }

        // The tracker is created for each new view with the current activity.
        menuHelper = new AnalyticsTracker(getActivity());

        return view;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // The static scroll listener is cleared here so it no longer points at this fragment once
        // its views are gone.
        HorizontalAutoScroll.setScrollListener(null);
        // ViewCleaner then walks the tree kept in view since onCreateView.
        ViewCleaner.clearViewTree(view);
    }

    @Override
    public final void onStop() 
    {
        super.onStop();
        // The flag and alpha are reset together because refreshSection(10) changes alpha only when
        // the flag flips. A mismatch would leave the buttons dimmed while enabled, or bright while
        // disabled.
        controlsEnabled = true;
        playButton.setAlpha(255);
        pauseButton.setAlpha(255);
        stopButton.setAlpha(255);
        ffButton.setAlpha(255);
        rewButton.setAlpha(255);

        extPlayButton.setAlpha(255);
        extPauseButton.setAlpha(255);
        extStopButton.setAlpha(255);
        extFfButton.setAlpha(255);
        extRewButton.setAlpha(255);
    }

    private static boolean isPlayingState()
    {
        // Always false for generation 1. Otherwise it needs both the CODE_7 play state and
        // isPlaying, and it decides both the play-button image and the toggle in onClick.
        return AppSettings.getYncGeneration() != 1 && AppSettings.getPlayState() == Codes.CODE_7.intValue() && AppSettings.isPlaying();
    }

    public final String getMediaName()
    {
        // mediaName and pageIndex are only stored and returned here; their setters are the only
        // writers in this class.
        return mediaName;
    }

    public final int getPageIndex()
    {
        return pageIndex;
    }


    @Override
    public final void onValueChanged(final int changedField)
    {
        // Given a scroller's id, starts the next row in a ring of three: artist, then song, then
        // album, then artist again. The normal and extended rings are kept separate, so only the
        // visible view's rows take turns.
        switch (changedField)
        {
            case R.id.scroll_playcontent_artist: 
                songScroll.startScroll();
                return;
            case R.id.scroll_playcontent_song:
                albumScroll.startScroll();
                return;
            case R.id.scroll_playcontent_album:
                artistScroll.startScroll();
                return;
            case R.id.scroll_playcontent_ext_artist:
                extSongScroll.startScroll();
                return;
            case R.id.scroll_playcontent_ext_song:
                extAlbumScroll.startScroll();
                return;
            case R.id.scroll_playcontent_ext_album:
                extArtistScroll.startScroll();
        }
    }

    public final void refreshSection(final int type)
    {   
        // Returns early when detached, because getString and getResources below need an attached
        // activity.
        if (getActivity() == null) return;

        switch (type)
        {
            case 10:
                // Section 10 sets the play indicator and the play/pause image, then the dim state
                // of the transport buttons.
                if (AppSettings.isPlayIndicatorActive())
                    playIndicator.setVisibility(View.VISIBLE);
                else
                    playIndicator.setVisibility(View.INVISIBLE);

                String string;
                if (isPlayingState())
                {
                    playButton.setImageResource(R.drawable.btn_navi_pause);
                    extPlayButton.setImageResource(R.drawable.btn_navi_pause);

                    string = getString(R.string.text_pause);
                }
                else
                {
                    playButton.setImageResource(R.drawable.btn_navi_play_on);
                    extPlayButton.setImageResource(R.drawable.btn_navi_play_on);

                    string = getString(R.string.text_play);
                }

                playButton.setContentDescription(string);
                extPlayButton.setContentDescription(string);
    
                // Dimming applies only while the inherited remote field is non-null. Alpha 50 out
                // of 255 is about 20% opacity, and alpha changes only when controlsEnabled flips,
                // so repeated refreshes in one state leave the buttons untouched.
                if (remote != null)
                    // Dim and disable the transport controls for this source
                    if (AppSettings.getPlayState() == Codes.CODE_9.intValue() && !AppSettings.isFlagN())
                    {
                        if (controlsEnabled)
                        {
                            playButton.setAlpha(50);
                            pauseButton.setAlpha(50);
                            stopButton.setAlpha(50);
                            ffButton.setAlpha(50);
                            rewButton.setAlpha(50);

                            extPlayButton.setAlpha(50);
                            extPauseButton.setAlpha(50);
                            extStopButton.setAlpha(50);
                            extFfButton.setAlpha(50);
                            extRewButton.setAlpha(50);
                        }
                        controlsEnabled = false;
                    }
                    else
                    {
                        if (!controlsEnabled)
                        {
                            playButton.setAlpha(255);
                            pauseButton.setAlpha(255);
                            stopButton.setAlpha(255);
                            ffButton.setAlpha(255);
                            rewButton.setAlpha(255);

                            extPlayButton.setAlpha(255);
                            extPauseButton.setAlpha(255);
                            extStopButton.setAlpha(255);
                            extFfButton.setAlpha(255);
                            extRewButton.setAlpha(255);
                        }
                        controlsEnabled = true;
                    }
                break;
            case 11:
                // Section 11: repeat state 0 shows the off image and a white label, and any other
                // value shows the on image and a blue label. A lookup result of 0 from
                // DisplayLookup keeps the current label text.
                if (!AppSettings.hasRepeat())
                    break;   
                int state = AppSettings.getRepeatState();
                if (state == 0)
                {
                    repeatThumbdownButton.setImageResource(R.drawable.btn_navi_repeat_off);
                    repeatText.setTextColor(Color.WHITE);
                } else
                {
                    repeatThumbdownButton.setImageResource(R.drawable.btn_navi_repeat_on);
                    repeatText.setTextColor(getResources().getColor(R.color.progress_blue));
                }

                int repeat = DisplayLookup.getTextResource(AppSettings.getRepeatLabel());
                if (repeat != 0)
                    repeatText.setText(DisplayLookup.getTextResource(AppSettings.getRepeatLabel()));
                break;
            case 12:
                // Section 12 works as section 11 does, for shuffle.
                if (!AppSettings.hasShuffle())
                    break;
                state = AppSettings.getShuffleState();
                if (state == 0)
                {
                    shuffleThumbupButton.setImageResource(R.drawable.btn_navi_shuffle_off);
                    shuffleText.setTextColor(Color.WHITE);
                } else
                {
                    shuffleThumbupButton.setImageResource(R.drawable.btn_navi_shuffle_on);
                    shuffleText.setTextColor(getResources().getColor(R.color.progress_blue));
                }

                int shuffle = DisplayLookup.getTextResource(AppSettings.getShuffleLabel());
                if (shuffle != 0)
                    shuffleText.setText(DisplayLookup.getTextResource(AppSettings.getShuffleLabel()));
                break;
            case 13:
                if (!AppSettings.hasThumbs())
                    break;
                // Thumb state 1 shows the up icon, 2 the down icon, and any other value hides the
                // indicator while keeping its space.
                if (AppSettings.getThumbState() == 1)
                {
                    thumbupIndicator.setImageResource(R.drawable.ic_stat_thumbup_indicator);
                    thumbupIndicator.setVisibility(View.VISIBLE);
                } else
                if (AppSettings.getThumbState() == 2)
                {
                    thumbupIndicator.setImageResource(R.drawable.ic_stat_thumbdown_indicator);
                    thumbupIndicator.setVisibility(View.VISIBLE);
                } else
                {
                    thumbupIndicator.setVisibility(View.INVISIBLE);
                }
                break;
            case 14:
                // A null URL leaves the art unchanged, and an empty one cancels any load and shows
                // the placeholder. Any other URL starts a fresh task that writes only the normal
                // image and reports to this fragment.
                String url = AppSettings.getAlbumArtUrl();
                if (url != null)
                    if (url.equals(""))
                    {
                        if (artTask != null)
                            artTask.cancel(true);
                        albumArt.setImageResource(R.drawable.img_misc_g_cref);
                        if (extendedView.getVisibility() == View.VISIBLE)
                            copyArtToExtendedView();
                    } else 
                    {
                        if (artTask != null)
                            artTask.cancel(true);
                        artTask = new BitmapLoadTask(albumArt, AppSettings.getDisplayName());
                        artTask.setListener(this);  
                        artTask.execute(new String[] { url });
                    }
                break;
            case 15:
                // Section 15 colours the pair as opposites: connected lights connect in blue and
                // shows disconnect off, and disconnected does the reverse.
                if (!AppSettings.hasConnect())
                    break;
                if (AppSettings.isConnected())
                {
                    shuffleThumbupButton.setImageResource(R.drawable.btn_navi_connect_on);
                    shuffleText.setTextColor(getResources().getColor(R.color.progress_blue));
                    repeatThumbdownButton.setImageResource(R.drawable.btn_navi_disconnect_off);
                    repeatText.setTextColor(Color.WHITE);
                } else
                {
                    shuffleThumbupButton.setImageResource(R.drawable.btn_navi_connect_off);
                    shuffleText.setTextColor(Color.WHITE);
                    repeatThumbdownButton.setImageResource(R.drawable.btn_navi_disconnect_on);
                    repeatText.setTextColor(getResources().getColor(R.color.progress_blue));
                }
                break;
        } 
    }

    public final void refreshScrollers(final int section)
    {
        if (getActivity() == null) 
            return;
        // Only section 6 is handled; any other value falls to the default and does nothing.
        switch (section)
        {
            default:
                break;
            case 6:
                // Only the visible view's scrollers are stopped, because the hidden ones were
                // stopped when the views last swapped.
                if (normalView.getVisibility() == View.VISIBLE)
                {
                    albumScroll.stopScroll();
                    artistScroll.stopScroll();
                    songScroll.stopScroll();
                } else
                {
                    extAlbumScroll.stopScroll();
                    extArtistScroll.stopScroll();
                    extSongScroll.stopScroll();
                }

                // With default labels, input code 10 shows "Station" in the song row and blanks
                // the other two, and other inputs show the generic artist, song and album strings.
                // Otherwise entries 0, 1 and 2 fill the artist, song and album rows, so the array
                // needs at least three entries, and a null entry keeps that row's previous text.
                String labels[] = AppSettings.getPlayInfoTexts();
                if (AppSettings.useDefaultLabels())
                {
                    if (DisplayLookup.getInputCode(AppSettings.getDisplayName()).intValue() == 10)
                    {
                        artistScroll.setText("");
                        extArtistScroll.setText("");
                        songScroll.setText("Station");
                        extSongScroll.setText("Station");
                        albumScroll.setText("");
                        extAlbumScroll.setText("");
                    } else
                    {
                        artistScroll.setText(R.string.text_menu_artist);
                        extArtistScroll.setText(R.string.text_menu_artist);
                        songScroll.setText(R.string.text_playcontent_song);
                        extSongScroll.setText(R.string.text_playcontent_song);
                        albumScroll.setText(R.string.text_playcontent_album);
                        extAlbumScroll.setText(R.string.text_playcontent_album);
                    }
                } else
                {
                    if (labels[0] != null)
                    {
                        artistScroll.setText(labels[0]);
                        extArtistScroll.setText(labels[0]);
                    }
                    if (labels[1] != null)
                    {
                        songScroll.setText(labels[1]);  
                        extSongScroll.setText(labels[1]);

                    }
                    if (labels[2] != null)
                    {
                        albumScroll.setText(labels[2]);
                        extAlbumScroll.setText(labels[2]);
                    }
                }
                // Starting only the artist row begins the ring; onValueChanged moves the turn on
                // to song and album.
                if (normalView.getVisibility() == View.VISIBLE)
                    artistScroll.startScroll();
                else
                    extArtistScroll.startScroll();
                break;
        }
    }

    public final void setMediaName(final String media)
    {
        mediaName = media;
    }

    public final void setPageIndex(final int idx)
    {
        pageIndex = idx;
    }

    private void setControlVisibility(final int rew, 
                                      final int stop, 
                                      final int pause, 
                                      final int play, 
                                      final int ff)
    {
        // Each value goes to the normal button and its extended twin, so both views always show
        // the same set of controls.
        rewButton.setVisibility(rew);
        extRewButton.setVisibility(rew);
        stopButton.setVisibility(stop);
        extStopButton.setVisibility(stop);
        pauseButton.setVisibility(pause);
        extPauseButton.setVisibility(pause);
        playButton.setVisibility(play);
        extPlayButton.setVisibility(play);
        ffButton.setVisibility(ff);
        extFfButton.setVisibility(ff);
    }
}
