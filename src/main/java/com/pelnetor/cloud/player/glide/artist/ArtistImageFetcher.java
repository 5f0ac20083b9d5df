/*
 * Turns an artist into image bytes in two network steps. loadData first asks Last.fm for the
 * artist's info through a blocking Retrofit call, then takes the "extralarge" image URL and hands
 * it to a fetcher from the wrapped Glide URL loader, which does the download. cleanup and cancel
 * reach that inner fetcher only after loadData has created it.
 */
package com.pelnetor.cloud.player.glide.artist;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.pelnetor.cloud.player.domain.model.lastfm.MArtistResponse;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.service.LastfmService;

import java.io.InputStream;

/*
 * A fetcher that opens an {@link InputStream} for an image representing an
 * {@link MLocalArtist}.
 */
public final class ArtistImageFetcher implements DataFetcher<InputStream> {
	private Context context;
	private ModelLoader<GlideUrl, InputStream> imageLoader;
	private DataFetcher<InputStream> currentFetcher;
	private LastfmService lastfmService;
	private MLocalArtist artist;
	private int width, height;
	/**
	 * Volatile so that a cancel issued on another thread is seen by the next loadData check.
	 */
	private volatile boolean cancelled;

    public ArtistImageFetcher(Context context, LastfmService lastfmService, MLocalArtist artist,
	                          ModelLoader<GlideUrl, InputStream> imageLoader, int width, int height) {
		this.imageLoader = imageLoader;
		this.context = context;
		this.lastfmService = lastfmService;
		this.artist = artist;
		this.width = width;
		this.height = height;
	}

	@Override
	public InputStream loadData(Priority priority) throws Exception {
		// A null artist, or a request cancelled before it starts, yields no stream and no network
		// call.
		if (artist == null || cancelled) return null;
		MArtistResponse response = lastfmService.getArtistInfo(artist.artistName).execute().body();
		GlideUrl glideUrl = new GlideUrl(
				response.artist.getImageFromSize("extralarge").url);
		// Kept in a field so that cleanup and cancel can forward to the download that is under
		// way.
		currentFetcher = imageLoader.getResourceFetcher(glideUrl, width, height);
		return currentFetcher.loadData(priority);
	}

	@Override
	public void cleanup() {
		if (currentFetcher != null) {
			currentFetcher.cleanup();
		}
	}

	@Override
	public String getId() {
		// Used as part of the cache key. Should uniquely identify this item to avoid collisions.
		return String.valueOf(artist.getId());
	}

	@Override
	public void cancel() {
		// The flag is set before forwarding, so a loadData that has not started yet will stop at
		// its first check.
		cancelled = true;
		if (currentFetcher != null) {
			currentFetcher.cancel();
		}
	}
}
