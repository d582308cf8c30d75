/*
 * Shows the device's audio library in a tabbed dialog with five tabs (playlists, artists, songs,
 * albums and genres), lets the user drill into each tab and queues the chosen tracks for playback.
 * Each list is loaded by a MediaBrowseTask that gets a numeric mode code, and the task reports
 * back through onResult, which keeps the cursor so onDestroyView can close it. Tapping a top-level
 * row saves its scroll position and title, raises that tab's level and loads the child list.
 * Tapping a row at the deepest level queues the whole cursor on the remote media service and on
 * PlaybackQueue, then dismisses the dialog. onPause stores ids, levels, titles and positions in a
 * BrowseState on the Application and the tab tag in SharedPreferences, and onCreateDialog reads
 * them back; the service is bound in onResume and unbound in onPause.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dalratix.av.avcontroller.BrowseState;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.dialogs.PlaylistDialogs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.views.TabSelectListener;
import com.dalratix.av.avcontroller.views.TabSpecView;
import com.dalratix.av.localfilecontroller.CallbackListener;
import com.dalratix.av.localfilecontroller.MediaHttpControl;
import com.dalratix.av.playlist.PlaybackQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is itself the listener for clicks, long clicks, list item clicks, tab changes, browse
 * results and tab selections. Each callback therefore dispatches on the view id or on the current
 * tab tag.
 */
public final class BrowseFragment extends BaseDialogFragment implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TabHost.OnTabChangeListener, BrowseResultListener, TabSelectListener
{
    /**
     * Every switch in the class parses the current tab tag with Integer.valueOf, so these tags,
     * the order in which onCreateDialog adds the tabs, and the case numbers 0 to 4 used everywhere
     * must stay in step.
     */
    private static final String[] TAB_TAGS = {"0", "1", "2", "3", "4"};
    /**
     * Filled from string resources in onCreateDialog; the index is the tab number, and the show
     * methods copy an entry into tabSelections[tab][0].
     */
    private String[] tabTitles = new String[5];
    /**
     * Indexed as [tab][level]: slot 0 holds the tab title and slots 1 and 2 hold the name of the
     * row tapped to reach that level, so going back can restore the heading. onTabChanged treats a
     * null or empty slot 0 as a top list that has not been loaded yet and reloads it. Three slots
     * cover the deepest artist level, 2.
     */
    String[][] tabSelections = new String[5][3];
    /**
     * The open-enter animation plays on a tab's layout when it goes down a level, and
     * closeEnterAnim plays when it goes back up or returns to its top list.
     */
    private Animation openEnterAnim;
    private Animation openExitAnim;
    Animation closeEnterAnim;
    private Animation closeExitAnim;
    /**
     * Tab content containers. For the artist and album tabs, child 0 is the meta-info row that
     * addMetaInfo inserts, and hideFirstChild hides that child.
     */
    LinearLayout playlistTab;
    LinearLayout artistTab;
    private LinearLayout songTab;
    LinearLayout albumTab;
    LinearLayout genreTab;
    TabHost tabHost;
    /**
     * Each tab's ListView; all five share this fragment's item click and long-click listeners and
     * the gesture touchListener.
     */
    ListView playlistList;
    ListView artistList;
    ListView songList;
    ListView albumList;
    ListView genreList;
    TextView titleView;
    private ImageView nowPlayingButton;
    private View searchButton;
    private ImageView backButton;
    /**
     * Progress views start hidden in onCreateDialog, and each one is handed to every
     * MediaBrowseTask of its tab.
     */
    private LinearLayout playlistProgress;
    private LinearLayout artistProgress;
    private LinearLayout songProgress;
    private LinearLayout albumProgress;
    private LinearLayout genreProgress;
    /**
     * Each adapter field is passed into every MediaBrowseTask of its tab, together with that tab's
     * list and progress view.
     */
    private MediaCursorAdapter playlistAdapter;
    private MediaCursorAdapter artistAdapter;
    private MediaCursorAdapter songAdapter;
    private MediaCursorAdapter albumAdapter;
    private MediaCursorAdapter genreAdapter;
    /**
     * allSongsView is handed to the task only by loadArtistSongs and is hidden by the other artist
     * loads. createPlaylistView is handed over only by showPlaylists and is hidden by
     * loadPlaylistTracks.
     */
    private LinearLayout allSongsView;
    private LinearLayout createPlaylistView;
    /**
     * Set only in onResult from the cursor a task reports. Each cursor is handed to the next task
     * of the same tab and closed in onDestroyView.
     */
    private Cursor playlistCursor;
    private Cursor artistCursor;
    private Cursor songCursor;
    private Cursor albumCursor;
    private Cursor genreCursor;
    /**
     * One task per tab. Each new load cancels the task still held for that tab before replacing
     * it, so a tab holds at most one task.
     */
    MediaBrowseTask playlistTask;
    MediaBrowseTask artistTask;
    MediaBrowseTask songTask;
    MediaBrowseTask albumTask;
    MediaBrowseTask genreTask;
    /**
     * artistId, genreId, playlistId and albumId are the ids of the row opened to reach level 1.
     * selectedTrackId is the artist level-1 row opened to reach level 2, and -1 marks the
     * all-songs view instead. All are saved in onPause and used to reload a level on restore or on
     * back.
     */
    long artistId;
    private long genreId;
    private long playlistId;
    private long albumId;
    private long selectedTrackId;
    /**
     * Drill-down depth per tab. Playlists, albums and genres use 0 or 1, and artists use 0 to 2.
     * Songs have no depth. The back button, onTabChanged and the restore in onCreateDialog all read
     * these values.
     */
    int playlistLevel = 0;
    int artistLevel = 0;
    int albumLevel = 0;
    int genreLevel = 0;
    /**
     * When true, onItemLongClick shows no dialog but still consumes the long press by returning
     * true.
     */
    boolean selectionLocked;
    /**
     * Both set in onCreateDialog: the default display's width in pixels, and 30 dp converted to
     * pixels (density 2.0 gives 60.0).
     */
    private int displayWidth;
    float dpUnit;
    /**
     * Built in onCreateDialog around gestureListener.
     */
    GestureDetector gestureDetector;
    /**
     * listPositions[0] is the first visible row of the top list when the user goes to level 1, and
     * [1] is the first visible row of artist level 1 when the user goes to level 2. The back
     * button reloads the parent list at these rows.
     */
    int[] listPositions = new int[2];
    /**
     * mediaService is checked for null before each use, in onPause and queueTracks, because no
     * service may be bound yet or at all in demo mode. mediaCallback is the callback that onPause
     * unregisters from it.
     */
    MediaHttpControl mediaService;
    CallbackListener mediaCallback = new LocalFileCallbackAdapter(this);

    /**
     * serviceBound is set only after bindService in onResume and cleared before unbindService in
     * onPause, so an unbind only follows a bind.
     */
    private ServiceConnection serviceConnection = new LocalFileServiceConnection(this);
    private boolean serviceBound;

    /**
     * Without remote nothing is bound and dismiss() runs instead. Flag 1 is Context.BIND_AUTO_CREATE,
     * which starts the service if needed. setPackage limits the intent to this app's own package.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        if(remote == null)
        {
            dismiss();
            return;
        }
        // In demo mode nothing is bound. onPause checks the same setting, so it skips the
        // unregister and unbind as well.
        if(!AppSettings.isDemoMode())
        {
            Intent i = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
            i.setPackage(getActivity().getPackageName());
            getActivity().bindService(i, serviceConnection, 1);
            serviceBound = true;
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Each field goes into a BrowseState setter whose name does not match it, for example
        // artistId into setTimeStart and albumLevel into setColCursor. onCreateDialog reads them back
        // through the paired getters, so both lists must change together.
        BrowseState timing = new BrowseState();
        // artistId, genreId, playlistId and albumId reopen the level-1 lists, and selectedTrackId
        // reopens artist level 2 or, when -1, the all-songs view.
        timing.setTimeStart(artistId);
        timing.setTimeHold(genreId);
        timing.setTimeEnd(playlistId);
        timing.setTimeDelay(albumId);
        timing.setTimeLimit(selectedTrackId);
        timing.setColCursor(albumLevel);
        timing.setPageIndex(artistLevel);
        timing.setSlotIndex(genreLevel);
        timing.setRowCursor(playlistLevel);
        // These arrays go into BrowseState as they are, and onCreateDialog assigns them back to
        // the fields.
        timing.setTable(tabSelections);
        timing.setSlots(listPositions);

        // count becomes the scroll position onCreateDialog passes to the list it reloads. Only the
        // visible tab's first visible row is kept, and a tag outside 0 to 4 leaves it at 0.
        int count = 0;
        ListView listView;
        switch(Integer.valueOf(tabHost.getCurrentTabTag()))
        {
        case 0:
            listView = playlistList;
            count = listView.getFirstVisiblePosition();
            break;
        case 1:
            listView = artistList;
            count = listView.getFirstVisiblePosition();
            break;
        case 2:
            listView = songList;
            count = listView.getFirstVisiblePosition();
            break;
        case 3:
            listView = albumList;
            count = listView.getFirstVisiblePosition();
            break;
        case 4:
            listView = genreList;
            count = listView.getFirstVisiblePosition();
            break;
        default:
            break;
        }
        timing.setCount(count);
        ((TempData)getActivity().getApplication()).setTiming(timing);
        if(!AppSettings.isDemoMode())
        {
            // The callback is unregistered before the service is unbound. A RemoteException is
            // only printed, and unbinding still goes ahead.
            if(mediaService != null)
            {
                try
                {
                    mediaService.unregisterCallback(mediaCallback);
                }
                catch(RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            if(serviceConnection != null && serviceBound)
            {
                // The flag is cleared before unbindService, so a second onPause without an
                // onResume in between does not unbind again.
                serviceBound = false;
                getActivity().unbindService(serviceConnection);
            }
        }
            
        // Mode 0 is MODE_PRIVATE. The tag saved here picks the tab that onCreateDialog restores and
        // selects. commit() writes synchronously, so the value is stored when onPause() returns.
        SharedPreferences preferences = getActivity().getSharedPreferences("file_last_selected_tag", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_last_selected_tag", tabHost.getCurrentTabTag());
        editor.commit();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Closes each cursor that onResult has stored; a tab that never delivered a result is
        // skipped because its field is still null.
        if(playlistCursor != null)
        {
            playlistCursor.close();
        }
        if(artistCursor != null)
        {
            artistCursor.close();
        }
        if(songCursor != null)
        {
            songCursor.close();
        }
        if(albumCursor != null)
        {
            albumCursor.close();
        }
        if(genreCursor != null)
        {
            genreCursor.close();
        }
        // Runs after the cursors are closed and clears the view tree under the root view through
        // ViewCleaner.
        ViewCleaner.clearViewTree(findChildView(R.id.rootView));
    }

    /**
     * The codes match the last MediaBrowseTask argument passed by the load methods: 0 top
     * playlists, 1 playlist tracks, 2 top artists, 3 artist songs, 4 all songs of an artist, 5
     * artist track songs, 6 songs, 7 top albums, 8 album tracks, 9 top genres, 10 genre songs. A
     * new mode code has to be added here as well, or its cursor is never stored and so never
     * closed by onDestroyView(). An unknown code changes no cursor but still refreshes the back button.
     */
    @Override
    public final void onResult(int result, Cursor cursor)
    {
        switch(result)
        {
        case 0:
        case 1:
            playlistCursor = cursor;
            break;
        case 2:
        case 3:
        case 4:
        case 5:
            artistCursor = cursor;
            break;
        case 6:
            songCursor = cursor;
            break;
        case 7:
        case 8:
            albumCursor = cursor;
            break;
        case 9:
        case 10:
            genreCursor = cursor;
            break;
        }
        // The load methods set the tab's level before starting the task, so when the result
        // arrives the back button matches the level just loaded.
        updateBackVisibility();
    }

    /**
     * When the tab named by tag is below its top list, this returns it to the top list at row 0
     * and plays the close animation; the songs tab has no levels and only gets its title. For
     * example, selecting the artists tab while it shows an artist's songs at level 2 calls
     * showArtists(0), which sets artistLevel to 0. The title and tabSelections[tag][0] are reset
     * to the tab title in every case.
     */
    @Override
    public final void onTabSelected(String tag)
    {
        LinearLayout tab = null;
        switch(Integer.valueOf(tag))
        {
        case 0:
            if(playlistLevel > 0)
            {
                showPlaylists(0);
                tab = playlistTab;
            }
            break;
        case 1:
            if(artistLevel > 0)
            {
                showArtists(0);
                tab = artistTab;
            }
            break;
        case 2:
            break;
        case 3:
            if(albumLevel > 0)
            {
                showAlbums(0);
                tab = albumTab;
            }
            break;
        case 4:
            if(genreLevel > 0)
            {
                showGenres(0);
                tab = genreTab;
            }
            break;
        }
        if(tab != null)
        {
            tab.startAnimation(closeEnterAnim);
        }
        titleView.setText(tabTitles[Integer.valueOf(tag)]);
        tabSelections[Integer.valueOf(tag)][0] = tabTitles[Integer.valueOf(tag)];
    }

    /**
     * Builds the views, tabs and dialog, then restores the state saved by onPause() if the application
     * holds one.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The layout is inflated with no parent, and the content view gets the tab touch listener
        // before any child is looked up.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.listbrowseandroid_main, null, false);
        contentView.setOnTouchListener(new TabTouchListener(this));
        tabTitles[0] = getText(R.string.text_android_browse_playlists).toString();
        tabTitles[1] = getText(R.string.text_android_browse_artists).toString();
        tabTitles[2] = getText(R.string.text_android_browse_songs).toString();
        tabTitles[3] = getText(R.string.text_android_browse_albums).toString();
        tabTitles[4] = getText(R.string.text_android_browse_genres).toString();
        
        titleView = (TextView)findChildView(R.id.title_android_main);
        nowPlayingButton = (ImageView)findChildView(R.id.btn_android_main_nowplaying);
        nowPlayingButton.setOnClickListener(this);
        searchButton = findChildView(R.id.btn_android_main_search);
        searchButton.setOnClickListener(this);
        backButton = (ImageView)findChildView(R.id.btn_android_main_back);
        backButton.setOnClickListener(this);
        // Each progress view starts hidden; the tasks that receive them handle them while a list
        // loads.
        songProgress = (LinearLayout)findChildView(R.id.progress_listbrowseandroid_song);
        songProgress.setVisibility(View.GONE);
        genreProgress = (LinearLayout)findChildView(R.id.progress_listbrowseandroid_genre);
        genreProgress.setVisibility(View.GONE);
        artistProgress = (LinearLayout)findChildView(R.id.progress_listbrowseandroid_artist);
        artistProgress.setVisibility(View.GONE);
        albumProgress = (LinearLayout)findChildView(R.id.progress_listbrowseandroid_album);
        albumProgress.setVisibility(View.GONE);
        playlistProgress = (LinearLayout)findChildView(R.id.progress_listbrowseandroid_playlist);
        playlistProgress.setVisibility(View.GONE);
        allSongsView = (LinearLayout)findChildView(R.id.all_songs_android_main);
        allSongsView.setOnClickListener(this);
        allSongsView.setOnLongClickListener(this);
        createPlaylistView = (LinearLayout)findChildView(R.id.create_playlist_android_main);
        createPlaylistView.setOnClickListener(this);
        playlistTab = (LinearLayout)findChildView(R.id.tab1);
        artistTab = (LinearLayout)findChildView(R.id.tab2);
        songTab = (LinearLayout)findChildView(R.id.tab3);
        albumTab = (LinearLayout)findChildView(R.id.tab4);
        genreTab = (LinearLayout)findChildView(R.id.tab5);

        playlistList = (ListView)findChildView(R.id.listview_android_main_playlist);
        playlistList.setOnItemClickListener(this);
        playlistList.setOnTouchListener(touchListener);
        playlistList.setOnItemLongClickListener(this);
        albumList = (ListView)findChildView(R.id.listview_android_main_album);
        // The meta-info row is inserted at index 0 of the album and artist tabs only, which is the
        // child hideFirstChild later hides there.
        addMetaInfo(albumTab);
        albumList.setOnItemClickListener(this);
        albumList.setOnTouchListener(touchListener);
        albumList.setOnItemLongClickListener(this);
        songList = (ListView)findChildView(R.id.listview_android_main_track);
        songList.setOnItemClickListener(this);
        songList.setOnTouchListener(touchListener);
        songList.setOnItemLongClickListener(this);
        artistList = (ListView)findChildView(R.id.listview_android_main_artist);
        artistList.setOnItemClickListener(this);
        artistList.setOnTouchListener(touchListener);
        artistList.setOnItemLongClickListener(this);
        addMetaInfo(artistTab);
        genreList = (ListView)findChildView(R.id.listview_android_main_genre);
        genreList.setOnItemClickListener(this);
        genreList.setOnTouchListener(touchListener);
        genreList.setOnItemLongClickListener(this);

        openEnterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_open_enter);
        openExitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_open_exit);
        closeEnterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_close_enter);
        closeExitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_close_exit);
        // setup() has to run before addTab because the TabHost is found by id in an inflated
        // layout rather than provided by a TabActivity.
        tabHost = (TabHost)findChildView(android.R.id.tabhost);
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);
        // Each tab gets a TabSpecView indicator that reports back to this fragment, the tag
        // TAB_TAGS[i], and the content container tab(i+1), in the order 0 to 4.
        TabSpecView tabView = new TabSpecView(getActivity(), this, tabTitles[0], R.drawable.ic_tab_playlists, tabHost, TAB_TAGS[0]);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(TAB_TAGS[0]);
        tabSpec.setIndicator(tabView).setContent(R.id.tab1);
        tabHost.addTab(tabSpec);
        tabView = new TabSpecView(getActivity(), this, tabTitles[1], R.drawable.ic_tab_artists, tabHost, TAB_TAGS[1]);
        tabSpec = tabHost.newTabSpec(TAB_TAGS[1]);
        tabSpec.setIndicator(tabView).setContent(R.id.tab2);
        tabHost.addTab(tabSpec);
        tabView = new TabSpecView(getActivity(), this, tabTitles[2], R.drawable.ic_tab_songs, tabHost, TAB_TAGS[2]);
        tabSpec = tabHost.newTabSpec(TAB_TAGS[2]);
        tabSpec.setIndicator(tabView).setContent(R.id.tab3);
        tabHost.addTab(tabSpec);
        tabView = new TabSpecView(getActivity(), this, tabTitles[3], R.drawable.ic_tab_albums, tabHost, TAB_TAGS[3]);
        tabSpec = tabHost.newTabSpec(TAB_TAGS[3]);
        tabSpec.setIndicator(tabView).setContent(R.id.tab4);
        tabHost.addTab(tabSpec);
        tabView = new TabSpecView(getActivity(), this, tabTitles[4], R.drawable.ic_tab_genres, tabHost, TAB_TAGS[4]);
        tabSpec = tabHost.newTabSpec(TAB_TAGS[4]);
        tabSpec.setIndicator(tabView).setContent(R.id.tab5);
        tabHost.addTab(tabSpec);

        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager windowManager = (WindowManager)getActivity().getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        displayWidth = display.getWidth();
        // Density times 30 gives 30 dp in pixels; at density 1.5 this is 45.0.
        dpUnit = getResources().getDisplayMetrics().density * 30F;

        // State left by onPause() lives on the Application object, so it outlives this fragment but not
        // the process.
        BrowseState timing = ((TempData)getActivity().getApplication()).getTiming();
        if(timing != null)
        {
            artistId = timing.getTimeStart();
            genreId = timing.getTimeHold();
            playlistId = timing.getTimeEnd();
            albumId = timing.getTimeDelay();
            selectedTrackId = timing.getTimeLimit();
            albumLevel = timing.getColCursor();
            artistLevel = timing.getPageIndex();
            genreLevel = timing.getSlotIndex();
            playlistLevel = timing.getRowCursor();
            tabSelections = timing.getTable();
            listPositions = timing.getSlots();
            // The first visible row saved for the tab that was visible when onPause ran.
            int count = timing.getCount();

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("file_last_selected_tag", 0);
            // Falls back to tag "0", the playlists tab, when no tag has been stored.
            String lastSelectedTab = sharedPreferences.getString("key_last_selected_tag", TAB_TAGS[0]);

            // The saved tab reloads the list for its saved level at row count. The other tabs are
            // set back to level 0 with a null title slot 0, so onTabChanged reloads their top list
            // the first time they are shown. For the artist tab, level 2 with selectedTrackId -1
            // reopens the all-songs view and any other id reopens that row's songs.
            switch(Integer.valueOf(lastSelectedTab))
            {
            case 0:
                titleView.setText(tabSelections[0][playlistLevel]);
                if(playlistLevel == 0)
                {
                    showPlaylists(count);
                }
                else
                {
                    loadPlaylistTracks(playlistId, count);
                }
                artistLevel = 0;
                tabSelections[1][0] = null;
                tabSelections[2][0] = null;
                albumLevel = 0;
                tabSelections[3][0] = null;
                genreLevel = 0;
                tabSelections[4][0] = null;
                break;
            case 1:
                titleView.setText(tabSelections[1][artistLevel]);
                if(artistLevel == 0)
                {
                    showArtists(count);
                }
                else if(artistLevel == 1)
                {
                    loadArtistSongs(artistId, count);
                }
                else if(selectedTrackId == -1L)
                {
                    showAllSongs(count);
                }
                else
                {
                    loadArtistTrackSongs(selectedTrackId, count);
                }
                playlistLevel = 0;
                tabSelections[0][0] = null;
                tabSelections[2][0] = null;
                albumLevel = 0;
                tabSelections[3][0] = null;
                genreLevel = 0;
                tabSelections[4][0] = null;
                break;
            case 2:
                showSongs(count);
                playlistLevel = 0;
                tabSelections[0][0] = null;
                artistLevel = 0;
                tabSelections[1][0] = null;
                albumLevel = 0;
                tabSelections[3][0] = null;
                genreLevel = 0;
                tabSelections[4][0] = null;
                break;
            case 3:
                titleView.setText(tabSelections[3][albumLevel]);
                if(albumLevel == 0)
                {
                    showAlbums(count);
                }
                else
                {
                    loadAlbumTracks(albumId, count);
                }
                playlistLevel = 0;
                tabSelections[0][0] = null;
                tabSelections[2][0] = null;
                artistLevel = 0;
                tabSelections[1][0] = null;
                genreLevel = 0;
                tabSelections[4][0] = null;
                break;
            case 4:
                titleView.setText(tabSelections[4][genreLevel]);
                if(genreLevel == 0)
                {
                    showGenres(count);
                }
                else
                {
                    loadGenreSongs(genreId, count);
                }
                playlistLevel = 0;
                tabSelections[0][0] = null;
                tabSelections[2][0] = null;
                albumLevel = 0;
                tabSelections[3][0] = null;
                artistLevel = 0;
                tabSelections[1][0] = null;
                break;
            default:
                break;
            }
            titleView.requestFocus();
        }
        // This runs whether or not a BrowseState existed, so the tab from the last onPause is
        // selected even on a fresh dialog.
        String selectedTab = getActivity().getSharedPreferences("file_last_selected_tag", 0).getString("key_last_selected_tag", TAB_TAGS[0]);
        tabHost.setCurrentTab(Integer.valueOf(selectedTab));
        // createDialog comes from BaseDialogFragment. The key listener holds this fragment so key
        // presses are handled by it.
        Dialog dialog = createDialog();
        dialog.setOnKeyListener(new TabKeyListener(this));
        return dialog;
    }

    private void addMetaInfo(LinearLayout layout)
    {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The layout params are
        // MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService("layout_inflater");
        LinearLayout metaInfoLayout = (LinearLayout)layoutInflater.inflate(R.layout.listbrowseandroid_metainfo, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Index 0 puts the meta-info row above the tab's list, where hideFirstChild expects it.
        layout.addView(metaInfoLayout, 0, layoutParams);
    }

    /**
     * Opens one artist (contentType 1), or one album for any other type, directly at level 1.
     * isPlaySong skips browsing and calls dismiss(). listPositions[0] is zeroed so back lands at the top
     * of the list.
     */
    public final void restoreFromArguments(Bundle bundle)
    {
        boolean isPlaySong = bundle.getBoolean("isPlaySong", false);
        if(isPlaySong)
        {
            dismiss();
            return;
        }
        long id = bundle.getLong("id");
        String title = bundle.getString("title");
        int contentType = bundle.getInt("contentType");
        listPositions[0] = 0;
        if(contentType == 1)
        {
            artistId = id;
            artistLevel = 1;
            if(title != null)
            {
                titleView.setText(title);
                // Kept at level 1 of the artist tab so that going back from level 2 restores this
                // title.
                tabSelections[1][1] = title;
            }
            tabHost.setCurrentTab(1);
            loadArtistSongs(id, 0);
        }
        else
        {
            albumLevel = 1;
            if(title != null)
            {
                titleView.setText(title);
                // Kept at level 1 of the album tab so that onTabChanged shows this title while
                // albumLevel is 1.
                tabSelections[3][1] = title;
            }
            tabHost.setCurrentTab(3);
            loadAlbumTracks(id, 0);
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks on the all-songs row and the create-playlist row are handled first; every other
        // id goes to the switch.
        int id = view.getId();
        if(id != R.id.all_songs_android_main)
        {
            if(id != R.id.create_playlist_android_main)
            {
                switch(id)
                {
                default:
                    break;
                case R.id.btn_android_main_search:
                    // Shows the local search dialog with the fragment tag "LocalSearch".
                    LocalSearchDialogFragment localSearchDialogFragment = new LocalSearchDialogFragment();
                    localSearchDialogFragment.show(getFragmentManager(), "LocalSearch");
                    break;
                case R.id.btn_android_main_nowplaying:
                    dismiss();
                    break;
                case R.id.btn_android_main_back:
                    // Back steps one level up, to the list position saved when going down. At
                    // level 0, and always on the songs tab, it calls dismiss() instead.
                    int n = Integer.valueOf(tabHost.getCurrentTabTag());
                    switch(n)
                    {
                    case 0:
                        if(playlistLevel == 0)
                        {
                            dismiss();
                        }
                        else
                        {
                            titleView.setText(tabSelections[0][0]);
                            playlistTab.startAnimation(closeEnterAnim);
                            showPlaylists(listPositions[0]);
                        }
                        break;
                    case 1:
                        if(artistLevel == 0)
                        {
                            dismiss();
                        }
                        else if(artistLevel == 1)
                        {
                            titleView.setText(tabSelections[1][0]);
                            artistTab.startAnimation(closeEnterAnim);
                            showArtists(listPositions[0]);
                        }
                        else
                        {
                            // From artist level 2 back to level 1: the meta-info row is hidden,
                            // the level-1 title returns, and the artist's songs reload at
                            // listPositions[1]. For example, if the user opened a row while row 12
                            // was first visible, back reloads that list scrolled to row 12.
                            hideFirstChild(artistTab);
                            titleView.setText(tabSelections[1][1]);
                            artistTab.startAnimation(closeEnterAnim);
                            loadArtistSongs(artistId, listPositions[1]);
                        }
                        break;
                    case 2:
                        dismiss();
                        break;
                    case 3:
                        if(albumLevel == 0)
                        {
                            dismiss();
                        }
                        else
                        {
                            titleView.setText(tabSelections[3][0]);
                            albumTab.startAnimation(closeEnterAnim);
                            showAlbums(listPositions[0]);
                        }
                        break;
                    case 4:
                        if(genreLevel == 0)
                        {
                            dismiss();
                        }
                        else
                        {
                            titleView.setText(tabSelections[4][0]);
                            genreTab.startAnimation(closeEnterAnim);
                            showGenres(listPositions[0]);
                        }
                        break;
                    }
                    break;
                }
            }
            else
            {
                // Opens the create-playlist dialog with the arguments false, 0 and 0.
                PlaylistDialogs.showCreatePlaylist(getActivity(), false, 0L, 0);
            }
        }
        else
        {
            // Entering the all-songs view from artist level 1 keeps the level-1 position and title
            // for back. The -1 marks this view so onCreateDialog can restore it.
            listPositions[1] = artistList.getFirstVisiblePosition();
            // Copies the artist name into the level-2 slot, so the heading stays the artist while
            // the all-songs view is open.
            tabSelections[1][2] = tabSelections[1][1];
            artistTab.startAnimation(openEnterAnim);
            selectedTrackId = -1L;
            showAllSongs(0);
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        // At a tab's top level, a tap saves the scroll row, id and row title, plays the open
        // animation and loads the child list at row 0. At the deepest level, it queues the whole
        // cursor starting at the tapped position. The artist tab has one more level, and the songs
        // tab always queues.
        switch(Integer.valueOf(tabHost.getCurrentTabTag()))
        {
        case 0:
            if(playlistLevel == 0)
            {
                listPositions[0] = playlistList.getFirstVisiblePosition();
                playlistId = id;
                // This local shadows the field, which is why the heading is set through
                // this.titleView.
                TextView titleView = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
                this.titleView.setText(titleView.getText());
                tabSelections[0][1] = titleView.getText().toString();
                playlistTab.startAnimation(openEnterAnim);
                loadPlaylistTracks(id, 0);
            }
            else
            {
                MediaCursorAdapter mediaCursorAdapter = (MediaCursorAdapter)adapterView.getAdapter();
                Cursor cursor = mediaCursorAdapter.getCursor();
                // Playlist tracks are queued with useAudioId true, so queueTracks reads the
                // audio_id column instead of _id.
                queueTracks(cursor, position, true, false);
            }
            break;
        case 1:
            if(artistLevel == 0)
            {
                listPositions[0] = artistList.getFirstVisiblePosition();
                artistId = id;
                TextView titleView = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
                this.titleView.setText(titleView.getText());
                tabSelections[1][1] = titleView.getText().toString();
                artistTab.startAnimation(openEnterAnim);
                loadArtistSongs(id, 0);
            }
            else if(artistLevel == 1)
            {
                listPositions[1] = artistList.getFirstVisiblePosition();
                // The tapped row's id becomes selectedTrackId and opens artist level 2 through
                // loadArtistTrackSongs with mode 5.
                selectedTrackId = id;
                TextView titleView = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
                this.titleView.setText(titleView.getText());
                tabSelections[1][2] = titleView.getText().toString();
                artistTab.startAnimation(openEnterAnim);
                loadArtistTrackSongs(id, 0);
            }
            else
            {
                MediaCursorAdapter mediaCursorAdapter = (MediaCursorAdapter)adapterView.getAdapter();
                Cursor cursor = mediaCursorAdapter.getCursor();
                queueTracks(cursor, position, false, false);
            }
            break;
        case 2:
        {
            MediaCursorAdapter mediaCursorAdapter = (MediaCursorAdapter)adapterView.getAdapter();
            Cursor cursor = mediaCursorAdapter.getCursor();

            // Only the songs tab passes lookUpPath true, so the tapped track's file path comes
            // from a separate MediaStore query rather than from this cursor.
            queueTracks(cursor, position, false, true);
            break;
        }
        case 3:
            if(albumLevel == 0)
            {
                listPositions[0] = albumList.getFirstVisiblePosition();
                albumId = id;
                TextView titleView = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
                this.titleView.setText(titleView.getText());
                tabSelections[3][1] = titleView.getText().toString();
                albumTab.startAnimation(openEnterAnim);
                loadAlbumTracks(id, 0);
            }
            else
            {
                MediaCursorAdapter mediaCursorAdapter = (MediaCursorAdapter)adapterView.getAdapter();
                Cursor cursor = mediaCursorAdapter.getCursor();

                queueTracks(cursor, position, false, false);
            }
            break;
        case 4:
            if(genreLevel == 0)
            {
                listPositions[0] = genreList.getFirstVisiblePosition();
                genreId = id;
                TextView titleView = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
                this.titleView.setText(titleView.getText());
                tabSelections[4][1] = titleView.getText().toString();
                genreTab.startAnimation(openEnterAnim);
                loadGenreSongs(id, 0);
            }
            else
            {
                MediaCursorAdapter mediaCursorAdapter = (MediaCursorAdapter)adapterView.getAdapter();
                Cursor cursor = mediaCursorAdapter.getCursor();
                queueTracks(cursor, position, false, false);
            }
            break;
        }
        // Moves focus to the heading after each tap, whichever branch ran.
        titleView.requestFocus();
    }

    /**
     * Requires the layout to have at least one child; getChildAt returns null when there is none,
     * and setVisibility would then throw.
     */
    static void hideFirstChild(LinearLayout layout)
    {
        View view = layout.getChildAt(0);
        view.setVisibility(View.GONE);
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id)
    {
        // The return value is true whether or not anything ran, so a long press never also
        // triggers an item click.
        if(!selectionLocked)
        {
            switch(Integer.valueOf(tabHost.getCurrentTabTag()))
            {
            case 0:
            	// A long press on the playlists tab deactivates the other tabs' cursors and resets
            	// their levels and title slots. Because the title slots become null, onTabChanged
            	// reloads those tabs' top lists when they are next shown.
            	if(artistCursor != null)
                {
                    artistCursor.deactivate();
                    artistLevel = 0;
                    tabSelections[1][0] = null;
                }
                if(songCursor != null)
                {
                    songCursor.deactivate();
                    tabSelections[2][0] = null;
                }
                if(albumCursor != null)
                {
                    albumCursor.deactivate();
                    albumLevel = 0;
                    tabSelections[3][0] = null;
                }
                if(genreCursor != null)
                {
                    genreCursor.deactivate();
                    genreLevel = 0;
                    tabSelections[4][0] = null;
                }
                // At the top level, options apply to the tapped playlist row and its own title.
                // Inside a playlist, they apply to the open playlistId with the current heading
                // and the flag true.
                if(playlistLevel == 0)
                {
                    TextView textView = (TextView)view.findViewById(R.id.text1_listbrowseandroid_row);
                    String title = textView.getText().toString();
                    PlaylistDialogs.showPlaylistOptions(getActivity(), id, title, false);
                }
                else
                {
                    PlaylistDialogs.showPlaylistOptions(getActivity(), playlistId, titleView.getText().toString(), true);
                }
                break;
            case 1:
                // The last argument depends on the level pressed: an artist row gives 2, a row at
                // artist level 1 gives 1, and a track gives 0. Albums use 1 at the top and 0
                // inside, and genres use 3 at the top and 0 inside.
                if(artistLevel == 0)
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 2);
                }
                else if(artistLevel == 1)
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 1);
                }
                else
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 0);
                }
                break;
            case 2:
                PlaylistDialogs.showPlaylistPicker(getActivity(), id, 0);
                break;
            case 3:
                if(albumLevel == 0)
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 1);
                }
                else
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 0);
                }
                break;
            case 4:
                if(genreLevel == 0)
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 3);
                }
                else
                {
                    PlaylistDialogs.showPlaylistPicker(getActivity(), id, 0);
                }
                break;
            }
        }
        
        return true;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        if(view.getId() == R.id.all_songs_android_main)
        {
            // A long press on the all-songs row offers the picker for the whole current artist,
            // with the same code 2 as a long press on an artist row.
            PlaylistDialogs.showPlaylistPicker(getActivity(), artistId, 2);
        }
        return true;
    }

    @Override
    public final void onTabChanged(String s)
    {
        // A tab's top list is reloaded at row 0 only when the tab is at level 0 and its title slot
        // 0 is null or empty; otherwise its current list stays and only the heading is set from
        // tabSelections[tab][level]. The playlists check ignores the level, and the songs tab uses
        // its fixed title.
        switch(Integer.valueOf(s))
        {
        case 0:
            if(tabSelections[0][0] == null || tabSelections[0][0].equals(""))
            {
                showPlaylists(0);
            }
            titleView.setText(tabSelections[0][playlistLevel]);
            break;
        case 1:
            if((artistLevel == 0) && (tabSelections[1][0] == null || tabSelections[1][0].equals("")))
            {
                showArtists(0);
            }
            titleView.setText(tabSelections[1][artistLevel]);
            break;
        case 2:
            if(tabSelections[2][0] == null || tabSelections[2][0].equals(""))
            {
                showSongs(0);
            }
            titleView.setText(tabTitles[Integer.valueOf(s)]);
            break;
        case 3:
            if((albumLevel == 0) && (tabSelections[3][0] == null || tabSelections[3][0].equals("")))
            {
                showAlbums(0);
            }
            titleView.setText(tabSelections[3][albumLevel]);
            break;
        case 4:
            if((genreLevel == 0) && (tabSelections[4][0] == null || tabSelections[4][0].equals("")))
            {
                showGenres(0);
            }
            titleView.setText(tabSelections[4][genreLevel]);
            break;
        }
        // Runs after the heading is updated, so the back button matches the level of the tab just
        // shown.
        updateBackVisibility();
    }

    /**
     * The back button is visible only when the current tab is below its top list, and it is hidden
     * on the songs tab.
     */
    private void updateBackVisibility()
    {
        switch(Integer.valueOf(tabHost.getCurrentTabTag()))
        {
        case 0:
            if(playlistLevel > 0)
            {
                backButton.setVisibility(View.VISIBLE);
            }
            else
            {
                backButton.setVisibility(View.GONE);
            }
            break;
        case 1:
            if(artistLevel > 0)
            {
                backButton.setVisibility(View.VISIBLE);
            }
            else
            {
                backButton.setVisibility(View.GONE);
            }
            break;
        case 2:
            backButton.setVisibility(View.GONE);
            break;
        case 3:
            if(albumLevel > 0)
            {
                backButton.setVisibility(View.VISIBLE);
            }
            else
            {
                backButton.setVisibility(View.GONE);
            }
            break;
        case 4:
            if(genreLevel > 0)
            {
                backButton.setVisibility(View.VISIBLE);
            }
            else
            {
                backButton.setVisibility(View.GONE);
            }
            break;
        }
    }

    // Queues every id of the cursor and starts playback at the given position if the chosen track is playable.
    private void queueTracks(Cursor cursor, int position, boolean useAudioId, boolean lookUpPath)
    {
        // Ids are collected as decimal strings, so the service and PlaybackQueue both receive a
        // list of strings.
        String idString = "";
        List idList = new ArrayList();
        String path = null;
        // The two branches differ only in where the tapped track's path comes from: a MediaStore
        // audio query by the row's _id, or the cursor's own _data column. Both then queue every
        // row.
        if(lookUpPath)
        {
            // If the cursor cannot move to the tapped position, nothing is queued and the dialog
            // stays open.
            boolean isPlayable = cursor.moveToPosition(position);
            if(isPlayable)
            {
                String projection[] = {
                		"_data", "_id"
                };
                String selectionArgs[] = new String[1];
                idString = "";
                long selectedId = cursor.getLong(cursor.getColumnIndex("_id"));
                idString = idString + selectedId;
                // The id is passed as a selection argument to the "_id=?" clause, not joined into
                // the query text.
                selectionArgs[0] = idString;
                Cursor dataCursor = getActivity().getContentResolver().query(
                		android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
                		projection, 
                		"_id=?", 
                		selectionArgs, 
                		null
                );
                if(dataCursor != null)
                {
                    if(dataCursor.moveToFirst())
                    {
                        // Column 0 is _data, the first entry of the projection.
                        path = dataCursor.getString(0);
                    }
                    dataCursor.close();
                }
                // path stays null when the query returns no row, and MediaCursorAdapter.isPlayable
                // decides what happens then.
                isPlayable = MediaCursorAdapter.isPlayable(path);
                if(isPlayable)
                {
                    // The cursor is rewound so the queue holds every row, and position marks where
                    // playback starts. For example, tapping row 3 of a 10-row cursor queues 10 ids
                    // and passes 3.
                    isPlayable = cursor.moveToFirst();
                    if(isPlayable)
                    {
                        do
                        {
                            if(useAudioId)
                            {
                                long audioId = cursor.getLong(cursor.getColumnIndex("audio_id"));
                                idString = "";
                                idString = idString + audioId;
                                idList.add(idString);
                            }
                            else
                            {
                                long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
                                idString = "";
                                idString = idString + rowId;
                                idList.add(idString);
                            }
                        } while(cursor.moveToNext());
                    }
                }
                else
                {
                    Context context = getActivity();
                    int messageId = R.string.text_android_browse_unable_to_play;
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    byte duration = 0;
                    Toast.makeText(context, messageId, duration).show();
                }
            }
        }
        else 
        {
        	boolean isPlayable = cursor.moveToPosition(position);
	        if(isPlayable)
	        {
	        	int columnIndex = cursor.getColumnIndex("_data");
	            // When the cursor has no _data column, nothing is queued and no toast is shown.
	            if(columnIndex >= 0 )
	            {
	            	String data = cursor.getString(columnIndex);  
	            	boolean playable = MediaCursorAdapter.isPlayable(data);
	            	if(playable)
	                {
	                    isPlayable = cursor.moveToFirst();
	                    if(isPlayable)
	                    {
	                        do
	                        {
	                            if(useAudioId)
	                            {
	                                long audioId = cursor.getLong(cursor.getColumnIndex("audio_id"));
	                                idString = "";
	                                idString = idString + audioId;
	                                idList.add(idString);
	                            }
	                            else
	                            {
	                                long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
	                                idString = "";
	                                idString = idString + rowId;
	                                idList.add(idString);
	                            }
	                        } while(cursor.moveToNext());
	                    }
	                }
	                else
	                {
	                    Context context = getActivity();
	                    int messageId = R.string.text_android_browse_unable_to_play;
	                    byte duration = 0;
	                    Toast.makeText(context, messageId, duration).show();
	                }
	            }
	        }
        }
        
        int size = idList.size();
        // With an empty list there is no service call, no queue change and no dismiss.
        if(size > 0)
        {
            if(mediaService != null)
            {
                try
                {
                    // A failed remote call is only logged. The local PlaybackQueue is still set
                    // and dismiss() still runs, as it is when there is no service at all.
                    mediaService.setPlaylist(position, idList);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
            PlaybackQueue queue = PlaybackQueue.getInstance();
            // The local queue gets the same start position and ids as the service.
            queue.setQueue(position, idList);
            dismiss();
        }
    }

    /**
     * The level is set before the task starts, so onResult's back-button update sees level 1. The
     * create-playlist row is hidden, and the previous playlist cursor is handed to the task with
     * mode 1.
     */
    private void loadPlaylistTracks(long id, int position)
    {
        createPlaylistView.setVisibility(View.GONE);
        playlistLevel = 1;
        if(playlistTask != null)
        {
            playlistTask.cancel(true);
        }
        playlistTask = new MediaBrowseTask(getActivity(), this, playlistCursor, null, playlistProgress, playlistList, playlistAdapter, playlistTab, id, position, 1);
        playlistTask.execute(new Cursor[]{playlistCursor});
    }

    /**
     * Called from onItemClick, back, restore and restoreFromArguments. Besides showPlaylists, this
     * is the only load that hands the task an extra view, here allSongsView. It uses mode 3.
     */
    final void loadArtistSongs(long id, int pos)
    {
        hideFirstChild(artistTab);
        artistLevel = 1;
        if(artistTask != null)
        {
            artistTask.cancel(true);
        }
        artistTask = new MediaBrowseTask(getActivity(), this, artistCursor, allSongsView, artistProgress, artistList, artistAdapter, artistTab, id, pos, 3);
        artistTask.execute(new Cursor[]{artistCursor});
    }

    /**
     * Artist level 2 for one tapped row, mode 5. The all-songs row is hidden because it only
     * belongs to level 1.
     */
    private void loadArtistTrackSongs(long id, int pos)
    {
        artistLevel = 2;
        allSongsView.setVisibility(View.GONE);
        if(artistTask != null)
        {
            artistTask.cancel(true);
        }
        artistTask = new MediaBrowseTask(getActivity(), this, artistCursor, null, artistProgress, artistList, artistAdapter, artistTab, id, pos, 5);
        artistTask.execute(new Cursor[]{artistCursor});
    }

    /**
     * Sets albumLevel to 1 and loads the tracks of album id with mode 8, scrolled to pos.
     */
    private void loadAlbumTracks(long id, int pos)
    {
        albumLevel = 1;
        if(albumTask != null)
        {
            albumTask.cancel(true);
        }
        albumTask = new MediaBrowseTask(getActivity(), this, albumCursor, null, albumProgress, albumList, albumAdapter, albumTab, id, pos, 8);
        albumTask.execute(new Cursor[]{albumCursor});
    }

    /**
     * Sets genreLevel to 1 and loads the songs of genre id with mode 10, scrolled to pos.
     */
    private void loadGenreSongs(long id, int pos)
    {
        genreLevel = 1;
        if(genreTask != null)
        {
            genreTask.cancel(true);
        }
        genreTask = new MediaBrowseTask(getActivity(), this, genreCursor, null, genreProgress, genreList, genreAdapter, genreTab, id, pos, 10);
        genreTask.execute(new Cursor[]{genreCursor});
    }

    /**
     * Top of the playlists tab: level 0, the tab title, and mode 0 with id 0. The create-playlist
     * row is handed to the task.
     */
    void showPlaylists(int pos)
    {
        playlistLevel = 0;
        titleView.setText(tabTitles[0]);
        tabSelections[0][0] = tabTitles[0];
        if(playlistTask != null)
        {
            playlistTask.cancel(true);
        }
        playlistTask = new MediaBrowseTask(getActivity(), this, playlistCursor, createPlaylistView, playlistProgress, playlistList, playlistAdapter, playlistTab, 0L, pos, 0);
        playlistTask.execute(new Cursor[]{playlistCursor});
    }

    /**
     * Top of the albums tab with mode 7; the meta-info row is hidden first.
     */
    void showAlbums(int pos)
    {
        hideFirstChild(albumTab);
        albumLevel = 0;
        titleView.setText(tabTitles[3]);
        tabSelections[3][0] = tabTitles[3];
        if(albumTask != null)
        {
            albumTask.cancel(true);
        }
        albumTask = new MediaBrowseTask(getActivity(), this, albumCursor, null, albumProgress, albumList, albumAdapter, albumTab, 0L, pos, 7);
        albumTask.execute(new Cursor[]{albumCursor});
    }

    /**
     * The songs tab has no level to reset; it loads mode 6 and sets the title slot that
     * onTabChanged checks.
     */
    private void showSongs(int pos)
    {
        titleView.setText(tabTitles[2]);
        tabSelections[2][0] = tabTitles[2];
        if(songTask != null)
        {
            songTask.cancel(true);
        }
        songTask = new MediaBrowseTask(getActivity(), this, songCursor, null, songProgress, songList, songAdapter, songTab, 0L, pos, 6);
        songTask.execute(new Cursor[]{songCursor});
    }

    /**
     * Top of the artists tab with mode 2. The meta-info and all-songs rows are both hidden before
     * loading.
     */
    void showArtists(int pos)
    {
        hideFirstChild(artistTab);
        allSongsView.setVisibility(View.GONE);
        artistLevel = 0;
        titleView.setText(tabTitles[1]);
        tabSelections[1][0] = tabTitles[1];
        if(artistTask != null)
        {
            artistTask.cancel(true);
        }
        artistTask = new MediaBrowseTask(getActivity(), this, artistCursor, null, artistProgress, artistList, artistAdapter, artistTab, 0L, pos, 2);
        artistTask.execute(new Cursor[]{artistCursor});
    }

    /**
     * Top of the genres tab: level 0, the tab title, and mode 9.
     */
    void showGenres(int pos)
    {
        genreLevel = 0;
        titleView.setText(tabTitles[4]);
        tabSelections[4][0] = tabTitles[4];
        if(genreTask != null)
        {
            genreTask.cancel(true);
        }
        genreTask = new MediaBrowseTask(getActivity(), this, genreCursor, null, genreProgress, genreList, genreAdapter, genreTab, 0L, pos, 9);
        genreTask.execute(new Cursor[]{genreCursor});
    }

    /**
     * Artist level 2 for every song of the current artistId, with mode 4. onCreateDialog reopens
     * this view when selectedTrackId is -1.
     */
    private void showAllSongs(int pos)
    {
        artistLevel = 2;
        hideFirstChild(artistTab);
        allSongsView.setVisibility(View.GONE);
        if(artistTask != null)
        {
            artistTask.cancel(true);
        }
        artistTask = new MediaBrowseTask(getActivity(), this, artistCursor, null, artistProgress, artistList, artistAdapter, artistTab, artistId, pos, 4);
        artistTask.execute(new Cursor[]{artistCursor});
    }

    /**
     * Field initializers run at construction, so both listeners exist before onCreateDialog
     * attaches them, even though they are declared last.
     */
    private final View.OnTouchListener touchListener = new TabGestureTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new TabGestureListener(this);
}
