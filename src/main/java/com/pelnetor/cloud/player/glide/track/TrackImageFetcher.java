/*
 * Turns track metadata into image bytes. loadData searches Spotify with the track title, asking
 * for at most one track, takes the URL of the album image at index 1 of the first result, and
 * passes it to a fetcher from the wrapped Glide URL loader, which downloads the bytes. The search
 * is a blocking Retrofit call, so loadData returns only after both requests finish. Any exception
 * thrown along the way leaves loadData and reaches Glide.
 */
package com.pelnetor.cloud.player.glide.track;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.pelnetor.cloud.player.domain.model.spotify.MTrackSearchResponse;
import com.pelnetor.cloud.player.domain.service.SpotifyService;
import timber.log.Timber;

import java.io.InputStream;

/*
 * A fetcher that opens an {@link InputStream} for an image representing an
 * {@link MediaMetadataCompat}.
 */
public final class TrackImageFetcher implements DataFetcher<InputStream> {
    private Context context;
    private ModelLoader<GlideUrl, InputStream> imageLoader;
    private DataFetcher<InputStream> currentFetcher;
    private SpotifyService spotifyService;
    private MediaMetadataCompat mediaMetadata;
    private int width, height;
    /**
     * Volatile so that cancel, called from another thread, is visible to loadData.
     */
    private volatile boolean cancelled;

    public TrackImageFetcher(Context context, SpotifyService spotifyService, MediaMetadataCompat mediaMetadata,
                             ModelLoader<GlideUrl, InputStream> imageLoader, int width, int height) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.spotifyService = spotifyService;
        this.mediaMetadata = mediaMetadata;
        this.width = width;
        this.height = height;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        if (mediaMetadata == null || cancelled) return null;
        // The query is the description title, the type is "track" and the limit is 1, so only the
        // top match is ever returned.
        MTrackSearchResponse response = spotifyService.search(mediaMetadata.getDescription().getTitle().toString(), "track", 1).execute().body();
        // Logged at error level on every completed search.
        Timber.e("onResponse");
        GlideUrl glideUrl = new GlideUrl(
                response.tracks.items.get(0).album.images.get(1).url);
        // Stored so that cleanup and cancel can reach the inner download.
        currentFetcher = imageLoader.getResourceFetcher(glideUrl, width, height);
        return currentFetcher.loadData(priority);
    }

    @Override
    public void cleanup() {
        if (currentFetcher != null) {
            currentFetcher.cleanup();
        }
    }

    /**
     * The key is the metadata's MEDIA_ID rather than the searched title, so two tracks with the
     * same title keep separate cache entries.
     */
    @Override
    public String getId() {
        // Used as part of the cache key. Should uniquely identify this item to avoid collisions.
        return String.valueOf(mediaMetadata.getString("android.media.metadata.MEDIA_ID"));
    }

    @Override
    public void cancel() {
        // Setting the flag first makes a loadData that has not started yet return null without
        // searching.
        cancelled = true;
        if (currentFetcher != null) {
            currentFetcher.cancel();
        }
    }
}
