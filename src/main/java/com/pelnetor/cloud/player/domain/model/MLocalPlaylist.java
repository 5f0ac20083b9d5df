/*
 * Playlist entry of the library, with a name, path, id, artwork uri and its tracks; playlists sort
 * by name and show a live song count.
 */
package com.pelnetor.cloud.player.domain.model;

import android.net.Uri;

import com.pelnetor.cloud.player.common.App;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MLocalPlaylist extends MBase {
    /**
     * Starts empty rather than null, so the comparator can lower-case the name of a playlist that
     * has not been named yet.
     */
    public String playlistName = "";

    public String playlistPath;

    public long id;

    public Uri artworkUri;

    public boolean isLocal = true;

    public List<MLocalTrack> localTracks = new ArrayList<MLocalTrack>();

    public static class MLocalPlaylistComparator implements Comparator<MLocalPlaylist>{

        @Override
        public int compare(MLocalPlaylist playlist1, MLocalPlaylist playlist2) {
            return playlist1.playlistName.toLowerCase().compareTo(playlist2.playlistName.toLowerCase());
        }
    }

    @Override
    public String getTitle() {
        return playlistName;
    }

    @Override
    public String getSubtitle() {
        // The count comes from the current size of the track list, so removals in LocalMediaStore
        // show up at once.
        return localTracks.size() + " " + App.getAppContext().getResources()
                .getQuantityString(R.plurals.plurals_song, localTracks.size());
    }

    @Override
    public long getId() {
        return id;
    }
}
