/*
 * ActiveAndroid row storing a track string under a track id and a numeric playlist id, both
 * indexed for lookup.
 */
package com.pelnetor.cloud.player.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OnlineTrack")
public class OnlineTrack extends Model {

    @Column(index = true, name = "track_id")
    public String trackId;

    @Column(index = true, name = "playlist_id")
    public long playlistId;

    @Column(name = "track")
    public String track;
}
