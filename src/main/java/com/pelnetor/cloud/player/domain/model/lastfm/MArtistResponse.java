/*
 * Wrapper that carries a single MArtist in its artist field.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

public class MArtistResponse {
    public MArtist artist;
}
