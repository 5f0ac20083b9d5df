/*
 * Shows one local album as a scrolling track list under a header with the album's name, artist,
 * year and track count, its artwork and a blurred copy of it. start() passes the album as a
 * Parceler extra. onCreate unwraps it, builds the header and adapters, and calls loadTracks, which
 * queries the tracks on an io thread and hands the list to the adapter on the main thread. The
 * artwork's palette resets primaryColor, the shared field that onScrollChanged then uses to fade
 * in the toolbar and status bar. Item clicks, the shuffle button and item menus all read
 * adapter.items, so they act on whatever list was last loaded.
 */
package com.pelnetor.cloud.player.ui.activity.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.d_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.glide.AlbumArtUri;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.ImageBlur;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class AlbumDetailActivity extends BaseActivity
        implements ObservableScrollViewCallbacks, BaseLibraryAdapter.ItemActionListener {


    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.blur_image) ImageView ivBlurImage;
    @BindView(R.id.status_bar_fake) View statusBar;
    @BindView(R.id.gradient_layout) View gradientBackground;

    ImageView headerImage;
    TextView titleText;
    TextView headlineText;
    TextView subtitleText;
    Button shuffleButton;

    /**
     * Pixel distance from a dimension resource; onScrollChanged subtracts the toolbar height from
     * it to get the scroll range over which the fade runs.
     */
    private int headerScrollMaxPos;

    /**
     * Holds the most recent track query; each loadTracks call replaces it and onDestroy
     * unsubscribes it.
     */
    private Subscription subscription;

    /**
     * Wraps adapter and is the adapter actually set on the RecyclerView, so data-change
     * notifications are sent to it.
     */
    protected com.h.a.a_2<LocalTrackAdapter> headerAdapter;
    private LocalTrackAdapter adapter;

    /**
     * Filled from the intent in onCreate; AlbumTracksSubscribe reads its albumId on the background
     * thread.
     */
    MLocalAlbum album;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_album_detail;
    }

    /**
     * The key bundle_album must match the one onCreate reads, or unwrapping yields no album.
     */
    public static void start(Context context, MLocalAlbum album) {
        Intent starter = new Intent(context, AlbumDetailActivity.class);
        starter.putExtra("bundle_album", Parcels.wrap(album));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // Read once here; every scroll callback reuses it.
        headerScrollMaxPos = getResources().getDimensionPixelSize(R.dimen.height_detail_header_scrollmaxpos);

        setSupportActionBar(mToolbar);
        // Both calls use factor 0, the same value onScrollChanged computes at scrollY 0, so the
        // toolbar starts out matching an unscrolled list.
        mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0.0f));
        mToolbar.setBackgroundColor(d_2.b(primaryColor, 0f));

        // The drawer's own status bar is hidden and this layout's statusBar view takes its place
        // in the scroll fade.
        navigationDrawer.getStatusBar().setVisibility(View.GONE);

        setupWindow();

        // Below Lollipop the placeholder status bar view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.GONE);
        }

        // Must run before any code below reads album.
        album = Parcels.unwrap(getIntent().getParcelableExtra("bundle_album"));

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setScrollViewCallbacks(this);

        final View header = LayoutInflater.from(this).inflate(
                R.layout.layout_detail_recycler_view_header, mRecyclerView, false);

        titleText = ButterKnife.findById(header, R.id.tv_title);
        headerImage = ButterKnife.findById(header, R.id.iv_image);
        headlineText = ButterKnife.findById(header, R.id.tv_headline);
        subtitleText = ButterKnife.findById(header, R.id.tv_subtitle);
        shuffleButton = ButterKnife.findById(header, R.id.btn_shuffle);

        // adapter.items is read at click time, so before the first load finishes the shuffle gets
        // an empty list.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlaybackLauncher.shuffleAndPlay(AlbumDetailActivity.this,
                        MediaMetadataConverter.toMediaMetadataList(adapter.items),
                        getString(R.string.album),
                        album.getTitle());
            }
        });

        headlineText.setText(album.albumName);
        titleText.setText(album.albumArtistName);
        // For year 2001 and 12 tracks this gives "2001 • 12 " followed by the plural form the
        // resource picks for 12.
        subtitleText.setText(album.year + " \u2022 " + album.trackCount + " "
                + getResources().getQuantityString(R.plurals.plurals_song, album.trackCount));

        getDelegate().getSupportActionBar().setTitle(album.albumName);

        // Starts empty; loadTracks fills it once the query returns.
        adapter = new LocalTrackAdapter(this, new ArrayList<>());
        adapter.setLayoutMode(R.layout.layout_local_track_item);
        adapter.setItemActionListener(this);
        adapter.showTrackNumber = true;
        adapter.darkTheme = true;

        headerAdapter = new com.h.a.a_2<>(adapter);
        headerAdapter.a(header);
        mRecyclerView.setAdapter(headerAdapter);

        // Called only after adapter and headerAdapter exist, because the result handler uses both.
        loadTracks();

        // The same URI feeds both the palette request and the Glide load below.
        final Uri artworkUri = AlbumArtUri.getAlbumArtUri(album.albumId);
        final com.github.a.a.b_2 requestBuilder = com.github.a.a.b_2.a(artworkUri.toString())
                .b()
                .a(new RequestListener() {
                    @Override
                    public boolean onException(Exception exception, Object model, Target target,
                                     boolean isFirstResource) {
                        // Returning false lets Glide continue its normal handling, so the error
                        // drawable is still shown.
                        Timber.e(exception != null ? exception.getMessage() : null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .b(new com.github.a.a.a_2.a_3() {
                    @Override
                    public void a(android.support.v7.graphics.Palette palette) {
                        int colorFetched = ColorUtils.getPaletteColor(palette);

                        // primaryColor is shared with onScrollChanged, so scrolling after this
                        // point fades toward the palette-derived color.
                        primaryColor = d_2.a(colorFetched, d_2.a(colorFetched, 0.60f), 1.0f);
                        // Reapplies the toolbar colors at factor 0 with the new primaryColor.
                        mToolbar.setBackgroundColor(d_2.b(primaryColor, 0f));
                        mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0f));
                        ColorUtils.setNavigationBarColor2(AlbumDetailActivity.this, primaryColor);

                        int[] colors = new int[2];

                        // The gradient runs from transparent at the top to the raw palette color
                        // at the bottom.
                        colors[0] = Color.TRANSPARENT;
                        colors[1] = ColorUtils.getPaletteColor(palette);

                        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        gd.setCornerRadius(0f);

                        gradientBackground.setBackgroundDrawable(gd);
                    }
                });

        //noinspection unchecked
        Glide.with(this)
                .load(artworkUri)
                .asBitmap()
                .listener(requestBuilder)
                .placeholder(R.drawable.img_artwork_place_holder_album_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_dark_theme)
                .into(new BitmapImageViewTarget(headerImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        // The plain bitmap goes to the header image and a blurred copy of it goes
                        // to ivBlurImage behind the list.
                        Bitmap bitmap = (Bitmap) resource;
                        super.onResourceReady(bitmap, animation);
                        Bitmap bmp = ImageBlur.blurBitmap(AlbumDetailActivity.this, bitmap);
                        headerImage.setImageBitmap(bitmap);
                        ivBlurImage.setImageBitmap(bmp);
                    }
                });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow just closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops a pending query from delivering into the adapter after the activity is gone.
        subscription.unsubscribe();
    }

    @Override public void onRefresh() {
        super.onRefresh();
        // Starts a new query and overwrites subscription with it.
        loadTracks();
    }

    private void loadTracks() {
        // The query runs on the io scheduler and its result is observed on the main thread,
        // because onNext touches the adapter.
        final Observable observable = Observable.create(new AlbumTracksSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new Subscriber() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        List<MLocalTrack> trackList = (List<MLocalTrack>) o;
                        adapter.setItems(trackList);
                        // Notifies headerAdapter, the adapter attached to the view, rather than
                        // the wrapped adapter.
                        headerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    // Fades the toolbar and status bar in as the header scrolls out of view.
    @Override public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // For example, headerScrollMaxPos 400 and toolbar height 112 give max 288: scrollY 144
        // yields 0.5, and scrollY 600 yields about 2.08, which getFloat clamps to 1.
        float max = headerScrollMaxPos - getToolbarHeight();
        float newFactor = scrollY / max;

        mToolbar.setTitleTextColor(d_2.b(Color.WHITE,
                ScrollUtils.getFloat(newFactor, 0, 1)));
        mToolbar.setBackgroundColor(d_2.b(primaryColor,
                ScrollUtils.getFloat(newFactor, 0, 1)));

        // The status bar takes a color derived from primaryColor, faded by the same clamped
        // factor.
        int statusBarColor = d_2.a(primaryColor, 0.8f);
        statusBar.setBackgroundColor(d_2.b(statusBarColor, ScrollUtils.getFloat(newFactor, 0, 1)));
    }

    @Override public void onDownMotionEvent() {
    }

    @Override public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override public void onItemClick(View v, int index, int menuId) {
        // Starts playback at the clicked track's id with every loaded track as the queue; index is
        // used directly as a position in adapter.items.
        PlaybackLauncher.playQueueFromMediaId(this,
                String.valueOf(adapter.items.get(index).id),
                MediaMetadataConverter.toMediaMetadataList(adapter.items),
                getString(R.string.album),
                album.getTitle());
    }

    @Override public void onMenuClick(int position) {
        // Opens the bottom sheet with the album-detail track menu for the track at that position
        // in adapter.items.
        final MLocalTrack track = adapter.items.get(position);
        TrackBottomSheet.showTrackBottomSheet(this, getBottomSheetLayout(),
                R.menu.local_track_popup_in_album_detail, track);
    }

    @Override public void onSelectionChanged(int numSelected, int max) {
    }
}
