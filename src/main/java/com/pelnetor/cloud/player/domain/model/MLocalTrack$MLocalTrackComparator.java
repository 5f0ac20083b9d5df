/*
 * Orders local tracks by title, ignoring case by comparing lowercase copies; both titles must be
 * non-null.
 */
package com.pelnetor.cloud.player.domain.model;

import java.util.Comparator;

public class MLocalTrack$MLocalTrackComparator implements Comparator<MLocalTrack> {
    @Override
    public int compare(MLocalTrack lhs, MLocalTrack rhs) {
        return lhs.title.toLowerCase().compareTo(rhs.title.toLowerCase());
    }
}
