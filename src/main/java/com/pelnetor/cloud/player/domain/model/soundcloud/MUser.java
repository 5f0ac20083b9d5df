/*
 * Account attached to an MTrack. It is read from JSON using @SerializedName keys and parceled
 * through MUser$$Parcelable, and every field, id included, is a string.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class MUser {
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("permalink_url")
    public String permalinkUrl;
    public String id;
    public String uri;
    @SerializedName("last_modified")
    public String lastModified;
    public String permalink;
    public String username;
}
