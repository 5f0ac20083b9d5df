/*
 * Holds an artist's short summary and full content text.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

public class MArtistBio {
    public String summary;
    public String content;
}
