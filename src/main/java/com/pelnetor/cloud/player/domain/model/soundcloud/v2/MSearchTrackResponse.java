/*
 * Gson target for the v2 track search: the matched tracks and the facet groups that can narrow
 * them.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud.v2;

import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;

import java.util.List;

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MSearchTrackResponse {

    public List<MFacet> facets;
    public List<MTrack> collection;

}
