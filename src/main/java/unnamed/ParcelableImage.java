/*
 * A Parcelable pair of a MIME type and a nested Parcelable, written and read back in the same
 * order: the string first, then the parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableImage implements Parcelable {
   public static final Parcelable.Creator<ParcelableImage> CREATOR = new MultiCreator(15);
   public final String mimeType;
   public final Parcelable data;

   public ParcelableImage(Parcel parcel) {
      this.mimeType = parcel.readString();
      // The nested data is resolved with the class loader of the current context.
      this.data = parcel.readParcelable(ContextHolder.current().getClassLoader());
   }

   @Override
   public final int describeContents() {
      // Returns 1, the CONTENTS_FILE_DESCRIPTOR flag.
      return 1;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.mimeType);
      parcel.writeParcelable(this.data, flags);
   }

   /**
    * The MIME type defaults to image/png.
    */
   public ParcelableImage(Parcelable data) {
      this.mimeType = "image/png";
      this.data = data;
   }
}
