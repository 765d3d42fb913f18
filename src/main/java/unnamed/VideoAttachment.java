/*
 * Parcelable video attachment record carrying a MIME type, width, height, size, file name, URI,
 * duration and an optional thumbnail. writeToParcel fixes the field order that the CREATOR must
 * read back. equals, hashCode and toString cover all eight fields.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class VideoAttachment implements MediaAttachment {
    /**
     * It must read the fields back in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<VideoAttachment> CREATOR = new CreatorFactory(19);
    public final String a;
    public final int b;
    public final int c;
    public final long d;
    public final String e;
    public final Uri f;
    public final long g;
    public final VideoThumbnail h;

    /**
     * a() and b() expose the MIME type and the URI through the MediaAttachment interface.
     */
    @Override
    public final String a() {
        return this.a;
    }

    @Override
    public final Uri b() {
        return this.f;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoAttachment)) {
            return false;
        }
        VideoAttachment videoAttachment = (VideoAttachment) obj;
        // The thumbnail is the only object field the constructor allows to be null.
        return ObjectChecks.areEqual(this.a, videoAttachment.a) && this.b == videoAttachment.b && this.c == videoAttachment.c && this.d == videoAttachment.d && ObjectChecks.areEqual(this.e, videoAttachment.e) && ObjectChecks.areEqual(this.f, videoAttachment.f) && this.g == videoAttachment.g && ObjectChecks.areEqual(this.h, videoAttachment.h);
    }

    @Override
    public final String getFileName() {
        return this.e;
    }

    @Override
    public final long getSize() {
        return this.d;
    }

    public final int hashCode() {
        // Folds the fields into a running hash with a multiplier of 31, in the same order as
        // equals, with a null thumbnail adding 0, so equal objects hash alike.
        int hash = this.a.hashCode() * 31;
        int withWidth = StateUtils.combineIntHash(this.b, hash, 31);
        int withFileName = TextHelpers.hashString(Exceptions.hashLong(StateUtils.combineIntHash(this.c, withWidth, 31), 31, this.d), 31, this.e);
        int withDuration = Exceptions.hashLong((this.f.hashCode() + withFileName) * 31, 31, this.g);
        VideoThumbnail thumbnail = this.h;
        return withDuration + (thumbnail == null ? 0 : thumbnail.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Video(mimeType=");
        sb.append(this.a);
        sb.append(", width=");
        sb.append(this.b);
        sb.append(", height=");
        sb.append(this.c);
        sb.append(", size=");
        sb.append(this.d);
        sb.append(", fileName=");
        sb.append(this.e);
        sb.append(", uri=");
        sb.append(this.f);
        sb.append(", duration=");
        sb.append(this.g);
        sb.append(", thumbnail=");
        sb.append(this.h);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        parcel.writeString(this.a);
        parcel.writeInt(this.b);
        parcel.writeInt(this.c);
        parcel.writeLong(this.d);
        parcel.writeString(this.e);
        // The URI is written as a nested parcelable using the same flags.
        parcel.writeParcelable(this.f, i);
        parcel.writeLong(this.g);
        VideoThumbnail thumbnail = this.h;
        // A 0 or 1 marker tells the reader whether thumbnail data follows; without it, a null
        // thumbnail could not be told apart from the bytes after it.
        if (thumbnail == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            thumbnail.writeToParcel(parcel, i);
        }
    }

    public VideoAttachment(String mimeType, int i, int i2, long j, String fileName, Uri uri, long j2, VideoThumbnail thumbnail) {
        // Null MIME type, file name or URI is rejected with NullPointerException, while the
        // thumbnail may be null.
        mimeType.getClass();
        fileName.getClass();
        uri.getClass();
        this.a = mimeType;
        this.b = i;
        this.c = i2;
        this.d = j;
        this.e = fileName;
        this.f = uri;
        this.g = j2;
        this.h = thumbnail;
    }
}
