/*
 * Shows one MediaStore playlist handed over in the launching intent, with a header (title,
 * subtitle, artwork, shuffle button) above the track list and a blurred copy of the first artwork
 * image behind it. Tracks are queried off the main thread and pushed into the track adapter, and
 * the list is redrawn through headerAdapter. When artwork exists, its palette sets primaryColor,
 * which the toolbar, navigation bar, gradient and status bar then use. Scrolling fades the toolbar
 * and status bar in over a range derived from a header dimension, and tapping a track or the
 * shuffle button plays the currently loaded list.
 */
package com.pelnetor.cloud.player.ui.activity.playlists;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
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
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.loader.PlaylistTrackQuery;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.ImageBlur;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.melocloud.free.R;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistDetailActivity extends BaseActivity
        implements com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks, BaseLibraryAdapter.ItemActionListener {

    /**
     * Set once in onCreate from the intent extra; later code reads its id, title and artwork URLs,
     * so it must be non-null before loadTracks runs.
     */
    MLocalPlaylist playlist;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.blur_image) ImageView ivBlurImage;
    @BindView(R.id.status_bar_fake) View statusBar;
    @BindView(R.id.gradient_layout) View gradientBackground;

    private TextView titleView;
    private TextView subtitleView;
    private PlaylistImageView artworkView;
    private Button shuffleButton;

    LocalTrackAdapter adapter;
    protected com.h.a.a_2<LocalTrackAdapter> headerAdapter;
    /**
     * Pixel offset from a dimension resource; minus the toolbar height it gives the scroll
     * distance over which the toolbar fades in.
     */
    private int scrollMaxPos;

    /**
     * Holds only the most recent track query; onDestroy unsubscribes it so its result is not
     * delivered after the activity is gone.
     */
    private Subscription subscription;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_playlist_detail;
    }

    /**
     * Wraps the playlist with Parceler under "bundle_playlist", the same key onCreate unwraps; a
     * mismatched key would leave playlist null and fail on first use.
     */
    public static void start(Context context, MLocalPlaylist playlist) {
        Intent intent = new Intent(context, PlaylistDetailActivity.class);
        intent.putExtra("bundle_playlist", Parcels.wrap(playlist));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding follows super.onCreate and precedes every use of the toolbar, list, image and
        // status bar fields below, which stay null until bound.
        ButterKnife.bind(this);

        playlist = (MLocalPlaylist) Parcels.unwrap(getIntent().getParcelableExtra("bundle_playlist"));
        // Below Lollipop the fake status bar strip is removed from layout, so the tinting in
        // onScrollChanged has no visible effect there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.GONE);
        }

        scrollMaxPos = getResources().getDimensionPixelSize(R.dimen.height_detail_header_scrollmaxpos);

        setSupportActionBar(mToolbar);
        // The toolbar starts in the same state onScrollChanged produces for a ratio of 0, so it
        // matches an unscrolled list.
        mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0.0f));
        mToolbar.setBackgroundColor(d_2.b(primaryColor, 0.0f));
        // getSupportActionBar is non-null only after the setSupportActionBar call above.
        getSupportActionBar().setTitle(playlist.getTitle());
        // The drawer's own status bar is hidden so this layout's statusBar view, tinted on scroll,
        // is the one shown.
        navigationDrawer.getStatusBar().setVisibility(View.GONE);
        setupWindow();

        // RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setScrollViewCallbacks(this);

        // header

        adapter = new LocalTrackAdapter(this, new ArrayList<MLocalTrack>());
        adapter.setLayoutMode(R.layout.layout_local_track_item);
        adapter.setItemActionListener(this);
        adapter.darkTheme = true;
        headerAdapter = new com.h.a.a_2<>(adapter);
        final com.h.a.a_2<LocalTrackAdapter> _headerAdapter = headerAdapter;
        // Inflated with the list as parent but not attached, so the view reaches the screen only
        // by being handed to _headerAdapter below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_playlist_detail_header, mRecyclerView, false);

        titleView = ButterKnife.findById(headerView, R.id.tv_title);
        artworkView = ButterKnife.findById(headerView, R.id.iv_image);
        subtitleView = ButterKnife.findById(headerView, R.id.tv_subtitle);
        shuffleButton = ButterKnife.findById(headerView, R.id.btn_shuffle);

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reads adapter.items at click time, so it shuffles whatever loadTracks last
                // delivered; before the first result that list is empty.
                PlaybackLauncher.shuffleAndPlay(PlaylistDetailActivity.this, MediaMetadataConverter.toMediaMetadataList(adapter.items),
                        getString(R.string.playlist), playlist.getTitle());
            }
        });

        titleView.setText(playlist.getTitle());
        subtitleView.setText(playlist.getSubtitle());
        artworkView.setImageUrls(playlist.artworkUrls);

        _headerAdapter.a(headerView);
        mRecyclerView.setAdapter(_headerAdapter);

        // headerAdapter must already exist here, because the result callback calls
        // notifyDataSetChanged on it.
        loadTracks();

        // With no artwork URLs the blurred backdrop and palette colors are skipped and
        // primaryColor keeps its earlier value.
        if (playlist.artworkUrls.size() != 0)
        {
            // Only the first artwork URL feeds the backdrop and the palette.
            final Uri uri = Uri.parse(playlist.artworkUrls.get(0));
            com.github.a.a.b_2 paletteTransformation = com.github.a.a.b_2.a(uri.toString()).b().a(new RequestListener() {
                @Override
                public final boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide, which then shows the error
                    // drawable set below.
                    Timber.e(e != null ? e.getMessage() : null);
                    return false;
                }

                @Override
                public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide deliver the bitmap to the target as usual.
                    return false;
                }
            }).b(new com.github.a.a.a_2.a_3() {
                @Override
                public final void a(Palette palette) {
                    // primaryColor is replaced by a value derived from the palette color, then the
                    // toolbar is reset to its ratio-0 look with the new color, even if the list
                    // has already been scrolled.
                    int color = ColorUtils.getPaletteColor(palette);
                    primaryColor = d_2.a(color,
                            d_2.a(color, 0.6f),
                            1f);

                    mToolbar.setBackgroundColor(d_2.b(primaryColor, 0.0f));
                    mToolbar.setTitleTextColor(d_2.b(Color.WHITE, 0.0f));

                    ColorUtils.setNavigationBarColor2(PlaylistDetailActivity.this, primaryColor);

                    // The gradient runs from transparent at the top to the raw palette color at
                    // the bottom; radius 0 keeps the corners square.
                    int[] colors = { Color.TRANSPARENT, ColorUtils.getPaletteColor(palette)};
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    gd.setCornerRadius(0);

                    gradientBackground.setBackgroundDrawable(gd);
                }
            });

            Glide.with(this)
                    .load(uri)
                    .asBitmap()
                    .listener(paletteTransformation)
                    .placeholder(ImageBlur.createHeaderBackgroundDrawable(this))
                    .error(ImageBlur.createHeaderBackgroundDrawable(this))
                    .into(new BitmapImageViewTarget(ivBlurImage) {
                        @Override
                        public final void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // super shows the unblurred bitmap first; the blurred copy replaces it
                            // straight after.
                            super.onResourceReady(resource, glideAnimation);
                            Bitmap blurredBitmap = ImageBlur.blurBitmap(PlaylistDetailActivity.this, resource);
                            ivBlurImage.setImageBitmap(blurredBitmap);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the playlist entry in the drawer each time this screen returns to the foreground.
        navigationDrawer.setCheckedItem(R.id.nav_playlist);
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        // Re-runs the query, after which the subscription field refers to the new load.
        loadTracks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home button closes this screen.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of the latest track result so its onNext never runs after destroy.
        subscription.unsubscribe();
    }

    /**
     * Queries the playlist's tracks on a new thread and applies them on the main thread, replacing
     * the adapter's items; onError is empty, so a failed query leaves the list as it was.
     */
    private void loadTracks() {
        Observable<List<MLocalTrack>> albumObservable = Observable.create(new Observable.OnSubscribe<List<MLocalTrack>>() {
            @Override
            public void call(Subscriber<? super List<MLocalTrack>> subscriber) {
                subscriber.onNext(PlaylistTrackQuery.queryTracks(PlaylistDetailActivity.this, playlist.getId()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        subscription = albumObservable.subscribe(new Subscriber<List<MLocalTrack>>() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {

            }

            @Override
            public final void onNext(List<MLocalTrack> value) {
                adapter.setItems(value);
                // The redraw goes to headerAdapter, the adapter the RecyclerView actually holds,
                // not to the inner track adapter.
                headerAdapter.notifyDataSetChanged();
            }
        });
    }

    // Fades the toolbar and status bar in as the header scrolls away
    @Override
    public final void onScrollChanged(int diff, boolean firstScroll, boolean dragging) {
        // ratio is scrolled distance over the fade range; e.g. diff 150 with a range of 300 gives
        // 0.5. The value is clamped to 0..1 by ScrollUtils.getFloat before use as alpha.
        float ratio = diff / (float)(scrollMaxPos - getToolbarHeight());

        // The same clamped ratio drives title, toolbar background and status bar, so all three
        // change together; at diff 0 they match the state set in onCreate.
        mToolbar.setTitleTextColor(d_2.b(
                Color.WHITE, com.github.ksoichiro.android.observablescrollview.ScrollUtils.getFloat(ratio, 0, 1)));
        mToolbar.setBackgroundColor(d_2.b(primaryColor, com.github.ksoichiro.android.observablescrollview.ScrollUtils.getFloat(ratio, 0, 1)));

        // Recomputed on every scroll event because primaryColor changes once the palette arrives.
        int default_color = d_2.a(primaryColor, 0.8f);
        statusBar.setBackgroundColor(d_2.b(default_color, com.github.ksoichiro.android.observablescrollview.ScrollUtils.getFloat(ratio, 0, 1)));
    }

    @Override
    public final void onDownMotionEvent() {
    }

    @Override
    public final void onUpOrCancelMotionEvent(com.github.ksoichiro.android.observablescrollview.ScrollState scrollState) {
    }

    @Override
    public final void onSelectionChanged(int count, int itemCount) {

    }

    @Override
    public final void onItemClick(View view, int position, int resourceId) {
        // position indexes the inner track adapter.
        MLocalTrack track = adapter.getItem(position);
        // The whole loaded list becomes the queue, and playback starts at the tapped track's id.
        PlaybackLauncher.playQueueFromMediaId(PlaylistDetailActivity.this,
                String.valueOf(track.id),
                MediaMetadataConverter.toMediaMetadataList(adapter.items),
                getString(R.string.playlist),
                playlist.getTitle());
    }

    @Override
    public final void onMenuClick(int position) {
        MLocalTrack track = adapter.items.get(position);
        // The sheet receives the playlist id as well as the track and the playlist-specific menu
        // resource.
        TrackBottomSheet.showTrackBottomSheetForPlaylist(this, k(), R.menu.local_track_playlist_popup_menu, track, playlist.getId());
    }
}
