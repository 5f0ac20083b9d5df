/*
 * Copies an MTrack and its optional MUser into an Android Parcel by hand, and rebuilds them from
 * one. A leading int marker, -1 for null or 1 for present, guards the track and again the user.
 * Fields follow in a fixed order that readMTrack must consume exactly as writeMTrack produces it.
 * Booleans are sent as ints 1 or 0. CREATOR rebuilds wrappers, and getParcel returns the wrapped
 * track.
 */
package com.pelnetor.cloud.player.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetor.cloud.player.domain.model.soundcloud.MUser;

import org.parceler.ParcelWrapper;

public class MTrack$$Parcelable
    implements Parcelable, ParcelWrapper<MTrack>
{

    /**
     * May be null; that state is written as a single -1.
     */
    private MTrack track;
    /**
     * The platform finds this field by the name CREATOR when it unparcels the wrapper.
     */
    public static final MTrackParcelCreator CREATOR = new MTrackParcelCreator();


    public MTrack$$Parcelable(MTrack mtrack)
    {
        track = mtrack;
    }

    /**
     * The parcel must be positioned at the marker written by writeToParcel; any value other than
     * -1 leads into readMTrack.
     */
    public MTrack$$Parcelable(Parcel parcel)
    {
        MTrack mtrack;
        if (parcel.readInt() == -1)
        {
            mtrack = null;
        } else
        {
            mtrack = readMTrack(parcel);
        }
        track = mtrack;
    }

    /**
     * Parcel values are unnamed, so the reads here must stay in the same order as the writes in
     * writeMTrack; a mismatch misreads every later field.
     */
    private MTrack readMTrack(Parcel parcel)
    {
        // Used as true for each boolean below, and reset to false only when the commentable int is
        // not 1.
        boolean flag = true;
        MTrack mtrack = new MTrack();
        mtrack.albumName = parcel.readString();
        boolean flag1;
        MUser muser;
        boolean flag2;
        boolean flag3;
        boolean flag4;
        boolean flag5;
        // Only the int 1 decodes to true; anything else decodes to false.
        if (parcel.readInt() == 1)
        {
            flag1 = flag;
        } else
        {
            flag1 = false;
        }
        mtrack.downloadable = flag1;
        mtrack.originalContentSize = parcel.readLong();
        mtrack.artist = parcel.readString();
        mtrack.downloadUrl = parcel.readString();
        mtrack.description = parcel.readString();
        mtrack.albumId = parcel.readLong();
        flag2 = false;
        if (parcel.readInt() == 1)
        {
            flag2 = flag;
        }
        mtrack.isPleer = flag2;
        mtrack.artistId = parcel.readLong();
        mtrack.originalFormat = parcel.readString();
        mtrack.title = parcel.readString();
        mtrack.localId = parcel.readLong();
        mtrack.reportsCount = parcel.readInt();
        flag3 = false;
        if (parcel.readInt() == 1)
        {
            flag3 = flag;
        }
        mtrack.isConvertedFromMLocalTrack = flag3;
        mtrack.duration = parcel.readLong();
        mtrack.purchaseUrl = parcel.readString();
        mtrack.createdAt = parcel.readString();
        mtrack.waveformUrl = parcel.readString();
        mtrack.likesCount = parcel.readInt();
        flag4 = false;
        if (parcel.readInt() == 1)
        {
            flag4 = flag;
        }
        mtrack.infoGotten = flag4;
        mtrack.labelId = parcel.readString();
        flag5 = false;
        if (parcel.readInt() == 1)
        {
            flag5 = flag;
        }
        mtrack.streamable = flag5;
        mtrack.genre = parcel.readString();
        mtrack.id = parcel.readString();
        mtrack.state = parcel.readString();
        mtrack.labelName = parcel.readString();
        if (parcel.readInt() != 1)
        {
            flag = false;
        }
        mtrack.commentable = flag;
        mtrack.bpm = parcel.readString();
        mtrack.playbackCount = parcel.readInt();
        mtrack.policy = parcel.readString();
        mtrack.streamUrl = parcel.readString();
        mtrack.onlineTrackId = parcel.readLong();
        mtrack.artworkUrl = parcel.readString();
        mtrack.attachmentUri = parcel.readString();
        mtrack.album = parcel.readString();
        mtrack.favoritingsCount = parcel.readInt();
        mtrack.sharing = parcel.readString();
        mtrack.userId = parcel.readString();
        mtrack.uri = parcel.readString();
        mtrack.permalinkUrl = parcel.readString();
        mtrack.commentCount = parcel.readInt();
        mtrack.tagList = parcel.readString();
        mtrack.originalTitle = parcel.readString();
        mtrack.lastModified = parcel.readString();
        mtrack.permalink = parcel.readString();
        // -1 means no user; any other marker means the seven user strings follow.
        if (parcel.readInt() == -1)
        {
            muser = null;
        } else
        {
            muser = readMUser(parcel);
        }
        mtrack.user = muser;
        mtrack.downloadCount = parcel.readInt();
        return mtrack;
    }

    /**
     * Reads the user strings in writeMUser's order: avatarUrl, id, lastModified, permalink, uri,
     * permalinkUrl, username.
     */
    private MUser readMUser(Parcel parcel)
    {
        MUser muser = new MUser();
        muser.avatarUrl = parcel.readString();
        muser.id = parcel.readString();
        muser.lastModified = parcel.readString();
        muser.permalink = parcel.readString();
        muser.uri = parcel.readString();
        muser.permalinkUrl = parcel.readString();
        muser.username = parcel.readString();
        return muser;
    }

    /**
     * i is passed down to writeMUser, which ignores it, so no field here depends on the flags.
     */
    private void writeMTrack(MTrack mtrack, Parcel parcel, int i)
    {
        int flag = 0;
        byte byte0;
        byte byte1;
        int j;
        // The int for downloadable is worked out first but written after albumName, because
        // readMTrack reads albumName before it.
        if (mtrack.downloadable)
        {
            byte0 = 1;
        } else
        {
            byte0 = 0;
        }
        parcel.writeString(mtrack.albumName);
        parcel.writeInt(byte0);
        parcel.writeLong(mtrack.originalContentSize);
        parcel.writeString(mtrack.artist);
        parcel.writeString(mtrack.downloadUrl);
        parcel.writeString(mtrack.description);
        parcel.writeLong(mtrack.albumId);
        if (mtrack.isPleer)
        {
            byte1 = 1;
        } else
        {
            byte1 = 0;
        }
        parcel.writeInt(byte1);
        parcel.writeLong(mtrack.artistId);
        parcel.writeString(mtrack.originalFormat);
        parcel.writeString(mtrack.title);
        parcel.writeLong(mtrack.localId);
        parcel.writeInt(mtrack.reportsCount);
        if (mtrack.isConvertedFromMLocalTrack)
        {
            j = 1;
        } else
        {
            j = 0;
        }
        parcel.writeInt(j);
        parcel.writeLong(mtrack.duration);
        parcel.writeString(mtrack.purchaseUrl);
        parcel.writeString(mtrack.createdAt);
        parcel.writeString(mtrack.waveformUrl);
        parcel.writeInt(mtrack.likesCount);
        int k;
        int l;
        if (mtrack.infoGotten)
        {
            k = 1;
        } else
        {
            k = 0;
        }
        parcel.writeInt(k);
        parcel.writeString(mtrack.labelId);
        if (mtrack.streamable)
        {
            l = 1;
        } else
        {
            l = 0;
        }
        parcel.writeInt(l);
        parcel.writeString(mtrack.genre);
        parcel.writeString(mtrack.id);
        parcel.writeString(mtrack.state);
        parcel.writeString(mtrack.labelName);
        if (mtrack.commentable)
        {
            flag = 1;
        }
        parcel.writeInt(flag);
        parcel.writeString(mtrack.bpm);
        parcel.writeInt(mtrack.playbackCount);
        parcel.writeString(mtrack.policy);
        parcel.writeString(mtrack.streamUrl);
        parcel.writeLong(mtrack.onlineTrackId);
        parcel.writeString(mtrack.artworkUrl);
        parcel.writeString(mtrack.attachmentUri);
        parcel.writeString(mtrack.album);
        parcel.writeInt(mtrack.favoritingsCount);
        parcel.writeString(mtrack.sharing);
        parcel.writeString(mtrack.userId);
        parcel.writeString(mtrack.uri);
        parcel.writeString(mtrack.permalinkUrl);
        parcel.writeInt(mtrack.commentCount);
        parcel.writeString(mtrack.tagList);
        parcel.writeString(mtrack.originalTitle);
        parcel.writeString(mtrack.lastModified);
        parcel.writeString(mtrack.permalink);
        // Writes -1 for a missing user, or 1 and then the user's fields, so the reader can tell
        // which layout follows.
        if (mtrack.user == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeMUser(mtrack.user, parcel, i);
        }
        parcel.writeInt(mtrack.downloadCount);
    }

    private void writeMUser(MUser muser, Parcel parcel, int i)
    {
        parcel.writeString(muser.avatarUrl);
        parcel.writeString(muser.id);
        parcel.writeString(muser.lastModified);
        parcel.writeString(muser.permalink);
        parcel.writeString(muser.uri);
        parcel.writeString(muser.permalinkUrl);
        parcel.writeString(muser.username);
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are parcelled, so the content flags are 0.
        return 0;
    }

    @Override
    public MTrack getParcel()
    {
        // Null when the wrapper was built around null or read a -1 marker.
        return track;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // This outer marker is what the Parcel constructor checks first.
        if (track == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeMTrack(track, parcel, i);
        }
    }

}
