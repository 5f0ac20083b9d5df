/*
 * Copies an MLocalTrack, its optional nested MTrack and that track's optional MUser into an
 * Android Parcel by hand, and rebuilds them from one. writeToParcel and the Parcel constructor
 * mirror each other. Each nullable object is preceded by an int marker, -1 for null and 1 for
 * present. Fields then follow in one fixed order, and the read methods must consume them in
 * exactly that sequence. Booleans travel as ints 1 or 0. The static CREATOR lets the platform
 * rebuild wrappers, and getParcel hands back the wrapped track.
 */
package com.pelnetor.cloud.player.domain.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetor.cloud.player.domain.model.soundcloud.MUser;

import org.parceler.ParcelWrapper;

public class MLocalTrack$$Parcelable
    implements Parcelable, ParcelWrapper<MLocalTrack>
{

    /**
     * The wrapped track; it may be null, which is encoded as a lone -1 marker with nothing after
     * it.
     */
    private MLocalTrack localTrack;
    /**
     * Android looks up a public static field with exactly this name to unparcel instances of this
     * class.
     */
    public static final MLocalTrackParcelCreator CREATOR = new MLocalTrackParcelCreator();


    /**
     * Wraps an existing track for writing; the reference is stored as given, not copied.
     */
    public MLocalTrack$$Parcelable(MLocalTrack mlocaltrack)
    {
        localTrack = mlocaltrack;
    }

    /**
     * Rebuilds the track from data written by writeToParcel; the parcel must be positioned at the
     * leading null marker.
     */
    public MLocalTrack$$Parcelable(Parcel parcel)
    {
        MLocalTrack mlocaltrack;
        // Any value other than -1 counts as present, which matches the 1 that writeToParcel
        // writes.
        if (parcel.readInt() == -1)
        {
            mlocaltrack = null;
        } else
        {
            mlocaltrack = readLocalTrack(parcel);
        }
        localTrack = mlocaltrack;
    }

    /**
     * Reads the fields in the order writeLocalTrack writes them. Parcel values carry no names, so
     * moving or adding a field on one side only shifts every later read onto the wrong data.
     */
    private MLocalTrack readLocalTrack(Parcel parcel)
    {
        MLocalTrack mlocaltrack = new MLocalTrack();
        mlocaltrack.trackNumber = parcel.readInt();
        mlocaltrack.year = parcel.readInt();
        mlocaltrack.artist = parcel.readString();
        // artworkUri is rebuilt with this class's class loader, mirroring writeParcelable on the
        // write side; a null Uri comes back as null.
        mlocaltrack.artworkUri = (Uri)parcel.readParcelable(MLocalTrack$$Parcelable.class.getClassLoader());
        mlocaltrack.album = parcel.readString();
        mlocaltrack.composer = parcel.readString();
        mlocaltrack.albumId = parcel.readLong();
        mlocaltrack.artistId = parcel.readLong();
        mlocaltrack.cdNumber = parcel.readInt();
        MTrack mtrack;
        // The nested MTrack has its own -1/1 marker, placed between cdNumber and title.
        if (parcel.readInt() == -1)
        {
            mtrack = null;
        } else
        {
            mtrack = readMTrack(parcel);
        }
        mlocaltrack.mTrack = mtrack;
        mlocaltrack.title = parcel.readString();
        mlocaltrack.localUrl = parcel.readString();
        mlocaltrack.duration = parcel.readLong();
        mlocaltrack.genre = parcel.readString();
        mlocaltrack.comment = parcel.readString();
        mlocaltrack.id = parcel.readLong();
        return mlocaltrack;
    }

    /**
     * This class keeps its own copy of the MTrack read/write pair, so a new MTrack field is not
     * transferred here until it is added to both readMTrack and writeMTrack at the same position.
     */
    private MTrack readMTrack(Parcel parcel)
    {
        // flag serves as the value true for every boolean below, and it is cleared only at the
        // end, for commentable.
        boolean flag = true;
        MTrack mtrack = new MTrack();
        mtrack.albumName = parcel.readString();
        boolean flag1;
        MUser muser;
        boolean flag2;
        boolean flag3;
        boolean flag4;
        boolean flag5;
        // A boolean is true only when the int is 1; 0 or any other value reads as false.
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
        // The user is optional: -1 means null; otherwise the seven MUser strings follow.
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
     * Reads the seven user strings in the same order writeMUser writes them.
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
     * The flags argument i reaches writeParcelable for artworkUri; the nested writers accept it
     * but never use it.
     */
    private void writeLocalTrack(MLocalTrack mlocaltrack, Parcel parcel, int i)
    {
        parcel.writeInt(mlocaltrack.trackNumber);
        parcel.writeInt(mlocaltrack.year);
        parcel.writeString(mlocaltrack.artist);
        parcel.writeParcelable(mlocaltrack.artworkUri, i);
        parcel.writeString(mlocaltrack.album);
        parcel.writeString(mlocaltrack.composer);
        parcel.writeLong(mlocaltrack.albumId);
        parcel.writeLong(mlocaltrack.artistId);
        parcel.writeInt(mlocaltrack.cdNumber);
        // A present MTrack is announced with 1 so the reader knows to descend into readMTrack.
        if (mlocaltrack.mTrack == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeMTrack(mlocaltrack.mTrack, parcel, i);
        }
        parcel.writeString(mlocaltrack.title);
        parcel.writeString(mlocaltrack.localUrl);
        parcel.writeLong(mlocaltrack.duration);
        parcel.writeString(mlocaltrack.genre);
        parcel.writeString(mlocaltrack.comment);
        parcel.writeLong(mlocaltrack.id);
    }

    private void writeMTrack(MTrack mtrack, Parcel parcel, int i)
    {
        // Starts at 0 and becomes 1 only when commentable is true.
        int flag = 0;
        byte byte0;
        byte byte1;
        int j;
        // downloadable is computed before albumName but written after it, matching readMTrack,
        // which reads albumName first.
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
        // Same null marker scheme as the outer track: -1 alone for null, or 1 followed by the
        // user's fields.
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

    /**
     * Null strings are allowed here, because writeString accepts null and readString returns it.
     */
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
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public MLocalTrack getParcel()
    {
        // Returns the wrapped track, which is null when null was wrapped or read.
        return localTrack;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // This marker is the first value the Parcel constructor reads.
        if (localTrack == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeLocalTrack(localTrack, parcel, i);
        }
    }

}
