/*
 * One page of MTrack results together with a nextHref string.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import java.util.List;

public class MSearchResponse {
    public String nextHref;
    public List<MTrack> collection;
}
