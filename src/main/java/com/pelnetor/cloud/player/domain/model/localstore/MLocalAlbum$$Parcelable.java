/*
 * Moves MLocalAlbum objects, with their track lists, through an Android Parcel using Parceler's
 * identity tracking. write emits a key and then, for an album not seen before, all its fields in a
 * fixed order. read consumes that same order to rebuild the album, handing each track to
 * MLocalTrack$$Parcelable. A shared IdentityCollection lets an object that appears twice in one
 * graph be written once and restored as a single shared instance.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MLocalAlbum$$Parcelable
    implements Parcelable, ParcelWrapper<MLocalAlbum>
{

  private MLocalAlbum localAlbum;
  /**
   * Android looks up this public static CREATOR to rebuild the wrapper. Each parcel gets a fresh
   * IdentityCollection, so identity sharing stays within one parcel.
   */
  public final static Parcelable.Creator<MLocalAlbum$$Parcelable> CREATOR = new Creator<MLocalAlbum$$Parcelable>() {


    @Override
    public MLocalAlbum$$Parcelable createFromParcel(Parcel parcel) {
      return new MLocalAlbum$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MLocalAlbum$$Parcelable[] newArray(int size) {
      return new MLocalAlbum$$Parcelable[size] ;
    }

  }
  ;

  public MLocalAlbum$$Parcelable(MLocalAlbum album) {
    localAlbum = album;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    write(localAlbum, parcel, i, new IdentityCollection());
  }

  public static void write(MLocalAlbum localAlbum, Parcel parcel, int i, IdentityCollection identityMap) {
    // getKey returns -1 for an album not yet written in this graph; otherwise only its existing
    // key goes out as a back-reference.
    int identity = identityMap .getKey(localAlbum);
    if (identity != -1) {
      parcel .writeInt(identity);
    }
    else {
      parcel .writeInt(identityMap .put(localAlbum));
      parcel .writeString(localAlbum .albumName);
      parcel .writeInt(localAlbum .trackCount);
      parcel .writeInt(localAlbum .year);
      parcel .writeLong(localAlbum .albumId);
      parcel .writeString(localAlbum .albumArtistName);
      parcel .writeLong(localAlbum .albumArtistId);
      // A count of -1 marks a null list so read restores null; an empty list writes 0 and comes
      // back empty.
      if (localAlbum .localTracks == null) {
        parcel .writeInt(-1);
      }
      else {
        parcel .writeInt(localAlbum .localTracks.size());
        Iterator iterator = localAlbum .localTracks.iterator();
        while (iterator .hasNext()) {
          MLocalTrack localTrack = ((MLocalTrack)iterator .next());
          // Tracks share identityMap, so a track already written elsewhere in this graph is
          // written as just its key.
          MLocalTrack$$Parcelable.write(localTrack , parcel , i, identityMap);
        }
      }
    }
  }

  @Override
  public MLocalAlbum getParcel() {
    return localAlbum;
  }

  public static MLocalAlbum read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    // A known key means this album was already read. A slot that is reserved but not yet filled
    // means the album is still being built, and that loop cannot be resolved.
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((MLocalAlbum)identityMap .get(identity));
    }
    // The new album is registered before its fields are read, so nested tracks that refer back to
    // it find it in the map.
    int reservation = identityMap .reserve();
    MLocalAlbum localAlbum = new MLocalAlbum();
    identityMap .put(reservation, localAlbum);
    // These reads must mirror write's order exactly; swapping one line would shift every later
    // value.
    localAlbum .albumName = parcel .readString();
    localAlbum .trackCount = parcel .readInt();
    localAlbum .year = parcel .readInt();
    localAlbum .albumId = parcel .readLong();
    localAlbum .albumArtistName = parcel .readString();
    localAlbum .albumArtistId = parcel .readLong();
    int size = parcel .readInt();
    ArrayList localTracks;
    if (size < 0) {
      localTracks = null;
    }
    else {
      localTracks = new ArrayList(size);
      for (int index = 0; (index < size); index++) {
        MLocalTrack localTrack = MLocalTrack$$Parcelable.read(parcel , identityMap);
        localTracks .add(localTrack);
      }
    }
    localAlbum .localTracks = localTracks;
    identityMap .put(identity, localAlbum);
    return localAlbum;
  }

}
