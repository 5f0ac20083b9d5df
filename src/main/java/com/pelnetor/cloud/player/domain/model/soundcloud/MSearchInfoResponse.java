/*
 * Search result list together with a separate resultCount value.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import java.util.List;

public class MSearchInfoResponse {
    public int resultCount;
    public List<MTrackInfo> results;
}
