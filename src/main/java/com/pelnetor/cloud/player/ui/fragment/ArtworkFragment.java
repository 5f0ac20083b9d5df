/*
 * Shows one track's artwork under an overlay that holds its lyrics, and lets the lyrics be edited
 * and written back to the audio file for tracks converted from local files. onViewCreated picks
 * the artwork source: album art from the album id, the crop-size artwork URL, or a lookup by album
 * name or title. A tap on the artwork reads the lyrics tag once and fades in the overlay. A long
 * press switches to an editor and reveals the save and close buttons. The fabsHidden flag gates
 * those two handlers.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.imaging.ArtworkCache;
import com.pelnetor.cloud.player.imaging.ArtworkRequests;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.ui.artwork.ArtworkRequestCreator;
import com.pelnetor.cloud.player.ui.customview.BlurringView;
import com.pelnetor.cloud.player.util.ConfirmDialogs;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.cloud.player.util.ViewAnimations;
import com.pelnetor.melocloud.free.R;

import org.jaudiotagger.tag.FieldKey;

public class ArtworkFragment extends BaseFragment2 {

    @Bind(R.id.iv_artwork)
    ImageView ivArtWork;
    @Bind(R.id.bv_lyrics)
    BlurringView blurringView;
    @Bind(R.id.tv_lyrics)
    TextView tvLyrics;
    @Bind(R.id.et_lyrics)
    EditText etLyrics;
    @Bind(R.id.button_bt_float_save)
    FloatingActionButton btnSaveLyrics;
    @Bind(R.id.button_bt_float_close)
    FloatingActionButton btnCloseLyrics;
    @Bind(R.id.sv_lyrics)
    ScrollView svLyrics;

    /**
     * Gets onLoadingStarted before an album-id or title lookup starts; it is null-checked before
     * each use and cleared in b().
     */
    public ArtworkListener listener;

    /**
     * Must be set before the view is created, because onViewCreated and onLyricsClicked read it
     * without a null check.
     */
    public MTrack track;
    /**
     * Set on the first tap so the lyrics tag is read from the file at most once per fragment
     * instance.
     */
    boolean lyricsRequested = false;
    /**
     * True while the save and close buttons count as hidden; setFabVisible sets it, the long-press
     * handler clears it, and the save and close handlers do nothing while it is true.
     */
    boolean fabsHidden = true;

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both buttons start fully transparent, and each call also leaves fabsHidden true.
        setFabVisible(btnCloseLyrics, false);
        setFabVisible(btnSaveLyrics, false);
        // All artwork loading is skipped when the overlay view is not bound, but the lyrics
        // visibility below is still set.
        if (blurringView != null) {
            // Links the overlay to the artwork image view and requests a redraw.
            blurringView.setBlurredView(ivArtWork);
            blurringView.invalidate();
            // For converted local tracks, the artwork comes from an album-art URI built from
            // albumId instead of a URL.
            if (track.isConvertedFromMLocalTrack) {
                final Uri uri = ArtworkRequests.getAlbumArtUri(track.albumId);
                if (listener != null) {
                    listener.onLoadingStarted();
                }

                com.squareup.b.bb request = ImageLoader.with(g())
                        .a(uri)
                        .b(ImageOptions.defaults())
                        .a(ImageOptions.defaults());
                request.a = true;
                request = request.a();
                ArtworkRequestCreator callback = ArtworkRequestCreator.load(uri.toString(), ivArtWork)
                        .callback(new ArtworkUriCallback(this));
                // The error callback is assigned on the creator after the success callback is
                // attached, so both reach the request below.
                callback.errorCallback = new ArtworkUriErrorCallback(this);
                request.a(ivArtWork, callback);
            } else {

                // With no crop-size URL, the artwork is looked up by name through loadArtwork
                // instead.
                if (TextUtils.isEmpty(track.getArtworkUrl(MTrack.ArtworkSize.CROP))) {

                    if (listener != null) {
                        listener.onLoadingStarted();
                    }
                    // An empty album name falls back to the title, a dash, and the formatted
                    // artist, e.g. title "Song" gives "Song-" followed by the artist.
                    String temp = track.albumName;
                    loadArtwork(TextUtils.isEmpty(temp) ? track.title + "-" +
                            TextFormatter.format(track.artist) : temp, ivArtWork, blurringView);
                } else {
                    com.squareup.b.bb request = ImageLoader.with(g())
                            .a(track.getArtworkUrl(MTrack.ArtworkSize.CROP))
                            .b(ImageOptions.defaults())
                            .a(ImageOptions.defaults());
                    request.a = true;
                    request = request.a();
                    ArtworkRequestCreator callback = ArtworkRequestCreator.load(track
                                    .getArtworkUrl(MTrack.ArtworkSize.CROP), ivArtWork)
                            .callback(new ArtworkUrlCallback(this));
                    callback.errorCallback = new ArtworkUrlErrorCallback(this);
                    request.a(ivArtWork, callback);
                }
            }
        }

        // The view always opens in read mode, with the editor hidden.
        tvLyrics.setVisibility(View.VISIBLE);
        etLyrics.setVisibility(View.GONE);

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_artwork_item;
    }

    /**
     * Builds an artwork URI from title and loads it into iv through a loader backed by
     * ArtworkCache. The callback gets both blurView and iv.
     */
    public final void loadArtwork(String title, final ImageView iv, final BlurringView blurView) {
        com.squareup.b.bb request = ImageLoader.with(g(), ArtworkCache.create(g()))
                .a(ArtworkRequests.getArtworkUri(title))
                .b(ImageOptions.defaults())
                .a(ImageOptions.defaults());
        request.a = true;
        request.a().a(iv, ArtworkRequestCreator.load(ArtworkRequests.getArtworkUri(title).toString(), iv)
                .callback(new ArtworkBlurCallback(this, blurView, iv)));
    }

    @OnClick(R.id.iv_artwork)
    public void onLyricsClicked(View v) {

        // Later taps skip reading the file and reuse whatever text is already shown.
        if (!lyricsRequested) {
            lyricsRequested = true;
            if (track.isConvertedFromMLocalTrack) {
                // Reads the LYRICS tag straight from the audio file at the track's streamUrl.
                String lyrics = TextFormatter.format(
                        ConfirmDialogs.getTagValue(track.streamUrl, FieldKey.LYRICS));
                if (!lyrics.isEmpty()) {
                    // Each carriage return becomes a newline, so "a\r\nb" shows as "a", a blank
                    // line, then "b". The scroll then jumps back to the top.
                    tvLyrics.setText(lyrics.replace("\r", "\n"));
                    svLyrics.scrollTo(0, 0);
                } else {
                    tvLyrics.setText(getString(R.string.lyrics_not_found));
                }
            } else {
                tvLyrics.setText(getString(R.string.lyrics_not_found));
                tvLyrics.setText(getString(R.string.lyrics_not_found));
            }
        }

        // The overlay fades in only when the track PlaybackManager is currently playing is local,
        // which is checked apart from this fragment's own track.
        if (PlaybackManager.getInstance().getCurrentTrack() != null
                && PlaybackManager.getInstance().getCurrentTrack().isConvertedFromMLocalTrack) {
            ViewAnimations.fadeIn(blurringView, 100);
            ViewAnimations.fadeIn(svLyrics, 300);
        }
    }

    @OnClick(R.id.tv_lyrics)
    public void onTVLyricsClicked(View v) {
        // The text fades out over 100 ms, and the overlay over 300 ms.
        ViewAnimations.fadeOut(svLyrics, 100);
        ViewAnimations.fadeOut(blurringView, 300);
    }

    @OnLongClick(R.id.tv_lyrics)
    public boolean onTVLyricsLongClicked() {

        // Returns true, consuming the long press, whenever a track is set, even when editing is
        // refused.
        boolean result = false;
        if (track != null) {
            if (track.isConvertedFromMLocalTrack) {
                // The old value is kept before clearing the flag, so the pop-in animation runs
                // only when the buttons were hidden; if they were already out, their alpha is just
                // reset to 1.
                final boolean fabsHidden_ = fabsHidden;
                fabsHidden = false;
                if (fabsHidden_) {
                    btnCloseLyrics.setAlpha(0f);
                    btnCloseLyrics.setScaleX(0);
                    btnCloseLyrics.setScaleY(0);
                    // Grows from nothing to full size and opacity over 800 ms, with an overshoot
                    // of 2 that briefly scales past 1.
                    btnCloseLyrics.animate()
                            .alpha(1)
                            .scaleY(1)
                            .scaleX(1)
                            .setDuration(800)
                            .setInterpolator(new OvershootInterpolator(2))
                            .start();

                    btnSaveLyrics.setAlpha(0f);
                    btnSaveLyrics.setScaleX(0);
                    btnSaveLyrics.setScaleY(0);
                    btnSaveLyrics.animate()
                            .alpha(1)
                            .scaleY(1)
                            .scaleX(1)
                            .setDuration(800)
                            .setInterpolator(new OvershootInterpolator(2))
                            .start();
                } else {
                    btnCloseLyrics.setAlpha(1f);
                    btnSaveLyrics.setAlpha(1f);
                }
                // The "not found" placeholder is not copied into the editor, so editing starts
                // from an empty field.
                if (tvLyrics.getText().toString().equals(getString(R.string
                        .lyrics_not_found))) {
                    etLyrics.setText("");
                } else {
                    etLyrics.setText(tvLyrics.getText());
                }
                etLyrics.setVisibility(View.VISIBLE);
                tvLyrics.setVisibility(View.GONE);
                // Puts the caret at the start of the text.
                etLyrics.setSelection(0);
            } else {
                // Lyrics of tracks that are not local cannot be edited, so only a warning message
                // is shown.
                TextFormatter.showMessage(tvLyrics,
                        getString(R.string.edit_lyrics_warning_message));
            }
            result = true;
        }
        return result;
    }

    /**
     * Whatever show is, fabsHidden becomes true. With show true, the button animates from full
     * size and opacity down to zero over 800 ms; with false, it turns transparent at once.
     */
    private void setFabVisible(FloatingActionButton fab, boolean show) {
        fabsHidden = true;
        if (show) {
            fab.setAlpha(1f);
            fab.setScaleX(1);
            fab.setScaleY(1);
            fab.animate()
                    .alpha(0)
                    .scaleY(0)
                    .scaleX(0)
                    .setDuration(800)
                    .setInterpolator(new OvershootInterpolator(2))
                    .start();
        } else {
            fab.setAlpha(0f);
        }
    }

    @OnClick(R.id.button_bt_float_save)
    public void onSaveButtonClicked() {
        // Taps are ignored while the buttons count as hidden, including taps on a button that is
        // only transparent.
        if (!fabsHidden) {
            TextFormatter.hideKeyboard(g());
            setFabVisible(btnSaveLyrics, true);
            setFabVisible(btnCloseLyrics, true);
            // Newlines are stripped on both sides before comparing, so an edit that only changes
            // line breaks counts as unchanged, e.g. "a\nb" matches "ab".
            String strLyrics = tvLyrics.getText().toString().replace("\n", "");
            // Returns to read mode without writing when the text is unchanged, or when the
            // placeholder was shown and the edited text formats to blank.
            if (strLyrics.equals(etLyrics.getText().toString().replace
                    ("\n", "")) || strLyrics.equals(getString(R.string
                    .lyrics_not_found).replace("\n", ""))
                    && TextFormatter.format(etLyrics.getText().toString())
                    .trim().isEmpty()) {
                tvLyrics.setVisibility(View.VISIBLE);
                etLyrics.setVisibility(View.GONE);
            } else {
                // The tag is written only when a track is set; the boolean that setTagValue
                // returns decides between the success and error branches.
                if (track != null &&
                        ConfirmDialogs.setTagValue(track.streamUrl, FieldKey.LYRICS,
                                etLyrics.getText().toString())) {
                    tvLyrics.setVisibility(View.VISIBLE);
                    etLyrics.setVisibility(View.GONE);
                    // Saving blank lyrics shows the "not found" placeholder instead of empty text.
                    if (etLyrics.getText().toString().trim().isEmpty()) {
                        tvLyrics.setText(getString(R.string.lyrics_not_found));
                    } else {
                        tvLyrics.setText(etLyrics.getText());
                    }
                    TextFormatter.showMessage(tvLyrics,
                            getString(R.string.edit_lyrics_success_message));
                } else {
                    // On a failed write, the editor closes and the old lyrics text stays.
                    tvLyrics.setVisibility(View.VISIBLE);
                    etLyrics.setVisibility(View.GONE);
                    TextFormatter.showMessage(tvLyrics,
                            getString(R.string.edit_lyrics_error_message));
                }
            }
        }
    }

    @OnClick(R.id.button_bt_float_close)
    public void onCloseButtonClicked() {
        // Close throws away the edit without writing; the buttons animate out and read mode comes
        // back.
        if (!fabsHidden) {
            TextFormatter.hideKeyboard(g());
            setFabVisible(btnSaveLyrics, true);
            setFabVisible(btnCloseLyrics, true);

            tvLyrics.setVisibility(View.VISIBLE);
            etLyrics.setVisibility(View.GONE);
        }
    }

    @Override
    public final void b() {
        super.b();
        listener = null;
        track = null;
        ivArtWork = null;
        blurringView = null;
        tvLyrics = null;
        etLyrics = null;
        btnSaveLyrics = null;
        btnCloseLyrics = null;
        svLyrics = null;
    }

    @Override
    public final void r() {
        super.r();
    }

}
