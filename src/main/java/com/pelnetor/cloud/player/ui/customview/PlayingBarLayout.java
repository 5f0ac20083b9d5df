/*
 * A compact now-playing bar that inflates its own layout, colours itself from the theme, and shows
 * the current track's title, subtitle, artwork and progress. Callers push state in through the
 * setters. The isPlaying flag ties together the play button's selected icon, its click toggle and
 * the launch of the player screen. A tap on the play button flips that flag, prepares the held
 * playback service if its player is missing or unprepared, then sends a toggle-pause intent. A tap
 * elsewhere on the bar opens the player screen from the artwork's centre.
 */
package com.pelnetor.cloud.player.ui.customview;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.imaging.ArtworkCache;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.mediaplayer.MusicPlaybackService;
import com.pelnetor.cloud.player.ui.activity.MusicPlayerActivity;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;
import com.squareup.b.bb;

import java.lang.ref.WeakReference;

import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

public class PlayingBarLayout extends FrameLayout {

    @Bind(R.id.iv_artwork_playing_bar)
    ImageView ivArtwork;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_subtitle)
    TextView tvSubtitle;

    @Bind(R.id.horizontal_progress)
    ProgressBar progressBar;

    @Bind(R.id.play_button)
    ImageButton btnPlay;
    @Bind(R.id.progress_wheel)
    ProgressWheel progressWheel;

    /**
     * Mirrors the play button's selected state. It is set by setIsPlaying, flipped on each
     * play-button tap, and passed along when the player screen opens.
     */
    private boolean isPlaying;

    /**
     * Held weakly so the bar never keeps the service alive. It stays null until setService is
     * called, and a null or cleared reference skips player preparation on tap.
     */
    private WeakReference<MusicPlaybackService> serviceRef;

    public PlayingBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public PlayingBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayingBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * setup view.
     *
     * @param context context used to inflate the layout.
     */
    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated views children of the bar, which
        // ButterKnife.bind needs in order to find their ids.
        inflater.inflate(R.layout.layout_playing_bar, this, true);
        ButterKnife.bind(this);

        final HorizontalProgressDrawable progressDrawable = new HorizontalProgressDrawable(context);
        progressDrawable.setTint(ThemeManager.getInstance().accentColor);
        progressDrawable.setShowTrack(false);
        progressDrawable.setUseIntrinsicPadding(false);
        progressBar.setProgressDrawable(progressDrawable);
        applyColors(ThemeManager.getInstance().primaryColor, ThemeManager.getInstance().accentColor);

        setClickable(true);
    }

    /**
     * Builds a fresh progress drawable tinted with the accent, then picks the wheel colour. A
     * light accent takes the colour ColorUtils.resolveColor returns, and a dark accent gets plain
     * white. Background, text and play icons follow from the primary colour.
     */
    public final void applyColors(int primaryColor, int accentColor) {


        final HorizontalProgressDrawable drawable = new HorizontalProgressDrawable(getContext());
        drawable.setTint(accentColor);
        drawable.setShowTrack(false);
        drawable.setUseIntrinsicPadding(false);

        boolean isLight = ColorUtils.isLight(accentColor);
        int textColor = isLight ? ColorUtils.resolveColor(getContext(), isLight) : Color.WHITE;

        progressBar.setProgressDrawable(drawable);
        progressWheel.setBarColor(textColor);

        setPrimaryColor(primaryColor);
    }

    /**
     * Contrast follows the background. On a light primary, the title colour comes from
     * ColorUtils.resolveColor and black icons are used; otherwise the text and icons are white.
     * The subtitle gets a secondary variant of the title colour.
     */
    public void setPrimaryColor(int primaryColor) {
        setBackgroundColor(primaryColor);

        boolean isLight = ColorUtils.isLight(primaryColor);
        int primaryTextColor = isLight ? ColorUtils.resolveColor(getContext(), isLight) : Color
                .WHITE;

        tvTitle.setTextColor(primaryTextColor);
        tvSubtitle.setTextColor(ColorUtils.getSecondaryTextColor(primaryTextColor));

        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_selected}, isLight ? ContextCompat
                .getDrawable(getContext(), R.drawable.ic_pause_black_36dp) : ContextCompat
                .getDrawable(getContext(), R.drawable.ic_pause_white_36dp));
        // The empty state set matches every state, so it must be added after the selected entry.
        // If it were added first, it would always win and the pause icon would never show.
        stateList.addState(new int[]{}, isLight ? ContextCompat
                .getDrawable(getContext(), R.drawable.ic_play_arrow_black_36dp) : ContextCompat
                .getDrawable(getContext(), R.drawable.ic_play_arrow_white_36dp));
        btnPlay.setImageDrawable(stateList);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * setup data.
     * @param track track that need to show.
     */
    public void setCurrentPlayingInfo(MTrack track) {
        // A null track leaves the bar showing whatever it showed before.
        if (track == null) {
            return;
        }
        tvTitle.setText(TextFormatter.format(track.title));
        if (track.isConvertedFromMLocalTrack) {
            tvSubtitle.setText(TextFormatter.format(track.albumName));
        } else {
            // Streamed tracks show the uploader's name. With no user, the previous subtitle stays
            // in place.
            if (track.user != null) {
                tvSubtitle.setText(TextFormatter.format(track.user.username));
            }
        }
        // Progress is reset before the new max is set, so the bar starts empty for each new track.
        // The cast narrows duration to int.
        progressBar.setProgress(0);
        progressBar.setMax((int) track.duration);

        if (track.isConvertedFromMLocalTrack) {
            Uri artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio" +
                    "/albumart"), track.albumId);
            bb request = ImageLoader.with(getContext())
                    .a(artworkUri)
                    .b(ImageOptions.defaults())
                    .a(ImageOptions.defaults());
            request.a = true;
            request.a()
                    .a(ivArtwork, new ArtworkLoadCallback(PlayingBarLayout.this, track));
        } else {
            // Without a crop-size artwork URL, the album-keyed fallback is loaded instead.
            if (TextUtils.isEmpty(track.getArtworkUrl(MTrack.ArtworkSize.CROP))) {
                loadFallbackArtwork(track);
            } else {
                bb request = ImageLoader.with(getContext())
                        .a(track.getArtworkUrl(MTrack.ArtworkSize.CROP))
                        .b(ImageOptions.defaults())
                        .a(ImageOptions.defaults());
                request.a = true;
                request.a()
                        .a(ivArtwork, null);
            }
        }

        // Streamed tracks show the spinning wheel in place of the play button until a caller
        // clears loading. Local tracks show the button straight away.
        if (!track.isConvertedFromMLocalTrack) {
            setLoading(true);
        } else {
            setLoading(false);
        }
    }

    /**
     * Selecting the button switches its state-list icon to pause; clearing it shows play.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        btnPlay.setSelected(isPlaying);
    }

    public void setValueProgressBar(int value) {
        progressBar.setProgress(value);
    }

    public final void loadFallbackArtwork(MTrack track) {
        final String albumTitle = track.albumName;
        final String localAlbumKey;
        // Tracks without an album name use the title, a dash and the formatted artist as the key.
        // Tracks with the same album name get the same key; for example, album "Blue" gives the
        // key "Blue".
        if (TextUtils.isEmpty(albumTitle)) {
            localAlbumKey = track.title + "-" + TextFormatter.format(track.artist);
        } else {
            localAlbumKey = albumTitle;
        }
        // The key travels as the KEY_ALBUM_ARTWORK query parameter of an album-scheme URI. It is
        // loaded through a loader built with ArtworkCache rather than the default one.
        final Uri artworkUri = new Uri.Builder().scheme("album").appendQueryParameter
                ("KEY_ALBUM_ARTWORK", localAlbumKey).build();
        bb request = ImageLoader.with(getContext(), ArtworkCache.from(getContext()))
                .a(artworkUri)
                .b(ImageOptions.defaults())
                .a(ImageOptions.defaults());
        request.a = true;
        request.a()
                .a(ivArtwork, null);
    }

    @OnClick(R.id.container)
    public void onPlayingBarClicked() {
        // Passes the artwork's on-screen centre. With the artwork at (100, 200) and a measured
        // size of 48x48, the activity gets (124, 224).
        int[] startingLocation = new int[2];
        ivArtwork.getLocationOnScreen(startingLocation);
        startingLocation[0] += ivArtwork.getMeasuredWidth() / 2;
        startingLocation[1] += ivArtwork.getMeasuredHeight() / 2;

        MusicPlayerActivity.start(getContext(), isPlaying, startingLocation);
    }

    public void setService(MusicPlaybackService service) {
        serviceRef = new WeakReference<>(service);
    }

    /**
     * The play button and the wheel share one slot, so exactly one of them is visible.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            btnPlay.setVisibility(GONE);
            progressWheel.setVisibility(VISIBLE);
        } else {
            btnPlay.setVisibility(VISIBLE);
            progressWheel.setVisibility(GONE);
        }
    }

    @OnClick(R.id.play_button)
    public void onPlayingButtonClicked() {
        // The flag and the icon flip before anything is sent to the service, so the button reacts
        // at once.
        isPlaying = !isPlaying;
        btnPlay.setSelected(isPlaying);

        // set up the player first if it is missing or not ready yet
        MusicPlaybackService service = serviceRef != null ? serviceRef.get() : null;
        // Only a live service whose player is null or not prepared is asked to prepare. A
        // collected or unset reference skips this step, and the intent is still sent.
        if (service != null && (service.player == null || !service.player.state.isPrepared)) {
            service.preparePlayer(true, true);
        }

        // The toggle reaches MusicPlaybackService as a started-service intent carrying the
        // toggle-pause action, not as a direct method call.
        Intent intent = new Intent(getContext(), MusicPlaybackService.class);
        intent.setAction("com.pelnetor.melocloud.free.togglepause");
        getContext().startService(intent);
    }

}
