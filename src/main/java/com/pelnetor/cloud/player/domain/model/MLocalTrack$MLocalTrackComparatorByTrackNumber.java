package com.pelnetor.cloud.player.domain.model;

import java.util.Comparator;

public class MLocalTrack$MLocalTrackComparatorByTrackNumber implements Comparator<MLocalTrack> {
    @Override
    public int compare(MLocalTrack lhs, MLocalTrack rhs) {
        // Orders by ascending track number; equal track numbers compare as 0.
        return lhs.trackNumber > rhs.trackNumber ? 1 : (lhs.trackNumber < rhs.trackNumber ? -1 : 0);
    }
}
