package com.pelnetor.cloud.player.glide;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Helper class to retrieve Album Art Uri based on Song album id.
 */

public final class AlbumArtUri {

	public static Uri getAlbumArtUri(long albumId) {
		Uri uri = Uri.parse("content://media/external/audio/albumart");
		return ContentUris.withAppendedId(uri, albumId);
	}
}
