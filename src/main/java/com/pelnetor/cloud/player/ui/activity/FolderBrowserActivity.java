/*
 * Browses folders on local storage, listing for the current folder the subfolders that hold music
 * and the audio files the media store knows as music tracks. loadFolder is the central path: it
 * cancels any earlier load and clears the list. On an io thread it then lists currentPath and
 * sorts the entries. Each folder becomes an MDirectory with a song count and each file becomes an
 * MLocalTrack; folders without songs are dropped, and the rest are appended to the adapter on the
 * main thread. currentPath moves between rootPath and folders below it: item clicks go down, while
 * the up header row and the back key go up until rootPath is reached. The floating button shuffles
 * every music track under currentPath, and a row's menu action opens a bottom sheet for a track or
 * a folder.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.e_2;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.cloud.player.domain.model.localstore.MDirectory;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.FileComparator;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PathUtils;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.ui.popup.PopupMenuUtils;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.SectionedWrapperAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.DirectoryAdapter;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.melocloud.free.R;
import logging.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FolderBrowserActivity extends BaseActivity implements View.OnClickListener, BaseLibraryAdapter.ItemActionListener {
    @BindView(R.id.toolbar)
    Toolbar toolBar;

    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * adapter holds the loaded MBase items and is the one asked for items by position;
     * headerAdapter wraps it with upView as a header and is the adapter the RecyclerView shows and
     * the one notified of changes.
     */
    private DirectoryAdapter adapter;
    private SectionedWrapperAdapter<DirectoryAdapter, MBase> headerAdapter;

    @BindView(R.id.layout_wheel_progress)
    RelativeLayout layoutProgress;

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    @BindView(R.id.fab)
    FloatingActionButton btnShuffle;

    private View upView;
    private TextView pathText;
    /**
     * The folder load in progress. It is unsubscribed before each new load and in onDestroy, so
     * items from a folder the user has left are not appended to the list.
     */
    private Subscription folderSubscription;

    /**
     * The top folder for browsing. canNavigateUp compares against it, and loadFolder shows the
     * root label when it is reached. Below Android 6.0 it stays "/storage"; onCreate replaces it
     * and currentPath before the first load.
     */
    private String rootPath = "/storage";
    private String currentPath = rootPath;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_file_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Binding must come first, because the steps below use btnShuffle, toolBar and
        // recyclerView.
        ButterKnife.bind(this);
        PreferenceStore.putInt("last_page", 3);
        
        btnShuffle.setBackgroundColor(e_2.d(this));
        btnShuffle.setBackgroundTintList(ColorStateList.valueOf(e_2.d(this)));
        btnShuffle.setRippleColor(e_2.d(this));
        // When the color from e_2.d is light, the white shuffle icon is swapped for a copy tinted
        // dark gray so it stays visible on the button.
        if (ColorUtils.isLightColor(e_2.d(this))) {
            Drawable shuffleIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_shuffle_white_24dp, null);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(shuffleIcon, Color.DKGRAY);
            btnShuffle.setImageDrawable(shuffleIcon);
        }

        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        com.afollestad.appthemeengine.a.a_2.a(this, toolBar, null, e_2.a((Context) this));
        
        // From Android 6.0 on, browsing starts at the primary external storage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            rootPath = path;
            currentPath = path;
        }

        adapter = new DirectoryAdapter(this, new ArrayList<>());
        adapter.setItemActionListener(this);
        adapter.setLayoutMode(R.layout.layout_folder_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated with recyclerView as parent only to get layout params, not attached, because it
        // enters the list solely as headerAdapter's header. pathText, the title inside it, is
        // rewritten on every loadFolder.
        upView = LayoutInflater.from(this).inflate(R.layout.layout_folder_up, recyclerView, false);
        upView.setOnClickListener(this);
        ImageView upImageView = ButterKnife.findById(upView, R.id.item_file_image);
        Drawable upDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_folder_up_gray_48dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(upDrawable, e_2.g(this));
        upImageView.setImageDrawable(upDrawable);
        pathText = (TextView) upView.findViewById(R.id.item_file_title);

        headerAdapter = new SectionedWrapperAdapter<>(adapter);
        headerAdapter.addHeaderView(upView);
        recyclerView.setAdapter(headerAdapter);
        setSupportActionBar(toolBar);

        // The first load runs only after rootPath, currentPath, pathText and headerAdapter are all
        // set, since loadFolder reads each of them.
        loadFolder();
        com.afollestad.appthemeengine.a_2.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationDrawer.setCheckedItem(R.id.nav_folder);
    }

    @Override
    protected void onDestroy() {
        // Stops a running folder load so its callbacks no longer touch this activity's views.
        if (folderSubscription != null) {
            folderSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick(R.id.fab)
    public void shuffleAllCurrentFolder(){
        List<MLocalTrack> result = null;
        // Matches every music track whose file path contains currentPath followed by a separator,
        // so tracks in subfolders are included. Single quotes are doubled so the path stays one SQL
        // string literal, for example "/a/b'c" becomes '%/a/b''c/%'.
        Cursor searchTracks = LocalTrackLoader.queryTracks(this, (MediaStore.Audio.Media.IS_MUSIC +
                "=1") + " AND " + MediaStore.Audio.Media.TITLE +
                " !=''" + " AND " + MediaStore.Audio.Media.DATA+" like " + "'%"+
                currentPath.replace("'", "''")+"/%'", null, Settings.getInstance().getTitleKey());
        // The cursor is closed in both branches. result stays null when the query returns no
        // cursor or no rows, and rows for which readTrack gives null are skipped.
        if (searchTracks != null && searchTracks.moveToFirst()) {
            result = new ArrayList<>();
            do {
                MLocalTrack track = LocalTrackLoader.readTrack(this, searchTracks);
                if (track != null) {
                    result.add(track);
                }
            } while (searchTracks.moveToNext());
            searchTracks.close();
        } else if (searchTracks != null) {
            searchTracks.close();
        }
        // An empty or null result shows a toast instead of starting playback.
        if (result != null && result.size() != 0) {
            PlaybackLauncher.shuffleAndPlay(this, MediaMetadataConverter.toMediaMetadataList(result), getString(R.string.playlist), getString(R.string.all_tracks));
        } else {
            Toast.makeText(this, getString(R.string.playing_queue_is_empty), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A no-op at rootPath. Otherwise currentPath becomes the parent given by
     * PathUtils.getParentPath and the list reloads.
     */
    private void navigateUp() {
        if (canNavigateUp()) {
            currentPath = PathUtils.getParentPath(currentPath);
            loadFolder();
        }
    }

    private boolean canNavigateUp() {
        // The comparison ignores case, so a currentPath that differs from rootPath only in letter
        // case also counts as the root.
        return !currentPath.equalsIgnoreCase(rootPath);
    }

    /**
     * Used with flatMap, so each File turns into an Observable of zero or one MBase. For a folder,
     * it searches for tracks under the path plus "/" and keeps only the count. That means one
     * track search per subfolder, run on the io thread.
     */
    private class FileTransformFunc implements Func1 {
        @Override
        public final Object call(Object o) {
            File file = (File) o;
            if (file.isDirectory()) {
                List<MLocalTrack> searchedSongs = LocalTrackLoader.searchTracks(FolderBrowserActivity.this, file.getPath() + "/");
                int songCount = searchedSongs.size();

                MDirectory directory = new MDirectory();
                directory.name = file.getName();
                directory.path = file.getPath();
                directory.songCount = songCount;
                return Observable.just(directory);
            } else {
                MLocalTrack track = null;
                // Matches DATA against the file's full path with no wildcard, inside a
                // double-quoted literal whose inner double quotes are doubled; for example /a/b"c
                // becomes "/a/b""c". Only the first matching row is read.
                Cursor searchTracks = LocalTrackLoader.queryTracks(FolderBrowserActivity.this,
                        (MediaStore.Audio.Media.IS_MUSIC +
                                "=1") + " AND " + MediaStore.Audio.Media.TITLE +
                                " !=''" + " AND " + MediaStore.Audio.Media.DATA+" like " + "\""+
                                file.getPath().replace("\"", "\"\"")+"\"", null, Settings.getInstance().getTitleKey());
                if (searchTracks != null && searchTracks.moveToFirst()) {
                    track = LocalTrackLoader.readTrack(FolderBrowserActivity.this, searchTracks);
                    searchTracks.close();
                } else if (searchTracks != null) {
                    searchTracks.close();
                }
                if (track != null) {
                    return Observable.just(track);
                }
                // A file the media store does not know as a music track yields an empty Observable.
                return Observable.empty();
            }
        }
    }

    /**
     * Must run on the main thread, because it clears the list and changes views before handing the
     * work to a background thread.
     */
    private void loadFolder() {
        if (folderSubscription != null) {
            folderSubscription.unsubscribe();
        }
        if (adapter.items != null) {
            adapter.items.clear();
        }
        headerAdapter.notifyDataSetChanged();
        layoutProgress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // At the root the header shows the root-reached text; elsewhere it shows "... " followed
        // by the name PathUtils.getFolderName returns.
        if (currentPath.equalsIgnoreCase(rootPath)){
            pathText.setText(getString(R.string.root_folder_reached));
        } else {
            pathText.setText("... "+PathUtils.getFolderName(currentPath));
        }

        FileTransformFunc transformFileToSongFunc = new FileTransformFunc();
        // Hides folders without any song
        Func1 filterFunc = new Func1() {
            @Override
            public final Object call(Object o) {
                MBase base = (MBase) o;
                if (base instanceof MDirectory) {
                    MDirectory directory = (MDirectory) base;
                    if (directory.songCount <= 0) {
                        return false;
                    }
                }
                return true;
            }
        };

        // Emits exactly one list, then completes. listFiles returns null when the path is not a
        // readable folder, so then an empty list is emitted and the load ends with no items.
        // Hidden entries are skipped. A folder is kept if it has any entry at all, since its
        // contents are listed without the audio filter. Kept entries are sorted with
        // FileComparator.
        Observable result = Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                File rootDir = new File(currentPath);
                List<File> list = new ArrayList<>();
                File[] content = rootDir.listFiles(new org.jaudiotagger.audio.AudioFileFilter());
                if (content != null && content.length > 0) {
                    for (File current : content) {
                        if (!current.isHidden() && (!current.isDirectory()
                                || (current.listFiles() != null && current.listFiles().length != 0))) {
                            list.add(current);
                        }
                    }
                    Collections.sort(list, new FileComparator());
                }

                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1() {
            @Override
            public final Object call(Object o) {
                List files = (List) o;
                return Observable.from(files);
            }
        }).flatMap(transformFileToSongFunc);

        // The filter runs after the transform, because a folder's songCount is only known once
        // FileTransformFunc has counted it.
        Observable folders = result.filter(filterFunc);

        // Listing and media queries run on the io scheduler, while every callback below runs on
        // the main thread, where the adapter and views may be changed.
        folderSubscription = folders.subscribeOn(Schedulers.io()).cache().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
                Logger.d("onCompleted");
                // Only completion swaps the progress layout for the list. After onError, the
                // progress layout stays shown and the list stays hidden.
                layoutProgress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onError(Throwable e) {
                Logger.d(e.getMessage());
            }

            @Override
            public final void onNext(Object o) {
                MBase base = (MBase) o;
                if (base != null) {
                    // The list is recreated if it is null, so items can still be appended.
                    if (adapter.items == null) {
                        adapter.items = new ArrayList<>();
                    }
                    adapter.items.add(base);
                    // The size after adding, not the new item's index, is passed here. With the up
                    // header taking row 0, that size is where the item sits in the wrapping
                    // adapter, which is the one notified.
                    headerAdapter.notifyItemInserted(adapter.items.size());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes up one folder at a time; the default back behavior only runs once rootPath is
        // shown.
        if (canNavigateUp()) {
            navigateUp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // upView is the only view given this listener, so any click here means "go up".
        navigateUp();
    }

    @Override
    public final void onSelectionChanged(int itemPosition, int selectedItemsCount) {

    }

    /**
     * itemPosition indexes adapter, not headerAdapter. For a track, the queue is every MLocalTrack
     * in the current list, in list order with folders skipped, and playback starts at the clicked
     * track's id. For example, the list [DirA, t1, t2] with t2 clicked queues [t1, t2] starting at
     * t2.
     */
    @Override
    public final void onItemClick(View view, int itemPosition, int selectedItemsCount) {
        MBase item = adapter.getItem(itemPosition);
        if (item instanceof MDirectory) {
            MDirectory directory = (MDirectory) item;
            currentPath = directory.path;
            loadFolder();
        } else if (item instanceof MLocalTrack) {
            List<MLocalTrack> trackList = new ArrayList<>();
            for (MBase mItem:  adapter.items){
                if(mItem instanceof MLocalTrack)
                    trackList.add((MLocalTrack) mItem);
            }
            MLocalTrack track = (MLocalTrack) item;
            // Falls back to a queue holding just the clicked track.
            if (trackList.isEmpty()){
                trackList.add(track);
            }
            PlaybackLauncher.playQueueFromMediaId(this, String.valueOf(track.id),
                    MediaMetadataConverter.toMediaMetadataList(trackList),
                    getString(R.string.folder), item.getTitle());
        }
    }

    /**
     * A track opens TrackBottomSheet. A folder builds a list-style sheet from the folder popup
     * menu, with a PopupMenuUtils.TracksMenuListener given every track under the folder. A header
     * is added with the folder's title, its subtitle and album art.
     */
    @Override
    public final void onMenuClick(int itemPosition) {
        MBase item = adapter.getItem(itemPosition);
        if (item instanceof MLocalTrack) {
            TrackBottomSheet.showTrackBottomSheet(this, getBottomSheetLayout(), R.menu.local_track_popup_menu, (MLocalTrack) item);
        } else if (item instanceof MDirectory) {
            final BottomSheetLayout bottomSheet = getBottomSheetLayout();
            MDirectory directory = (MDirectory) item;
            List<MLocalTrack> tracks = LocalTrackLoader.searchTracks(FolderBrowserActivity.this, directory.path + "/");

            com.flipboard.bottomsheet.commons.a_2 menu = new com.flipboard.bottomsheet.commons.a_2(FolderBrowserActivity.this,
                    com.flipboard.bottomsheet.commons.a_2.b_2.LIST, directory.getTitle(),
                    new PopupMenuUtils.TracksMenuListener(FolderBrowserActivity.this, tracks, bottomSheet));

            menu.a(R.menu.menu_folder_popup_menu);
            bottomSheet.a(menu);
            bottomSheet.setPeekSheetTranslation(getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));

            View headerView = LayoutInflater.from(FolderBrowserActivity.this)
                    .inflate(R.layout.layout_header_folder_bottom_sheet_menu, menu, false);
            menu.a(headerView);
            PlaylistImageView imageView = ButterKnife.findById(headerView, R.id.iv_image);
            TextView titleText = ButterKnife.findById(headerView, R.id.tv_title);
            TextView subTitleText = ButterKnife.findById(headerView, R.id.tv_subtitle);
            ImageButton favoriteView = ButterKnife.findById(headerView, R.id.btn_favorite);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_border_black_24dp, null);
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, e_2.f(FolderBrowserActivity.this));
            favoriteView.setImageDrawable(drawable);

            // The favorite button is given PopupMenuUtils.CloseSheetListener for this sheet.
            favoriteView.setOnClickListener(new PopupMenuUtils.CloseSheetListener(bottomSheet));

            titleText.setText(directory.getTitle());
            subTitleText.setText(directory.getSubtitle());

            List<String> uris = new ArrayList<>();
            // The folder's tracks are searched a second time here; only the first few are used,
            // for the header art.
            List<MLocalTrack> tracksF = LocalTrackLoader.searchTracks(FolderBrowserActivity.this, directory.path + "/");
            for (MLocalTrack trackF : tracksF) {
                uris.add(AlbumArtUri.getAlbumArtUri(trackF.albumId).toString());
                // Stops at four URIs. A folder with 10 tracks gives the art URIs of its first
                // four; a folder with 2 tracks gives two.
                if (uris.size() == 4) {
                    break;
                }
            }

            imageView.setImageUrls(uris);
            titleText.setTextColor(e_2.f(FolderBrowserActivity.this));
            subTitleText.setTextColor(e_2.g(FolderBrowserActivity.this));
            ViewUtils.tintNavigationIcons(menu);
        }
    }
}
