/*
 * Wraps the list of MTag entries in a field named tag.
 */
package com.pelnetor.cloud.player.domain.model.lastfm;

import java.util.List;

public class MTags {
    public List<MTag> tag;
}
