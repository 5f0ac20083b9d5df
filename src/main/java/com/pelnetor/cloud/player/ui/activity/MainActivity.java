/*
 * Runs the app's main screen: a themed toolbar, a tab strip over a paged set of fragments, and the
 * navigation drawer from the base activity. onCreate wires the views, counts the launch for the
 * rate prompt, and shows a changelog when the stored version differs. It also registers a
 * download-complete receiver and the event bus; onDestroy unregisters both and releases the shared
 * PlaybackManager. onResume recreates the activity after a theme or tablet change and otherwise
 * repaints every themed view. The listener methods let fragments fill or extend the
 * PlaybackManager queue, start the playback service, or send searches to the first page over the
 * bus.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.color.CircleView;
import com.facebook.appevents.AppEventsLogger;
import com.pelnetor.cloud.player.common.AnalyticsTracker;
import com.pelnetor.cloud.player.common.EventBus;
import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.db.model.DBSettings;
import com.pelnetor.cloud.player.domain.api.ApiManager;
import com.pelnetor.cloud.player.domain.model.MLocalPlaylist;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.domain.model.MTrackInfo;
import com.pelnetor.cloud.player.domain.model.bus.OnSearchEvent;
import com.pelnetor.cloud.player.domain.model.bus.SearchForEvent;
import com.pelnetor.cloud.player.domain.model.bus.UpdateCurrentPlayingTrackEvent;
import com.pelnetor.cloud.player.helper.ConnectivityHelper;
import com.pelnetor.cloud.player.mediaplayer.MusicPlaybackService;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.service.PlaybackSettings;
import com.pelnetor.cloud.player.ui.adapter.MainPagerAdapter;
import com.pelnetor.cloud.player.ui.dialog.SleepTimerDialog;
import com.pelnetor.cloud.player.ui.fragment.DownloadListener;
import com.pelnetor.cloud.player.ui.fragment.LocalLibraryListener;
import com.pelnetor.cloud.player.ui.fragment.QueueActionListener;
import com.pelnetor.cloud.player.ui.fragment.SearchFragmentListener;
import com.pelnetor.cloud.player.ui.fragment.SongsFragment;
import com.pelnetor.cloud.player.ui.fragment.TrackActionListener;
import com.pelnetor.cloud.player.ui.presenter.BasePresenter;
import com.pelnetor.cloud.player.ui.presenter.DownloaderPresenter;
import com.pelnetor.cloud.player.ui.presenter.PleerTrackInfoTask;
import com.pelnetor.cloud.player.ui.presenter.TrackSearchResultHandler;
import com.pelnetor.cloud.player.ui.rate.AppRate;
import com.pelnetor.cloud.player.ui.rate.RatePreferences;
import com.pelnetor.cloud.player.ui.receiver.DownloadReceiver;
import com.pelnetor.cloud.player.ui.receiver.ServiceConnectionListener;
import com.pelnetor.cloud.player.ui.view.DrawerListener;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.DeviceUtils;
import com.pelnetor.cloud.player.util.DialogUtils;
import com.pelnetor.cloud.player.util.Preferences;
import com.pelnetor.cloud.player.util.RecyclerUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.cloud.player.util.ToolbarUtils;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;

public class MainActivity extends BaseNavigationDrawerActivity implements ItemSelectionListener,
  ServiceConnectionListener, TrackActionListener, SearchFragmentListener, LocalLibraryListener,
  QueueActionListener, DownloadListener, DrawerListener {

  /**
   * These four fields are filled by ButterKnife.bind in onCreate through the generated binder.
   * They are null before that call and again after unbind.
   */
  @Bind(R.id.main_pager) ViewPager mainViewPager;
  @Bind(R.id.tabs) TabLayout tabLayout;
  @Bind(R.id.toolbar) Toolbar toolBar;
  @Bind(R.id.appbar) AppBarLayout appbar;

  /**
   * Created in onCreate. onResume reads page 1 and the tab icons from it, which is safe because
   * onCreate always runs before onResume.
   */
  MainPagerAdapter pagerAdapter;
  /**
   * Attached to this activity as its view. playTrack passes it to the track-info task or handler,
   * or hands it track info directly.
   */
  public DownloaderPresenter downloaderPresenter;
  private DownloadReceiver downloadReceiver;
  private DownloadManager downloadManager;
  private long downloadId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be set before super.onCreate and setContentView, or the window and inflated
    // views would use the manifest theme instead.
    setTheme(ThemeManager.getInstance().getThemeResId());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Must follow setContentView because the lookups search the inflated layout. toolBar,
    // mainViewPager and tabLayout are used right below.
    ButterKnife.bind(this);

    // These thresholds are set on this AppRate before the launch is counted and before
    // showRateDialogIfNeeded runs.
    AppRate appRate = AppRate.with(this);
    appRate.installDays = 2;
    appRate.launchTimes = 2;
    appRate.remindInterval = 2;
    appRate.isDebug = true;

    // Record the install date once and count this launch for the rate prompt
    if (appRate.context.getSharedPreferences("android_rate_pref_file", 0)
      .getLong("android_rate_install_date", 0L) == 0L) {
      SharedPreferences.Editor installEditor = RatePreferences.getPreferencesEditor(appRate.context);
      installEditor.putLong("android_rate_install_date", new Date().getTime());
      installEditor.apply();
    }
    // Adds one to the count stored through RatePreferences. For example, a stored count of 2 is
    // written back as 3 for this launch.
    int launchTimes = RatePreferences.getLaunchTimes(appRate.context) + 1;
    SharedPreferences.Editor launchEditor = RatePreferences.getPreferencesEditor(appRate.context);
    launchEditor.putInt("android_rate_launch_times", launchTimes);
    launchEditor.apply();

    // Called only after the install date has been recorded and this launch counted.
    AppRate.showRateDialogIfNeeded(this);

    setSupportActionBar(toolBar);
    // The popup theme is applied to the toolbar that has just become the support action bar.
    toolBar.setPopupTheme(getPopupThemeResId());

    // navigationView comes from the base drawer activity. When it exists, the header is filled and
    // the first drawer entry is checked to mark this screen.
    if (navigationView != null) {
      setupNavHeader(navigationView);
      navigationView.getMenu().getItem(0).setChecked(true);
    }

    downloaderPresenter = new DownloaderPresenter();
    downloaderPresenter.attachView(this);

    b.a.a_2.a("DownloaderPresenter");

    pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
    mainViewPager.setAdapter(pagerAdapter);
    // A limit of one less than the page count keeps every page alive while switching tabs. For
    // example, with 3 pages the limit is 2, so no page fragment is destroyed.
    mainViewPager.setOffscreenPageLimit(pagerAdapter.pages.length - 1);
    mainViewPager.a(new MainPageListener(this));
    // Restores the last selected tab; if none was saved, it starts on index 1.
    mainViewPager.setCurrentItem(Preferences.getInt("LATEST_SELECTED_TAB", 1));

    // setupWithViewPager creates one tab per adapter page. That is why getTabAt(i) is valid for
    // every i below pages.length in the loop that follows.
    tabLayout.setupWithViewPager(mainViewPager);

    // Both branches fill the tab gravity; only the mode differs. Tablets get scrollable tabs and
    // phones get fixed ones.
    if (ConnectivityHelper.getInstance().isTablet) {
      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    } else {
      tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    // Only on phones does each tab get a custom view with an icon; tablets keep the default tab
    // views. onResume refreshes these same custom icons.
    if (!ConnectivityHelper.getInstance().isTablet) {
      for (int i = 0; i < pagerAdapter.pages.length; i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        View tabView = LayoutInflater.from(pagerAdapter.context).inflate(R.layout.layout_custom_tab, null);
        ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tab_icon);
        if (DeviceUtils.isLollipop()) {
          // setImageTintList exists only from API 21, hence the Lollipop check.
          tabIcon.setImageTintList(pagerAdapter.getTabColorList());
        }
        tabIcon.setImageDrawable(pagerAdapter.getTabIcon(i));
        // The icon of the adapter's selected tab is marked selected so a state-based tint shows
        // its selected color.
        if (i == pagerAdapter.selectedTab) {
          tabIcon.setSelected(true);
        }
        tab.setCustomView(tabView);
      }
    }

    // Listens only for DownloadManager's download-complete broadcast. The receiver is unregistered
    // in onDestroy.
    downloadReceiver = new DownloadReceiver();
    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

    // There are three cases. With no stored version, the changelog is shown and the value is added
    // with put. If the normalized stored value differs, for example normalizing to "1.3.2", the
    // changelog is shown and the value updated. If it equals "1.4.0", nothing happens.
    String currentVersion = "1.4.0";
    String lastVersion = DBSettings.get("previous_version");
    if (TextUtils.isEmpty(lastVersion)) {
      DialogUtils.showChangelog(this);
      DBSettings.put("previous_version", String.valueOf(currentVersion));
    } else if (!TextFormatter.normalizeVersion(lastVersion).equals(currentVersion)) {
      DialogUtils.showChangelog(this);
      DBSettings.update("previous_version", String.valueOf(currentVersion));
    }

    // Registered last, so @Subscribe methods such as onSearchEvent receive events only once the
    // views and adapter exist.
    EventBus.getDefault().register(this);
  }

  @Override
  public final void onServiceConnected(MusicPlaybackService service) {
    if (!service.isPlaying()) {
      service.play(true, false);
    }
  }

  @Override
  public final void updatePlayingInfo() {
    updateCurrentTrack();
  }

  @Override
  public final void onTrackChanged() {

  }

  @Override
  public final void onPlayStateChanged() {

  }

  @Override
  public final void onServiceDisconnected() {

  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    unregisterReceiver(downloadReceiver);
    PlaybackManager.getInstance().release();
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);

    MenuItem searchMI = menu.findItem(R.id.action_search);

    int contrastColor = ColorUtils.getContrastColor(this,
      ColorUtils.isLight(ThemeManager.getInstance().primaryColor));
    Drawable searchIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_search_white_24dp));
    DrawableCompat.setTint(searchIcon, contrastColor);

    searchMI.setIcon(searchIcon);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The home button is the drawer indicator that onResume installs.
      case android.R.id.home:
        mDrawerLayout.a();
        return true;
      case R.id.action_search:
        startActivity(new Intent(this, SearchLibraryActivity.class));
        return true;
      // If a service is connected and reports ERROR_BAD_VALUE as its session id, an error dialog
      // is shown. The effects panel intent carries the session id only when a service exists.
      case R.id.action_equalizer:
        if (playbackService != null) {
          int aid = playbackService.getAudioSessionId();
          if (aid == AudioEffect.ERROR_BAD_VALUE)
            DialogUtils.showErrorDialog(this, R.string.error, R.string.settings_err_no_audio_id,
              R.string.dialog_button_ok);
        }
        AnalyticsTracker.trackEqualizerOpened();
        try {
          Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
          if (playbackService != null)
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playbackService.getAudioSessionId());
          intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
          startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException notFound) {
          Toast.makeText(this, getString(R.string.no_effects_for_you), Toast.LENGTH_LONG).show();
        }
        return true;
      case R.id.action_sleep_timer:
        SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
        // The tag identifies the sleep timer dialog in the fragment manager.
        sleepTimerDialog.show(getSupportFragmentManager(), "SleepTimer");
        return true;
    }

    // Ids not handled above go to the base drawer activity.
    return super.onOptionsItemSelected(item);
  }

  @Subscribe
  public void onSearchEvent(OnSearchEvent event) {
    searchLibrary(event.query);
  }

  @Override
  public void onResume() {
    super.onResume();
    navigationView.getMenu().getItem(0).setChecked(true);
    if (hasSettingsChanged()) {
      recreate();
    }

    applyPreferences();

    if (DeviceUtils.isLollipop() && ThemeManager.getInstance().isLightTheme) {
      // setStatusBarColor needs API 21. On light themes the status bar is made transparent.
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    if (getDelegate().getSupportActionBar() != null) {
      getDelegate().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    // Page 1 is cast to SongsFragment. The result is null when that fragment has not been created
    // yet, so refresh is skipped.
    SongsFragment songsFragment = (SongsFragment) pagerAdapter.getFragment(1);
    if (songsFragment != null) {
      songsFragment.refresh();
    }

    // A light accent is swapped for a contrast color; otherwise the accent itself is used. The
    // result colors checked drawer items.
    boolean isAccentLight = ColorUtils.isLight(ThemeManager.getInstance().accentColor);
    int accentColor = isAccentLight ?
      ColorUtils.getContrastColor(this, isAccentLight) :
      ThemeManager.getInstance().accentColor;
    boolean isPrimaryLight = ColorUtils.isLight(ThemeManager.getInstance().primaryColor);
    // When the primary color is light, a contrast color is used for the tab indicator.
    int primaryColor = isPrimaryLight ?
      ColorUtils.getContrastColor(this, isPrimaryLight) :
      ThemeManager.getInstance().accentColor;

    appbar.setBackgroundColor(ThemeManager.getInstance().primaryColor);

    mDrawerLayout.setStatusBarBackgroundColor(CircleView.a(ThemeManager.getInstance().primaryColor));

    tabLayout.setBackgroundColor(backgroundColor);
    tabLayout.setTabTextColors(pagerAdapter.getTabColorList());
    tabLayout.setSelectedTabIndicatorColor(primaryColor);

    // Only phone tabs have custom views from onCreate. Tabs without one are skipped, so the icon
    // lookup never runs on a null view.
    if (!ConnectivityHelper.getInstance().isTablet) {
      for (int i = 0; i < tabLayout.getTabCount(); i++) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab.getCustomView() != null) {
          ImageView tabIcon = (ImageView) tab.getCustomView().findViewById(R.id.tab_icon);
          if (DeviceUtils.isLollipop()) {
            tabIcon.setImageTintList(pagerAdapter.getTabColorList());
          }
          tabIcon.setImageDrawable(pagerAdapter.getTabIcon(i));
          if (i == pagerAdapter.selectedTab) {
            tabIcon.setSelected(true);
          }
        }
      }
    }

    playingBarLayout.setColors(backgroundColor, textColor);

    // ColorStateList picks the first matching state set, so the checked entry must come before the
    // empty set, which matches everything. Checked items get accentColor; all others get the
    // default tint.
    int[][] states = new int[][] {
      new int[] { android.R.attr.state_checked }, // checked
      new int[] {} // default
    };

    int[] colors = new int[] {
      accentColor,
      ContextCompat.getColor(this, ColorUtils.getDefaultTint())
    };

    navigationView.setItemTextColor(new ColorStateList(states, colors));
    navigationView.setItemIconTintList(new ColorStateList(states, colors));

    // The drawer indicator is tinted with a contrast of iconColor and set on the support action
    // bar that onCreate installed.
    Drawable homeAsUp = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_menu_drawer));
    DrawableCompat.setTint(homeAsUp, ColorUtils.getContrastColor(this, iconColor));
    getDelegate().getSupportActionBar().setHomeAsUpIndicator(homeAsUp);
    getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    ToolbarUtils.applyToolbarColor(toolBar, ColorUtils.getContrastColor(this, iconColor), this);

    // Refreshes the playing bar and nav header, since the track may have changed while the
    // activity was paused.
    updateCurrentTrack();

    // App-event activation here is paired with deactivateApp in onPause.
    AppEventsLogger.activateApp(this);
  }

  @Override
  protected void onPause() {
    super.onPause();

    AppEventsLogger.deactivateApp(this);
  }

  @Override
  public final boolean hasSettingsChanged() {
    return !lastThemeName.equals(ThemeManager.getInstance().themeName) ||
      !(lastIsTablet == ConnectivityHelper.getInstance().isTablet);
  }

  @Override
  public final void onDrawerItemSelected(MenuItem menuItem) {
    // Only the folder entry opens a screen; other drawer items are ignored here.
    switch (menuItem.getItemId()) {
      case R.id.nav_folder:
        startActivity(new Intent(this, FolderBrowserActivity.class));
        break;
    }
  }

  @Override
  public final boolean onDrawerItemLongClick(MenuItem item) {
    return false;
  }

  @Override
  public final boolean onCustomAction(com.afollestad.a.a_2 dialog) {
    return false;
  }

  @Override
  public final void onDataEmpty() {

  }

  /**
   * With no current track, nothing is posted and the nav header is left as it is.
   */
  public final void updateCurrentTrack() {
    if (PlaybackManager.getInstance().getCurrentTrack() != null) {
      EventBus.getDefault().post(new UpdateCurrentPlayingTrackEvent());
      updateNavHeader();
    }
  }

  @Override
  public final void onLibraryRefreshed() {

  }

  @Override
  public final void onDownloadsChanged() {

  }

  @Override
  public final void setDownloadId(long downloadId) {
    this.downloadId = downloadId;
  }

  @Override
  public final DownloadManager getDownloadManager() {
    return downloadManager;
  }

  @Override
  public final void playTrack(MTrack track) {
    BasePresenter presenter = this.downloaderPresenter;
    if (track.infoGotten) {
      if (track.isPleer) {
        new Thread(new PleerTrackInfoTask(presenter, track)).start();
      } else {
        MTrackInfo info = new MTrackInfo();
        info.trackName = track.title;
        info.trackUrl = track.streamUrl;
        info.artistName = track.artist;
        info.collectionName = track.album;
        info.duration = track.duration;
        info.artworkUrl = track.getArtworkUrl(MTrack.ArtworkSize.CROP);
        info.isSoundCloud = false;
        presenter.handleTrackInfo(info);
      }
    } else {
      // Track details are not known yet, look them up first
      ApiManager.getInstance().searchApi
        .searchTracks(track.title, new TrackSearchResultHandler(presenter, track));
    }
  }

  @Override
  public final void playTrackWithQueue(MTrack track, List<MTrack> queue) {
    // The queue is replaced with the given list, shuffled when shuffle is on. The track is looked
    // up only afterwards, so its index matches the possibly shuffled order.
    playTracks(queue, PlaybackSettings.getInstance().shuffle);

    PlaybackManager.getInstance().queueTitle = getString(R.string.playing_queue);
    int i = PlaybackManager.getInstance().indexOf(track);

    playTrackAt(i);
  }

  @Override
  public final void enqueueTrack(MTrack track) {
    // If the queue was empty, start playing here
    boolean queueWasEmpty = PlaybackManager.getInstance().getQueue().size() == 0;
    PlaybackManager.getInstance().addToBottom(track);
    if (queueWasEmpty) {
      if (PlaybackSettings.getInstance().shuffle)
        PlaybackManager.getInstance().shuffleQueue();
      PlaybackManager.getInstance().currentIndex = 0;
      playbackService.play(true, true);
    }
  }

  @Override
  public final void enqueueTracks(List<MTrack> tracks) {
    // If the queue was empty, start playing here
    boolean queueWasEmpty = PlaybackManager.getInstance().getQueue().size() == 0;
    PlaybackManager.getInstance().addToBottom(tracks);
    if (queueWasEmpty) {
      if (PlaybackSettings.getInstance().shuffle)
        PlaybackManager.getInstance().shuffleQueue();
      PlaybackManager.getInstance().currentIndex = 0;
      playbackService.play(true, true);
    }
  }

  @Override
  public final void searchLocalTrack(MLocalTrack track) {
    if (track != null)
      searchLibrary(track.title);
  }

  private void searchLibrary(String query) {
    // Switches to the first page, then posts SearchForEvent with the query for bus subscribers.
    mainViewPager.setCurrentItem(0);
    EventBus.getDefault().post(new SearchForEvent(query));
  }

  @Override
  public final void showLocalPlaylist(MLocalPlaylist playlist) {
    // The RecyclerUtils helpers receive the pager as their view along with the data to show or
    // queue.
    RecyclerUtils.showPlaylist(this, mainViewPager, null, playlist, false);
  }

  @Override
  public final void queueLocalPlaylist(MLocalPlaylist playlist) {
    RecyclerUtils.queuePlaylist(this, mainViewPager, null, playlist, false);
  }

  @Override
  public final void openLocalTracks(List<MLocalTrack> localTracks) {
    RecyclerUtils.openLocalTracks(this, mainViewPager, localTracks);
  }

  @Override
  public final void openTracks(List<MTrack> tracks) {
    RecyclerUtils.openTracks(this, mainViewPager, tracks);
  }

  @Override
  public final void playLocalTrack(MLocalTrack localTrack, List<MLocalTrack> queue,
                                   boolean albumArt) {
    // The queue is built from the local list first. The index of the converted track is then
    // looked up in that queue, which reflects any shuffle.
    playLocalTracks(queue, albumArt);

    PlaybackManager.getInstance().queueTitle = getString(R.string.playing_queue);

    MTrack track = TextFormatter.toTrack(localTrack);
    int i = PlaybackManager.getInstance().indexOf(track);

    playTrackAt(i);
  }

  @Override
  public final void openNowPlaying() {
    // Passes whether the service is currently playing into the now-playing screen.
    MusicPlayerActivity.start(this, playbackService.isPlaying());
  }

  @Override
  public final void showDownloadedToast(String name) {
    // String.format puts the downloaded name into the toast_downloaded text, shown as a snackbar
    // on the pager.
    TextFormatter.showSnackbar(mainViewPager, String.format(getString(R.string.toast_downloaded), name));
  }

  @Override
  public final void addLocalTracksToQueue(List<MLocalTrack> localTracks) {
    // The screen name is set on the tracker before the event is sent, so the event is recorded
    // under it.
    getTracker().set("&cd", "Home Screen");
    getTracker().send(new com.google.android.gms.analytics.p().a("Action").b("Add tracks to queue").a());

    // Local tracks are converted to MTrack and added with addToQueue. If the queue was empty
    // beforehand, playback starts at index 0, after a shuffle when enabled.
    boolean queueWasEmpty = PlaybackManager.getInstance().getQueue().size() == 0;
    PlaybackManager.getInstance().addToQueue(TextFormatter.toTracks(localTracks));
    if (queueWasEmpty) {
      if (PlaybackSettings.getInstance().shuffle)
        PlaybackManager.getInstance().shuffleQueue();
      PlaybackManager.getInstance().currentIndex = 0;
      playbackService.play(true, true);
    }
  }

  @Override
  public final void addLocalTracksToBottomQueue(List<MLocalTrack> localTracks) {
    getTracker().set("&cd", "Home Screen");
    getTracker().send(new com.google.android.gms.analytics.p().a("Action").b("Add tracks to bottom queue").a());

    // Unlike addLocalTracksToQueue, the converted tracks go through addToBottom. The empty-queue
    // start rule is the same.
    boolean queueWasEmpty = PlaybackManager.getInstance().getQueue().size() == 0;
    PlaybackManager.getInstance().addToBottom(TextFormatter.toTracks(localTracks));
    if (queueWasEmpty) {
      if (PlaybackSettings.getInstance().shuffle)
        PlaybackManager.getInstance().shuffleQueue();
      PlaybackManager.getInstance().currentIndex = 0;
      playbackService.play(true, true);
    }
  }

  @Override
  public final void addTracksToQueue(List<MTrack> tracks) {
    getTracker().set("&cd", "Home Screen");
    getTracker().send(new com.google.android.gms.analytics.p().a("Action").b("Add tracks to queue").a());

    // This takes MTrack lists directly. If the queue was empty before addToQueue, playback starts
    // from index 0, after a shuffle when enabled.
    boolean queueWasEmpty = PlaybackManager.getInstance().getQueue().size() == 0;
    PlaybackManager.getInstance().addToQueue(tracks);
    if (queueWasEmpty) {
      if (PlaybackSettings.getInstance().shuffle)
        PlaybackManager.getInstance().shuffleQueue();
      PlaybackManager.getInstance().currentIndex = 0;
      playbackService.play(true, true);
    }
  }
}
