package com.pelnetor.cloud.player.glide.artist;

import android.content.Context;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.d_2;
import com.bumptech.glide.load.c.l;
import com.pelnetor.cloud.player.domain.model.lastfm.MArtistResponse;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.service.LastfmService;

import java.io.InputStream;

/*
 * A fetcher that opens an {@link InputStream} for an image representing an
 * {@link MLocalArtist}.
 */
public final class ArtistImageFetcher implements c_2 {
	private Context context;
	private l<d_2, InputStream> imageLoader;
	private c_2<InputStream> currentFetcher;
	private LastfmService lastfmService;
	private MLocalArtist artist;
	private int width, height;
	private volatile boolean cancelled;

    public ArtistImageFetcher(Context context, LastfmService lastfmService, MLocalArtist artist,
	                          l<d_2, InputStream> imageLoader, int width, int height) {
		this.imageLoader = imageLoader;
		this.context = context;
		this.lastfmService = lastfmService;
		this.artist = artist;
		this.width = width;
		this.height = height;
	}

	@Override
	public Object a(int priority) throws Exception {
		// A null artist or an already cancelled request returns null without any network call.
		if (artist == null || cancelled) return null;
		// Blocking call run on Glide's loader thread; a null body or missing image raises an
		// exception that fails this load.
		MArtistResponse response = lastfmService.getArtistInfo(artist.artistName).execute().body();
		d_2 glideUrl = new d_2(
				response.artist.getImageFromSize("extralarge").url);
		// The image itself is downloaded by the wrapped URL loader, which is kept so cleanup and
		// cancel can reach it.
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
	 * Keyed by the artist id alone, so the requested size is not part of this value.
	 */
	@Override
	public String b() {
		// Used as part of the cache key. Should uniquely identify this item to avoid collisions.
		return String.valueOf(artist.getId());
	}

	@Override
	public void c() {
		// Set first so a fetch that has not started yet skips the lookup; a lookup already in
		// flight is not interrupted.
		cancelled = true;
		if (currentFetcher != null) {
			currentFetcher.c();
		}
	}
}
