/*
 * Holds the notification's icon and background resource ids and its activity class, and writes
 * them to and reads them from a Parcel.
 */
package com.pelnetor.cloud.player.ui.service;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

final class NotificationConfig implements Parcelable {

    public static final Creator<NotificationConfig> CREATOR = new NotificationConfigCreator();

    int smallIconResId;

    int backgroundResId;

    Class<? extends Activity> activityClass;

    /**
     * The byte is unused; it only gives package code a constructor that reaches the private parcel
     * reader.
     */
    NotificationConfig(Parcel in, byte dummy) {
        this(in);
    }

    public NotificationConfig() {}

    private NotificationConfig(Parcel in) {
        // Read order must match writeToParcel: two ints, then the serialized class.
        smallIconResId = in.readInt();
        backgroundResId = in.readInt();
        activityClass = (Class<? extends Activity>) in.readSerializable();
    }

    @Override public final int describeContents() {
        return 0;
    }


    @Override public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(smallIconResId);
        dest.writeInt(backgroundResId);
        dest.writeSerializable(activityClass);
    }

}
