package com.pelnetor.cloud.player.domain.model;

import java.util.Comparator;

public class MLocalTrack$MLocalTrackComparatorByTrackNumber implements Comparator<MLocalTrack> {
    @Override
    public int compare(MLocalTrack lhs, MLocalTrack rhs) {
        // Never returns 0: equal track numbers give -1 both ways, which breaks the Comparator
        // contract. Sorts may then throw or order ties inconsistently.
        return lhs.trackNumber > rhs.trackNumber ? 1 : -1;
    }
}
