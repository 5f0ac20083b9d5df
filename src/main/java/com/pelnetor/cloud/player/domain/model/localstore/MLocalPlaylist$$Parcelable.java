/*
 * Moves MLocalPlaylist objects through an Android Parcel. write emits an identity key; for a
 * playlist not seen before it then writes the track count, path, artwork URL list, id and name.
 * read takes them back in exactly that order. A per-parcel IdentityCollection turns a repeat
 * reference into a key, so read hands back the instance it already built.
 */
package com.pelnetor.cloud.player.domain.model.localstore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MLocalPlaylist$$Parcelable
    implements Parcelable, ParcelWrapper<MLocalPlaylist>
{

  private MLocalPlaylist localPlaylist;
  /**
   * Android finds this CREATOR by name, and each parcel is read with a new identity map.
   */
  public final static Parcelable.Creator<MLocalPlaylist$$Parcelable> CREATOR = new Creator<MLocalPlaylist$$Parcelable>() {


    @Override
    public MLocalPlaylist$$Parcelable createFromParcel(Parcel parcel) {
      return new MLocalPlaylist$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MLocalPlaylist$$Parcelable[] newArray(int size) {
      return new MLocalPlaylist$$Parcelable[size] ;
    }

  }
  ;

  public MLocalPlaylist$$Parcelable(MLocalPlaylist playlist) {
    localPlaylist = playlist;
  }

  @Override
  public int describeContents() {
    return  0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    write(localPlaylist, parcel, i, new IdentityCollection());
  }

  public static void write(MLocalPlaylist localPlaylist, Parcel parcel, int i, IdentityCollection identityMap) {
    // -1 means this playlist has not been written in this graph; any other key alone stands in for
    // it.
    int identity = identityMap .getKey(localPlaylist);
    if (identity != -1) {
      parcel .writeInt(identity);
    }
    else {
      parcel .writeInt(identityMap .put(localPlaylist));
      parcel .writeInt(localPlaylist .tracksCount);
      parcel .writeString(localPlaylist .playlistPath);
      // -1 stands for a null list and 0 for an empty one, so read can tell them apart. For
      // example, three URLs write 3 and then the three strings.
      if (localPlaylist .artworkUrls == null) {
        parcel .writeInt(-1);
      }
      else {
        parcel .writeInt(localPlaylist .artworkUrls.size());
        Iterator iterator = localPlaylist .artworkUrls.iterator();
        while (iterator .hasNext()) {
          String artworkUrl = ((String)iterator .next());
          parcel .writeString(artworkUrl);
        }
      }
      parcel .writeLong(localPlaylist .id);
      parcel .writeString(localPlaylist .playlistName);
    }
  }

  @Override
  public MLocalPlaylist getParcel() {
    return localPlaylist;
  }

  public static MLocalPlaylist read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel .readInt();
    // An already-seen key returns the earlier playlist. A reserved but unfilled slot means
    // construction is still in progress, so it throws.
    if (identityMap .containsKey(identity)) {
      if (identityMap .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((MLocalPlaylist)identityMap .get(identity));
    }
    int reservation = identityMap .reserve();
    MLocalPlaylist localPlaylist = new MLocalPlaylist();
    // The playlist is registered before any field is read, so back-references inside the stream
    // resolve to this instance.
    identityMap .put(reservation, localPlaylist);
    localPlaylist .tracksCount = parcel .readInt();
    localPlaylist .playlistPath = parcel .readString();
    int size = parcel .readInt();
    ArrayList artworkUrls;
    if (size < 0) {
      artworkUrls = null;
    }
    else {
      artworkUrls = new ArrayList(size);
      for (int index = 0; (index < size); index++) {
        String artworkUrl = parcel .readString();
        artworkUrls .add(artworkUrl);
      }
    }
    localPlaylist .artworkUrls = artworkUrls;
    // id and name come after the list, mirroring write; moving any read would shift all later
    // values.
    localPlaylist .id = parcel .readLong();
    localPlaylist .playlistName = parcel .readString();
    identityMap .put(identity, localPlaylist);
    return localPlaylist;
  }

}
