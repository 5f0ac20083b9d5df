/*
 * Shows one stored playlist: a header with title, subtitle, artwork and a shuffle button above its
 * tracks, and a toolbar that fades in as the header scrolls away. onCreate reads the playlist by
 * the id from the intent and puts the track adapter inside a wrapper that carries the header. It
 * loads the tracks off the main thread and, if the playlist has images, uses the first one for
 * palette colors and a blurred backdrop. A tap plays the list from the tapped track, and the menu
 * opens a bottom sheet of track actions. A database-change bus event rereads the playlist and its
 * tracks. The inherited toolbarColor is written by the palette callback and read by the scroll
 * handler. The bus registration in onCreate pairs with the unregistration in onDestroy.
 */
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
import com.bumptech.glide.Glide;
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
import com.pelnetor.cloud.player.ui.popup.TrackMenuActions;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.ImageBlur;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class DbPlaylistDetailActivity extends BaseActivity
        implements com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks,
        BaseLibraryAdapter.ItemActionListener {
    @BindView(R.id.recycler_view) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.status_bar_fake) View statusBar;
    @BindView(R.id.blur_image) ImageView ivBlurImage;
    @BindView(R.id.gradient_layout) View gradientBackground;

    MusicMetadataPlaylist playlist;
    MusicMetadasAdapter adapter;
    /**
     * This wrapper, built around adapter, is what the recycler displays, with the header view
     * added to it in onCreate.
     */
    protected com.h.a.a_2<MusicMetadasAdapter> headerAdapter;

    private PlaylistImageView artworkView;
    private TextView titleView, subtitleView;
    private Button shuffleButton;
    private Subscription subscription;
    /**
     * This is the header's scroll range in pixels. onScrollChanged takes the toolbar height off it
     * to get the distance over which the fade runs.
     */
    private int headerMaxScroll;

    @Override public final Integer getLayoutId() {
        return R.layout.activity_playlist_detail;
    }

    /**
     * The extra key must match the one onCreate reads. The id is a long.
     */
    public static void start(Context context, long playlistId) {
        Intent intent = new Intent(context, DbPlaylistDetailActivity.class);
        intent.putExtra("bundle_playlist_id", playlistId);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // A missing extra gives -1. The result is used right away without a check, so the intent
        // must carry the id of a stored playlist.
        playlist = MusicMetadataPlaylist.getById(getIntent().getLongExtra("bundle_playlist_id", -1L));

        headerMaxScroll = getResources().getDimensionPixelSize(R.dimen.height_detail_header_scrollmaxpos);

        setSupportActionBar(mToolbar);
        // The second argument is 0 here, the same value onScrollChanged passes at scrollY 0, so
        // the toolbar starts out looking as it does before any scroll.
        mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0));
        mToolbar.setBackgroundColor(d_2.b(toolbarColor, 0));

        getSupportActionBar().setTitle(playlist.getTitle());

        // The drawer's own status bar view is hidden. The statusBar field in this layout is the
        // one tinted on scroll.
        navigationDrawer.getStatusBar().setVisibility(View.GONE);

        setupWindow();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setScrollViewCallbacks(this);
        // The adapter starts empty, and loadTracks fills it later, so taps that come before the
        // load finishes see no items.
        adapter = new MusicMetadasAdapter(this, new ArrayList<>());
        adapter.listener = this;
        // Setting the listener means taps and menu clicks reach onItemClick and onMenuClick below.
        adapter.selectionEnabled = true;
        headerAdapter = new com.h.a.a_2<>(adapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_playlist_detail_header,
                mRecyclerView, false);
        titleView = ButterKnife.findById(headerView, R.id.tv_title);
        artworkView = ButterKnife.findById(headerView, R.id.iv_image);
        subtitleView = ButterKnife.findById(headerView, R.id.tv_subtitle);
        shuffleButton = ButterKnife.findById(headerView, R.id.btn_shuffle);

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                // Shuffle reads adapter.items at click time, so it always plays the tracks
                // currently shown.
                PlaybackLauncher.shuffleAndPlay(DbPlaylistDetailActivity.this,
                        MediaMetadataConverter.musicMetadataToMediaMetadata(adapter.items),
                        getString(R.string.playlist), playlist.getTitle());
            }
        });

        titleView.setText(playlist.getTitle());
        subtitleView.setText(playlist.getSubtitle());
        artworkView.setImageUrls(playlist.getImageUrls());
        // The header view is added to the wrapper before the wrapper is set on the recycler.
        headerAdapter.a(headerView);

        mRecyclerView.setAdapter(headerAdapter);

        loadTracks();

        // With no image URLs there is no palette and no backdrop, and toolbarColor keeps the value
        // it had before this screen set anything.
        if (playlist.getImageUrls().size() != 0) {
            // Only the first URL is used, passed through getLargeImageUrl before it is loaded.
            Uri imageUri = Uri.parse(DimenUtils.getLargeImageUrl((String) playlist.getImageUrls().get(0)));
            com.github.a.a.b_2 imageRequest = com.github.a.a.b_2
                    .a(imageUri.toString()).b()
                    .a(new com.bumptech.glide.request.RequestListener() {
                        @Override
                        public final boolean onException(Exception exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                            Timber.e(exception != null ? exception.getMessage() : null);
                            // Returning false leaves the failure to Glide's normal handling, so
                            // the error drawable set below is still shown.
                            return false;
                        }

                        @Override
                        public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .b(new com.github.a.a.a_2.a_3() {
                        @Override
                        public final void a(android.support.v7.graphics.Palette palette) {
                            //Set color palette to toolbar background and gradient background
                            int intColor = ColorUtils.getPaletteColor(palette);
                            // From here on, scroll events fade toward the palette-based color.
                            // Scrolls before this callback use the earlier value.
                            toolbarColor = d_2.a(intColor, d_2.a(intColor, 0.6f), 1.0f);
                            // These calls reapply the look at fraction 0, and the next scroll
                            // event sets the fade to match the current position again.
                            mToolbar.setBackgroundColor(d_2.b(toolbarColor, 0));
                            mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0));

                            ColorUtils.setNavigationBarColor2(DbPlaylistDetailActivity.this, toolbarColor);
                            //Set gradient background
                            int colors[] = {Color.TRANSPARENT, ColorUtils.getPaletteColor(palette)};
                            GradientDrawable shaderGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                            shaderGradient.setCornerRadius(0);
                            // The gradient goes from transparent at the top to the unmixed palette
                            // color at the bottom.
                            gradientBackground.setBackgroundDrawable(shaderGradient);
                        }
                    });

            Glide.with(this)
                    .load(imageUri)
                    .asBitmap()
                    .listener(imageRequest)
                    .placeholder(R.drawable.img_artwork_place_holder_album_dark_theme)
                    .error(R.drawable.img_artwork_place_holder_album_dark_theme)
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(ivBlurImage) {
                        @Override
                        public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bitmap = (Bitmap) resource;
                            super.onResourceReady(bitmap, glideAnimation);
                            // Blur the artwork for the header background
                            Bitmap blurPhoto = ImageBlur.blurBitmap(DbPlaylistDetailActivity.this, bitmap);
                            // Only the blurred bitmap is left in the backdrop view, so the sharp
                            // artwork shows only in the header's artworkView.
                            ivBlurImage.setImageBitmap(blurPhoto);
                        }
                    });
        }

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
        // subscription is set by loadTracks, which onCreate always calls, so it is not null here.
        // Unsubscribing stops a pending result from updating the adapter after the screen is
        // destroyed.
        subscription.unsubscribe();
        // This pairs with the register call at the end of onCreate, so a database event after
        // destroy does not reach this screen.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    private void loadTracks() {
        Observable observable = Observable
                .create(new Observable.OnSubscribe() {
                    @Override
                    public final void call(Object o) {
                        Subscriber subscriber = (Subscriber) o;
                        // Playlists 1, 2 and 3 are filled from dedicated queries
                        List items;
                        // Ids 1, 2 and 3 use dedicated queries. For example, id 2 loads the most
                        // played tracks, while id 7 loads the playlist's own items.
                        if (playlist.getId() == 1L) {
                            items = MusicMetadataPlaylist.getRecentlyPlayedTracks();
                        } else if (playlist.getId() == 2L) {
                            items = MusicMetadataPlaylist.getMostlyPlayedTracks();
                        } else if (playlist.getId() == 3L) {
                            items = MusicMetadataPlaylist.getFavortieTracks();
                        } else {
                            items = playlist.getItems();
                        }
                        // Exactly one list is emitted and then the stream completes, so onNext
                        // runs once per load.
                        subscriber.onNext(items);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = observable.subscribe(new Subscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
            }

            @Override
            public final void onNext(Object o) {
                // The emitted list replaces items directly. Both the inner adapter and the wrapper
                // are notified, because the recycler displays the wrapper.
                adapter.items = (List) o;
                adapter.notifyDataSetChanged();
                headerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Fade in the toolbar and status bar while the header scrolls away
        final float maxScroll = headerMaxScroll - getToolbarHeight();
        final float maxScrollFraction = scrollY / maxScroll;
        mToolbar.setTitleTextColor(d_2.b(Color.WHITE,
                com.github.ksoichiro.android.observablescrollview.ScrollUtils.getFloat(maxScrollFraction, 0, 1)));
        mToolbar.setBackgroundColor(d_2.b(toolbarColor,
                com.github.ksoichiro.android.observablescrollview.ScrollUtils.getFloat(maxScrollFraction, 0, 1)));
        // The status bar uses the same clamped fraction, but its color is first passed through d_2
        // with 0.8f, so it fades in together with the toolbar.
        statusBar.setBackgroundColor(d_2.b(d_2.a(toolbarColor, 0.8f),
                com.github.ksoichiro.android.observablescrollview.ScrollUtils.getFloat(maxScrollFraction, 0, 1)));
    }

    @Override
    public final void onDownMotionEvent() {
    }

    @Override
    public final void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollState) {
    }

    @Override public final void onMenuClick(int position) {
        BottomSheetLayout bottomSheetLayout = getBottomSheetLayout();
        // position indexes adapter.items directly, so it is taken as the track's index in the
        // list.
        MediaMetadataCompat mediaMetadata = MediaMetadataUtils.toMediaMetadata(adapter.items.get(position));
        long playlistId = playlist.getId();
        // The playlist id goes to the menu listener together with the track, so its actions refer
        // to this playlist.
        com.flipboard.bottomsheet.commons.a_2 menuSheetView = new com.flipboard.bottomsheet.commons.a_2(this,
                com.flipboard.bottomsheet.commons.a_2.b_2.LIST, mediaMetadata.getDescription().getTitle(),
                new TrackMenuActions.TrackMenuListener(this, mediaMetadata, playlistId, bottomSheetLayout));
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
        // Detail and share are hidden, so favorite is the only button left in the sheet header.
        ButterKnife.findById(sheetHeader, R.id.btn_detail).setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        Drawable favoriteIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_border_black_24dp, null);
        // The favorite icon and the title take their color from the same e_2.f call, so they
        // match.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(favoriteIcon, e_2.f(this));
        favoriteButton.setImageDrawable(favoriteIcon);
        favoriteButton.setOnClickListener(new TrackMenuActions.FavoriteClickListener(mediaMetadata, this, bottomSheetLayout));

        Glide.with(this)
                .load(mediaMetadata.getString("android.media.metadata.ALBUM_ART_URI"))
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .into(artwork);
        title.setText(mediaMetadata.getDescription().getTitle());
        subtitle.setText(mediaMetadata.getDescription().getSubtitle());
        title.setTextColor(e_2.f(this));
        subtitle.setTextColor(e_2.g(this));
        ViewUtils.tintNavigationIcons(menuSheetView);
    }

    @Override public final void onItemClick(View view, int position, int id) {
        // The whole list is passed as the queue, and playback starts at the tapped track's
        // mediaID.
        PlaybackLauncher.playQueueFromMediaId(this, adapter.items.get(position).mediaID,
                MediaMetadataConverter.musicMetadataToMediaMetadata(adapter.items),
                getString(R.string.playlist), playlist.getTitle());
    }

    @Override public final void onSelectionChanged(int size, int maxSelection) {

    }

    /**
     * On a database change this screen's playlist is read again by its id, so the header and the
     * tracks show the stored state; the event's playlist may be another one, or an unsaved copy.
     */
    @Subscribe(
            tags = {
                    @Tag("local_database_changed")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventDataBaseChanged(MusicMetadataPlaylist playlist) {
        this.playlist = MusicMetadataPlaylist.getById(this.playlist.getId());
        getSupportActionBar().setTitle(this.playlist.getTitle());
        titleView.setText(this.playlist.getTitle());
        subtitleView.setText(this.playlist.getSubtitle());
        artworkView.setImageUrls(this.playlist.getImageUrls());
        // Only the title bar, header views and tracks are refreshed here. The blurred backdrop and
        // toolbar colors keep the values set in onCreate.
        loadTracks();
    }
}
