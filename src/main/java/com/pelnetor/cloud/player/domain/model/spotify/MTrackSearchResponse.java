/*
 * Top level of a Spotify search reply; tracks holds the block of hits.
 */
package com.pelnetor.cloud.player.domain.model.spotify;

/**
 payload structures
 */
@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MTrackSearchResponse {
    public MTracksSearchResponse tracks;
}
