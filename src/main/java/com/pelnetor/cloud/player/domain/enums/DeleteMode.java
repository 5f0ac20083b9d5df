package com.pelnetor.cloud.player.domain.enums;

/**
 * Kinds of media item a delete can be about.
 */
public enum DeleteMode
{
	/**
	 * Moving an entry changes its ordinal() and its place in values().
	 */
	ALBUM, ARTIST, SONG, PLAYLIST, TRACKS;
}
