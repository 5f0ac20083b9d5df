/*
 * Track record filled from JSON by Gson, where @SerializedName gives the snake_case key for a
 * field that has one. @Parcel lets MTrack$$Parcelable copy the public fields, user included, into
 * a Parcel. Besides the MBase accessors it derives a resized artwork URL, plus streaming and
 * download URLs that carry a client_id query parameter.
 */
package com.pelnetor.cloud.player.domain.model.soundcloud;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnetor.cloud.player.domain.model.MBase;

import org.parceler.Parcel;

@Parcel
public class MTrack extends MBase {
    public String albumName;
    public boolean downloadable;
    @SerializedName("original_content_size")
    public long originalContentSize;
    @SerializedName("attachment_uri")
    public String attachmentUri;
    @SerializedName("download_url")
    public String downloadUrl;
    public String description;
    @SerializedName("original_format")
    public String originalFormat;
    public String title;
    @SerializedName("reposts_count")
    public int reportsCount;
    public long duration;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("policy")
    public String policy;
    @SerializedName("tag_list")
    public String tagList;
    @SerializedName("purchase_url")
    public String purchaseUrl;
    public String sharing;
    @SerializedName("download_count")
    public int downloadCount;
    public String genre;
    @SerializedName("permalink_url")
    public String permalinkUrl;
    public String uri;
    public String permalink;
    @SerializedName("last_modified")
    public String lastModified;
    @SerializedName("playback_count")
    public int playbackCount;

    @SerializedName("artwork_url")
    public String artworkUrl;
    @SerializedName("favoritings_count")
    public int favoritingsCount;
    @SerializedName("waveform_url")
    public String waveformUrl;

    public String state;

    public String originalTitle;

    @SerializedName("stream_url")
    public String streamUrl;
    public String bpm;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("label_name")
    public String labelName;

    public boolean commentable;

    @SerializedName("label_id")
    public String labelId;
    public long id;

    @SerializedName("likes_count")
    public int likesCount;

    @SerializedName("streamable")
    public boolean streamable;
    public String album;
    public MUser user;

    /**
     * Size tokens as they appear inside artwork URLs. getArtworkUrl treats LARGE as the token
     * already present and swaps it for the requested one.
     */
    public enum ArtworkSize {
        T500x500("t500x500"),
        CROP("crop"),
        T300x300("t300x300"),
        LARGE("large"),
        T67x67("t67x67"),
        BADGE("badge"),
        SMALL("small"),
        TINY("tiny"),
        MINI("mini");

        private String value;

        ArtworkSize(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public String getArtworkUrl(ArtworkSize size) {
        String artworkUrl = this.artworkUrl;
        // A null or empty URL is returned unchanged. String.replace swaps every occurrence of
        // "large", so ".../cover-large.jpg" with T500x500 becomes ".../cover-t500x500.jpg", and a
        // URL without "large" comes back as it was.
        if (!TextUtils.isEmpty(artworkUrl)) {
            artworkUrl = this.artworkUrl.replace(ArtworkSize.LARGE.getValue(), size.getValue());
        }

        return artworkUrl;
    }

    public String generateStreamingUrl() {
        // The result is uri, then "/stream", then the client_id query. A null uri becomes the text
        // "null", because string concatenation converts null that way.
        return uri + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
    }

    public String generateDownloadUrl() {
        // Only the client_id query is appended to downloadUrl, and a null downloadUrl likewise
        // turns into the text "null".
        return downloadUrl + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        // A track without a user gives an empty subtitle rather than null; username itself is not
        // checked and may still be null.
        return user != null ? user.username : "";
    }
}
