/*
 * Content loader that opens a URI through ContentResolver. It returns the AssetFileDescriptor
 * itself in mode 0, or the ParcelFileDescriptor it wraps in any other mode. getDataClass,
 * openDescriptor and closeResource switch on the same final mode, so the declared class, the
 * opened object and the cast on close agree.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDescriptorLoader extends BaseContentLoader {
  public final int mode;

  public FileDescriptorLoader(ContentResolver contentResolver, Uri uri,int mode) {
    super(1,uri, contentResolver);
    this.mode=mode;
  }

  @Override
  public final Class getDataClass() {
    switch(mode){
      case 0:
        return android.content.res.AssetFileDescriptor.class;
      default:
        return android.os.ParcelFileDescriptor.class;
    }
  }

  @Override
  public final void closeResource(Object resource) throws IOException {
    switch(mode){
      case 0:
        ((android.content.res.AssetFileDescriptor) resource).close();
        break;
      default:
        ((android.os.ParcelFileDescriptor) resource).close();
        break;
    }
  }

  @Override
  public final Object openDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
    switch(mode){
      case 0:
        AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "");
        // A null descriptor from the resolver becomes a FileNotFoundException naming the URI, so
        // callers never get null.
        if (descriptor == null) {
          throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        } else {
          return descriptor;
        }
      default:
        AssetFileDescriptor assetFd = contentResolver.openAssetFileDescriptor(uri, "");
        if (assetFd == null) {
          throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        } else {
          // Only the inner ParcelFileDescriptor is handed out, which is the object closeResource
          // later casts and closes.
          return assetFd.getParcelFileDescriptor();
        }
    }
  }
}
