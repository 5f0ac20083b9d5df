/*
 * Album data inside a Spotify search item: its name, link and cover images.
 */
package com.pelnetor.cloud.player.domain.model.spotify;

import java.util.List;

public class MAlbum {
    public String name;
    public String href;
    public List<MImage> images;
}
