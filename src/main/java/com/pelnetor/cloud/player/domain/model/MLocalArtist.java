/*
 * Artist entry of the local library with its tracks and display counts; the subtitle joins the
 * pluralised song and album counts with a bullet.
 */
package com.pelnetor.cloud.player.domain.model;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MLocalArtist extends MBase
{
	public long artistId;

	public String artistName;

	public int trackCount;

	public int albumCount;

	public List<MLocalTrack> localTracks = new ArrayList<MLocalTrack>();

	/**
	 * Starts null, unlike localTracks, so readers must check it before use.
	 */
	public List<MLocalAlbum> localAlbums = null;

	public static class MLocalArtistComparator implements Comparator<MLocalArtist> {

		@Override
		public int compare(MLocalArtist artist1, MLocalArtist artist2)
		{
			return artist1.artistName.toLowerCase().compareTo(artist2.artistName.toLowerCase());
		}
	}

	@Override
	public String getTitle()
	{
		return artistName;
	}

	@Override
	public String getSubtitle()
	{
		// Uses the trackCount and albumCount fields, not list sizes, so it shows whatever values
		// those fields were given.
		return trackCount + " " + App.getAppContext().getResources().getQuantityString(R.plurals.plurals_song, trackCount)
				+ " • "
				+ albumCount + " " + App.getAppContext().getResources().getQuantityString(R.plurals.plurals_album, albumCount);
	}

	@Override
	public long getId()
	{
		return artistId;
	}
}
