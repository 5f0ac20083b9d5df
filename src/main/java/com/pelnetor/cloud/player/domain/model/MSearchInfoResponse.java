package com.pelnetor.cloud.player.domain.model;

import java.util.List;

/**
 * Object from iTunes Search API response
 */
public class MSearchInfoResponse extends MBase {
    /**
     * Count as reported in the response, not derived from the results list.
     */
    public int resultCount;
    public List<MTrackInfo> results;

    public MSearchInfoResponse() {
        super();
    }
}
