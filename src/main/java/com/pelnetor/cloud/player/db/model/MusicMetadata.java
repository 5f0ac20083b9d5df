/*
 * Represents one track as an ActiveAndroid row tied to a single playlist. The same mediaID can
 * therefore appear once per playlist, and lookups use mediaID together with playlist. create
 * copies the fields from a MediaMetadataCompat, including custom keys such as "artist_id" and
 * "track_source", without saving. isFavorited checks for a row in the favourites playlist. Title
 * and artist name serve as the IDescription text.
 */
package com.pelnetor.cloud.player.db.model;

import android.support.v4.media.MediaMetadataCompat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.pelnetor.cloud.player.domain.model.IDescription;

@Table(name = "MusicMetadata")
public class MusicMetadata extends Model implements IDescription {

    /**
     * Indexed because every lookup filters on mediaID.
     */
    @Column(index = true)
    public String mediaID;

    @Column
    public String title;

    @Column
    public String artistName;

    @Column
    public long artistId;

    @Column
    public long albumId;

    @Column
    public String albumName;

    @Column
    public long duration;

    @Column
    public String genre;

    @Column
    public String dataSource;

    @Column
    public String artworkUrl;

    @Column
    public long lastPlayedTime;

    @Column
    public String sourceType;

    @Column
    public int playbackCount;

    /**
     * With CASCADE, deleting or renumbering a playlist row deletes or updates its track rows along
     * with it.
     */
    @Column(
        onUpdate = Column.ForeignKeyAction.CASCADE,
        onDelete = Column.ForeignKeyAction.CASCADE
    )
    public MusicMetadataPlaylist playlist;

    @Column
    public int year;

    /**
     * Returns an unsaved row with no playlist set; callers assign playlist and call save(). Keys
     * missing from the metadata give null strings and 0 for longs, and year is narrowed to int.
     */
    public static MusicMetadata create(MediaMetadataCompat musicMetadata) {
        MusicMetadata dbMusicMetadata = new MusicMetadata();

        dbMusicMetadata.mediaID = musicMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        dbMusicMetadata.title = musicMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        dbMusicMetadata.artistName = musicMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        dbMusicMetadata.artistId = musicMetadata.getLong("artist_id");
        dbMusicMetadata.albumId = musicMetadata.getLong("album_id");
        dbMusicMetadata.albumName = musicMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
        dbMusicMetadata.duration = musicMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        dbMusicMetadata.genre = musicMetadata.getString(MediaMetadataCompat.METADATA_KEY_GENRE);
        dbMusicMetadata.dataSource = musicMetadata.getString("track_source");
        dbMusicMetadata.artworkUrl = musicMetadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        dbMusicMetadata.sourceType = musicMetadata.getString("resource_from");
        dbMusicMetadata.year = (int) musicMetadata.getLong(MediaMetadataCompat.METADATA_KEY_YEAR);
        // Starts at 0, so saveToMostPlayedTrack's increment makes a first play count as 1.
        dbMusicMetadata.playbackCount = 0;

        return dbMusicMetadata;
    }

    /**
     * playlistId is compared as a string; executeSingle gives null when this track is not in that
     * playlist.
     */
    public static MusicMetadata getById(String mediaID, String playlistId) {
        return new Select().from(MusicMetadata.class)
                .where("mediaID = ? and playlist = ?", mediaID, playlistId)
                .executeSingle();
    }

    public static boolean isFavorited(String mediaID) {
        // Requires the favourites playlist (id 3) to exist, which prePopulate ensures at startup.
        return null != getById(mediaID, "" + MusicMetadataPlaylist.getFavoritePlaylist().getId());
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return artistName;
    }

    public long getAlbumId() {
        return albumId;
    }
}
