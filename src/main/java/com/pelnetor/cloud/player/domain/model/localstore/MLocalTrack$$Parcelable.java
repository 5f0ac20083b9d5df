/*
 * Wraps an MLocalTrack so it can travel through an Android Parcel, flattening its fields into
 * ints, longs and strings in one fixed order. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read methods, which share it to give each
 * instance an integer key. write puts that key first and adds the fields only the first time an
 * instance is seen, and read mirrors this. Both methods must therefore keep the same field
 * sequence and types.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class MLocalTrack$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack>
{

    /**
     * The wrapped track, set by the constructor and returned unchanged by getParcel; it is what
     * writeToParcel serializes.
     */
    private com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack localTrack;

    public MLocalTrack$$Parcelable(com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack mLocalTrack) {
        localTrack = mLocalTrack;
    }

    /**
     * Rebuilds the wrapper on the receiving side: read decodes a track from the parcel and the
     * result is wrapped again, so receivers call getParcel to get the MLocalTrack itself.
     */
    public static final android.os.Parcelable.Creator<com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable>() {


        public com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable(com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable[] newArray(int size) {
            return new com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack$$Parcelable[size];
        }
    }
    ;

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Because a new collection is created per call, keys only match up instances reached
        // within this one write.
        write(localTrack, parcel, flags, new IdentityCollection());
    }

    public static void write(com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack mLocalTrack, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // getKey gives -1 for an instance not yet in the collection. Any other value means it was
        // already written in this same pass, so only that key goes out and the reader resolves it
        // to the instance it has already built.
        int identity = identityCollection .getKey(mLocalTrack);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            // put registers the track and returns its new key, which is written ahead of the
            // fields so read can tell a first occurrence from a back-reference.
            parcel .writeInt(identityCollection .put(mLocalTrack));
            {
                // The field order here is not the declaration order, and it must match read step
                // for step because a Parcel carries no field names. For example, swapping the year
                // and trackNumber writes here alone would make read store the year in trackNumber
                // and the track number in year.
                parcel .writeInt(mLocalTrack.trackNumber);
            }
            {
                parcel .writeInt(mLocalTrack.year);
            }
            {
                // writeString accepts a null string, and the matching readString in read returns
                // it as null, so unset text fields survive the round trip.
                parcel .writeString(mLocalTrack.artist);
            }
            {
                parcel .writeString(mLocalTrack.artworkUri);
            }
            {
                parcel .writeString(mLocalTrack.composer);
            }
            {
                parcel .writeString(mLocalTrack.album);
            }
            {
                // albumId, artistId, duration and id are 64-bit longs. Writing or reading any of
                // them as an int would truncate the value and shift every later read.
                parcel .writeLong(mLocalTrack.albumId);
            }
            {
                parcel .writeLong(mLocalTrack.artistId);
            }
            {
                parcel .writeInt(mLocalTrack.cdNumber);
            }
            {
                parcel .writeString(mLocalTrack.title);
            }
            {
                parcel .writeString(mLocalTrack.localUrl);
            }
            {
                parcel .writeLong(mLocalTrack.duration);
            }
            {
                parcel .writeString(mLocalTrack.genre);
            }
            {
                parcel .writeString(mLocalTrack.comment);
            }
            {
                parcel .writeLong(mLocalTrack.id);
            }
        }
    }

    public com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack getParcel() {
        return localTrack;
    }

    public static com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        // The first int is the key assigned by write. A key already in the collection marks a
        // back-reference rather than a new track.
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            // A key that exists but is still only reserved has no finished instance behind it, so
            // the reader is being asked for an object it has not built yet and it throws instead
            // of returning one.
            if (identityCollection .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack) identityCollection .get(identity));
        } else {
            // Reserving a slot and storing the new, still empty track there before any field is
            // read means a nested reference back to it during the reads resolves to this same
            // object.
            int reservation = identityCollection .reserve();
            com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack mLocalTrack;
            // The no-argument constructor is used and fields are assigned directly afterwards, so
            // MLocalTrack must keep that constructor and keep these fields public and non-final.
            mLocalTrack = new com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack();
            identityCollection .put(reservation, ((com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack) mLocalTrack));
            {
                // Reads follow write exactly: trackNumber, year, artist, artworkUri, composer,
                // album, albumId, artistId, cdNumber, title, localUrl, duration, genre, comment,
                // then id.
                int i = parcel .readInt();
                mLocalTrack.trackNumber = i;
            }
            {
                int i = parcel .readInt();
                mLocalTrack.year = i;
            }
            {
                String s = parcel .readString();
                mLocalTrack.artist = s;
            }
            {
                String s = parcel .readString();
                mLocalTrack.artworkUri = s;
            }
            {
                String s = parcel .readString();
                mLocalTrack.composer = s;
            }
            {
                String s = parcel .readString();
                mLocalTrack.album = s;
            }
            {
                long l = parcel .readLong();
                mLocalTrack.albumId = l;
            }
            {
                long l = parcel .readLong();
                mLocalTrack.artistId = l;
            }
            {
                int i = parcel .readInt();
                mLocalTrack.cdNumber = i;
            }
            {
                String s = parcel .readString();
                mLocalTrack.title = s;
            }
            {
                String s = parcel .readString();
                mLocalTrack.localUrl = s;
            }
            {
                long l = parcel .readLong();
                mLocalTrack.duration = l;
            }
            {
                String s = parcel .readString();
                mLocalTrack.genre = s;
            }
            {
                String s = parcel .readString();
                mLocalTrack.comment = s;
            }
            {
                long l = parcel .readLong();
                mLocalTrack.id = l;
            }
            // The track is also stored under the key read from the parcel, so a later
            // back-reference carrying that key returns this instance.
            identityCollection .put(identity, mLocalTrack);
            return mLocalTrack;
        }
    }
}
