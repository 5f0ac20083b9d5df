package com.pelnetor.cloud.player.ui.activity.playlists;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.g_2;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.MusicMetadasAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.cloud.player.ui.popup.PlaylistPopupMenu$1;
import com.pelnetor.cloud.player.ui.popup.PlaylistPopupMenu$2;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.ImageBlur;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import e.a.a_2;

import java.util.ArrayList;
import java.util.List;

import rx.f_2;
import rx.l;
import rx.m;
import rx.schedulers.Schedulers;

/**
 * Shows one stored playlist: a header with artwork, title and shuffle button above the track list,
 * and a toolbar that fades in as the list scrolls.
 */
public class DbPlaylistDetailActivity extends BaseActivity
        implements com.github.ksoichiro.android.observablescrollview.a_2,
        BaseLibraryAdapter.ItemActionListener {
    @BindView(R.id.recycler_view) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.status_bar_fake) View statusBar;
    @BindView(R.id.blur_image) ImageView ivBlurImage;
    @BindView(R.id.gradient_layout) View gradientBackground;

    MusicMetadataPlaylist playlist;
    MusicMetadasAdapter adapter;
    protected com.h.a.a_2<MusicMetadasAdapter> headerAdapter;

    private PlaylistImageView artworkView;
    private TextView titleView, subtitleView;
    private Button shuffleButton;
    private m subscription;
    private int headerMaxScroll;

    @Override public final Integer getLayoutId() {
        return R.layout.activity_playlist_detail;
    }

    /**
     * The id is passed as an extra; onCreate falls back to -1 when it is absent.
     */
    public static void start(Context context, long playlistId) {
        Intent intent = new Intent(context, DbPlaylistDetailActivity.class);
        intent.putExtra("bundle_playlist_id", playlistId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        playlist = MusicMetadataPlaylist.getById(getIntent().getLongExtra("bundle_playlist_id", -1L));

        headerMaxScroll = getResources().getDimensionPixelSize(R.dimen.height_detail_header_scrollmaxpos);

        // Toolbar title and background start fully transparent and become opaque only through the
        // scroll callback.
        a(mToolbar);
        mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0));
        mToolbar.setBackgroundColor(d_2.b(toolbarColor, 0));

        e().a().a(playlist.getTitle());

        playerControls.f().setVisibility(View.GONE);

        initLayout();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setScrollViewCallbacks(this);
        adapter = new MusicMetadasAdapter(this, new ArrayList<>());
        adapter.listener = this;
        adapter.selectionEnabled = true;
        // Wraps the track adapter so the header view can sit at the top of the same list.
        headerAdapter = new com.h.a.a_2<>(adapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_playlist_detail_header,
                mRecyclerView, false);
        titleView = ButterKnife.findById(headerView, R.id.tv_title);
        artworkView = ButterKnife.findById(headerView, R.id.iv_image);
        subtitleView = ButterKnife.findById(headerView, R.id.tv_subtitle);
        shuffleButton = ButterKnife.findById(headerView, R.id.btn_shuffle);

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                PlaybackLauncher.playAll(DbPlaylistDetailActivity.this,
                        MediaMetadataConverter.musicMetadataToMediaMetadata(adapter.items),
                        getString(R.string.playlist), playlist.getTitle());
            }
        });

        titleView.setText(playlist.getTitle());
        subtitleView.setText(playlist.getSubtitle());
        artworkView.setImageUrls(playlist.getImageUrls());
        headerAdapter.a(headerView);

        mRecyclerView.setAdapter(headerAdapter);

        loadTracks();

        // The image request runs only when the playlist has at least one image URL; otherwise the
        // header keeps its default background.
        if (playlist.getImageUrls().size() != 0) {
            Uri imageUri = Uri.parse(DimenUtils.getLargeImageUrl((String) playlist.getImageUrls().get(0)));
            com.github.a.a.b_2 imageRequest = com.github.a.a.b_2
                    .a(imageUri.toString()).b()
                    .a(new com.bumptech.glide.g.f() {
                        @Override
                        public final boolean a(Exception exception, Object model, com.bumptech.glide.g.b.j target, boolean isFirstResource) {
                            a_2.d(exception.getMessage());
                            return false;
                        }

                        @Override
                        public final boolean a(Object resource, Object model, com.bumptech.glide.g.b.j target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .b(new com.github.a.a.a_2.a_3() {
                        @Override
                        public final void a(android.support.v7.d.b_2 palette) {
                            //Set color palette to toolbar background and gradient background
                            int intColor = ColorUtils.getPaletteColor(palette);
                            // Stores the blended color so later scroll callbacks fade the toolbar
                            // toward this color instead of the default.
                            toolbarColor = d_2.a(intColor, d_2.a(intColor, 0.6f), 1.0f);
                            // Alpha stays 0 here so a late palette result does not show the
                            // toolbar before the user scrolls.
                            mToolbar.setBackgroundColor(d_2.b(toolbarColor, 0));
                            mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0));

                            ColorUtils.setNavigationBarColor2(DbPlaylistDetailActivity.this, toolbarColor);
                            //Set gradient background
                            int colors[] = {Color.TRANSPARENT, ColorUtils.getPaletteColor(palette)};
                            GradientDrawable shaderGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                            shaderGradient.setCornerRadius(0);
                            gradientBackground.setBackgroundDrawable(shaderGradient);
                        }
                    });

            g_2.a(this)
                    .a(imageUri)
                    .g()
                    .a(imageRequest)
                    .a(R.drawable.img_artwork_place_holder_album_dark_theme)
                    .b(R.drawable.img_artwork_place_holder_album_dark_theme)
                    .a(new com.bumptech.glide.g.b.b_2(ivBlurImage) {
                        @Override
                        public final void a(Object resource, com.bumptech.glide.g.a.c_2 glideAnimation) {
                            Bitmap bitmap = (Bitmap) resource;
                            super.a(bitmap, glideAnimation);
                            // Blur the artwork for the header background
                            Bitmap blurPhoto = ImageBlur.blurBitmap(DbPlaylistDetailActivity.this, bitmap);
                            ivBlurImage.setImageBitmap(blurPhoto);
                        }
                    });
        }

        // Registered last, after the views that the database-change handler updates are set up.
        RxBus.get().register(this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onDestroy() {
        // The subscription is set by loadTracks in onCreate, so it is non-null here provided
        // onCreate finished.
        subscription.g_();
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private void loadTracks() {
        // Runs the query on a new thread and delivers the result on the main thread, where the
        // adapter is updated.
        f_2 observable = f_2
                .a(new f_2.a_2() {
                    @Override
                    public final void call(Object o) {
                        l subscriber = (l) o;
                        // Playlists 1, 2 and 3 are filled from dedicated queries
                        List items;
                        if (playlist.getId() == 1L) {
                            items = MusicMetadataPlaylist.getRecentlyPlayedTracks();
                        } else if (playlist.getId() == 2L) {
                            items = MusicMetadataPlaylist.getMostlyPlayedTracks();
                        } else if (playlist.getId() == 3L) {
                            items = MusicMetadataPlaylist.getFavortieTracks();
                        } else {
                            items = playlist.getItems();
                        }
                        subscriber.a(items);
                        subscriber.a();
                    }
                })
                .b(Schedulers.newThread())
                .a(rx.a.b.a_2.a());

        // Errors and completion are ignored; only a delivered list replaces the adapter items.
        // Each call replaces the stored subscription without touching the old one.
        subscription = f_2.a(new l() {
            @Override
            public final void a() {
            }

            @Override
            public final void a(Throwable e) {
            }

            @Override
            public final void a(Object o) {
                adapter.items = (List) o;
                adapter.notifyDataSetChanged();
                headerAdapter.notifyDataSetChanged();
            }
        }, observable);
    }

    @Override
    public final void a(int scrollY) {
        // Fade in the toolbar and status bar while the header scrolls away
        final float maxScroll = headerMaxScroll - getToolbarHeight();
        // Example: a max position of 300 px with a 56 px toolbar gives 244, so at scrollY 122 the
        // fraction is 0.5; the alpha helper receives this fraction and may go past 1 on further
        // scroll.
        final float maxScrollFraction = scrollY / maxScroll;
        mToolbar.setTitleTextColor(d_2.b(Color.WHITE,
                com.github.ksoichiro.android.observablescrollview.c_2.a(maxScrollFraction)));
        mToolbar.setBackgroundColor(d_2.b(toolbarColor,
                com.github.ksoichiro.android.observablescrollview.c_2.a(maxScrollFraction)));
        // The status bar uses a 0.8 variant of the toolbar color with the same alpha as the
        // toolbar.
        statusBar.setBackgroundColor(d_2.b(d_2.a(toolbarColor, 0.8f),
                com.github.ksoichiro.android.observablescrollview.c_2.a(maxScrollFraction)));
    }

    /**
     * Opens a bottom sheet of per-track actions for this playlist, with a header showing artwork,
     * title and subtitle; the detail and share buttons are hidden.
     */
    @Override public final void onMenuClick(int position) {
        BottomSheetLayout bottomSheetLayout = getBottomSheetLayout();
        MediaMetadataCompat mediaMetadata = MediaMetadataUtils.toMediaMetadata(adapter.items.get(position));
        long playlistId = playlist.getId();
        com.flipboard.bottomsheet.commons.a_2 menuSheetView = new com.flipboard.bottomsheet.commons.a_2(this,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, mediaMetadata.a().b,
                new PlaylistPopupMenu$1(this, mediaMetadata, playlistId, bottomSheetLayout));
        menuSheetView.a(R.menu.db_playlist_item_popup_menu);
        bottomSheetLayout.a(menuSheetView);
        bottomSheetLayout.setPeekSheetTranslation(
                getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height));

        View sheetHeader = LayoutInflater.from(this).inflate(R.layout.layout_header_bottom_sheet,
                menuSheetView, false);
        menuSheetView.a(sheetHeader);
        ImageView artwork = ButterKnife.findById(sheetHeader, R.id.iv_image);
        TextView title = ButterKnife.findById(sheetHeader, R.id.tv_title);
        TextView subtitle = ButterKnife.findById(sheetHeader, R.id.tv_subtitle);
        ImageButton favoriteButton = ButterKnife.findById(sheetHeader, R.id.btn_favorite);
        ImageButton shareButton = ButterKnife.findById(sheetHeader, R.id.btn_share);
        ButterKnife.findById(sheetHeader, R.id.btn_detail).setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        Drawable favoriteIcon = ResourcesCompat.a(getResources(), R.drawable.ic_favorite_border_black_24dp, null);
        android.support.v4.a.a.a_2.a(favoriteIcon, e_2.f(this));
        favoriteButton.setImageDrawable(favoriteIcon);
        favoriteButton.setOnClickListener(new PlaylistPopupMenu$2(mediaMetadata, this, bottomSheetLayout));

        g_2.a(this)
                .a(mediaMetadata.a("android.media.metadata.ALBUM_ART_URI"))
                .b()
                .a()
                .a(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .b(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .a(artwork);
        title.setText(mediaMetadata.a().b);
        subtitle.setText(mediaMetadata.a().c);
        title.setTextColor(e_2.f(this));
        subtitle.setTextColor(e_2.g(this));
        ViewUtils.applyMenuSheetStyle(menuSheetView);
    }

    /**
     * Plays from the clicked track, with the whole current list as the queue; position indexes
     * adapter.items directly.
     */
    @Override public final void onItemClick(View view, int position, int id) {
        PlaybackLauncher.playFromMediaId(this, adapter.items.get(position).mediaID,
                MediaMetadataConverter.musicMetadataToMediaMetadata(adapter.items),
                getString(R.string.playlist), playlist.getTitle());
    }

    @Override public final void onSelectionChanged(int size, int maxSelection) {

    }

    /**
     * On a database change the playlist is read again by id, so the header and the tracks show the
     * stored state rather than the event's copy.
     */
    @Subscribe(
            tags = {
                    @Tag("local_database_changed")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventDataBaseChanged(MusicMetadataPlaylist playlist) {
        this.playlist = MusicMetadataPlaylist.getById(playlist.getId());
        e().a().a(this.playlist.getTitle());
        titleView.setText(this.playlist.getTitle());
        subtitleView.setText(this.playlist.getSubtitle());
        artworkView.setImageUrls(this.playlist.getImageUrls());
        loadTracks();
    }
}
