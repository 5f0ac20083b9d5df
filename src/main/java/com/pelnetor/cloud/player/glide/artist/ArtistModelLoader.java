package com.pelnetor.cloud.player.glide.artist;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.jakewharton.byteunits.DecimalByteUnit;
import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.domain.interceptor.LastfmInterceptor;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.service.LastfmService;
import com.pelnetor.cloud.player.ui2.GsonProvider;

import java.io.File;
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

public final class ArtistModelLoader implements StreamModelLoader<MLocalArtist> {

	/**
	 * One factory serves every artist load, so all of them share this single image URL loader
	 * factory.
	 */
	public static final class Factory implements ModelLoaderFactory<MLocalArtist, InputStream> {
		/**
		 * Glide's own URL loader downloads the image bytes; the Last.fm metadata lookup has its own
		 * client.
		 */
		private HttpUrlGlideUrlLoader.Factory urlLoaderFactory = new HttpUrlGlideUrlLoader.Factory();

		public Factory() {}

		@Override
		public ModelLoader<MLocalArtist, InputStream> build(Context context,
		                                      GenericLoaderFactory multiFactory) {
			// Each new loader builds its own HTTP client, response cache and Retrofit service.
			return new ArtistModelLoader(context, urlLoaderFactory.build(context, multiFactory));
		}

		@Override
		public void teardown() {}
	}

	/**
	 * The default cache size for http requests
	 */
	static final int MEGABYTES_CACHE_SIZE = (int) DecimalByteUnit.MEGABYTES.toBytes(10);

	private Context context;
	private ModelLoader<GlideUrl, InputStream> imageModelLoader;
	private LastfmService lastfmService;
	private Retrofit retrofit;

	/**
	 * Metadata requests allow 30 seconds, far longer than the image download limit of Glide's
	 * URL loader.
	 */
	public ArtistModelLoader(Context context,
	                         ModelLoader<GlideUrl, InputStream> concreteLoader) {
		this.imageModelLoader = concreteLoader;
		this.context = context;
		// The response cache sits in its own subdirectory of the app cache directory with
		// MEGABYTES_CACHE_SIZE as its limit.
		OkHttpClient okHttpClient =
				new OkHttpClient.Builder()
						.cache(new Cache(new File(context.getCacheDir(), "artist_http_cache"),
								MEGABYTES_CACHE_SIZE))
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
				.baseUrl(BaseUrl.of("http://ws.audioscrobbler.com/2.0/"))
				.client(okHttpClient)
				.addConverterFactory(
						GsonConverterFactory.create(GsonProvider.getGson()))
				.build();
		lastfmService = retrofit.create(LastfmService.class);
	}

	@Override
	public DataFetcher<InputStream> getResourceFetcher(MLocalArtist model, int width, int height) {
		return new ArtistImageFetcher(context, lastfmService, model, imageModelLoader, width, height);
	}
}
