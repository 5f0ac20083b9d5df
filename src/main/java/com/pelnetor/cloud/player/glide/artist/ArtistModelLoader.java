package com.pelnetor.cloud.player.glide.artist;

import android.content.Context;

import com.bumptech.glide.load.a.c_2;
import com.bumptech.glide.load.c.b.d_2;
import com.bumptech.glide.load.c.l;
import com.bumptech.glide.load.c.m;
import com.pelnetor.cloud.player.domain.interceptor.LastfmInterceptor;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.service.LastfmService;
import com.pelnetor.cloud.player.ui2.GsonProvider;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A class for translating an {@link MLocalArtist} into an {@link InputStream}
 * for Glide.
 */

public final class ArtistModelLoader implements d_2<MLocalArtist> {

	/**
	 * One factory serves every artist load, so all of them share this single short-timeout image
	 * client.
	 */
	public static final class Factory implements m<MLocalArtist, InputStream> {
		/**
		 * The 500 ms limits apply only to downloading image bytes, not to the Last.fm metadata
		 * lookup.
		 */
		private com.bumptech.glide.integration.okhttp3.b_2.a_2 urlLoaderFactory = new com.bumptech.glide.integration.okhttp3.b_2.a_2(
				new OkHttpClient.Builder() //NOTE We use a new OkHttpClient here because uses timeouts less than 30s for images.
						.connectTimeout(500, TimeUnit.MILLISECONDS)
						.readTimeout(500, TimeUnit.MILLISECONDS)
						.writeTimeout(500, TimeUnit.MILLISECONDS)
						.build());

		public Factory() {}

		@Override
		public l<MLocalArtist, InputStream> a(Context context,
		                                      com.bumptech.glide.load.c.c_2 multiFactory) {
			// Each new loader builds its own HTTP client, response cache and Retrofit service.
			return new ArtistModelLoader(context, urlLoaderFactory.a(context, multiFactory));
		}
	}

	/**
	 * The default cache size for http requests
	 */
	static final int MEGABYTES_CACHE_SIZE = (int) com.d.a.b_2.MEGABYTES.a();

	private Context context;
	private l<com.bumptech.glide.load.c.d_2, InputStream> imageModelLoader;
	private LastfmService lastfmService;
	private Retrofit retrofit;

	/**
	 * Metadata requests allow 30 seconds, far longer than the 500 ms image download limit in
	 * Factory.
	 */
	public ArtistModelLoader(Context context,
	                         l<com.bumptech.glide.load.c.d_2, InputStream> concreteLoader) {
		this.imageModelLoader = concreteLoader;
		this.context = context;
		// The response cache sits in the app cache directory with MEGABYTES_CACHE_SIZE as its
		// limit.
		OkHttpClient okHttpClient =
				new OkHttpClient.Builder()
						.cache(new Cache(context.getCacheDir(), MEGABYTES_CACHE_SIZE))
						.addInterceptor(new LastfmInterceptor())
						.addInterceptor(
								new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
						.connectTimeout(30, TimeUnit.SECONDS)
						.readTimeout(30, TimeUnit.SECONDS)
						.writeTimeout(30, TimeUnit.SECONDS)
						.build();
		// Retrofit requires the base URL to end with a slash so relative service paths resolve
		// beneath 2.0/.
		retrofit = new Retrofit.Builder()
				.baseUrl("http://ws.audioscrobbler.com/2.0/")
				.client(okHttpClient)
				.addConverterFactory(
						GsonConverterFactory.create(GsonProvider.getGson()))
				.build();
		lastfmService = retrofit.create(LastfmService.class);
	}

	@Override
	public c_2 a(MLocalArtist model, int width, int height) {
		return new ArtistImageFetcher(context, lastfmService, model, imageModelLoader, width, height);
	}
}
