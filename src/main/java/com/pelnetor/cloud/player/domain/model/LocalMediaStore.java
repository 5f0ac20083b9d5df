/*
 * Keeps the in-memory music library as one shared instance: a sorted track list, artist and album
 * lists derived from it by matching names, and a separate playlist list. Adding a track updates
 * the groups in place. Removing a track or calling trackChanged clears both groups and rebuilds
 * them from the remaining tracks. Lookups are linear scans by exact name or path.
 */
package com.pelnetor.cloud.player.domain.model;

import android.content.Context;

import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Data store holding the local tracks, albums, artists and playlists.
 */
public class LocalMediaStore extends MBase
{
	public List<MLocalTrack> localTracks = new ArrayList<MLocalTrack>();

	public List<MLocalAlbum> localAlbums = new ArrayList<MLocalAlbum>();

	public List<MLocalArtist> localArtists = new ArrayList<MLocalArtist>();

	public List<MLocalPlaylist> localPlaylists = new ArrayList<MLocalPlaylist>();

	private static LocalMediaStore mediaStore;

	/**
	 * Creates the shared store on the first call; setMediaStore can replace it, and later calls
	 * return the replacement.
	 */
	public static LocalMediaStore getStore()
	{
		if (mediaStore ==null)
		{
			setMediaStore(new LocalMediaStore());
		}
		return mediaStore;
	}

	public static void setMediaStore(LocalMediaStore mediaStore)
	{
		LocalMediaStore.mediaStore = mediaStore;
	}

	public void addLocalTrack(Context context, MLocalTrack track) {
		localTracks.add(track);
		// The whole list is re-sorted after every add, so tracks stay in comparator order.
		Collections.sort(localTracks, new MLocalTrack$MLocalTrackComparator());

		addTrackToArtists(track);
		addTrackToAlbums(context, track);
	}

	private void addTrackToArtists(MLocalTrack track) {
		boolean artistExisted = false;
		for (int i = 0; i < localArtists.size(); i++) {
			MLocalArtist localArtist = localArtists.get(i);
			// Grouping is by exact name, not by artistId, and the loop does not stop at the first
			// match.
			if (localArtist.artistName.equals(track.artist)) {
				localArtist.localTracks.add(track);
				artistExisted = true;
			}
		}

		if (!artistExisted) {
			MLocalArtist myArtistInfo = new MLocalArtist();
			// A new artist takes the artistId of the first track seen under its name.
			myArtistInfo.artistId = track.artistId;
			myArtistInfo.artistName = track.artist;
			myArtistInfo.localTracks.add(track);
			localArtists.add(myArtistInfo);
			Collections.sort(localArtists, new MLocalArtist.MLocalArtistComparator());
		}
	}

	private void addTrackToAlbums(Context context, MLocalTrack track) {
		boolean albumExisted = false;
		for (int i = 0; i < localAlbums.size(); i++) {
			MLocalAlbum album = localAlbums.get(i);
			if (album.albumName.equals(track.album)) {
				// The track is given the id of the existing album with the same name, so all
				// tracks of that album share the first album's id.
				track.albumId = album.albumId;
				album.localTracks.add(track);
				// Mixed artists make the album various artists. For example, an album first built
				// from artistId 5 meets a track with artistId 7, so albumArtistId becomes -1; each
				// later track also differs from -1, so the album stays various artists.
				if (album.albumArtistId != track.artistId) {
					album.albumArtistId = -1;
					album.albumArtistName = context.getString(R.string.various_artists);
				}
				albumExisted = true;
			}
		}

		if (!albumExisted) {
			MLocalAlbum myAlbumInfo = new MLocalAlbum();
			myAlbumInfo.albumId = track.albumId;
			myAlbumInfo.albumName = track.album;
			myAlbumInfo.albumArtistId = track.artistId;
			myAlbumInfo.albumArtistName = track.artist;
			myAlbumInfo.localTracks.add(track);
			localAlbums.add(myAlbumInfo);
			Collections.sort(localAlbums, new MLocalAlbum.MLocalAlbumComparator());
		}
	}

	public void removeLocalTrack(Context context, MLocalTrack track) {
		localTracks.remove(track);
		// The groups hold track references and the album-artist state, so they are rebuilt from
		// scratch rather than patched.
		localArtists.clear();
		localAlbums.clear();

		for (MLocalTrack localTrack : localTracks) {
			addTrackToArtists(localTrack);
			addTrackToAlbums(context, localTrack);
		}

		for(MLocalPlaylist localPlaylist : localPlaylists) {
			Iterator<MLocalTrack> iterator = localPlaylist.localTracks.iterator();
			while (iterator.hasNext()) {
				MLocalTrack playlistTrack = iterator.next();

				// Playlist entries are matched by localUrl, not by reference, and a track with no
				// localUrl leaves playlists untouched; the iterator allows removal during the
				// walk.
				if (track.localUrl != null && track.localUrl.equals(playlistTrack.localUrl)) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Rebuilds the artist and album groups after track fields change, without touching the track
	 * list or playlists.
	 */
	public void trackChanged(Context context) {
		localArtists.clear();
		localAlbums.clear();

		for (int i = 0; i < localTracks.size(); i++) {
			MLocalTrack track = localTracks.get(i);
			addTrackToArtists(track);
			addTrackToAlbums(context, track);
		}
	}

	/**
	 * Returns the first track with exactly this path, or null when none matches.
	 */
	public MLocalTrack getTrackByLocalUrl(String localUrl) {
		for (MLocalTrack track : localTracks) {
			if (track.localUrl.equals(localUrl))
				return track;
		}

		return null;
	}

	/**
	 * Playlists are kept.
	 */
	public void clearAll() {
		localTracks.clear();
		localAlbums.clear();
		localArtists.clear();
	}

	public void sortLocalPlaylists() {
		Collections.sort(localPlaylists, new MLocalPlaylist.MLocalPlaylistComparator());
	}

	/**
	 * Returns the distinct albums of the artist's tracks in order of first appearance, skipping
	 * names missing from localAlbums; each entry is the store's album and may also hold other
	 * artists' tracks.
	 */
	public List<MLocalAlbum> getLocalAlbumsOfArtist(MLocalArtist artist) {
		List<MLocalAlbum> artistAlbums = new ArrayList<MLocalAlbum>();

		for (int i = 0; i < artist.localTracks.size(); i++) {
			MLocalTrack song = artist.localTracks.get(i);

			if (!checkAlbumExisted(song.album, artistAlbums) && getLocalAlbumByName(song.album) != null)
				artistAlbums.add(getLocalAlbumByName(song.album));
		}

		return artistAlbums;
	}

	public boolean checkAlbumExisted(String albumName, List<MLocalAlbum> albums) {
		boolean result = false;
		for (int i = 0; i < albums.size(); i++) {
			if (albums.get(i).albumName.equals(albumName)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public MLocalAlbum getLocalAlbumByName(String albumName) {
		for (int i = 0; i < localAlbums.size(); i++) {
			MLocalAlbum localAlbum = localAlbums.get(i);
			if (localAlbum.albumName.equals(albumName))
				return localAlbum;
		}

		return null;
	}

	/**
	 * The store has no display data: the title and subtitle are null and the id is 0.
	 */
	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public String getSubtitle()
	{
		return null;
	}

	@Override
	public long getId()
	{
		return 0;
	}
}
