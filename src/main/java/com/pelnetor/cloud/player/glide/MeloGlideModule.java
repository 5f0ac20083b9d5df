/*
 * Configures Glide for the app. It asks for 32-bit bitmaps and registers two stream loaders, so an
 * MLocalArtist or a MediaMetadataCompat can be handed to Glide as the image model directly.
 */
package com.pelnetor.cloud.player.glide;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.glide.artist.ArtistModelLoader;
import com.pelnetor.cloud.player.glide.track.TrackModelLoader;

import java.io.InputStream;

/**
 * A Glide module implementation
 */

public class MeloGlideModule implements GlideModule {

	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		// ARGB_8888 uses four bytes per pixel where RGB_565 uses two, so a 500x500 cover takes
		// 1,000,000 bytes instead of 500,000.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
		// Each registration maps a model class to InputStream; the factory builds a loader that
		// looks up the image URL online before downloading.
		glide.register(MLocalArtist.class, InputStream.class, new ArtistModelLoader.Factory());
        glide.register(MediaMetadataCompat.class, InputStream.class, new TrackModelLoader.Factory());
	}
}
