package com.pelnetor.cloud.player.glide.track;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.load.c.l;
import com.pelnetor.cloud.player.domain.model.spotify.MTrackSearchResponse;
import com.pelnetor.cloud.player.domain.service.SpotifyService;
import e.a.a_2;

import java.io.InputStream;

/*
 * A fetcher that opens an {@link InputStream} for an image representing an
 * {@link MediaMetadataCompat}.
 */
public final class TrackImageFetcher implements c_2 {
    private Context context;
    private l<d_2, InputStream> imageLoader;
    private c_2<InputStream> currentFetcher;
    private SpotifyService spotifyService;
    private MediaMetadataCompat mediaMetadata;
    private int width, height;
    private volatile boolean cancelled;

    public TrackImageFetcher(Context context, SpotifyService spotifyService, MediaMetadataCompat mediaMetadata,
                             l<d_2, InputStream> imageLoader, int width, int height) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.spotifyService = spotifyService;
        this.mediaMetadata = mediaMetadata;
        this.width = width;
        this.height = height;
    }

    @Override
    public Object a(int priority) throws Exception {
        // A null model or an already cancelled request returns null without any network call.
        if (mediaMetadata == null || cancelled) return null;
        // Asks for a single track matching the title taken from the metadata description.
        MTrackSearchResponse response = spotifyService.search(mediaMetadata.a().b.toString(), "track", 1).execute().body();
        a_2.d("onResponse");
        // Uses the first track and its second album image; an empty result or fewer than two
        // images throws and fails the load.
        d_2 glideUrl = new d_2(
                response.tracks.items.get(0).album.images.get(1).url);
        currentFetcher = imageLoader.a(glideUrl, width, height);
        return currentFetcher.a(priority);
    }

    @Override
    public void a() {
        // Null when the load stopped before the image URL was resolved.
        if (currentFetcher != null) {
            currentFetcher.a();
        }
    }

    /**
     * The cache key is the media id; a missing id becomes the text "null", so all such tracks
     * share one entry.
     */
    @Override
    public String b() {
        // Used as part of the cache key. Should uniquely identify this item to avoid collisions.
        return String.valueOf(mediaMetadata.a("android.media.metadata.MEDIA_ID"));
    }

    @Override
    public void c() {
        // Set first so a fetch that has not started yet skips the search; a search already in
        // flight is not interrupted.
        cancelled = true;
        if (currentFetcher != null) {
            currentFetcher.c();
        }
    }
}
