/*
 * Lets Android rebuild MLocalTrack$$Parcelable wrappers from a Parcel; all reading is delegated to
 * the wrapper's Parcel constructor, and newArray returns an array of null slots.
 */
package com.pelnetor.cloud.player.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MLocalTrackParcelCreator
    implements Parcelable.Creator<MLocalTrack$$Parcelable>
{

    @Override
    public final MLocalTrack$$Parcelable createFromParcel(Parcel parcel)
    {
        return new MLocalTrack$$Parcelable(parcel);
    }

    @Override
    public final MLocalTrack$$Parcelable[] newArray(int i)
    {
        return new MLocalTrack$$Parcelable[i];
    }

    MLocalTrackParcelCreator()
    {
    }
}
