/*
 * Turns a share request's argument map into a chooser intent for share_plus. chooserIntent first
 * empties the share cache that ServiceBridge names. It then reads text, uri, subject, title, paths
 * and mimeTypes, copies each path into that cache and gets a FileProvider content URI for the
 * copy. With no paths it builds a plain-text SEND, and with files a SEND or SEND_MULTIPLE whose
 * MIME type comes from the list. The chooser reports the user's pick through a broadcast to
 * SharePlusPendingIntent, and each app that resolves the chooser is granted the URIs. It returns
 * null when a path already lies in the share cache or no path is a string.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.FileProvider;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FileAlreadyExistsException;
import kotlin.io.FileSystemException;
import kotlin.io.NoSuchFileException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import services.ServiceBridge;

/**
 * share_plus's share intent (the body of SuspendTaskDispatcher's lambda 5, moved here): copies the shared
 * files into the share cache, builds the SEND intent and wraps it in a chooser whose pick comes back to
 * SharePlusPendingIntent. Null when a file lies in the share cache already or no path is a string.
 */
public final class ShareChooserTask {
   /**
    * Only the static method is used, so nothing constructs it.
    */
   private ShareChooserTask() {
   }

   /**
    * Besides the IOException from copying or canonical paths, the casts of argument values throw
    * ClassCastException when the map holds a value of another type under a known key.
    */
   public static Intent chooserIntent(ServiceBridge holder, Map arguments) throws IOException {
      Context context = holder.context;

      // Clear the share cache left over from earlier shares.
      File cacheDir = holder.getCacheDir();
      // listFiles gives null for a missing folder, so the sweep runs only on an existing,
      // non-empty cache. It deletes direct children only, and the folder itself goes only if every
      // child went.
      File[] cachedFiles = cacheDir.listFiles();
      if (cacheDir.exists() && cachedFiles != null && cachedFiles.length != 0) {
         for (File cachedFile : cachedFiles) {
            cachedFile.delete();
         }

         cacheDir.delete();
      }

      String text = (String) arguments.get("text");
      String uri = (String) arguments.get("uri");
      String subject = (String) arguments.get("subject");
      String title = (String) arguments.get("title");
      // Non-string entries are dropped. A missing key leaves paths null, which later selects the
      // text-only share.
      Iterable pathValues = (List) arguments.get("paths");
      ArrayList paths;
      if (pathValues != null) {
         paths = new ArrayList();
         for (Object value : pathValues) {
            if (value instanceof String) {
               paths.add(value);
            }
         }
      } else {
         paths = null;
      }

      // The MIME types are not paired with files: one file takes the first type, and several take
      // a type derived from the whole list.
      Iterable mimeTypeValues = (List) arguments.get("mimeTypes");
      ArrayList mimeTypes;
      if (mimeTypeValues != null) {
         mimeTypes = new ArrayList();
         for (Object value : mimeTypeValues) {
            if (value instanceof String) {
               mimeTypes.add(value);
            }
         }
      } else {
         mimeTypes = null;
      }

      ArrayList fileUris;
      if (paths != null) {
         fileUris = new ArrayList(paths.size());

         for (String path : (ArrayList<String>) paths) {
            File sourceFile = new File(path);
            // Stays false when a canonical path cannot be resolved, so such a file is copied like
            // any file outside the cache.
            boolean insideCache = false;

            try {
               insideCache = StringsKt.startsWith(sourceFile.getCanonicalPath(), holder.getCacheDir().getCanonicalPath(), false);
            } catch (IOException e) {
            }

            if (!insideCache) {
               // Copy the file into the share cache so it can be exposed through a content URI.
               File targetDir = holder.getCacheDir();
               if (!targetDir.exists()) {
                  targetDir.mkdirs();
               }

               // Only the source's name is kept, and an existing target of that name is deleted
               // before the copy.
               File targetFile = new File(targetDir, sourceFile.getName());
               if (!sourceFile.exists()) {
                  throw new NoSuchFileException(sourceFile, null, "The source file doesn't exist.");
               }

               if (targetFile.exists() && !targetFile.delete()) {
                  throw new FileAlreadyExistsException(sourceFile, targetFile, "Tried to overwrite the destination, but failed to delete it.");
               }

               if (sourceFile.isDirectory()) {
                  if (!targetFile.mkdirs()) {
                     throw new FileSystemException(sourceFile, targetFile, "Failed to create target directory.");
                  }
               } else {
                  File parentDir = targetFile.getParentFile();
                  if (parentDir != null) {
                     parentDir.mkdirs();
                  }

                  // On failure closeFinally closes the stream, keeping the first error, and the
                  // error is rethrown. On success the target closes before the source.
                  FileInputStream sourceStream = new FileInputStream(sourceFile);
                  try {
                     FileOutputStream targetStream = new FileOutputStream(targetFile);
                     try {
                        ByteStreamsKt.copyTo(sourceStream, targetStream, 8192);
                     } catch (Throwable e) {
                        CloseableKt.closeFinally(targetStream, e);
                        throw e;
                     }

                     targetStream.close();
                  } catch (Throwable e) {
                     CloseableKt.closeFinally(sourceStream, e);
                     throw e;
                  }

                  sourceStream.close();
               }

               // The attached activity is preferred as the context; without one the holder's
               // context is used.
               Context uriContext = holder.activity;
               if (uriContext == null) {
                  uriContext = context;
               }

               // getUriForFile throws IllegalArgumentException unless this authority names a
               // FileProvider whose paths cover the share cache.
               fileUris.add(FileProvider.getUriForFile(uriContext, holder.authority.getValue(), targetFile));
               continue;
            }

            // Reached for a file already inside the share cache: the whole share is dropped and
            // null returned.
            Log.e("Share", "Shared file can not be located in '" + holder.getCacheDir().getCanonicalPath() + "'");
            return null;
         }
      } else {
         fileUris = null;
      }

      Intent intent = new Intent();
      if (fileUris == null) {
         intent.setAction("android.intent.action.SEND");
         intent.setType("text/plain");
         // A uri argument wins over text as the shared text.
         intent.putExtra("android.intent.extra.TEXT", uri != null ? uri : text);
         if (subject != null && !StringsKt.isBlank(subject)) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
         }

         if (title != null && !StringsKt.isBlank(title)) {
            intent.putExtra("android.intent.extra.TITLE", title);
         }
      } else {
         // Paths were given, but none of them was a string.
         if (fileUris.isEmpty()) {
            Log.e("Share", "Error sharing files: No files found");
            return null;
         }

         if (fileUris.size() == 1) {
            String mimeType = mimeTypes != null && !mimeTypes.isEmpty() ? (String) CollectionsKt.first(mimeTypes) : "*/*";
            intent.setAction("android.intent.action.SEND");
            intent.setType(mimeType);
            intent.putExtra("android.intent.extra.STREAM", (Parcelable) CollectionsKt.first(fileUris));
         } else {
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            // Shared type: exact if all equal, "base/*" if only the base types match, else "*/*".
            String mimeType;
            resolveType: {
               mixedTypes: {
                  if (mimeTypes != null && !mimeTypes.isEmpty()) {
                     if (mimeTypes.size() == 1) {
                        mimeType = (String) CollectionsKt.first(mimeTypes);
                        break resolveType;
                     }

                     mimeType = (String) CollectionsKt.first(mimeTypes);
                     int lastIndex = mimeTypes.size() - 1;
                     for (int index = 1; index <= lastIndex; index++) {
                        if (!Intrinsics.areEqual(mimeType, mimeTypes.get(index))) {
                           if (!ServiceBridge.getBaseType(mimeType).equals(ServiceBridge.getBaseType((String) mimeTypes.get(index)))) {
                              break mixedTypes;
                           }

                           mimeType = ServiceBridge.getBaseType((String) mimeTypes.get(index)).concat("/*");
                        }
                     }

                     break resolveType;
                  }
               }

               // Reached when mimeTypes is null or empty, or when two entries have different base
               // types.
               mimeType = "*/*";
            }

            intent.setType(mimeType);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", fileUris);
         }

         if (text != null && !StringsKt.isBlank(text)) {
            intent.putExtra("android.intent.extra.TEXT", text);
         }

         if (subject != null && !StringsKt.isBlank(subject)) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
         }

         if (title != null && !StringsKt.isBlank(title)) {
            intent.putExtra("android.intent.extra.TITLE", title);
         }

         // The chosen app may read the content URIs. The flag is set only when files are shared.
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }

      // The pick callback uses request code 0 with FLAG_UPDATE_CURRENT, so repeated shares reuse
      // one PendingIntent carrying the latest extras. holder.flags adds further flags.
      Intent chooserIntent = Intent.createChooser(
              intent, title,
              PendingIntent.getBroadcast(
                      context, 0,
                      new Intent(context, SharePlusPendingIntent.class),
                      holder.flags.getValue() | PendingIntent.FLAG_UPDATE_CURRENT
              ).getIntentSender()
      );

      if (fileUris != null) {
         // Let every app that can handle the chooser read the shared files.
         Context packageContext = holder.activity;
         // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which keeps only activities that accept the
         // default category.
         List<ResolveInfo> resolveInfos = (packageContext == null ? context : packageContext).getPackageManager().queryIntentActivities(chooserIntent, 65536);

         for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;

            for (Uri fileUri : (ArrayList<Uri>) fileUris) {
               Context grantContext = holder.activity;
               if (grantContext == null) {
                  grantContext = context;
               }

               // 3 is FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_WRITE_URI_PERMISSION, so every
               // resolved package may read and write every shared URI.
               grantContext.grantUriPermission(packageName, fileUri, 3);
            }
         }
      }

      return chooserIntent;
   }
}
