/*
 * Moves MLocalArtist objects through an Android Parcel. write emits an identity key and then, for
 * a new artist, the track count, album count, id and name; read consumes them in that same order.
 * One IdentityCollection per parcel lets a repeated artist be written once and restored as one
 * shared instance.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MLocalArtist$$Parcelable
    implements Parcelable, ParcelWrapper<MLocalArtist>
{

  private MLocalArtist localArtist;
  /**
   * Android looks up this static CREATOR, and each unparcel starts a fresh IdentityCollection.
   */
  public final static Parcelable.Creator<MLocalArtist$$Parcelable> CREATOR = new Creator<MLocalArtist$$Parcelable>() {


    @Override
    public MLocalArtist$$Parcelable createFromParcel(Parcel parcel) {
      return new MLocalArtist$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MLocalArtist$$Parcelable[] newArray(int size) {
      return new MLocalArtist$$Parcelable[size] ;
    }

  }
  ;

  public MLocalArtist$$Parcelable(MLocalArtist artist) {
    localArtist = artist;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    write(localArtist, parcel, i, new IdentityCollection());
  }

  public static void write(MLocalArtist localArtist, Parcel parcel, int i, IdentityCollection identityMap) {
    // -1 means the artist is not yet written in this graph; any other key is written alone as a
    // back-reference.
    int identity = identityMap .getKey(localArtist);
    if (identity != -1) {
      parcel .writeInt(identity);
    }
    else {
      parcel .writeInt(identityMap .put(localArtist));
      parcel .writeInt(localArtist .trackCount);
      parcel .writeInt(localArtist .albumCount);
      parcel .writeLong(localArtist .artistId);
      parcel .writeString(localArtist .artistName);
    }
  }

  @Override
  public MLocalArtist getParcel() {
    return localArtist;
  }

  public static MLocalArtist read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    // A seen key returns the existing artist. A still-reserved slot means the artist is
    // mid-construction, and the loop cannot be broken.
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((MLocalArtist)identityMap .get(identity));
    }
    // Placing the instance in the map before reading fields keeps back-references to it
    // resolvable.
    int reservation = identityMap .reserve();
    MLocalArtist localArtist = new MLocalArtist();
    identityMap .put(reservation, localArtist);
    // The order must match write: two ints, a long, then a string.
    localArtist .trackCount = parcel .readInt();
    localArtist .albumCount = parcel .readInt();
    localArtist .artistId = parcel .readLong();
    localArtist .artistName = parcel .readString();
    identityMap .put(identity, localArtist);
    return localArtist;
  }

}
