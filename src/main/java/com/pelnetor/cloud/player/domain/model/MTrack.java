/*
 * Models a track as public fields. Gson fills the annotated fields from snake_case JSON keys and
 * the others by their own names. The class derives artwork URLs for other sizes and builds stream
 * and download URLs by appending a client_id query parameter. It exposes the title, the user's
 * name and a hashed id through the MBase accessors.
 */
package com.pelnetor.cloud.player.domain.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import com.pelnetor.cloud.player.domain.model.soundcloud.MUser;

public class MTrack extends MBase {

    public String album;
    @SerializedName("attachment_uri")
    public String attachmentUri;
    public String description;
    @SerializedName("download_url")
    public String downloadUrl;
    public String state;
    public String genre;
    public String id;
    public long duration;
    @SerializedName("streamable")
    public boolean streamable;
    @SerializedName("favoritings_count")
    public int favoritingsCount;
    @SerializedName("original_format")
    public String originalFormat;
    public MUser user;
    @SerializedName("playback_count")
    public int playbackCount;
    public boolean downloadable;
    /**
     * The JSON key reposts_count fills the field named reportsCount.
     */
    @SerializedName("reposts_count")
    public int reportsCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("policy")
    public String policy;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("tag_list")
    public String tagList;
    public boolean commentable;
    @SerializedName("original_content_size")
    public long originalContentSize;
    public long localId;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("download_count")
    public int downloadCount;
    @SerializedName("purchase_url")
    public String purchaseUrl;
    public String artist;
    public long onlineTrackId;
    public String bpm;
    public String sharing;
    @SerializedName("artwork_url")
    public String artworkUrl;
    @SerializedName("stream_url")
    public String streamUrl;
    @SerializedName("last_modified")
    public String lastModified;
    @SerializedName("waveform_url")
    public String waveformUrl;
    public String title;
    public String permalink;
    @SerializedName("permalink_url")
    public String permalinkUrl;
    @SerializedName("likes_count")
    public int likesCount;
    public String uri;
    @SerializedName("label_id")
    public String labelId;
    public long albumId;
    public long artistId;
    public String albumName;
    public boolean isPleer;
    @SerializedName("label_name")
    public String labelName;
    public String originalTitle;
    public boolean isConvertedFromMLocalTrack;
    public boolean infoGotten;

    /**
     * These three flags are set to false explicitly, the same value Java would give by default.
     */
    public MTrack() {
        super();
        isConvertedFromMLocalTrack = false;
        infoGotten = false;
        isPleer = false;
    }

    /**
     * String.replace swaps every occurrence of the token "large", so ".../x-large.jpg" with
     * T500x500 becomes ".../x-t500x500.jpg"; a null or empty artworkUrl is returned unchanged.
     */
    public String getArtworkUrl(MTrack$ArtworkSize size) {
        String originalUri = artworkUrl;
        String resultUri = originalUri;
        if (!TextUtils.isEmpty(originalUri)) {
            resultUri = resultUri.replace(MTrack$ArtworkSize.LARGE.getValue(), size.getValue());
        }

        return resultUri;
    }

    public String generateStreamingUrl() {
        // When isConvertedFromMLocalTrack is set, streamUrl is used as is. Otherwise the parameter
        // is joined with "?", so streamUrl is expected to carry no query string yet.
        return isConvertedFromMLocalTrack ? streamUrl : streamUrl + "?client_id=" + "YOUR_CLIENT_ID";
    }

    public String generateDownloadUrl() {
        // Unlike generateStreamingUrl, this appends the parameter whatever
        // isConvertedFromMLocalTrack holds.
        return downloadUrl + "?client_id=" + "YOUR_CLIENT_ID";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        // Falls back to an empty string rather than null when no user is attached.
        return user != null ? user.username : "";
    }

    /**
     * The id is a string (SoundCloud id, or "local" + the MediaStore id), so its hash stands in.
     */
    @Override
    public long getId() {
        // A null id maps to 0; distinct ids can share a hash and so the same value.
        return id != null ? id.hashCode() : 0;
    }
}
