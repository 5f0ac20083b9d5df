/*
 * Kinds of media item: album, artist, song or playlist.
 */
package com.pelnetor.cloud.player.domain.enums;

public enum MediaType
{
	ALBUM, ARTIST, SONG, PLAYLIST;
}
