/*
 * One entry of a v2 chart, pairing a track with its score.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud.v2;

import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;

@SuppressWarnings({"unused", "Used for json parses from Retrofit"})
public class MTrackWithScore {
    public float score;
    public MTrack track;
}
