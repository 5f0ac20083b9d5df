/*
 * Lets Android rebuild MTrack$$Parcelable wrappers from a Parcel; the wrapper's Parcel constructor
 * does all reading, and newArray returns null-filled arrays.
 */
package com.pelnetor.cloud.player.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MTrackParcelCreator
    implements Parcelable.Creator<MTrack$$Parcelable>
{

    @Override
    public final MTrack$$Parcelable createFromParcel(Parcel parcel)
    {
        return new MTrack$$Parcelable(parcel);
    }

    @Override
    public final MTrack$$Parcelable[] newArray(int i)
    {
        return new MTrack$$Parcelable[i];
    }

    MTrackParcelCreator()
    {
    }
}
