/*
 * One album image from Spotify: its URL and its pixel width and height.
 */
package com.pelnetor.cloud.player.domain.model.spotify;

public class MImage {
    public String url;
    public int width;
    public int height;
}
