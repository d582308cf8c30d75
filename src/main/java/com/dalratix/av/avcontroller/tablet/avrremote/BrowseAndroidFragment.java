/*
 * Shows the device's music library in a five-tab side panel (playlists, artists, songs, albums,
 * genres) and starts local playback from tapped rows. Each tab owns a list, adapter, cursor,
 * progress view, depth counter and MediaBrowseTask; a tap calls a show or load method, and its
 * task returns a cursor through onResult into that tab's cursor field. Titles per tab and depth
 * live in breadcrumbs, and list positions from before each drill-down live in scrollPositions,
 * both read by goBack. onStop saves this state to the application object and the tab tag to
 * preferences; onCreateView reads both and reloads only the tab last shown.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.MediaBrowseTask;
import com.dalratix.av.avcontroller.BrowseResultListener;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.BrowseState;
import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.PlaylistDialogs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.TabSelectListener;
import com.dalratix.av.avcontroller.views.TabSpecView;
import com.dalratix.av.localfilecontroller.MediaHttpControl;
import com.dalratix.av.playlist.PlaybackQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own buttons, list rows, long presses, tab changes, tab reselection
 * and browse results, so every navigation step passes through the methods below.
 */
public final class BrowseAndroidFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener, BrowseResultListener, TabSelectListener {
  /**
   * Tab captions indexed like the tab tags (0 playlists, 1 artists, 2 songs, 3 albums, 4 genres);
   * filled in onCreate from string resources before onCreateView builds the tab indicators from
   * them.
   */
  private String[] tabTitles = new String[5];
  /**
   * Tab tags "0" to "4"; every switch in this class parses the current tag with Integer.valueOf,
   * so a tag must stay the decimal string of its tab index.
   */
  private static final String[] tabIds;
  // title per tab (first index) and browse depth (second index)
  private String[][] breadcrumbs;
  private ImageView backButton;
  private TextView titleView;
  private ImageView nowPlayingButton;
  private View searchButton;
  private LinearLayout playlistProgress;
  private LinearLayout albumProgress;
  private LinearLayout artistProgress;
  private LinearLayout genreProgress;
  private LinearLayout songProgress;
  private TabHost tabHost;
  private LinearLayout playlistTab;
  private LinearLayout albumTab;
  private LinearLayout artistTab;
  private LinearLayout genreTab;
  private LinearLayout songTab;
  private ListView playlistList;
  private ListView albumList;
  private ListView artistList;
  private ListView genreList;
  private ListView trackList;
  private MediaCursorAdapter playlistAdapter;
  private MediaCursorAdapter albumAdapter;
  private MediaCursorAdapter artistAdapter;
  private MediaCursorAdapter genreAdapter;
  private MediaCursorAdapter trackAdapter;
  private Cursor playlistCursor;
  private Cursor albumCursor;
  private Cursor artistCursor;
  private Cursor genreCursor;
  private Cursor trackCursor;
  /**
   * How far each tab is drilled in: 0 is the top list and 1 a chosen playlist, album, genre or
   * artist. Only artistDepth reaches 2 (a row picked at artist level 1, or All songs). The songs
   * tab has no depth counter.
   */
  private int playlistDepth;
  private int albumDepth;
  private int artistDepth;
  private int genreDepth;
  /**
   * Ids of the rows last opened per tab, kept so goBack and the restore in onCreateView can reload
   * the same level.
   */
  private long playlistId;
  private long artistId;
  private long albumId;
  /**
   * Holds the id of the row tapped at artist depth 1, or -1 after the All songs row; the restore
   * uses -1 to choose loadAllSongs over loadArtistAlbums.
   */
  private long songId;
  private long genreId;
  /**
   * The browse task per tab; each show or load method asks the old one to cancel before replacing
   * it. Package-private, so classes in this package can reach them.
   */
  MediaBrowseTask playlistTask;
  MediaBrowseTask artistTask;
  MediaBrowseTask albumTask;
  MediaBrowseTask genreTask;
  MediaBrowseTask trackTask;
  /**
   * Loaded in onCreate; slideInAnim plays on the tab content when drilling down and slideBackAnim
   * when going back up.
   */
  private Animation slideInAnim;
  private Animation slideOutBackAnim;
  private Animation slideOutAnim;
  private Animation slideBackAnim;
  /**
   * Index 0 keeps the first visible row of a top-level list when a row in it is opened; index 1
   * does the same at artist depth 1 before going to depth 2. goBack passes them as the position to
   * reload at.
   */
  private int[] scrollPositions;
  private View rootView;
  private LinearLayout allSongsView;
  private LinearLayout createPlaylistView;
  /**
   * May be null; playFromCursor then skips the service call and still fills PlaybackQueue.
   */
  MediaHttpControl playbackHelper;
  /**
   * Bound in onStart and unbound in onStop; both steps are skipped in demo mode.
   */
  private ServiceConnection mediaServiceConnection;
  private LayoutInflater inflater;
  /**
   * One touch listener shared by all five lists.
   */
  private final View.OnTouchListener listTouchListener = new GestureTouchListener(this);
  GestureDetector gestureDetector;
  private final GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener2(this);
  /**
   * Display width in pixels, read in onCreate; while it is 0 onCreateView skips the half-width
   * rule.
   */
  private int screenWidth;
  /**
   * 30 dp converted to pixels, e.g. 45 px at density 1.5.
   */
  float swipeThreshold;
  /**
   * While true, row taps do nothing and row long presses are consumed without action; the All
   * songs long press returns false instead.
   */
  boolean inputLocked;
  
  /**
   * Sizes breadcrumbs as 5 tabs by 3 depths, the third needed only by artist depth 2, and
   * scrollPositions for the two remembered levels; the service connection receives this fragment.
   */
  public BrowseAndroidFragment() {
    this.breadcrumbs = new String[5][3];
    this.playlistDepth = 0;
    this.albumDepth = 0;
    this.artistDepth = 0;
    this.genreDepth = 0;
    this.scrollPositions = new int[2];
    this.mediaServiceConnection = (ServiceConnection)new LocalServiceConnection(this);
  }
  
  /**
   * Casts the host activity to Tablet_Main, so the fragment must be hosted there; hiding the list
   * panel is how the now-playing button and back at depth 0 leave browsing.
   */
  private void showNowPlaying() {
    ((Tablet_Main)this.getActivity()).hideListPanel(true);
  }
  
  /**
   * Opens one album's contents (result code 8) and sets depth 1 before the task runs, so
   * updateBackButton in onResult shows the back button.
   */
  private void loadAlbum(long id, int position) {
    this.albumDepth = 1;
    if(this.albumTask != null)
      this.albumTask.cancel(true); 
    // Each load passes the tab's current cursor twice, to the constructor and to execute, with the
    // tab's progress view, list, adapter and content view; the last argument is the result code
    // that onResult maps back to this tab.
    this.albumTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.albumCursor, null, this.albumProgress, this.albumList, this.albumAdapter, this.albumTab, id, position, 8);
    this.albumTask.execute(new Cursor[]{this.albumCursor});
  }
  
  /**
   * Turns a tapped row into a play queue: it checks that the tapped row's file is playable,
   * collects one id per row of the whole cursor in cursor order, and hands the list with the
   * tapped position as start index to the media service and to PlaybackQueue. audioId reads ids
   * from audio_id instead of _id; requireSongMatch fetches the path from MediaStore by the row's
   * _id instead of reading a _data column from the cursor.
   */
  private void playFromCursor(Cursor c, int position, boolean audioId, boolean requireSongMatch) {
    List ids = new ArrayList();
    long id;
    if(requireSongMatch) {
      if(c.moveToPosition(position)) {
        // Only _data is read back (column 0); _id is the column matched by the selection.
        String[] projection = new String[]{"_data", "_id"};
        String[] songCursor = new String[]{"" + c.getLong(c.getColumnIndex("_id"))};
        Cursor songCursor1 = this.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", songCursor, null);
        // A null result from the resolver ends the method with nothing queued.
        if(songCursor1 == null)
          return;
        String path = null;
        // An _id with no MediaStore row leaves path null, which is then passed to isPlayable.
        if(songCursor1.moveToFirst())
          path = songCursor1.getString(0);
        songCursor1.close();
        // An unplayable file only raises a toast; ids stays empty and the current queue is left as
        // it was.
        boolean makeList = false;
        if(MediaCursorAdapter.isPlayable(path)) {
          makeList = true;
        } else {
          Toast.makeText(this.getActivity(), R.string.text_android_browse_unable_to_play, Toast.LENGTH_SHORT).show();
        }
        
        // moveToFirst rewinds past the tapped row so ids covers every row, e.g. tapping row 3 of a
        // 10-row album gives 10 ids with playback starting at index 3.
        if(makeList && c.moveToFirst()) {
          int titleIndex;
          // Playlist contents are played with audioId true, so their ids come from the audio_id
          // column rather than the row's own _id.
          if(audioId) {
            titleIndex = c.getColumnIndex("audio_id");
            
            do {
              id = c.getLong(titleIndex);
              ids.add(String.valueOf(id));
            } while(c.moveToNext());
          } else {
            titleIndex = c.getColumnIndex("_id");
            
            do {
              id = c.getLong(titleIndex);
              ids.add(String.valueOf(id));
            } while(c.moveToNext());
          }
        }
      }
    } else if(c.moveToPosition(position)) {
      int index = c.getColumnIndex("_data");
      // Without a _data column nothing is queued and no toast is shown.
      if(index >= 0) {
        String path = c.getString(index);
        boolean makeList = false;
        if(MediaCursorAdapter.isPlayable(path)) {
          makeList = true;
        } else {
          Toast.makeText(this.getActivity(), R.string.text_android_browse_unable_to_play, Toast.LENGTH_SHORT).show();
        }
        
        if(makeList && c.moveToFirst()) {
          int titleIndex;
          if(audioId) {
            titleIndex = c.getColumnIndex("audio_id");
            
            do {
              id = c.getLong(titleIndex);
              ids.add(String.valueOf(id));
            } while(c.moveToNext());
          } else {
            titleIndex = c.getColumnIndex("_id");
            
            do {
              id = c.getLong(titleIndex);
              ids.add(String.valueOf(id));
            } while(c.moveToNext());
          }
        }
      }
    }
    
    // Skipped when the tap was rejected or the cursor had no rows.
    if(ids.size() > 0) {
      if(this.playbackHelper != null) {
        // A failing service call is only printed; the local queue below is still set.
        try {
          this.playbackHelper.setPlaylist(position, ids);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      
      PlaybackQueue.getInstance().setQueue(position, ids);
      // In demo mode no service is bound, so the player fragment tagged PlayAndroid, if present,
      // is told to pick up the new queue.
      if(AppSettings.isDemoMode()) {
        PlayContentFragment pca = (PlayContentFragment)this.getFragmentManager().findFragmentByTag("PlayAndroid");
        if(pca != null)
          pca.syncLocalPlayback();
      }
    }
    
  }
  
  /**
   * Inserts the meta-info header as child 0 of a tab; hideMetaInfo relies on that index, and only
   * the album and artist tabs get the header.
   */
  private void addMetaInfo(LinearLayout metaInfoLayoutupdate) {
    LinearLayout metaInfoLayout = (LinearLayout)this.inflater.inflate(R.layout.tablet_listbrowseandroid_metainfo, null);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    metaInfoLayoutupdate.addView(metaInfoLayout, 0, new LinearLayout.LayoutParams(-1, -2));
  }
  
  /**
   * Steps the current tab up one level, reusing the saved title and scroll position; at depth 0,
   * and always on the songs tab, it leaves browsing through showNowPlaying instead.
   */
  final void goBack() {
    switch(Integer.valueOf(this.tabHost.getCurrentTabTag())) {
    case 0:
      if(this.playlistDepth == 0) {
        this.showNowPlaying();
      } else {
        this.titleView.setText(this.breadcrumbs[0][0]);
        this.playlistTab.startAnimation(this.slideBackAnim);
        this.showPlaylists(this.scrollPositions[0]);
      }
      break;
    case 1:
      if(this.artistDepth == 0) {
        this.showNowPlaying();
      } else if(this.artistDepth == 1) {
        this.titleView.setText(this.breadcrumbs[1][0]);
        this.artistTab.startAnimation(this.slideBackAnim);
        this.showArtists(this.scrollPositions[0]);
      } else {
        // From artist depth 2, loadArtist goes back to depth 1 at the row saved in
        // scrollPositions[1], with the title restored from breadcrumbs[1][1].
        hideMetaInfo(this.artistTab);
        this.titleView.setText(this.breadcrumbs[1][1]);
        this.artistTab.startAnimation(this.slideBackAnim);
        this.loadArtist(this.artistId, this.scrollPositions[1]);
      }
      break;
    case 2:
      this.showNowPlaying();
      break;
    case 3:
      if(this.albumDepth == 0) {
        this.showNowPlaying();
      } else {
        this.titleView.setText(this.breadcrumbs[3][0]);
        this.albumTab.startAnimation(this.slideBackAnim);
        this.showAlbums(this.scrollPositions[0]);
      }
      break;
    case 4:
      if(this.genreDepth == 0) {
        this.showNowPlaying();
      } else {
        this.titleView.setText(this.breadcrumbs[4][0]);
        this.genreTab.startAnimation(this.slideBackAnim);
        this.showGenres(this.scrollPositions[0]);
      }
    }
    
  }
  
  /**
   * Opens one playlist (result code 1). The Create playlist row is hidden here; showPlaylists is
   * the only call that hands it to a task.
   */
  private void loadPlaylist(long id, int position) {
    this.createPlaylistView.setVisibility(View.GONE);
    this.playlistDepth = 1;
    if(this.playlistTask != null)
      this.playlistTask.cancel(true); 
    this.playlistTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.playlistCursor, null, this.playlistProgress, this.playlistList, this.playlistAdapter, this.playlistTab, id, position, 1);
    this.playlistTask.execute(new Cursor[]{this.playlistCursor});
  }
  
  /**
   * Hides child 0, the header added by addMetaInfo; on a tab without that header this would hide
   * its first real child.
   */
  private static void hideMetaInfo(LinearLayout tab) {
    tab.getChildAt(0).setVisibility(View.GONE);
  }
  
  /**
   * Lists one artist at level 1 (result code 3) and is the only load that hands allSongsView to
   * its task; goBack also uses it to return from depth 2.
   */
  private void loadArtist(long id, int position) {
    hideMetaInfo(this.artistTab);
    this.artistDepth = 1;
    if(this.artistTask != null) {
      this.artistTask.cancel(true);
    }
    
    this.artistTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.artistCursor, this.allSongsView, this.artistProgress, this.artistList, this.artistAdapter, this.artistTab, id, position, 3);
    this.artistTask.execute(new Cursor[]{this.artistCursor});
  }
  
  /**
   * Shows back only when the current tab is below its top list; the songs tab never has one. Runs
   * after each tab change and each browse result, so the button follows depth changes made just
   * before a task started.
   */
  private void updateBackButton() {
    switch(Integer.valueOf(this.tabHost.getCurrentTabTag())) {
    case 1:
      if(this.artistDepth > 0)
        this.backButton.setVisibility(View.VISIBLE);
      else
        this.backButton.setVisibility(View.GONE);
      break;
    case 2:
      this.backButton.setVisibility(View.GONE);
      break;
    case 3:
      if(this.albumDepth > 0)
        this.backButton.setVisibility(View.VISIBLE);
      else
        this.backButton.setVisibility(View.GONE);
      break;
    case 4:
      if(this.genreDepth > 0)
        this.backButton.setVisibility(View.VISIBLE);
      else
        this.backButton.setVisibility(View.GONE);
      break;
    case 0:
      if(this.playlistDepth > 0)
        this.backButton.setVisibility(View.VISIBLE);
      else
        this.backButton.setVisibility(View.GONE);
    }
    
  }
  
  /**
   * Goes to artist depth 2 for the row picked at depth 1 (result code 5); the All songs row is
   * hidden at this depth.
   */
  private void loadArtistAlbums(long id, int position) {
    this.artistDepth = 2;
    this.allSongsView.setVisibility(View.GONE);
    if(this.artistTask != null)
      this.artistTask.cancel(true); 
    this.artistTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.artistCursor, null, this.artistProgress, this.artistList, this.artistAdapter, this.artistTab, id, position, 5);
    this.artistTask.execute(new Cursor[]{this.artistCursor});
  }
  
  /**
   * Resets the playlists tab to its top list (result code 0) and writes its caption into
   * breadcrumbs[0][0], which onTabChanged also reads as the mark that the tab is loaded.
   */
  private void showPlaylists(int position) {
    this.playlistDepth = 0;
    this.titleView.setText(this.tabTitles[0]);
    this.breadcrumbs[0][0] = this.tabTitles[0];
    if(this.playlistTask != null)
      this.playlistTask.cancel(true); 
    this.playlistTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.playlistCursor, this.createPlaylistView, this.playlistProgress, this.playlistList, this.playlistAdapter, this.playlistTab, 0L, position, 0);
    this.playlistTask.execute(new Cursor[]{this.playlistCursor});
  }
  
  /**
   * Opens one genre's contents (result code 10) at depth 1.
   */
  private void loadGenre(long id, int position) {
    this.genreDepth = 1;
    if(this.genreTask != null)
      this.genreTask.cancel(true); 
    this.genreTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.genreCursor, null, this.genreProgress, this.genreList, this.genreAdapter, this.genreTab, id, position, 10);
    this.genreTask.execute(new Cursor[]{this.genreCursor});
  }
  
  /**
   * Resets the albums tab to its top list (result code 7), hiding the header and marking the tab
   * loaded via breadcrumbs[3][0].
   */
  private void showAlbums(int position) {
    hideMetaInfo(this.albumTab);
    this.albumDepth = 0;
    this.titleView.setText(this.tabTitles[3]);
    this.breadcrumbs[3][0] = this.tabTitles[3];
    if(this.albumTask != null)
      this.albumTask.cancel(true); 
    this.albumTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.albumCursor, null, this.albumProgress, this.albumList, this.albumAdapter, this.albumTab, 0L, position, 7);
    this.albumTask.execute(new Cursor[]{this.albumCursor});
  }
  
  /**
   * Loads the flat song list (result code 6); the songs tab has no depth, so nothing else is
   * reset.
   */
  private void showTracks(int position) {
    this.titleView.setText(this.tabTitles[2]);
    this.breadcrumbs[2][0] = this.tabTitles[2];
    if(this.trackTask != null) {
      this.trackTask.cancel(true);
    }
    
    this.trackTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.trackCursor, null, this.songProgress, this.trackList, this.trackAdapter, this.songTab, 0L, position, 6);
    this.trackTask.execute(new Cursor[]{this.trackCursor});
  }
  
  /**
   * Resets the artists tab to its top list (result code 2), hiding the header and the All songs
   * row.
   */
  private void showArtists(int position) {
    hideMetaInfo(this.artistTab);
    this.allSongsView.setVisibility(View.GONE);
    this.artistDepth = 0;
    this.titleView.setText(this.tabTitles[1]);
    this.breadcrumbs[1][0] = this.tabTitles[1];
    if(this.artistTask != null) {
      this.artistTask.cancel(true);
    }
    
    this.artistTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.artistCursor, null, this.artistProgress, this.artistList, this.artistAdapter, this.artistTab, 0L, position, 2);
    this.artistTask.execute(new Cursor[]{this.artistCursor});
  }
  
  private void showGenres(int position) {
    this.genreDepth = 0;
    this.titleView.setText(this.tabTitles[4]);
    this.breadcrumbs[4][0] = this.tabTitles[4];
    if(this.genreTask != null) {
      this.genreTask.cancel(true);
    }
    
    this.genreTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.genreCursor, null, this.genreProgress, this.genreList, this.genreAdapter, this.genreTab, 0L, position, 9);
    this.genreTask.execute(new Cursor[]{this.genreCursor});
  }
  
  /**
   * Shows every song of artistId at depth 2 (result code 4); the id is read from the field, so
   * artistId must already be set by a depth 0 tap, openFromBundle or the restore.
   */
  private void loadAllSongs(int position) {
    this.artistDepth = 2;
    hideMetaInfo(this.artistTab);
    this.allSongsView.setVisibility(View.GONE);
    if(this.artistTask != null) {
      this.artistTask.cancel(true);
    }
    
    this.artistTask = new MediaBrowseTask(this.getActivity(), (BrowseResultListener)this, this.artistCursor, null, this.artistProgress, this.artistList, this.artistAdapter, this.artistTab, this.artistId, position, 4);
    this.artistTask.execute(new Cursor[]{this.artistCursor});
  }
  
  /**
   * Outside demo mode, binds the local media service by action name, limited to this app's
   * package; BIND_AUTO_CREATE creates the service if it is not running.
   */
  @Override
  public final void onStart() {
    super.onStart();
    if(!AppSettings.isDemoMode()) {
      Intent serviceIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
      serviceIntent.setPackage(this.getActivity().getPackageName());
      this.getActivity().bindService(serviceIntent, this.mediaServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
  }
  
  /**
   * Saves browse state to the application object and the current tab tag to preferences so the
   * next onCreateView can reopen the same place, then unbinds the service.
   */
  @Override
  public final void onStop() {
    super.onStop();
    // The BrowseState setters pair one-to-one with the getters read in onCreateView: setTimeStart
    // holds artistId, setColCursor holds albumDepth, and so on. Changing one side without the
    // other mixes up ids and depths on restore.
    BrowseState d = new BrowseState();
    d.setTimeStart(this.artistId);
    d.setTimeHold(this.genreId);
    d.setTimeEnd(this.playlistId);
    d.setTimeDelay(this.albumId);
    d.setTimeLimit(this.songId);
    d.setColCursor(this.albumDepth);
    d.setPageIndex(this.artistDepth);
    d.setSlotIndex(this.genreDepth);
    d.setRowCursor(this.playlistDepth);
    d.setTable(this.breadcrumbs);
    d.setSlots(this.scrollPositions);
    // Only the current tab's first visible row is kept; the restore hands it to the one tab that
    // is reloaded.
    int count = 0;
    ListView wv;
    switch(Integer.valueOf(this.tabHost.getCurrentTabTag())) {
    case 0:
      wv = this.playlistList;
      count = wv.getFirstVisiblePosition();
      break;
    case 1:
      wv = this.artistList;
      count = wv.getFirstVisiblePosition();
      break;
    case 2:
      wv = this.trackList;
      count = wv.getFirstVisiblePosition();
      break;
    case 3:
      wv = this.albumList;
      count = wv.getFirstVisiblePosition();
      break;
    case 4:
      wv = this.genreList;
      count = wv.getFirstVisiblePosition();
    }
    
    d.setCount(count);
    ((TempData)this.getActivity().getApplication()).setTiming(d);
    if(!AppSettings.isDemoMode() && this.mediaServiceConnection != null) {
      this.getActivity().unbindService(this.mediaServiceConnection);
    }
    
    // Mode 0 is MODE_PRIVATE; commit writes the tag synchronously.
    SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("file_last_selected_tag", 0).edit();
    editor.putString("key_last_selected_tag", this.tabHost.getCurrentTabTag());
    editor.commit();
  }
  
  /**
   * Closes whichever cursors onResult last stored, then hands the view tree to ViewCleaner. A tab
   * whose cursor was never delivered has null and is skipped.
   */
  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if(this.playlistCursor != null) {
      this.playlistCursor.close();
    }
    
    if(this.artistCursor != null) {
      this.artistCursor.close();
    }
    
    if(this.trackCursor != null) {
      this.trackCursor.close();
    }
    
    if(this.albumCursor != null) {
      this.albumCursor.close();
    }
    
    if(this.genreCursor != null) {
      this.genreCursor.close();
    }
    
    ViewCleaner.clearViewTree(this.rootView);
  }
  
  /**
   * Builds the panel, wires every listener, creates the five tabs and, when a BrowseState was
   * saved, reloads only the tab last shown while clearing the others so onTabChanged loads them
   * fresh later.
   */
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    this.rootView = inflater.inflate(R.layout.tablet_listbrowseandroid, null);
    // Alpha 180 of 255 gives a roughly 70% opaque black backdrop.
    this.rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));
    View view;
    // 2 is Configuration.ORIENTATION_LANDSCAPE, which gets a fixed 460 dp panel. Otherwise a
    // screen narrower than 800 dp gets half its width, e.g. 1200 px at density 2.0 (800 dp = 1600
    // px) gives 600 px; wider screens get 400 dp.
    if(this.getResources().getConfiguration().orientation == 2) {
      LinearLayout.LayoutParams landscapeParams = new LinearLayout.LayoutParams((int)(this.getResources().getDisplayMetrics().density * 460.0F), LinearLayout.LayoutParams.FILL_PARENT);
      view = this.rootView;
      view.setLayoutParams(landscapeParams);
    } else if(this.screenWidth > 0 && this.screenWidth < (int)(this.getResources().getDisplayMetrics().density * 800.0F)) {
      LinearLayout.LayoutParams halfParams = new LinearLayout.LayoutParams(this.screenWidth / 2, LinearLayout.LayoutParams.FILL_PARENT);
      view = this.rootView;
      view.setLayoutParams(halfParams);
    } else {
      LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams((int)(this.getResources().getDisplayMetrics().density * 400.0F), LinearLayout.LayoutParams.FILL_PARENT);
      this.rootView.setLayoutParams(defaultParams);
    }
    
    ((ImageView)this.rootView.findViewById(R.id.img_bg_slideview_header)).setAlpha(191);
    this.titleView = (TextView)this.rootView.findViewById(R.id.title_android_main);
    this.nowPlayingButton = (ImageView)this.rootView.findViewById(R.id.btn_android_main_nowplaying);
    this.nowPlayingButton.setOnClickListener(this);
    this.backButton = (ImageView)this.rootView.findViewById(R.id.btn_tablet_listbrowse_back);
    this.backButton.setOnClickListener(this);
    this.searchButton = this.rootView.findViewById(R.id.btn_android_main_search);
    this.searchButton.setOnClickListener(this);
    this.songProgress = (LinearLayout)this.rootView.findViewById(R.id.progress_listbrowseandroid_song);
    this.songProgress.setVisibility(View.GONE);
    this.genreProgress = (LinearLayout)this.rootView.findViewById(R.id.progress_listbrowseandroid_genre);
    this.genreProgress.setVisibility(View.GONE);
    this.artistProgress = (LinearLayout)this.rootView.findViewById(R.id.progress_listbrowseandroid_artist);
    this.artistProgress.setVisibility(View.GONE);
    this.albumProgress = (LinearLayout)this.rootView.findViewById(R.id.progress_listbrowseandroid_album);
    this.albumProgress.setVisibility(View.GONE);
    this.playlistProgress = (LinearLayout)this.rootView.findViewById(R.id.progress_listbrowseandroid_playlist);
    this.playlistProgress.setVisibility(View.GONE);
    this.allSongsView = (LinearLayout)this.rootView.findViewById(R.id.all_songs_android_main);
    this.allSongsView.setOnClickListener(this);
    this.allSongsView.setOnLongClickListener(this);
    this.createPlaylistView = (LinearLayout)this.rootView.findViewById(R.id.create_playlist_android_main);
    this.createPlaylistView.setOnClickListener(this);
    this.playlistTab = (LinearLayout)this.rootView.findViewById(R.id.tab1);
    this.artistTab = (LinearLayout)this.rootView.findViewById(R.id.tab2);
    this.songTab = (LinearLayout)this.rootView.findViewById(R.id.tab3);
    this.albumTab = (LinearLayout)this.rootView.findViewById(R.id.tab4);
    this.genreTab = (LinearLayout)this.rootView.findViewById(R.id.tab5);
    this.playlistList = (ListView)this.rootView.findViewById(R.id.listview_android_main_playlist);
    this.playlistList.setOnItemClickListener(this);
    this.playlistList.setOnTouchListener(this.listTouchListener);
    this.playlistList.setOnItemLongClickListener(this);
    this.albumList = (ListView)this.rootView.findViewById(R.id.listview_android_main_album);
    // The album header goes in here, before any hideMetaInfo call on this tab.
    this.addMetaInfo(this.albumTab);
    this.albumList.setOnItemClickListener(this);
    this.albumList.setOnTouchListener(this.listTouchListener);
    this.albumList.setOnItemLongClickListener(this);
    this.trackList = (ListView)this.rootView.findViewById(R.id.listview_android_main_track);
    this.trackList.setOnItemClickListener(this);
    this.trackList.setOnTouchListener(this.listTouchListener);
    this.trackList.setOnItemLongClickListener(this);
    this.artistList = (ListView)this.rootView.findViewById(R.id.listview_android_main_artist);
    this.artistList.setOnItemClickListener(this);
    this.artistList.setOnTouchListener(this.listTouchListener);
    this.artistList.setOnItemLongClickListener(this);
    this.addMetaInfo(this.artistTab);
    this.genreList = (ListView)this.rootView.findViewById(R.id.listview_android_main_genre);
    this.genreList.setOnItemClickListener(this);
    this.genreList.setOnTouchListener(this.listTouchListener);
    this.genreList.setOnItemLongClickListener(this);
    this.tabHost = (TabHost)this.rootView.findViewById(android.R.id.tabhost);
    // setup() is required on a TabHost found by id before tabs are added.
    this.tabHost.setup();
    this.tabHost.setOnTabChangedListener(this);
    // Each indicator is a TabSpecView that receives this fragment, which implements
    // TabSelectListener, and the tab's tag.
    view = new TabSpecView(this.getActivity(), this, this.tabTitles[0], R.drawable.ic_tab_playlists, this.tabHost, tabIds[0]);
    TabHost.TabSpec spec = this.tabHost.newTabSpec(tabIds[0]);
    spec.setIndicator(view).setContent(R.id.tab1);
    this.tabHost.addTab(spec);
    view = new TabSpecView(this.getActivity(), this, this.tabTitles[1], R.drawable.ic_tab_artists, this.tabHost, tabIds[1]);
    spec = this.tabHost.newTabSpec(tabIds[1]);
    spec.setIndicator(view).setContent(R.id.tab2);
    this.tabHost.addTab(spec);
    view = new TabSpecView(this.getActivity(), this, this.tabTitles[2], R.drawable.ic_tab_songs, this.tabHost, tabIds[2]);
    spec = this.tabHost.newTabSpec(tabIds[2]);
    spec.setIndicator(view).setContent(R.id.tab3);
    this.tabHost.addTab(spec);
    view = new TabSpecView(this.getActivity(), this, this.tabTitles[3], R.drawable.ic_tab_albums, this.tabHost, tabIds[3]);
    spec = this.tabHost.newTabSpec(tabIds[3]);
    spec.setIndicator(view).setContent(R.id.tab4);
    this.tabHost.addTab(spec);
    view = new TabSpecView(this.getActivity(), this, this.tabTitles[4], R.drawable.ic_tab_genres, this.tabHost, tabIds[4]);
    spec = this.tabHost.newTabSpec(tabIds[4]);
    spec.setIndicator(view).setContent(R.id.tab5);
    this.tabHost.addTab(spec);
    // Non-null only after an onStop has stored a state in the application object.
    BrowseState saved = ((TempData)this.getActivity().getApplication()).getTiming();
    if(saved != null) {
      this.artistId = saved.getTimeStart();
      this.genreId = saved.getTimeHold();
      this.playlistId = saved.getTimeEnd();
      this.albumId = saved.getTimeDelay();
      this.songId = saved.getTimeLimit();
      this.albumDepth = saved.getColCursor();
      this.artistDepth = saved.getPageIndex();
      this.genreDepth = saved.getSlotIndex();
      this.playlistDepth = saved.getRowCursor();
      this.breadcrumbs = saved.getTable();
      this.scrollPositions = saved.getSlots();
      int position = saved.getCount();
      SharedPreferences sp = this.getActivity().getSharedPreferences("file_last_selected_tag", 0);
      
      // The stored tag picks the tab to rebuild; without one, tab "0" is used.
      switch(Integer.valueOf(sp.getString("key_last_selected_tag", tabIds[0]))) {
      case 0:
        // The title uses the saved depth as breadcrumb index, e.g. artistDepth 2 shows
        // breadcrumbs[1][2], the name saved before stopping.
        this.titleView.setText(this.breadcrumbs[0][this.playlistDepth]);
        if(this.playlistDepth == 0) {
          this.showPlaylists(position);
        } else {
          this.loadPlaylist(this.playlistId, position);
        }
        
        // The other tabs drop to depth 0 with a null level-0 breadcrumb, which onTabChanged reads
        // as not loaded and answers with a fresh top list.
        this.breadcrumbs[2][0] = null;
        this.albumDepth = 0;
        this.breadcrumbs[3][0] = null;
        this.artistDepth = 0;
        this.breadcrumbs[1][0] = null;
        this.genreDepth = 0;
        this.breadcrumbs[4][0] = null;
        break;
      case 1:
        this.titleView.setText(this.breadcrumbs[1][this.artistDepth]);
        if(this.artistDepth == 0) {
          this.showArtists(position);
        } else if(this.artistDepth == 1) {
          this.loadArtist(this.artistId, position);
        } else if(this.songId == -1L) {
          this.loadAllSongs(position);
        } else {
          this.loadArtistAlbums(this.songId, position);
        }
        
        this.breadcrumbs[2][0] = null;
        this.playlistDepth = 0;
        this.breadcrumbs[0][0] = null;
        this.albumDepth = 0;
        this.breadcrumbs[3][0] = null;
        this.genreDepth = 0;
        this.breadcrumbs[4][0] = null;
        break;
      case 2:
        this.showTracks(position);
        this.playlistDepth = 0;
        this.breadcrumbs[0][0] = null;
        this.artistDepth = 0;
        this.breadcrumbs[1][0] = null;
        this.albumDepth = 0;
        this.breadcrumbs[3][0] = null;
        this.genreDepth = 0;
        this.breadcrumbs[4][0] = null;
        break;
      case 3:
        this.titleView.setText(this.breadcrumbs[3][this.albumDepth]);
        if(this.albumDepth == 0) {
          this.showAlbums(position);
        } else {
          this.loadAlbum(this.albumId, position);
        }
        
        this.breadcrumbs[2][0] = null;
        this.playlistDepth = 0;
        this.breadcrumbs[0][0] = null;
        this.artistDepth = 0;
        this.breadcrumbs[1][0] = null;
        this.genreDepth = 0;
        this.breadcrumbs[4][0] = null;
        break;
      case 4:
        this.titleView.setText(this.breadcrumbs[4][this.genreDepth]);
        if(this.genreDepth == 0) {
          this.showGenres(position);
        } else {
          this.loadGenre(this.genreId, position);
        }
        
        this.breadcrumbs[2][0] = null;
        this.playlistDepth = 0;
        this.breadcrumbs[0][0] = null;
        this.albumDepth = 0;
        this.breadcrumbs[3][0] = null;
        this.artistDepth = 0;
        this.breadcrumbs[1][0] = null;
      }
      
      this.titleView.requestFocus();
    }
    
    // Runs with or without a saved state, so the last used tab is selected either way.
    SharedPreferences prefs = this.getActivity().getSharedPreferences("file_last_selected_tag", 0);
    String lastTag = prefs.getString("key_last_selected_tag", tabIds[0]);
    this.tabHost.setCurrentTab(Integer.valueOf(lastTag).intValue());
    return this.rootView;
  }
  
  /**
   * Stores each delivered cursor in the field of the tab that started the task, by result code:
   * 0-1 playlists, 2-5 artists, 6 songs, 7-8 albums, 9-10 genres. That field is handed to the
   * tab's next task and closed in onDestroyView.
   */
  @Override
  public final void onResult(int item, Cursor cursor) {
    switch(item) {
    case 0:
    case 1:
      this.playlistCursor = cursor;
      break;
    case 2:
    case 3:
    case 4:
    case 5:
      this.artistCursor = cursor;
      break;
    case 6:
      this.trackCursor = cursor;
      break;
    case 7:
    case 8:
      this.albumCursor = cursor;
      break;
    case 9:
    case 10:
      this.genreCursor = cursor;
    }
    
    this.updateBackButton();
  }
  
  /**
   * Loads captions, animations, the gesture detector, screen width and swipe threshold here,
   * before onCreateView reads tabTitles and screenWidth.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.tabTitles[0] = this.getText(R.string.text_android_browse_playlists).toString();
    this.tabTitles[1] = this.getText(R.string.text_android_browse_artists).toString();
    this.tabTitles[2] = this.getText(R.string.text_android_browse_songs).toString();
    this.tabTitles[3] = this.getText(R.string.text_android_browse_albums).toString();
    this.tabTitles[4] = this.getText(R.string.text_android_browse_genres).toString();
    this.slideInAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.activity_open_enter);
    this.slideOutAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.activity_open_exit);
    this.slideBackAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.activity_close_enter);
    this.slideOutBackAnim = AnimationUtils.loadAnimation(this.getActivity(), R.anim.activity_close_exit);
    this.gestureDetector = new GestureDetector(this.gestureListener);
    WindowManager delegate = (WindowManager)this.getActivity().getSystemService("window");
    Display display = delegate.getDefaultDisplay();
    this.screenWidth = display.getWidth();
    this.swipeThreshold = this.getResources().getDisplayMetrics().density * 30.0F;
  }
  
  /**
   * Called with a tab tag; a tab below its top level is reset to the top with the slide-back
   * animation, and its caption becomes both the title and breadcrumbs[tag][0]. The songs tab has
   * no levels, so only the caption is set.
   */
  @Override
  public final void onTabSelected(String tag) {
    switch(Integer.valueOf(tag)) {
    case 0:
      if(this.playlistDepth > 0) {
        this.showPlaylists(0);
        this.playlistTab.startAnimation(this.slideBackAnim);
      }
      break;
    case 1:
      if(this.artistDepth > 0) {
        this.showArtists(0);
        this.artistTab.startAnimation(this.slideBackAnim);
      }
      break;
    case 3:
      if(this.albumDepth > 0) {
        this.showAlbums(0);
        this.albumTab.startAnimation(this.slideBackAnim);
      }
      break;
    case 4:
      if(this.genreDepth > 0) {
        this.showGenres(0);
        this.genreTab.startAnimation(this.slideBackAnim);
      }
    }
    
    this.titleView.setText(this.tabTitles[Integer.valueOf(tag).intValue()]);
    this.breadcrumbs[Integer.valueOf(tag).intValue()][0] = this.tabTitles[Integer.valueOf(tag).intValue()];
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    return true;
  }
  
  /**
   * Jumps straight into an artist (contentType 1) or, for any other value, an album, using the
   * bundle's id and title. Depth and breadcrumb are set before setCurrentTab, so onTabChanged sees
   * depth 1, skips the top-list reload and shows the new title. scrollPositions[0] is reset so
   * back lands at the top of the list.
   */
  public final void openFromBundle(Bundle bundle) {
    long id = bundle.getLong("id");
    String title = bundle.getString("title");
    this.scrollPositions[0] = 0;
    if(bundle.getInt("contentType") == 1) {
      this.artistId = id;
      this.artistDepth = 1;
      if(title != null) {
        this.titleView.setText(title);
        this.breadcrumbs[1][1] = title;
      }
      
      this.tabHost.setCurrentTab(1);
      this.artistId = id;
      this.loadArtist(id, 0);
    } else {
      this.albumDepth = 1;
      if(title != null) {
        this.titleView.setText(title);
        this.breadcrumbs[3][1] = title;
      }
      
      this.tabHost.setCurrentTab(3);
      this.albumId = id;
      this.loadAlbum(id, 0);
    }
    
  }
  
  @Override
  public final void onClick(View v) {
    switch(v.getId()) {
    case R.id.btn_android_main_nowplaying:
      this.showNowPlaying();
      break;
    case R.id.btn_android_main_search:
      LocalSearchDialog ld = new LocalSearchDialog();
      ld.show(this.getFragmentManager(), "LocalSearch");
      break;
    case R.id.btn_tablet_listbrowse_back:
      this.goBack();
      break;
    case R.id.all_songs_android_main:
      // All songs: keep the depth 1 position for goBack and reuse the artist name as the depth 2
      // title; songId -1 lets the restore tell this view from a picked row.
      this.scrollPositions[1] = this.artistList.getFirstVisiblePosition();
      this.breadcrumbs[1][2] = this.breadcrumbs[1][1];
      this.artistTab.startAnimation(this.slideInAnim);
      this.songId = -1L;
      this.loadAllSongs(0);
      break;
    case R.id.create_playlist_android_main:
      // Opens the create-playlist dialog with no id to add.
      PlaylistDialogs.showCreatePlaylist(this.getActivity(), false, 0L, 0);
    }
    
  }
  
  /**
   * Drills one level into the current tab or, at its deepest level, plays the tapped row. Before
   * going deeper it saves the list position for goBack, the row id for reloads and the row's text
   * as the breadcrumb of the new depth.
   */
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if(!this.inputLocked) {
      switch(Integer.valueOf(this.tabHost.getCurrentTabTag())) {
      case 0:
        if(this.playlistDepth == 0) {
          this.scrollPositions[0] = this.playlistList.getFirstVisiblePosition();
          this.playlistId = id;
          TextView rowTitle = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
          this.titleView.setText(rowTitle.getText());
          this.breadcrumbs[0][1] = rowTitle.getText().toString();
          this.playlistTab.startAnimation(this.slideInAnim);
          this.loadPlaylist(id, 0);
        } else {
          // Playlist content rows are played through their audio_id column.
          this.playFromCursor(((MediaCursorAdapter)parent.getAdapter()).getCursor(), position, true, false);
        }
        break;
      case 1:
        TextView title;
        if(this.artistDepth == 0) {
          this.scrollPositions[0] = this.artistList.getFirstVisiblePosition();
          this.artistId = id;
          title = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
          this.titleView.setText(title.getText());
          this.breadcrumbs[1][1] = title.getText().toString();
          this.artistTab.startAnimation(this.slideInAnim);
          this.loadArtist(id, 0);
        } else if(this.artistDepth == 1) {
          this.scrollPositions[1] = this.artistList.getFirstVisiblePosition();
          this.songId = id;
          title = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
          this.titleView.setText(title.getText());
          this.breadcrumbs[1][2] = title.getText().toString();
          this.artistTab.startAnimation(this.slideInAnim);
          this.loadArtistAlbums(id, 0);
        } else {
          this.playFromCursor(((MediaCursorAdapter)parent.getAdapter()).getCursor(), position, false, false);
        }
        break;
      case 2:
        // Song rows get their path from MediaStore (requireSongMatch) before playing.
        this.playFromCursor(((MediaCursorAdapter)parent.getAdapter()).getCursor(), position, false, true);
        break;
      case 3:
        if(this.albumDepth == 0) {
          this.scrollPositions[0] = this.albumList.getFirstVisiblePosition();
          this.albumId = id;
          title = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
          this.titleView.setText(title.getText());
          this.breadcrumbs[3][1] = title.getText().toString();
          this.albumTab.startAnimation(this.slideInAnim);
          this.loadAlbum(id, 0);
        } else {
          this.playFromCursor(((MediaCursorAdapter)parent.getAdapter()).getCursor(), position, false, false);
        }
        break;
      case 4:
        if(this.genreDepth == 0) {
          this.scrollPositions[0] = this.genreList.getFirstVisiblePosition();
          this.genreId = id;
          title = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
          this.titleView.setText(title.getText());
          this.breadcrumbs[4][1] = title.getText().toString();
          this.genreTab.startAnimation(this.slideInAnim);
          this.loadGenre(id, 0);
        } else {
          this.playFromCursor(((MediaCursorAdapter)parent.getAdapter()).getCursor(), position, false, false);
        }
      }
      
      this.titleView.requestFocus();
    }
  }
  
  /**
   * Long press offers to add rows to a playlist. The last argument to showPlaylistPicker follows
   * the list kind: 2 for the artist list, 1 for artist level 1 and the album list, 3 for the genre
   * list, and 0 for songs and every deepest level.
   */
  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    if(this.inputLocked) {
      return true;
    } else {
      switch(Integer.valueOf(this.tabHost.getCurrentTabTag())) {
      case 0:
        // On the playlists tab, each other tab that has a cursor is deactivated and its depth and
        // level-0 breadcrumb cleared, so it reloads its top list the next time it is selected.
        if(this.artistCursor != null) {
          this.artistCursor.deactivate();
          this.artistDepth = 0;
          this.breadcrumbs[1][0] = null;
        }

        if(this.trackCursor != null) {
          this.trackCursor.deactivate();
          this.breadcrumbs[2][0] = null;
        }

        if(this.albumCursor != null) {
          this.albumCursor.deactivate();
          this.albumDepth = 0;
          this.breadcrumbs[3][0] = null;
        }

        if(this.genreCursor != null) {
          this.genreCursor.deactivate();
          this.genreDepth = 0;
          this.breadcrumbs[4][0] = null;
        }

        // At the top the options are for the pressed playlist; inside one they are for the open
        // playlist by playlistId and current title, with true instead of false.
        if(this.playlistDepth == 0) {
          String playlistName = ((TextView)view.findViewById(R.id.text1_listbrowseandroid_row)).getText().toString();
          PlaylistDialogs.showPlaylistOptions(this.getActivity(), id, playlistName, false);
          return true;
        }

        PlaylistDialogs.showPlaylistOptions(this.getActivity(), this.playlistId, this.titleView.getText().toString(), true);
        return true;
      case 1:
        if(this.artistDepth == 0) {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 2);
          return true;
        }

        if(this.artistDepth == 1) {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 1);
        } else {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 0);
        }

        return true;
      case 2:
        PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 0);
        return true;
      case 3:
        if(this.albumDepth == 0) {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 1);
        } else {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 0);
        }

        return true;
      case 4:
        if(this.genreDepth == 0) {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 3);
        } else {
          PlaylistDialogs.showPlaylistPicker(this.getActivity(), id, 0);
        }

        return true;
      }

      return true;
    }
  }
  
  /**
   * Only the All songs row reacts: it offers all of the artist's songs by artistId, with the same
   * code 2 used for an artist row.
   */
  @Override
  public final boolean onLongClick(View view) {
    if(this.inputLocked) {
      return false;
    } else {
      if(view.getId() == R.id.all_songs_android_main) {
        PlaylistDialogs.showPlaylistPicker(this.getActivity(), this.artistId, 2);
      }
      
      return true;
    }
  }
  
  /**
   * Loads a tab's top list only when its level-0 breadcrumb is null or empty, meaning never loaded
   * or cleared by the restore or a playlist long press; otherwise the tab keeps its list and
   * depth. The playlists tab checks only the breadcrumb, not the depth.
   */
  @Override
  public final void onTabChanged(String tabId) {
    switch(Integer.valueOf(tabId)) {
    case 0:
      if(this.breadcrumbs[0][0] == null || this.breadcrumbs[0][0].equals("")) {
        this.showPlaylists(0);
      }
      
      // The title is the breadcrumb saved for the tab's current depth.
      this.titleView.setText(this.breadcrumbs[0][this.playlistDepth]);
      break;
    case 1:
      if(this.artistDepth == 0 && (this.breadcrumbs[1][0] == null || this.breadcrumbs[1][0].equals(""))) {
        this.showArtists(0);
      }
      
      this.titleView.setText(this.breadcrumbs[1][this.artistDepth]);
      break;
    case 2:
      if(this.breadcrumbs[2][0] == null || this.breadcrumbs[2][0].equals("")) {
        this.showTracks(0);
      }
      
      // The songs tab has a single level, so its caption comes straight from tabTitles.
      this.titleView.setText(this.tabTitles[Integer.valueOf(tabId).intValue()]);
      break;
    case 3:
      if(this.albumDepth == 0 && (this.breadcrumbs[3][0] == null || this.breadcrumbs[3][0].equals(""))) {
        this.showAlbums(0);
      }
      
      this.titleView.setText(this.breadcrumbs[3][this.albumDepth]);
      break;
    case 4:
      if(this.genreDepth == 0 && (this.breadcrumbs[4][0] == null || this.breadcrumbs[4][0].equals(""))) {
        this.showGenres(0);
      }
      
      this.titleView.setText(this.breadcrumbs[4][this.genreDepth]);
    }
    
    this.updateBackButton();
  }
  
  static {
    tabIds = new String[]{"0", "1", "2", "3", "4"};
  }
}
