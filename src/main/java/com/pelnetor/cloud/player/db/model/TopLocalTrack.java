/*
 * ActiveAndroid table of song ids with a play count, read back with the highest count first.
 */
package com.pelnetor.cloud.player.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "TopLocalTrack")
public class TopLocalTrack extends Model
{
	/**
	 * Unique with ABORT, so addTrack on an id that is already stored is rejected and cannot reset
	 * its count.
	 */
	@Column(index = true, name = "song_id", unique = true, onUniqueConflict = Column.ConflictAction.ABORT)
	public long songId;

	@Column(name = "counts")
	public long playCount;

	public static void addTrack(long trackId) {
		TopLocalTrack track = new TopLocalTrack();
		track.songId = trackId;
		// A new row starts at one play.
		track.playCount = 1;
		track.save();
	}

	public static void addTrackInBackground(long trackId) {
		// Passes the id to an EmptyViewObserver and calls start on it.
		EmptyViewObserver task = new EmptyViewObserver(trackId);
		task.start();
	}

	public static void removeTrack(long trackId) {
		List<TopLocalTrack> recentTracks = new Select().from(
				TopLocalTrack.class).where("song_id = ?", trackId).execute();
		if (recentTracks.size() > 0) {
			recentTracks.get(0).delete();
		}
	}

	public static List<TopLocalTrack> getTopTracks() {
		// Returns at most 99 rows, highest counts first.
		int LIMIT = 99;
		List<TopLocalTrack> recentTrackList = new Select()
				.from(TopLocalTrack.class).orderBy("counts DESC").limit(LIMIT)
				.execute();
		return recentTrackList;
	}

	public static void clearTracks() {
		new Delete().from(TopLocalTrack.class).execute();
	}

}
