/*
 * ActiveAndroid table of recently played song ids with the time each was stored, read back newest
 * first.
 */
package com.pelnetor.cloud.player.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "RecentlyPlayedTrack")
public class RecentlyPlayedTrack extends Model
{
	/**
	 * Unique with ABORT, so inserting a song id that is already present is rejected rather than
	 * replacing the row, and its time is not refreshed.
	 */
	@Column(index = true, name = "song_id", unique = true, onUniqueConflict = Column.ConflictAction.ABORT)
	public long songId;

	@Column(name = "updated")
	public long updatedTime;

	public static void addTrack(long trackId) {
		RecentlyPlayedTrack track = new RecentlyPlayedTrack();
		track.songId = trackId;
		track.updatedTime = System.currentTimeMillis();
		track.save();
	}

	/**
	 * Passes the id to a RecentTrackTask and calls start on it instead of saving on the caller's
	 * thread.
	 */
	public static void addTrackInBackground(long trackId) {
		RecentTrackTask task = new RecentTrackTask(trackId);
		task.start();
	}

	public static void removeTrack(long trackId) {
		List<RecentlyPlayedTrack> recentTracks = new Select().from(
				RecentlyPlayedTrack.class).where("song_id = ?", trackId).execute();
		// At most one row can match because song_id is unique; no match does nothing.
		if (recentTracks.size() > 0) {
			recentTracks.get(0).delete();
		}
	}

	public static List<RecentlyPlayedTrack> getRecentTracks()
	{
		// Returns at most 99 rows, most recently stored first.
		int LIMIT = 99;
		List<RecentlyPlayedTrack> recentTrackList = new Select()
				.from(RecentlyPlayedTrack.class).orderBy("updated DESC")
				.limit(LIMIT).execute();
		return recentTrackList;
	}

	public static void clearTracks() {
		new Delete().from(RecentlyPlayedTrack.class).execute();
	}
}
