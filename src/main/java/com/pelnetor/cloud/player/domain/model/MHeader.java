/*
 * List header item whose kind is one of the HeaderType int codes; that code also serves as its id.
 */
package com.pelnetor.cloud.player.domain.model;

import java.util.List;

/**
 * Header Model.
 */
public class MHeader extends MBase
{
	/**
	 * Starts as UNKNOWN (0) until a caller sets a HeaderType code.
	 */
	public int type = HeaderType.UNKNOWN;

	public String title;

	public MBase object;

	public List<MLocalAlbum> localAlbums;

	public static class HeaderType
	{
		public final static int UNKNOWN = 0;

		public final static int ALBUM_HEADER_STATICS = 1;

		public final static int ARTIRST_HEADER = 2;

		public final static int SHUFFLE_ALL_HEADER = 3;

		public final static int PLAYLIST_HEADER = 4;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getSubtitle()
	{
		return null;
	}

	@Override
	public long getId()
	{
		// Headers of the same type share an id.
		return type;
	}
}
