/*
 * Parcels an MUser as seven strings behind an integer identity key and rebuilds it.
 * MTrack$$Parcelable calls the static write and read with its own IdentityCollection, while
 * writeToParcel and CREATOR start a new one when a user is parceled alone. A user already recorded
 * in the collection is written as just its key and read back as the same instance.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class MUser$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelnetor.cloud.player.domain.model.soundcloud.MUser>
{

    /**
     * Wrapped user, set once in the constructor and exposed through getParcel.
     */
    private com.pelnetor.cloud.player.domain.model.soundcloud.MUser user;

    public MUser$$Parcelable(com.pelnetor.cloud.player.domain.model.soundcloud.MUser mUser) {
        user = mUser;
    }

    public static final android.os.Parcelable.Creator<com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable>() {


        public com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // The fresh IdentityCollection means no keys from any other parcel are involved. read
            // returns a new MUser, which is wrapped again.
            return new com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable(com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable[] newArray(int size) {
            return new com.pelnetor.cloud.player.domain.model.soundcloud.MUser$$Parcelable[size];
        }
    }
    ;

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(user, parcel, flags, new IdentityCollection());
    }

    public static void write(com.pelnetor.cloud.player.domain.model.soundcloud.MUser mUser, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // getKey gives -1 for a user not yet written with this collection; otherwise only the
        // existing key is written.
        int identity = identityCollection .getKey(mUser);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            // The key comes first, then the fields, so read can decide from the first int alone
            // whether fields follow.
            parcel .writeInt(identityCollection .put(mUser));
            {
                // All seven fields, id included, are strings written with writeString, which also
                // carries null. read restores them in this same order, and reordering only one
                // side would put each value into the wrong field.
                parcel .writeString(mUser.avatarUrl);
            }
            {
                parcel .writeString(mUser.id);
            }
            {
                parcel .writeString(mUser.lastModified);
            }
            {
                parcel .writeString(mUser.permalink);
            }
            {
                parcel .writeString(mUser.uri);
            }
            {
                parcel .writeString(mUser.permalinkUrl);
            }
            {
                parcel .writeString(mUser.username);
            }
        }
    }

    public com.pelnetor.cloud.player.domain.model.soundcloud.MUser getParcel() {
        return user;
    }

    public static com.pelnetor.cloud.player.domain.model.soundcloud.MUser read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        // This is the key written by write; if the collection already holds it, no strings follow
        // for this user.
        int identity = parcel .readInt();
        if (identityCollection .containsKey(identity)) {
            if (identityCollection .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.pelnetor.cloud.player.domain.model.soundcloud.MUser) identityCollection .get(identity));
        } else {
            // The empty MUser is stored under a reserved slot before its strings are read, so a
            // reference back to it during the read resolves to this object.
            int reservation = identityCollection .reserve();
            com.pelnetor.cloud.player.domain.model.soundcloud.MUser mUser;
            mUser = new com.pelnetor.cloud.player.domain.model.soundcloud.MUser();
            identityCollection .put(reservation, ((com.pelnetor.cloud.player.domain.model.soundcloud.MUser) mUser));
            {
                String s = parcel .readString();
                mUser.avatarUrl = s;
            }
            {
                String s = parcel .readString();
                mUser.id = s;
            }
            {
                String s = parcel .readString();
                mUser.lastModified = s;
            }
            {
                String s = parcel .readString();
                mUser.permalink = s;
            }
            {
                String s = parcel .readString();
                mUser.uri = s;
            }
            {
                String s = parcel .readString();
                mUser.permalinkUrl = s;
            }
            {
                String s = parcel .readString();
                mUser.username = s;
            }
            // Storing the user under the key read from the parcel lets a later back-reference with
            // that key, read through the same collection, return this instance.
            identityCollection .put(identity, mUser);
            return mUser;
        }
    }
}
