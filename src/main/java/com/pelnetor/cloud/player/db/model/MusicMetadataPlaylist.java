/*
 * Holds playlist rows and static helpers around them. Ids 1 to 5 are reserved for built-in lists
 * that prePopulate creates in order: recently played, most played, favourites, playing queue and
 * temporary queue. User playlists have ids above 5. Tracks are MusicMetadata rows pointing back at
 * a playlist. The save helpers record plays as one row per mediaId, and the getters return those
 * rows sorted by play time or count. tracksCount and imageUrls are not columns and are filled only
 * by getById.
 */
package com.pelnetor.cloud.player.db.model;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.IImageDescription;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

@Table(name = "MusicMetadataPlaylist")
public class MusicMetadataPlaylist extends Model implements IImageDescription {

    /**
     * These ids match only because prePopulate inserts the built-in rows in this order into an
     * empty table, which numbers them from 1.
     */
    public static final int RECENTLY_PLAYED_PLAYLIST_ID = 1;
    public static final int MOSTLY_PLAYED_PLAYLIST_ID = 2;
    public static final int FAVORITE_PLAYLIST_ID = 3;

    @Column
    public String playlistName;

    /**
     * Not persisted; tracksCount stays 0 and imageUrls null unless the object came from getById.
     */
    public int tracksCount;
    public List<String> imageUrls;

    public List<MusicMetadata> getItems() {
        return getMany(MusicMetadata.class, "playlist");
    }

    /**
     * Runs on every start and creates only the built-in rows that are missing. The order of the
     * blocks fixes which id each list receives.
     */
    public static void prePopulate(Context context){
        // Recently played playlist
        if(getRecentlyPlayedPlaylist() == null) {
            MusicMetadataPlaylist recentlyPlayedTracks = new MusicMetadataPlaylist();
            recentlyPlayedTracks.playlistName = context.getString(R.string.auto_playlist_recently_played);
            recentlyPlayedTracks.save();
        }

        // Most played playlist
        if(getMostPlayedPlaylist() == null) {
            MusicMetadataPlaylist mostPlayedTracks = new MusicMetadataPlaylist();
            mostPlayedTracks.playlistName = context.getString(R.string.auto_playlist_top_songs);
            mostPlayedTracks.save();
        }

        // Favourite playlist
        if(getFavoritePlaylist() == null) {
            MusicMetadataPlaylist favouriteTracks = new MusicMetadataPlaylist();
            favouriteTracks.playlistName = context.getString(R.string.auto_playlist_favorites_songs);
            favouriteTracks.save();
        }

        // Main playing queue playlist
        if(getPlayingQueuePlaylist() == null) {
            MusicMetadataPlaylist mainPlayingQueue = new MusicMetadataPlaylist();
            mainPlayingQueue.playlistName = context.getString(R.string.playing_queue);
            mainPlayingQueue.save();
        }

        // Temporary playing queue playlist
        if(getTempPlayingQueuePlaylist() == null) {
            MusicMetadataPlaylist tempPlayingQueue = new MusicMetadataPlaylist();
            // Both queues share the same display name and are told apart only by id.
            tempPlayingQueue.playlistName = context.getString(R.string.playing_queue);
            tempPlayingQueue.save();
        }
    }

    public static MusicMetadataPlaylist getRecentlyPlayedPlaylist() {
        return new Select().from(MusicMetadataPlaylist.class)
                .where("Id = ?", RECENTLY_PLAYED_PLAYLIST_ID)
                .executeSingle();
    }

    public static MusicMetadataPlaylist getMostPlayedPlaylist() {
        return new Select().from(MusicMetadataPlaylist.class)
                .where("Id = ?", MOSTLY_PLAYED_PLAYLIST_ID)
                .executeSingle();
    }

    public static MusicMetadataPlaylist getFavoritePlaylist() {
        return new Select().from(MusicMetadataPlaylist.class)
                .where("Id = ?", FAVORITE_PLAYLIST_ID)
                .executeSingle();
    }

    public static MusicMetadataPlaylist getPlayingQueuePlaylist(){
        return new Select().from(MusicMetadataPlaylist.class)
                .where("Id = ?", 4)
                .executeSingle();
    }

    public static MusicMetadataPlaylist getTempPlayingQueuePlaylist(){
        return new Select().from(MusicMetadataPlaylist.class)
                .where("Id = ?", 5)
                .executeSingle();
    }

    public static List<MusicMetadataPlaylist> getAll() {
        return new Select().from(MusicMetadataPlaylist.class)
                .execute();
    }

    /**
     * Returns only user-created playlists by skipping the five reserved ids.
     */
    public static List<MusicMetadataPlaylist> getPlaylists() {
        return new Select().from(MusicMetadataPlaylist.class)
                .where("Id > ?", 5)
                .execute();
    }

    /**
     * The id must exist, because the result is dereferenced right away. For a playlist with 7
     * tracks, tracksCount becomes 7 and imageUrls holds the artwork of the first 4, including any
     * null URLs.
     */
    public static MusicMetadataPlaylist getById(long id) {
        MusicMetadataPlaylist musicMetadataPlaylist = new Select().from(MusicMetadataPlaylist.class)
                .where("Id = ?", id)
                .executeSingle();

        musicMetadataPlaylist.imageUrls = new ArrayList<>();
        musicMetadataPlaylist.tracksCount = musicMetadataPlaylist.getItems().size();

        List<MusicMetadata> records = musicMetadataPlaylist.getItems();
        for(int i = 0; i < records.size(); i ++){
            musicMetadataPlaylist.imageUrls.add(records.get(i).artworkUrl);
            // At most four cover URLs are collected.
            if(musicMetadataPlaylist.imageUrls.size() == 4){
                break;
            }
        }
        return musicMetadataPlaylist;
    }

    /**
     * Keeps one row per mediaId in playlist 1. Replaying a track only refreshes lastPlayedTime on
     * its existing row rather than adding a duplicate.
     */
    public static void saveToRecentlyPlayedTrack(MediaMetadataCompat music){
        String mediaId = music.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        MusicMetadataPlaylist mPlaylist = getRecentlyPlayedPlaylist();
        MusicMetadata mTrack = MusicMetadata.getById(mediaId, mPlaylist.getId().toString());

        if(mTrack == null) {
            mTrack = MusicMetadata.create(music);
            mTrack.playlist = mPlaylist;
        }
        mTrack.lastPlayedTime = System.currentTimeMillis();
        mTrack.save();
    }

    /**
     * A first play creates the row at 0 and saves it as 1; a third play of the same track saves 3.
     */
    public static void saveToMostPlayedTrack(MediaMetadataCompat music){
        String mediaId = music.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);

        MusicMetadataPlaylist mPlaylist = getMostPlayedPlaylist();
        MusicMetadata mTrack = MusicMetadata.getById(mediaId, mPlaylist.getId().toString());

        if(mTrack == null) {
            mTrack = MusicMetadata.create(music);
            mTrack.playlist = mPlaylist;
        }
        mTrack.playbackCount += 1;
        mTrack.save();
    }

    /**
     * Highest playbackCount first.
     */
    public static List<MusicMetadata> getMostlyPlayedTracks(){
        MusicMetadataPlaylist mPlaylist = getMostPlayedPlaylist();
        return new Select().from(MusicMetadata.class)
                .where("playlist = ?", (mPlaylist.getId()))
                .orderBy("playbackCount DESC")
                .execute();
    }

    /**
     * Most recent lastPlayedTime first.
     */
    public static List<MusicMetadata> getRecentlyPlayedTracks(){
        MusicMetadataPlaylist mPlaylist = getRecentlyPlayedPlaylist();
        return new Select().from(MusicMetadata.class)
                .where("playlist = ?", (mPlaylist.getId()))
                .orderBy("lastPlayedTime DESC")
                .execute();
    }

    public static List<MusicMetadata> getFavortieTracks(){
        MusicMetadataPlaylist mPlaylist = getFavoritePlaylist();
        return new Select().from(MusicMetadata.class)
                .where("playlist = ?", (mPlaylist.getId()))
                .orderBy("lastPlayedTime DESC")
                .execute();
    }

    @Override
    public String getTitle() {
        return playlistName;
    }

    /**
     * Uses tracksCount, so the count is 0 unless this object came from getById. It needs
     * App.getAppContext to be set, and the plural form is chosen by that count.
     */
    @Override
    public String getSubtitle() {
        return tracksCount + " " +
                App.getAppContext().getResources().getQuantityString(R.plurals.plurals_song, tracksCount);
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }
}
