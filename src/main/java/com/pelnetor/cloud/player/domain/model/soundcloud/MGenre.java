/*
 * Genre entry with a key, a display name and an optional image name, made Parcelable by hand
 * instead of through Parceler.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import android.os.Parcel;
import android.os.Parcelable;

public class MGenre implements Parcelable {
    public String key;
    public String name;
    public String imageName;

    /**
     * This form leaves imageName null. writeToParcel still writes it, and readString restores it
     * as null on the other side.
     */
    public MGenre(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public MGenre(String key, String name, String imageName) {
        this.key = key;
        this.name = name;
        this.imageName = imageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Key, name and imageName are written, in this order. The Parcel constructor reads exactly
        // these three strings back.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.imageName);
    }

    /**
     * Protected, so other packages can build a genre from a parcel only through CREATOR or a
     * subclass.
     */
    protected MGenre(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.imageName = in.readString();
    }

    public static final Creator<MGenre> CREATOR = new Creator<MGenre>() {
        public MGenre createFromParcel(Parcel source) {
            return new MGenre(source);
        }

        public MGenre[] newArray(int size) {
            return new MGenre[size];
        }
    };
}
