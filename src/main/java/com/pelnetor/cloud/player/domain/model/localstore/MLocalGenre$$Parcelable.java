/*
 * Moves MLocalGenre objects through an Android Parcel. write emits an identity key; for a genre
 * not seen before it then writes the image URL list as a count followed by each string, then name,
 * id and song count. read rebuilds them in exactly that order. Shared IdentityCollection state
 * maps repeated references to one key and one restored instance.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MLocalGenre$$Parcelable
    implements Parcelable, ParcelWrapper<MLocalGenre>
{

  private MLocalGenre localGenre;
  /**
   * This public static CREATOR lets Android rebuild the wrapper, starting a fresh identity map for
   * each parcel.
   */
  public final static Parcelable.Creator<MLocalGenre$$Parcelable> CREATOR = new Creator<MLocalGenre$$Parcelable>() {


    @Override
    public MLocalGenre$$Parcelable createFromParcel(Parcel parcel) {
      return new MLocalGenre$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MLocalGenre$$Parcelable[] newArray(int size) {
      return new MLocalGenre$$Parcelable[size] ;
    }

  }
  ;

  public MLocalGenre$$Parcelable(MLocalGenre genre) {
    localGenre = genre;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    write(localGenre, parcel, i, new IdentityCollection());
  }

  public static void write(MLocalGenre localGenre, Parcel parcel, int i, IdentityCollection identityMap) {
    // -1 from getKey means this is the first sight of the genre; otherwise only the existing key
    // is written.
    int identity = identityMap .getKey(localGenre);
    if (identity != -1) {
      parcel .writeInt(identity);
    }
    else {
      parcel .writeInt(identityMap .put(localGenre));
      // A count of -1 encodes a null list. For example, two URLs write 2 and then both strings,
      // and read builds a list of size 2.
      if (localGenre .imageUrls == null) {
        parcel .writeInt(-1);
      }
      else {
        parcel .writeInt(localGenre .imageUrls.size());
        Iterator iterator = localGenre .imageUrls.iterator();
        while (iterator .hasNext()) {
          String imageUrl = ((String)iterator .next());
          parcel .writeString(imageUrl);
        }
      }
      parcel .writeString(localGenre .name);
      parcel .writeLong(localGenre .id);
      parcel .writeInt(localGenre .numberOfSongs);
    }
  }

  @Override
  public MLocalGenre getParcel() {
    return localGenre;
  }

  public static MLocalGenre read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    // A known key returns the earlier instance. If its slot is still reserved, the object is
    // mid-build and reading stops with an exception.
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((MLocalGenre)identityMap .get(identity));
    }
    int reservation = identityMap .reserve();
    MLocalGenre localGenre = new MLocalGenre();
    // The instance is stored before its fields are read, so any back-reference to it resolves.
    identityMap .put(reservation, localGenre);
    int size = parcel .readInt();
    ArrayList imageUrls;
    if (size < 0) {
      imageUrls = null;
    }
    else {
      imageUrls = new ArrayList(size);
      for (int index = 0; (index < size); index++) {
        String imageUrl = parcel .readString();
        imageUrls .add(imageUrl);
      }
    }
    localGenre .imageUrls = imageUrls;
    // These reads come after the list because write put the list first; the order must stay in
    // step.
    localGenre .name = parcel .readString();
    localGenre .id = parcel .readLong();
    localGenre .numberOfSongs = parcel .readInt();
    identityMap .put(identity, localGenre);
    return localGenre;
  }

}
