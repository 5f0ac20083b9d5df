/*
 * Flattens an MTrack, including its nested MUser, into an Android Parcel and rebuilds it.
 * writeToParcel and CREATOR each open a new IdentityCollection and pass it to the static write and
 * read methods, which tag every instance with an integer key; a repeated key stands for an
 * instance already handled. The user is handed to MUser$$Parcelable with the same collection, so
 * one key space covers both types. The field order in write and read is the wire format and must
 * be identical on both sides, including where the user block sits near the end.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class MTrack$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelnetor.cloud.player.domain.model.soundcloud.MTrack>
{

    /**
     * The wrapped track, fixed at construction and returned by getParcel.
     */
    private com.pelnetor.cloud.player.domain.model.soundcloud.MTrack track;

    public MTrack$$Parcelable(com.pelnetor.cloud.player.domain.model.soundcloud.MTrack mTrack) {
        track = mTrack;
    }

    /**
     * CREATOR is the static field the Parcelable contract requires for rebuilding. Here it reads a
     * new MTrack with its own IdentityCollection and wraps it, so receivers call getParcel to get
     * the track.
     */
    public static final android.os.Parcelable.Creator<com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable>() {


        public com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable(com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable.read(parcel, new IdentityCollection()));
        }

        // Only allocates an empty typed array of the requested size; no tracks are read.
        public com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable[] newArray(int size) {
            return new com.pelnetor.cloud.player.domain.model.soundcloud.MTrack$$Parcelable[size];
        }
    }
    ;

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Because the collection is created here, matching by key applies only to instances
        // reached within this one call, such as the track and its user.
        write(track, parcel, flags, new IdentityCollection());
    }

    public static void write(com.pelnetor.cloud.player.domain.model.soundcloud.MTrack mTrack, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet written in this pass. Otherwise only the
        // earlier key is written with no fields after it, and read answers that by returning its
        // stored instance.
        int identity = identityCollection .getKey(mTrack);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            // The key from put is written before any field, so read can tell a new track from a
            // repeated one.
            parcel .writeInt(identityCollection .put(mTrack));
            {
                // From here on each block writes one field, and both the sequence and the write
                // method used (string, int or long) must match read block for block. Adding a
                // field to MTrack means adding a write here and a read at the same position in
                // read, or every later value shifts.
                parcel .writeString(mTrack.albumName);
            }
            {
                // Booleans go out as int 1 or 0 because they are stored as ints; read turns only 1
                // back into true.
                parcel .writeInt(mTrack.downloadable ? 1 : 0);
            }
            {
                // originalContentSize, duration and id are longs written with writeLong. Reading
                // any of them with readInt would shift every value that follows.
                parcel .writeLong(mTrack.originalContentSize);
            }
            {
                parcel .writeString(mTrack.downloadUrl);
            }
            {
                parcel .writeString(mTrack.description);
            }
            {
                parcel .writeString(mTrack.originalFormat);
            }
            {
                parcel .writeString(mTrack.title);
            }
            {
                parcel .writeInt(mTrack.reportsCount);
            }
            {
                parcel .writeLong(mTrack.duration);
            }
            {
                parcel .writeString(mTrack.purchaseUrl);
            }
            {
                parcel .writeString(mTrack.createdAt);
            }
            {
                parcel .writeString(mTrack.waveformUrl);
            }
            {
                parcel .writeInt(mTrack.likesCount);
            }
            {
                parcel .writeString(mTrack.labelId);
            }
            {
                parcel .writeInt(mTrack.streamable ? 1 : 0);
            }
            {
                parcel .writeString(mTrack.genre);
            }
            {
                parcel .writeLong(mTrack.id);
            }
            {
                parcel .writeString(mTrack.state);
            }
            {
                parcel .writeString(mTrack.labelName);
            }
            {
                parcel .writeInt(mTrack.commentable ? 1 : 0);
            }
            {
                parcel .writeString(mTrack.bpm);
            }
            {
                parcel .writeInt(mTrack.playbackCount);
            }
            {
                parcel .writeString(mTrack.policy);
            }
            {
                parcel .writeString(mTrack.streamUrl);
            }
            {
                parcel .writeString(mTrack.artworkUrl);
            }
            {
                parcel .writeString(mTrack.attachmentUri);
            }
            {
                parcel .writeString(mTrack.album);
            }
            {
                parcel .writeInt(mTrack.favoritingsCount);
            }
            {
                parcel .writeString(mTrack.sharing);
            }
            {
                parcel .writeString(mTrack.userId);
            }
            {
                parcel .writeString(mTrack.uri);
            }
            {
                parcel .writeString(mTrack.permalinkUrl);
            }
            {
                parcel .writeInt(mTrack.commentCount);
            }
            {
                parcel .writeString(mTrack.tagList);
            }
            {
                parcel .writeString(mTrack.originalTitle);
            }
            {
                parcel .writeString(mTrack.lastModified);
            }
            {
                parcel .writeString(mTrack.permalink);
            }
            {
                // The user is written inline with the same flags and collection, so it gets its
                // own key in the shared sequence. If that same MUser object was already written in
                // this pass, only its key goes out.
                MUser$$Parcelable.write(mTrack.user, parcel, flags, identityCollection);
            }
            {
                // downloadCount comes after the whole user block, so read must not take it until
                // MUser$$Parcelable.read has consumed the user's key and strings.
                parcel .writeInt(mTrack.downloadCount);
            }
        }
    }

    public com.pelnetor.cloud.player.domain.model.soundcloud.MTrack getParcel() {
        return track;
    }

    public static com.pelnetor.cloud.player.domain.model.soundcloud.MTrack read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        // The first int is the key that write assigned. It decides between returning a stored
        // instance and reading a full set of fields.
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            // A reserved key has no finished track behind it yet, so returning it would hand out
            // an unbuilt object; the reader throws instead.
            if (identityCollection .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelnetor.cloud.player.domain.model.soundcloud.MTrack) identityCollection .get(identity));
        } else {
            // Reserving a slot and storing the empty track in it before any field is read lets a
            // nested read that points back at this key get this same object rather than a second
            // copy.
            int reservation = identityCollection .reserve();
            com.pelnetor.cloud.player.domain.model.soundcloud.MTrack mTrack;
            mTrack = new com.pelnetor.cloud.player.domain.model.soundcloud.MTrack();
            identityCollection .put(reservation, ((com.pelnetor.cloud.player.domain.model.soundcloud.MTrack) mTrack));
            {
                String s = parcel .readString();
                mTrack.albumName = s;
            }
            {
                // Only 1 reads as true. The 0 written for false, and any other value, reads as
                // false.
                boolean b = parcel .readInt() == 1;
                mTrack.downloadable = b;
            }
            {
                long l = parcel .readLong();
                mTrack.originalContentSize = l;
            }
            {
                String s = parcel .readString();
                mTrack.downloadUrl = s;
            }
            {
                String s = parcel .readString();
                mTrack.description = s;
            }
            {
                String s = parcel .readString();
                mTrack.originalFormat = s;
            }
            {
                String s = parcel .readString();
                mTrack.title = s;
            }
            {
                int i = parcel .readInt();
                mTrack.reportsCount = i;
            }
            {
                long l = parcel .readLong();
                mTrack.duration = l;
            }
            {
                String s = parcel .readString();
                mTrack.purchaseUrl = s;
            }
            {
                String s = parcel .readString();
                mTrack.createdAt = s;
            }
            {
                String s = parcel .readString();
                mTrack.waveformUrl = s;
            }
            {
                int i = parcel .readInt();
                mTrack.likesCount = i;
            }
            {
                String s = parcel .readString();
                mTrack.labelId = s;
            }
            {
                boolean b = parcel .readInt() == 1;
                mTrack.streamable = b;
            }
            {
                String s = parcel .readString();
                mTrack.genre = s;
            }
            {
                long l = parcel .readLong();
                mTrack.id = l;
            }
            {
                String s = parcel .readString();
                mTrack.state = s;
            }
            {
                String s = parcel .readString();
                mTrack.labelName = s;
            }
            {
                boolean b = parcel .readInt() == 1;
                mTrack.commentable = b;
            }
            {
                String s = parcel .readString();
                mTrack.bpm = s;
            }
            {
                int i = parcel .readInt();
                mTrack.playbackCount = i;
            }
            {
                String s = parcel .readString();
                mTrack.policy = s;
            }
            {
                String s = parcel .readString();
                mTrack.streamUrl = s;
            }
            {
                String s = parcel .readString();
                mTrack.artworkUrl = s;
            }
            {
                String s = parcel .readString();
                mTrack.attachmentUri = s;
            }
            {
                String s = parcel .readString();
                mTrack.album = s;
            }
            {
                int i = parcel .readInt();
                mTrack.favoritingsCount = i;
            }
            {
                String s = parcel .readString();
                mTrack.sharing = s;
            }
            {
                String s = parcel .readString();
                mTrack.userId = s;
            }
            {
                String s = parcel .readString();
                mTrack.uri = s;
            }
            {
                String s = parcel .readString();
                mTrack.permalinkUrl = s;
            }
            {
                int i = parcel .readInt();
                mTrack.commentCount = i;
            }
            {
                String s = parcel .readString();
                mTrack.tagList = s;
            }
            {
                String s = parcel .readString();
                mTrack.originalTitle = s;
            }
            {
                String s = parcel .readString();
                mTrack.lastModified = s;
            }
            {
                String s = parcel .readString();
                mTrack.permalink = s;
            }
            {
                MUser mUser;
                // This consumes the user's key and, the first time that user appears, its seven
                // strings. Passing the same collection lets a repeated user key return the shared
                // MUser instance.
                mUser = MUser$$Parcelable.read(parcel, identityCollection);
                mTrack.user = mUser;
            }
            {
                int i = parcel .readInt();
                mTrack.downloadCount = i;
            }
            // Finally the track is stored under the key read from the parcel, so later
            // back-references using that key return it.
            identityCollection .put(identity, mTrack);
            return mTrack;
        }
    }
}
