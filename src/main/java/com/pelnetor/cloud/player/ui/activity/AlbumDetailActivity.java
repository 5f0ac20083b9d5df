/*
 * Shows one album's tracks under a header by filling in the hooks of BaseDetailActivity. loadData
 * fetches the album by listId and then calls loadTracks. displayTracks loads the artwork and
 * builds the track adapter, and reload wraps that adapter with a header view and fills in the
 * header text. On Lollipop and above the screen uses a reveal enter transition and a staged exit
 * animation; older versions keep the base behavior. Event-bus receivers pass on database changes
 * and close the screen on any search.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupMenu;

import com.e.a.a_2;
import com.pelnetor.cloud.player.data.AlbumRepository;
import com.pelnetor.cloud.player.data.TrackRepository;
import com.pelnetor.cloud.player.domain.api.ApiManager;
import com.pelnetor.cloud.player.domain.model.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.domain.model.bus.OnSearchEvent;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.network.NetworkStateManager;
import com.pelnetor.cloud.player.ui.adapter.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.artwork.ArtworkRequestCreator;
import com.pelnetor.cloud.player.ui.transition.ActivityTransition;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.DeviceUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;
import com.squareup.a.l;
import com.squareup.b.bb;

import java.util.List;

public class AlbumDetailActivity extends BaseDetailActivity {

    /**
     * Set in loadData; displayTracks, reload and searchAlbumTracks read it, so loadData must run
     * before them.
     */
    MLocalAlbum album;
    /**
     * Created in reload; animateOut and onTracksChanged dereference it, so they need reload to
     * have run first.
     */
    AlbumHeaderViewHolder headerHolder;

    View headerView;

    // Lets the exit animation listener fall back to the default exit animation.
    static void callSuperAnimateOut(AlbumDetailActivity activity) {
        // Goes through the private superAnimateOut so that code outside this class can reach
        // BaseDetailActivity's animateOut without recursing into this class's override.
        activity.superAnimateOut();
    }

    // Searches the album's tracks online when a connection is available.
    static void searchAlbumTracks(AlbumDetailActivity activity) {
        if (NetworkStateManager.getInstance().isNetworkAvailable(activity)) {
            // The query is the album name, and results go to an AlbumSearchCallback that holds
            // this activity; without a network nothing is sent.
            ApiManager.getInstance().trackService.searchTracks(activity.album.albumName, new AlbumSearchCallback(activity));
        }
    }

    /**
     * Puts the title, the album id and the reveal point into the intent as extras; the caller
     * chooses whether a shared-element transition is used by passing sharedView.
     */
    public static void start2(Context context, String model,
                              long id, View sharedView, int[] revealPointLocation) {

        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("MUSIC_LIST_TITLE", model);
        intent.putExtra("ID_OF_LIST", id);
        intent.putExtra("reveal_start_location", revealPointLocation);

        // A null sharedView or an API level below Jelly Bean falls back to a plain start with no
        // transition options.
        if (sharedView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivity(intent);
        } else {
            String transitionName = context.getString(R.string.transition_artwork);

            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation((Activity) context, sharedView, transitionName);
            context.startActivity(intent, options.toBundle());
        }
    }

    @Override
    public final void animateOut() {
        // Exit order: the shuffle button hides and the gradient is hidden at once, the playing bar
        // slides down by its measured height over 200 ms, and the list slides off by a full screen
        // height 100 ms later, with AnimationEndListener attached to the list's animation.
        if (DeviceUtils.isLollipopOrAbove()) {
            animateButton(btnShuffle, false);
            headerHolder.gradientBackground.setVisibility(View.INVISIBLE);

            playingBarLayout.animate().alpha(0f).translationY(playingBarLayout.getMeasuredHeight())
                    .setInterpolator(new AccelerateInterpolator()).setDuration(200).start();

            recyclerView.animate().alpha(0).translationY(TextFormatter.getScreenHeight(this))
                    .setDuration(200).setStartDelay(100).setInterpolator(new AccelerateInterpolator()).setListener(new AnimationEndListener(this));
        } else {
            super.animateOut();
        }
    }

    @Override
    public final String getTransitionName() {
        return getString(R.string.transition_artwork);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected final void startTransition() {
        // Sets the starting state for the enter animation: the shuffle button has zero alpha and
        // scale, and the playing bar sits below its resting place by its own height.
        btnShuffle.setAlpha(0);
        btnShuffle.setScaleX(0);
        btnShuffle.setScaleY(0);

        playingBarLayout.setAlpha(0);
        playingBarLayout.setTranslationY(playingBarLayout.getMeasuredHeight());

        Window window = getWindow();
        ActivityTransition t = getRevealAnimation();
        t.addListener(new TransitionListener(this));
        window.setEnterTransition(t);
    }

    @Override
    public final void loadData() {
        album = AlbumRepository.getAlbum(getApplicationContext(), listId);
        loadTracks();
    }

    @Override
    public final void displayTracks(List<MLocalTrack> tracks) {

        // When no title was passed, the album name is used and also saved into listTitle, so this
        // fallback applies only once.
        if (TextUtils.isEmpty(listTitle))
            toolbar.setTitle(listTitle = album.albumName);

        // A positive albumId gets artwork from the album art URI built from that id, with
        // listeners for load and error. Any other id loads only the default artwork resource.
        if (album.albumId > 0) {
            ArtworkRequestCreator artworkCallback = ArtworkRequestCreator.create(TextFormatter.getAlbumArtUri(album.albumId)
                    .toString(), mImageView).setOnLoadedListener(new ImageLoadedListener(this));
            artworkCallback.onErrorListener = new ImageErrorListener(this);

            bb request = ImageLoader.with(this).a(TextFormatter.getAlbumArtUri(album.albumId)).a("BaseDetailActivity")
                    .a(ImageOptions.getDefaultArtworkRes()).b(ImageOptions.getDefaultArtworkRes());
            request.a = true;
            request.a().a(mImageView, artworkCallback);

        } else {
            bb request = ImageLoader.with(this).a(ImageOptions.getDefaultArtworkRes()).a("BaseDetailActivity")
                    .a(ImageOptions.getDefaultArtworkRes()).b(ImageOptions.getDefaultArtworkRes());
            request.a = true;
            request.a().a(mImageView, new ArtworkLoadListener(this));
        }

        // A new adapter is built on every call, replacing the previous one and its items.
        trackAdapter = new LocalTrackAdapter(this, tracks);
        trackAdapter.showTrackNumber = true;
        // An albumArtistId of -1 shows the artist on each row; any other value hides it.
        trackAdapter.showArtist = album.albumArtistId == -1 ? true : false;
        trackAdapter.useAlbumAsSubtitle = false;
        trackAdapter.animateEntries = true;

    }

    @Override
    public final void reload() {

        // album header above the track list
        wrappedAdapter = new a_2<>(trackAdapter);
        // The header is inflated against recyclerView so it gets that parent's layout params, but
        // it is not attached, because the wrapping adapter places it.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_album, recyclerView, false);
        wrappedAdapter.a(headerView);

        headerHolder = new AlbumHeaderViewHolder(this, headerView);
        headerHolder.tvHeaderTitle.setText(album.albumName);
        headerHolder.tvHeaderBody1.setText(album.albumArtistName);
        // The count both picks the plural form and fills the number, for example 1 for a one-song
        // album or 12 for twelve songs.
        headerHolder.tvHeaderBody2.setText(getResources().getQuantityString(R.plurals.numberOfSongs, album.trackCount, album.trackCount));

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_more_vert_black_36dp);
        // apply color
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, ColorUtils.getThemeColorRes()));
        headerHolder.btnMenuMore.setImageDrawable(drawable);

        // On Lollipop and above the adapter is not attached here.
        if (!DeviceUtils.isLollipopOrAbove()) {
            recyclerView.setAdapter(wrappedAdapter);
        }
    }

    @Override
    public final List<MLocalTrack> queryTracks() {
        // listId is used as the album id for the track query.
        return TrackRepository.getAlbumTracks(getApplicationContext(), listId);
    }

    // ---- event-bus receivers ----
    @l
    public void onDataBaseEvent(DataBaseChangedEvent event) {
        onDataBaseChanged(event);
    }

    @l
    public void onSearchEvent(OnSearchEvent event) {
        // Any search event closes this screen.
        finish();
    }

    @Override
    public final void onTrackItemClick(View view, MLocalTrack track, int position) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_local_track_without_go_to_actions, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new TrackMenuClickListener(AlbumDetailActivity.this, track, position));

        popupMenu.show();
    }

    @Override
    public void showOverFlowMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);

        // A listId of -1 selects the various-artists overflow menu; every other id uses the normal
        // album menu.
        if (listId == -1) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_overflow_album_detail_various_artists, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_overflow_album_detail, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(new OverflowMenuClickListener(this));
        popupMenu.show();
    }

    @Override
    protected final void onTracksChanged() {
        // The count is taken from the adapter's current items, so the header stays correct after
        // tracks are added or removed.
        headerHolder.tvHeaderBody2.setText(getResources().getQuantityString(R.plurals.numberOfSongs, trackAdapter.items.size(), trackAdapter.items.size()));
    }

    @Override
    public final void onDataEmpty() {
    }

    /**
     * Private bridge to BaseDetailActivity.animateOut, used by the static callSuperAnimateOut.
     */
    private void superAnimateOut() {
        super.animateOut();
    }
}
