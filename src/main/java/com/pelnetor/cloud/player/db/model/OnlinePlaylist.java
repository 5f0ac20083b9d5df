/*
 * ActiveAndroid table row holding one online playlist's name, keyed by the Model row id.
 */
package com.pelnetor.cloud.player.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "OnlinePlaylist")
public class OnlinePlaylist extends Model {

    @Column(name = "playlist_name")
    public String playlistName;
}
