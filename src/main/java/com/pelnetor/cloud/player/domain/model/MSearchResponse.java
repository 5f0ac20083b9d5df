/*
 * Holds one page of search results as an MTrack collection plus a nextHref string. Its display
 * accessors give null titles and id 0.
 */
package com.pelnetor.cloud.player.domain.model;

import java.util.List;

public class MSearchResponse extends MBase {
    public String nextHref;
    public List<MTrack> collection;

    public MSearchResponse() {
        super();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public long getId() {
        return 0;
    }
}
