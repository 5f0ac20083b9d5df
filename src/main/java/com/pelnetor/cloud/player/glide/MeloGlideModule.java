package com.pelnetor.cloud.player.glide;

import android.support.v4.media.MediaMetadataCompat;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.glide.artist.ArtistModelLoader;
import com.pelnetor.cloud.player.glide.track.TrackModelLoader;

import java.io.InputStream;

/**
 * A Glide module implementation
 */

public class MeloGlideModule implements com.bumptech.glide.e.a_2 {

	/**
	 * Applied while Glide is being built, before any image is decoded.
	 */
	@Override
	public final void a(h_2 builder) {
		// Decodes bitmaps at full colour depth, which uses more memory per pixel than the
		// lower-quality default.
		builder.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
	}

	@Override
	public final void a(g_2 glide) {
		// Lets Glide take an MLocalArtist or a MediaMetadataCompat directly as a load model and
		// turn it into an image stream.
		glide.a(MLocalArtist.class, InputStream.class, new ArtistModelLoader.Factory());
        glide.a(MediaMetadataCompat.class, InputStream.class, new TrackModelLoader.Factory());
	}
}
