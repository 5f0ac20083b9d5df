package com.pelnetor.cloud.player.ui.activity.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.service.MediaStoreObserver;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui.ScreenContainer;
import com.pelnetor.cloud.player.ui.ScreenContainerImpl;
import com.pelnetor.cloud.player.ui.activity.EqualizerActivity;
import com.pelnetor.cloud.player.ui.activity.SearchLibraryActivity;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.melocloud.free.R;

import timber.log.Timber;

/**
 * Base of every screen shown in the app's frame: the drawer, the sliding player panel, the bottom
 * sheet and the status bar (see {@link ScreenContainer}). It connects to MusicService and sets the
 * activity's MediaControllerCompat, which the fragments read, and it reloads the screen when the
 * media store changes.
 */
public abstract class BaseActivity extends CabActivity implements MediaStoreObserver.ChangeListener {

    /** The frame around this screen; filled in onCreate. */
    public ScreenContainer navigationDrawer;

    /** Toolbar colour of the screens that fade their toolbar in; starts as the primary colour. */
    public int primaryColor;
    public int toolbarColor;

    private MediaBrowserCompat mediaBrowser;
    private MediaStoreObserver mediaObserver;
    private boolean started;

    /**
     * The screen's own layout, placed inside the frame's content group.
     */
    public abstract Integer getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SdkVersionUtils.hasTranslucentStatusBar()) {
            // The window draws under the status bar, and the frame's status bar view fills it
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        navigationDrawer = new ScreenContainerImpl();
        getLayoutInflater().inflate(getLayoutId(), navigationDrawer.attach(this), true);

        primaryColor = e_2.a((Context) this);
        toolbarColor = primaryColor;
        navigationDrawer.getStatusBar().getLayoutParams().height = DimenUtils.getStatusBarHeight(this);
        // The coloured status bar setting off leaves it black
        navigationDrawer.getStatusBar().setBackgroundColor(e_2.h(this) ? d_2.a(primaryColor, 0.8f) : Color.BLACK);

        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                connectionCallback, null);
        mediaBrowser.connect();

        mediaObserver = new MediaStoreObserver(new Handler(), this);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(mediaObserver);
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
        super.onDestroy();
    }

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            MediaControllerCompat controller;
            try {
                controller = new MediaControllerCompat(BaseActivity.this, mediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                Timber.e(e, "Could not connect the media controller");
                return;
            }
            MediaControllerCompat.setMediaController(BaseActivity.this, controller);
            controller.registerCallback(controllerCallback);
            // Started fragments found no controller in their onStart; later ones find it there
            if (started) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof BaseMediaFragment) {
                        ((BaseMediaFragment) fragment).connectMediaController();
                    }
                }
            }
            updatePanelState();
        }

        @Override
        public void onConnectionFailed() {
            Timber.e("Could not connect to the music service");
        }
    };

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePanelState();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            updatePanelState();
        }
    };

    /**
     * Runs once the music service is connected and on every playback change: the mini player shows
     * while the queue has a current track and the panel hides when it has none. A panel the user
     * opened stays open.
     */
    protected void updatePanelState() {
        SlidingUpPanelLayout panel = getSlidingPanel();
        // The queue lives in the music service's playback manager
        PlaybackManager queue = PlaybackManager.instance;
        if (queue == null || queue.getCurrentTrack() == null) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else if (panel.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Called by the media store observer.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Activity's own callback of the same name runs on setContentView, before the screen is
        // built: only a created screen (observer registered) reloads.
        if (mediaObserver != null) {
            onRefresh();
        }
    }

    /**
     * Reloads the screen's content; screens showing media store data override it.
     */
    public void onRefresh() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The icons take the colour of the toolbar's title and navigation icon
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            com.afollestad.appthemeengine.a.a_2.a(this, toolbar, menu, primaryColor);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigationDrawer.getDrawerLayout().openDrawer(GravityCompat.START);
                return true;
            case R.id.action_search:
                openSearch();
                return true;
            case R.id.action_equalizer:
                startActivity(new Intent(this, EqualizerActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The toolbar's search item opens the search screen.
     */
    protected void openSearch() {
        startActivity(new Intent(this, SearchLibraryActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer, then the open player, before it leaves the screen.
        if (navigationDrawer.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            navigationDrawer.getDrawerLayout().closeDrawers();
        } else if (getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    public SlidingUpPanelLayout getSlidingPanel() {
        return navigationDrawer.getSlidingPanel();
    }

    public BottomSheetLayout getBottomSheetLayout() {
        return navigationDrawer.getBottomSheet();
    }

    /**
     * Same as {@link #getBottomSheetLayout()}.
     */
    public BottomSheetLayout k() {
        return getBottomSheetLayout();
    }

    /**
     * Height of the toolbar: the theme's action bar size in pixels.
     */
    public int getToolbarHeight() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.actionBarSize, value, true);
        return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
    }

    /**
     * For the detail screens, which hide the frame's status bar and draw their header under the
     * system status bar, colouring it with their own fake status bar view.
     */
    protected void setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
