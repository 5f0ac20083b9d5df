/*
 * Wraps an MChartItem so it can travel in an Android Parcel, using Parceler's IdentityCollection
 * to track which instances were already written or read. Each item starts with an int key. When
 * write meets an item it has already written, it sends only that key. When read meets a key it has
 * seen before, it returns the instance it built earlier. write and read must handle the five
 * string fields in the same order: imageName, host, id, type, title. CREATOR rebuilds the wrapper
 * with a fresh IdentityCollection for each parcel, so keys are only meaningful within one parcel.
 */
package com.pelnetor.cloud.player.domain.model.topcharts;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MChartItem$$Parcelable implements Parcelable, ParcelWrapper<MChartItem> {
  private MChartItem chartItem;

  public MChartItem$$Parcelable(MChartItem item) {
    chartItem = item;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(chartItem, parcel, flags, new IdentityCollection());
  }

  public static void write(MChartItem item, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey gives -1 when this instance has not yet been written during this writeToParcel pass.
    int identity = identityCollection.getKey(item);
    if (identity != -1) {
      // Already written: emit only its key, so that read hands back the same object rather than a
      // second copy.
      parcel.writeInt(identity);
      return;
    }
    // Record the item and write its new key before the fields, since read consumes that key first.
    parcel.writeInt(identityCollection.put(item));
    parcel.writeString(item.imageName);
    parcel.writeString(item.host);
    parcel.writeString(item.id);
    parcel.writeString(item.type);
    parcel.writeString(item.title);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public MChartItem getParcel() {
    return chartItem;
  }

  public static final Parcelable.Creator<MChartItem$$Parcelable> CREATOR = new Creator<MChartItem$$Parcelable>() {
    @Override
    public MChartItem$$Parcelable createFromParcel(Parcel parcel) {
      return new MChartItem$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public MChartItem$$Parcelable[] newArray(int size) {
      return new MChartItem$$Parcelable[size];
    }
  };

  public static MChartItem read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A key seen before refers to an instance already met while reading this parcel.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        // A key that is still reserved points to an object whose fields are not finished, so the
        // data loops back to itself.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (MChartItem) identityCollection.get(identity);
    }
    MChartItem item;
    // Reserve a slot before the fields are read, so that a loop back to this item is caught by
    // isReserved.
    int key = identityCollection.reserve();
    item = new MChartItem();
    identityCollection.put(key, item);
    // Fields must be read in exactly the order write used; any mismatch shifts every later string.
    item.imageName = parcel.readString();
    item.host = parcel.readString();
    item.id = parcel.readString();
    item.type = parcel.readString();
    item.title = parcel.readString();
    // Also store the item under the key taken from the parcel, so later references to that key
    // resolve to this object.
    identityCollection.put(identity, item);
    return item;
  }

}
