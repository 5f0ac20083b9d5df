/*
 * Shows one local artist's detail screen: a scrolling track list whose header holds artwork,
 * title, a shuffle button, an album strip and a tag strip. The artist arrives through start as a
 * Parcels-wrapped extra under "bundle_artist". onCreate binds views, injects the Last.fm service
 * and builds every adapter, then calls loadArtistData. loadArtistData starts three separate loads:
 * Last.fm tags through a Retrofit callback, albums from the MediaStore, and tracks from
 * ArtistAlbumsLoader. The album and track loads run on an IO thread and deliver on the main
 * thread. Glide loads the artwork, and a Palette built from it sets primaryColor, which
 * onScrollChanged reads to colour the toolbar and status bar as the list scrolls.
 */
package com.pelnetor.cloud.player.ui.activity.details;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.di.component.DaggerComponent;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.LastfmModule;
import com.pelnetor.cloud.player.domain.model.lastfm.MArtist;
import com.pelnetor.cloud.player.domain.model.lastfm.MArtistResponse;
import com.pelnetor.cloud.player.domain.model.lastfm.MTag;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.domain.service.LastfmService;
import com.pelnetor.cloud.player.loader.AlbumArtistHelper;
import com.pelnetor.cloud.player.loader.ArtistAlbumsLoader;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.ui.adapter.TagsAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.LocalAlbumAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.decoration.SpacingItemDecoration;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.ImageBlur;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Serves as the item listener for the track list, handling track taps and track menus, and as the
 * scroll callback for tracksRecyclerView; taps in the album strip go to the separate albumListener
 * instead.
 */
public class ArtistDetailActivity extends BaseActivity implements BaseLibraryAdapter.ItemActionListener,
        ObservableScrollViewCallbacks {

    /**
     * Stays null until the Dagger inject call in onCreate, so loadArtistData may only run after
     * that call.
     */
    @Inject
    LastfmService lastfmService;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.blur_image)
    ImageView ivBlurImage;
    @BindView(R.id.recycler_view)
    ObservableRecyclerView tracksRecyclerView;
    @BindView(R.id.status_bar_fake)
    View statusBar;
    @BindView(R.id.gradient_layout)
    View gradientBackground;

    /**
     * These header views are not bound by ButterKnife because they live in the separately inflated
     * header; onCreate assigns them with findById before anything writes to them.
     */
    ImageView artistImage;
    RecyclerView albumsRecyclerView;
    RecyclerView tagsRecyclerView;
    TextView headlineView;
    TextView titleView;
    Button shuffleButton;

    /**
     * Read from the intent in onCreate; every load uses its artistId or artistName, and the
     * playback calls use its title.
     */
    MLocalArtist localArtist;
    /**
     * Filled from the Last.fm response; only its tags are used on this screen.
     */
    private MArtist artist;

    LocalTrackAdapter trackAdapter;
    private com.h.a.a_2<LocalTrackAdapter> headerAdapter;
    /**
     * The same list object is handed to tagsAdapter, so the Retrofit callback must change it in
     * place and then notify, not replace it.
     */
    private List<MTag> tags;
    private TagsAdapter tagsAdapter;
    private LocalAlbumAdapter albumAdapter;
    /**
     * Pixel offset read from a dimension resource; onScrollChanged subtracts the toolbar height
     * from it to get the fade range.
     */
    private int scrollMaxPosition;

    /**
     * The extra key must match the one onCreate unwraps, or localArtist comes back null and the
     * first getTitle call fails.
     */
    public static void start(Context context, MLocalArtist artist) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        intent.putExtra("bundle_artist", Parcels.wrap(artist));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        scrollMaxPosition = getResources().getDimensionPixelSize(R.dimen.height_detail_header_scrollmaxpos);
        setSupportActionBar(mToolbar);
        // Builds a component for this activity from the app component, and inject fills
        // lastfmService.
        DaggerComponent.builder()
                .contextModule(new ContextModule(this))
                .appComponent(App.getInstance().appComponent)
                .lastfmModule(new LastfmModule())
                .build()
                .inject(this);
        // Below Lollipop the fake status bar view is hidden, so later colour changes on it are not
        // seen there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.GONE);
        }
        // Passing 0f here gives the toolbar the same look onScrollChanged gives it at offset 0,
        // where the clamped ratio is also 0.
        mToolbar.setTitleTextColor(com.afollestad.appthemeengine.d_2.b(Color.WHITE, 0f));
        mToolbar.setBackgroundColor(com.afollestad.appthemeengine.d_2.b(primaryColor, 0f));
        navigationDrawer.getStatusBar().setVisibility(View.GONE);
        setupWindow();
        Intent intent = getIntent();
        localArtist = Parcels.unwrap(intent.getParcelableExtra("bundle_artist"));
        getSupportActionBar().setTitle(localArtist.getTitle());

        RecyclerView.LayoutManager trackLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        tracksRecyclerView.setLayoutManager(trackLayoutManager);
        // Fixed size is declared because adapter changes do not resize the list view itself.
        tracksRecyclerView.setHasFixedSize(true);
        tracksRecyclerView.setScrollViewCallbacks(this);

        // The track adapter starts empty and is filled when the tracks load delivers.
        trackAdapter = new LocalTrackAdapter(this, new ArrayList<>());
        trackAdapter.setItemActionListener(this);
        trackAdapter.setLayoutMode(R.layout.layout_local_track_item);
        trackAdapter.darkTheme = true;

        // trackAdapter is passed in here; because headerAdapter becomes the recycler's adapter, it
        // is the one notified after the track items change.
        headerAdapter = new com.h.a.a_2<>(trackAdapter);
        // The header is inflated against tracksRecyclerView for layout params but not attached,
        // since attachToRoot is false.
        View header = LayoutInflater.from(this).inflate(R.layout.header_artist_tracks_detail, tracksRecyclerView, false);
        albumsRecyclerView = ButterKnife.findById(header, R.id.recycler_view_albums);
        tagsRecyclerView = ButterKnife.findById(header, R.id.recycler_view_tags);
        titleView = ButterKnife.findById(header, R.id.tv_title);
        artistImage = ButterKnife.findById(header, R.id.iv_image);
        headlineView = ButterKnife.findById(header, R.id.tv_headline);
        shuffleButton = ButterKnife.findById(header, R.id.btn_shuffle);

        // trackAdapter.items is read when the button is clicked, so the shuffle uses whatever list
        // the tracks load has set by then.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackLauncher.shuffleAndPlay(
                        ArtistDetailActivity.this,
                        MediaMetadataConverter.toMediaMetadataList(trackAdapter.items),
                        getString(R.string.artist),
                        localArtist.getTitle());
            }
        });

        headlineView.setText(localArtist.getTitle());
        titleView.setText(localArtist.getSubtitle());

        headerAdapter.a(header);
        tracksRecyclerView.setAdapter(headerAdapter);

        // Horizontal strip of the artist's albums; albumAdapter starts empty and is filled by the
        // album load.
        RecyclerView.LayoutManager altArtLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        albumAdapter = new LocalAlbumAdapter(this, new ArrayList<>());
        albumAdapter.setItemActionListener(albumListener);
        albumAdapter.setLayoutMode(R.layout.layout_local_album_item_mini);
        albumsRecyclerView.setLayoutManager(altArtLayoutManager);
        // getDimension returns a float, which is truncated to whole pixels for the spacing.
        albumsRecyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.activity_horizontal_margin)));
        albumsRecyclerView.setAdapter(albumAdapter);


        //tags
        tags = new ArrayList<>();
        RecyclerView.LayoutManager tagsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagsRecyclerView.setLayoutManager(tagsLayoutManager);
        tagsRecyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.padding_micro)));

        tagsAdapter = new TagsAdapter(ArtistDetailActivity.this, tags);
        tagsRecyclerView.setAdapter(tagsAdapter);

        // Called only after all adapters exist, because its callbacks write straight into tags,
        // albumAdapter, trackAdapter and headerAdapter.
        loadArtistData();

        // Glide is given the MLocalArtist object itself as the model; the placeholder shows during
        // the load and again on error.
        Glide.with(this)
                .load(localArtist)
                .asBitmap()
                .placeholder(R.drawable.img_artwork_place_holder_artist_dark_theme)
                .error(R.drawable.img_artwork_place_holder_artist_dark_theme)
                .into(new BitmapImageViewTarget(artistImage) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // The blurred copy goes to the background image behind the list, while the
                        // unblurred bitmap goes to the header artwork.
                        Bitmap bm = ImageBlur.blurBitmap(ArtistDetailActivity.this, resource);
                        artistImage.setImageBitmap(resource);
                        ivBlurImage.setImageBitmap(bm);
                        // Palette generates the colours asynchronously and calls onGenerated on
                        // the main thread, so view updates inside it are allowed.
                        Palette.from(resource)
                                .generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette palette) {
                                        int resColor = ColorUtils.getPaletteColor(palette);

                                        // Replaces primaryColor with a colour derived from the
                                        // palette; later scroll events read this new value.
                                        primaryColor = com.afollestad.appthemeengine.d_2.a(resColor, com.afollestad.appthemeengine.d_2.a(resColor, 0.6f), 1.0f);

                                        mToolbar.setBackgroundColor(com.afollestad.appthemeengine.d_2.b(primaryColor, 0f));
                                        mToolbar.setTitleTextColor(com.afollestad.appthemeengine.d_2.b(Color.WHITE, 0f));

                                        ColorUtils.setNavigationBarColor2(ArtistDetailActivity.this, primaryColor);

                                        // Gradient runs from transparent at the top to the palette
                                        // colour at the bottom of the gradient layout.
                                        int gradientColors[] = {
                                                Color.TRANSPARENT,
                                                ColorUtils.getPaletteColor(palette)
                                        };
                                        GradientDrawable gd = new GradientDrawable(
                                                GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
                                        gd.setCornerRadius(0f);
                                        gradientBackground.setBackgroundDrawable(gd);

                                    }
                                });
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up arrow, which simply closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the album load so its onNext cannot reach albumAdapter after the activity is
        // destroyed; subscription is set in onCreate through loadArtistData, so it is not null
        // here.
        subscription.unsubscribe();
    }

    @Override
    public void onScrollChanged(int i, boolean firstScroll, boolean dragging) {
        // Scroll range over which the toolbar fades in. For example, with a 400px max position and
        // a 56px toolbar, a 172px scroll gives a ratio of 0.5; ScrollUtils.getFloat is applied to that
        // ratio, and at 344px the ratio reaches 1.
        float basePosition = scrollMaxPosition - getToolbarHeight();
        mToolbar.setTitleTextColor(com.afollestad.appthemeengine.d_2.b(Color.WHITE, ScrollUtils.getFloat(i / basePosition, 0, 1)));
        mToolbar.setBackgroundColor(com.afollestad.appthemeengine.d_2.b(primaryColor, ScrollUtils.getFloat(i / basePosition, 0, 1)));
        // The status bar follows the same clamped scroll ratio as the toolbar.
        statusBar.setBackgroundColor(com.afollestad.appthemeengine.d_2.b(com.afollestad.appthemeengine.d_2.a(primaryColor, 0.8f), ScrollUtils.getFloat(i / basePosition, 0, 1)));
    }

    /**
     * Required by ObservableScrollViewCallbacks; nothing is done on touch down.
     */
    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Required by ObservableScrollViewCallbacks; nothing is done on touch up or cancel.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.activity_aritst_detail2;
    }

    /**
     * Holds the album load's subscription from the latest loadArtistData call, so a refresh
     * replaces the stored value.
     */
    private Subscription subscription;

    /**
     * Queues every loaded track of the artist and starts at the tapped one, found by using
     * position as an index into trackAdapter.items and passing its id as the media id.
     */
    @Override
    public void onItemClick(View view, int position, int id) {
        PlaybackLauncher.playQueueFromMediaId(
                this,
                String.valueOf(trackAdapter.items.get(position).id),
                MediaMetadataConverter.toMediaMetadataList(trackAdapter.items),
                getString(R.string.artist),
                localArtist.getTitle()
        );
    }

    @Override
    public void onSelectionChanged(int selectionCount, int position) {
    }

    @Override
    public void onMenuClick(int position) {
        // Opens a bottom sheet with the artist-detail track menu for the track at that position in
        // trackAdapter.items.
        MLocalTrack localTrack = trackAdapter.items.get(position);
        TrackBottomSheet.showTrackBottomSheet(this, k(), R.menu.local_song_popup_in_artist_detail, localTrack);
    }

    /**
     * Each call starts all three loads again; they finish in any order and each updates only its
     * own adapter.
     */
    private void loadArtistData() {

        // Retrofit delivers this callback on Android's main thread, which lets it notify
        // tagsAdapter directly.
        lastfmService.getArtistInfo(localArtist.artistName).enqueue(new Callback<MArtistResponse>() {
            @Override
            public void onResponse(Call<MArtistResponse> call, Response<MArtistResponse> response) {
                Timber.e("onResponse");
                // Non-successful responses and network failures are only logged, so the tag strip
                // keeps its previous contents.
                if (response.isSuccessful()) {
                    Timber.e("onResponse isSuccessful");
                    artist = response.body().artist;
                    // Each level of the nested tag data can be missing, and any null leaves the
                    // current tags untouched.
                    if (artist != null && artist.tags != null && artist.tags.tag != null) {
                        // The old tags are dropped first, so a second load after a library change
                        // does not show each tag twice.
                        tags.clear();
                        tags.addAll(artist.tags.tag);
                        tagsAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(Call<MArtistResponse> call, Throwable t) {
                Timber.e("onFailure" + t.getMessage());
            }
        });
        Observable<List<MLocalAlbum>> albumsObservable = Observable.create(
                new Observable.OnSubscribe<List<MLocalAlbum>>() {
                    @Override
                    public void call(Subscriber<? super List<MLocalAlbum>> subscriber) {
                        Context context = ArtistDetailActivity.this;
                        long artistId = localArtist.artistId;
                        List<MLocalAlbum> localAlbums = new ArrayList<>();
                        // Query the artist's albums from the media store
                        Cursor cursor;
                        // An artistId of -1L skips the query, so the cursor is null and an empty
                        // album list is emitted.
                        if (artistId == -1L) {
                            cursor = null;
                        } else {
                            ContentResolver contentResolver = context.getContentResolver();
                            // Column order here fixes the indexes read below, 0 for the album id
                            // through 5 for the year; reordering it breaks those reads.
                            String[] projection = {"_id", "album", "artist", "artist_id", "numsongs", "minyear"};
                            // Rows come back sorted by album_key.
                            cursor = contentResolver.query(MediaStore.Audio.Artists.Albums.getContentUri("external", artistId), projection,
                                    null, null, "album_key");
                        }
                        // When the cursor has no rows it is still closed, and an empty list is
                        // emitted.
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                MLocalAlbum album;
                                if (cursor == null) {
                                    album = null;
                                } else {
                                    album = new MLocalAlbum();
                                    album.albumId = cursor.getLong(0);
                                    album.albumName = TextFormatter.albumOrUnknown(context, cursor.getString(1));
                                    album.albumArtistName = TextFormatter.artistOrUnknown(context, cursor.getString(2));
                                    album.albumArtistId = cursor.getLong(3);
                                    album.trackCount = cursor.getInt(4);
                                    album.year = cursor.getInt(5);
                                    // Albums with more than one artist are shown as various artists
                                    if (AlbumArtistHelper.getArtistCount(context, album.albumId) > 1) {
                                        album.albumArtistName = context.getString(R.string.various_artists);
                                        album.albumArtistId = -1L;
                                    }
                                }
                                if (album != null) {
                                    localAlbums.add(album);
                                }
                            } while (cursor.moveToNext());
                            cursor.close();
                        } else if (cursor != null) {
                            cursor.close();
                        }
                        // Emits the whole list once, then completes.
                        subscriber.onNext(localAlbums);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = albumsObservable.subscribe(new Subscriber<List<MLocalAlbum>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<MLocalAlbum> localAlbums) {
                        // Replaces the strip's contents with the freshly loaded albums.
                        albumAdapter.setItems(localAlbums);
                    }
                });


        Observable<List<MLocalTrack>> tracksObservable = Observable.create(
                new Observable.OnSubscribe<List<MLocalTrack>>() {
                    @Override
                    public void call(Subscriber<? super List<MLocalTrack>> subscriber) {
                        // Loads the artist's tracks by artistId on the IO thread.
                        List<MLocalTrack> localAlbumSongs = ArtistAlbumsLoader.getArtistTracks(ArtistDetailActivity.this, localArtist.artistId);
                        subscriber.onNext(localAlbumSongs);
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        tracksObservable.subscribe(new Subscriber<List<MLocalTrack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(List<MLocalTrack> localTracks) {
                        // A null result leaves the current tracks shown; headerAdapter is notified
                        // because it is the recycler's adapter, not trackAdapter.
                        if (localTracks != null) {
                            trackAdapter.setItems(localTracks);
                            headerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Runs the base refresh, then reloads tags, albums and tracks; the tag list is cleared
        // before refilling, so repeats do not pile up.
        super.onRefresh();
        loadArtistData();

    }

    /**
     * Handles taps in the album strip by opening the detail screen of the album at that position
     * in albumAdapter.items; selection and menu events are ignored.
     */
    private BaseLibraryAdapter.ItemActionListener albumListener = new BaseLibraryAdapter.ItemActionListener() {

        @Override
        public void onItemClick(View v, int position, int id) {
            final MLocalAlbum album = albumAdapter.items.get(position);
            AlbumDetailActivity.start(ArtistDetailActivity.this, album);
        }

        @Override
        public void onSelectionChanged(int selectionCount, int position) {

        }

        @Override
        public void onMenuClick(int position) {

        }
    };
}
