/*
 * Shows one local artist: its library row, its track list, artwork, a bio fetched over the
 * network, and a header with its albums, plus popup menus for single tracks and for the whole
 * artist. loadData reads the artist row by listId and calls onDataLoaded. displayTracks sets the
 * title, starts the artwork and bio requests, and builds the track adapter. reload wraps that
 * adapter with a freshly inflated header and fills it through updateNowPlayingHighlight. Because
 * reload creates headerViewHolder, the later header refreshes and animateOutViews depend on it
 * having run first.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupMenu;

import com.pelnetor.cloud.player.data.LocalAlbumQueries;
import com.pelnetor.cloud.player.data.LocalArtistQueries;
import com.pelnetor.cloud.player.data.LocalTrackQueries;
import com.pelnetor.cloud.player.domain.api.ApiManager;
import com.pelnetor.cloud.player.domain.model.ArtistInfoEntity;
import com.pelnetor.cloud.player.domain.model.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.domain.model.bus.OnSearchEvent;
import com.pelnetor.cloud.player.imaging.CacheProvider;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.ui.adapter.LocalAlbumAdapter;
import com.pelnetor.cloud.player.ui.adapter.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.artwork.ArtworkRequestCreator;
import com.pelnetor.cloud.player.ui.transition.ActivityTransition;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.DeviceUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArtistDetailActivity extends BaseDetailActivity {
    /**
     * artist is null until loadData runs; headerView and headerViewHolder stay null until reload.
     */
    MLocalArtist artist;
    View headerView;
    ArtistDetailActivity$ArtistHeaderViewHolder headerViewHolder;

    /**
     * Same as startPlain: no shared element and no reveal location are sent.
     */
    public static void start(Context context, String title, long listId) {
        startPlain(context, title, listId);
    }

    /**
     * Sends the same extras as startPlain plus the reveal start location. The shared-element path
     * casts context to Activity, so callers that pass an imageView must pass an Activity. With a
     * null imageView or an older API level, the intent starts without options.
     */
    public static void startWithTransition(Context context, String title, long listId, View imageView, int[] location) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        intent.putExtra("MUSIC_LIST_TITLE", title);
        intent.putExtra("ID_OF_LIST", listId);
        intent.putExtra("reveal_start_location", location);

        if (imageView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The shared element name comes from the same string resource that getTransitionName
            // returns, which is how the image is matched across both screens.
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, imageView, context.getString(R.string.transition_artist_image));
            context.startActivity(intent, activityOptions.toBundle());
        }
        else {
            context.startActivity(intent);
        }
    }

    public static void startPlain(Context context, String title, long listId) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        intent.putExtra("MUSIC_LIST_TITLE", title);
        intent.putExtra("ID_OF_LIST", listId);
        context.startActivity(intent);
    }

    /**
     * Nothing is done when the base reports no data.
     */
    @Override
    public final void onDataEmpty() {

    }

    @Override
    public final void loadData() {
        Context applicationContext = getApplicationContext();
        MLocalArtist localArtist = new MLocalArtist();
        // Looks up the single artist row whose _id equals listId, passed as a bound selection
        // argument.
        Cursor cursor = LocalArtistQueries.query(applicationContext, "_id=?", new String[]{String.valueOf(listId)});
        // The cursor is closed on both branches. When the cursor is null or empty, artist becomes
        // a blank MLocalArtist rather than null, so later field reads do not dereference null.
        if (cursor != null && cursor.moveToFirst()) {
            localArtist = LocalArtistQueries.fromCursor(applicationContext, cursor);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        this.artist = localArtist;
        onDataLoaded();
    }

    @Override
    public final void displayTracks(List<MLocalTrack> tracks) {
        // When no title came with the intent, the artist's name fills the toolbar.
        if (TextUtils.isEmpty(listTitle)) {
            listTitle = artist.artistName;
            toolbar.setTitle(listTitle);
        }
        // Points the blur view at the artwork image and forces a redraw from it.
        blurringImageView.setBlurredView(mImageView);
        blurringImageView.invalidate();
        // Builds a URI with the artist scheme and the name as a query parameter; the same URI's
        // string form is handed to ArtworkRequestCreator.create below.
        Uri uri = new Uri.Builder().scheme("artist").appendQueryParameter("KEY_ARTIST_NAME", artist.artistName).build();
        com.squareup.b.bb request = ImageLoader.with(this, CacheProvider.get(this)).a(uri).a("BaseDetailActivity").a(ImageOptions.defaultArtwork()).b(ImageOptions.defaultArtwork());
        request.a = true;
        com.squareup.b.bb configuredRequest = request.a();
        // The decoder falls back to the bundled large album cover whenever the stream does not
        // decode, so a missing image still yields a bitmap.
        ArtworkRequestCreator artworkRequest = ArtworkRequestCreator.create(uri.toString(), mImageView).withDecoder(new ArtworkRequestCreator.FileBitmapDecoder() {
            @Override
            protected Bitmap decode(Context context, InputStream inputStream) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    return bitmap;
                }
                return BitmapFactory.decodeResource(mImageView.getContext().getResources(), R.drawable.album_cover_large);
            }
        });
        // Both image views become visible only once a bitmap arrives; on an exception they keep
        // their current visibility.
        artworkRequest.listener = new ArtworkRequestCreator.ImageRequestListener() {
            @Override
            public void onResource(Bitmap bitmap) {
                blurringImageView.setVisibility(View.VISIBLE);
                mImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onException(Exception exception) {
            }
        };
        configuredRequest.a(mImageView, artworkRequest);
        // The bio lookup is asynchronous and the track adapter below is built without waiting for
        // it. A failure or a null entity leaves the bio views as they were.
        ApiManager.getInstance().artistService.getArtistInfo(artist.artistName, new Callback<ArtistInfoEntity>() {
            @Override
            public void success(ArtistInfoEntity entity, Response response) {
                if (entity != null) {
                    artistInfoEntity = entity;
                    if (artistInfoEntity.bio != null) {
                        // The full content goes to the hidden view with its markup rendered, while
                        // the summary is flattened to plain text for the visible one.
                        Spanned text = Html.fromHtml(artistInfoEntity.bio.summary);
                        String summary = text.toString();
                        artistHiddenTextView.setText(Html.fromHtml(artistInfoEntity.bio.content));
                        // The trailing link text is swapped for a prompt naming the artist; for an
                        // artist named X, a summary ending in that phrase now ends in "Read full
                        // bio of X".
                        if (summary.endsWith("Read more on Last.fm")) {
                            summary = summary.replace("Read more on Last.fm", String.format("Read full bio of %s", new Object[] { artistInfoEntity.name }));
                        }
                        ArtistDetailActivity.this.artistTextView.setText(summary);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
        // Track numbers are hidden, and each row shows the artist with the album as its subtitle.
        this.trackAdapter = new LocalTrackAdapter(this, tracks);
        this.trackAdapter.showTrackNumber = false;
        this.trackAdapter.showArtist = true;
        this.trackAdapter.useAlbumAsSubtitle = true;
    }

    @Override
    protected final void onTracksChanged() {
        // Refreshes the header each time the track list changes.
        updateNowPlayingHighlight();
    }

    @Override
    public final void reload() {
        // Wraps trackAdapter, which displayTracks must already have set, together with a header
        // inflated below. Each reload inflates a fresh header and a new holder.
        this.wrappedAdapter = new com.e.a.a_2<>(this.trackAdapter);
        // Passing the recycler view as parent with attachToRoot false gives the header proper
        // layout params without adding it to the list directly.
        this.headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_artist, this.recyclerView, false);
        this.wrappedAdapter.a(this.headerView);
        this.headerViewHolder = new ArtistDetailActivity$ArtistHeaderViewHolder(this, this.headerView);
        // The holder must exist before this call, because the call dereferences its views.
        updateNowPlayingHighlight();
        recyclerView.setAdapter(wrappedAdapter);
    }

    /**
     * Fills the header: title, song and album counts, the tinted overflow icon and the horizontal
     * album strip.
     */
    private void updateNowPlayingHighlight() {
        headerViewHolder.tvHeaderTitle.setText(this.artist.artistName);
        headerViewHolder.tvHeaderBody1.setText(this.artist.artistName);
        // The song count is set first because the album line below reads this text back and
        // appends to it. For example, with plural strings "12 songs" and "3 albums", the final
        // text is " 12 songs | 3 albums".
        headerViewHolder.tvHeaderBody2.setText(getResources().getQuantityString(R.plurals.numberOfSongs, this.artist.trackCount, new Object[] {Integer.valueOf(this.artist.trackCount)}));
        // Albums are queried only on the first call; later calls reuse the list cached on the
        // artist.
        if (this.artist.localAlbums == null) {
            this.artist.localAlbums = new ArrayList<>();
            this.artist.localAlbums.addAll(LocalAlbumQueries.getAlbumsOfArtist(this, this.artist.artistId));
        }
        headerViewHolder.tvHeaderBody2.setText(String.format(" %s | %s", new Object[] {headerViewHolder.tvHeaderBody2.getText().toString(), getResources().getQuantityString(R.plurals.numberOfAlbums, this.artist.albumCount, new Object[] {Integer.valueOf(this.artist.albumCount)})}));
        // The drawable is wrapped so that the accent tint is applied through DrawableCompat across
        // API levels.
        Drawable moreIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_more_vert_black_36dp));
        DrawableCompat.setTint(moreIcon, ContextCompat.getColor(this, ColorUtils.getAccentColorRes()));
        headerViewHolder.btnMenuMore.setImageDrawable(moreIcon);
        // With no albums, the whole album section is hidden and no strip adapter is built.
        if (this.artist.localAlbums == null || this.artist.localAlbums.size() <= 0) {
            headerViewHolder.layoutHeaderSection.setVisibility(View.GONE);
            return;
        }
        headerViewHolder.layoutHeaderSection.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.headerViewHolder.recyclerView.setLayoutManager(layoutManager);
        LocalAlbumAdapter adapter = new LocalAlbumAdapter(this, this.artist.localAlbums);
        // Uses the compact album item layout and sends album clicks to this activity.
        adapter.layoutResId = R.layout.layout_local_album_item_mini;
        adapter.clickListener = this;
        this.headerViewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public final List<MLocalTrack> queryTracks() {
        // Tracks are looked up by listId, the same artist id that loadData uses.
        return LocalTrackQueries.getTracksOfArtist(getApplicationContext(), listId);
    }

    @Subscribe
    public void onDataBaseEvent(DataBaseChangedEvent event) {
        // Hands database change events to the shared base handling.
        onDataBaseChanged(event);
    }

    @Subscribe
    public void onSearchEvent(OnSearchEvent event) {
        // Any search event closes this screen.
        finish();
    }

    @Override
    public final void onTrackItemClick(View v, final MLocalTrack trackPassedIn, final int position) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_local_track_without_go_to_actions, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_play_track:
                        ArtistDetailActivity.this.playTrackAt(position);
                        return true;
                    case R.id.action_add_to_queue:
                        ArtistDetailActivity.this.addToQueue(trackPassedIn);
                        return true;
                    case R.id.action_play_next:
                        ArtistDetailActivity.this.playNext(trackPassedIn);
                        return true;
                    case R.id.action_use_track_as_ringtone:
                        ArtistDetailActivity.this.setAsRingtone(trackPassedIn);
                        return true;
                    case R.id.action_view_lyrics:
                        ArtistDetailActivity.this.showLyrics(trackPassedIn);
                        return true;
                    case R.id.action_delete:
                        ArtistDetailActivity.this.deleteTrack(trackPassedIn);
                        return true;
                    default:
                        return true;
                }
            }
        });
        popupMenu.show();
    }

    @Override
    public void showOverFlowMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_overflow_artist_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_play_all:
                        ArtistDetailActivity.this.playLocalTracks(ArtistDetailActivity.this.getTracks(), false);
                        return true;
                    case R.id.action_add_to_queue:
                        ArtistDetailActivity.this.addToQueue(ArtistDetailActivity.this.getTracks());
                        return true;
                    case R.id.action_play_next:
                        ArtistDetailActivity.this.playNext(ArtistDetailActivity.this.getTracks());
                        return true;
                    case R.id.action_view_artist_on_web:
                        ArtistDetailActivity.this.viewArtistWebProfile();
                        return true;
                    default:
                        return true;
                }
            }
        });
        popupMenu.show();
    }

    @Override
    public final void animateOutViews() {
        if (DeviceUtils.supportsTransitions()) {
            animateButton(btnShuffle, false);
            headerViewHolder.gradientBackground.setVisibility(View.INVISIBLE);
            playingBarLayout.animate().alpha(0.0f).translationY((float) playingBarLayout.getMeasuredHeight()).setInterpolator(new AccelerateInterpolator()).setDuration(200L).start();
            recyclerView.animate().alpha(0.0f).translationY(TextFormatter.getScreenHeight(this)).setDuration(200L).setStartDelay(100L).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ArtistDetailActivity.super.animateOutViews();
                }
            });
            return;
        }
        super.animateOutViews();
    }

    @Override
    @TargetApi(21)
    protected final void startTransition() {
        btnShuffle.setAlpha(0.0f);
        btnShuffle.setScaleX(0.0f);
        btnShuffle.setScaleY(0.0f);
        playingBarLayout.setAlpha(0.0f);
        playingBarLayout.setTranslationY((float) playingBarLayout.getMeasuredHeight());
        Window window = getWindow();
        ActivityTransition slideAndChangeBoundsTransition = getRevealAnimation();
        slideAndChangeBoundsTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                animateViews();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
        window.setEnterTransition(slideAndChangeBoundsTransition);
    }

    @Override
    public final String getTransitionName() {
        // Must match the name used in startWithTransition so that the shared image is paired.
        return getString(R.string.transition_artist_image);
    }
}
