/*
 * The tracks block of a Spotify search reply, holding the matched items.
 */
package com.pelnetor.cloud.player.domain.model.spotify;

import java.util.List;

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MTracksSearchResponse {
    public List<MTrackSearchItem> items;
}
