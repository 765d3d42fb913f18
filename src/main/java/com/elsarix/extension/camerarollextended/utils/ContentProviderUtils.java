package com.elsarix.extension.camerarollextended.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Reads what content providers hold for a uri: the file path behind it, and its image.
 */
public class ContentProviderUtils
{
    public static final String TAG = ContentProviderUtils.class.getSimpleName();


    /**
     * The file path for a uri: the path of a file uri, the DATA column of a content uri (a media
     * document uri is looked up as its media store row), or null when there is none.
     */
    public static String getPath( Context context, Uri uri )
    {
        if (ContentResolver.SCHEME_FILE.equals( uri.getScheme() ))
        {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals( uri.getScheme() ))
        {
            if (DocumentsContract.isDocumentUri( context, uri ) &&
                    "com.android.providers.media.documents".equals( uri.getAuthority() ))
            {
                // The document id is "type:id", e.g. "image:42"
                String[] split = DocumentsContract.getDocumentId( uri ).split( ":" );
                Uri contentUri = "video".equals( split[0] ) ?
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn( context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[] { split[1] } );
            }
            return getDataColumn( context, uri, null, null );
        }
        return null;
    }


    private static String getDataColumn( Context context, Uri uri, String selection, String[] selectionArgs )
    {
        String path = null;
        Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null );
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    path = cursor.getString( cursor.getColumnIndexOrThrow( MediaStore.MediaColumns.DATA ) );
                }
            }
            finally
            {
                cursor.close();
            }
        }
        Logger.d( TAG, "getDataColumn( %s )=%s", uri.toString(), path );
        return path;
    }


    /**
     * Decodes the image the uri's provider serves; null if it cannot be decoded.
     */
    public static Bitmap getBitmap( Context context, Uri uri ) throws Exception
    {
        InputStream is = context.getContentResolver().openInputStream( uri );
        try
        {
            return BitmapFactory.decodeStream( is );
        }
        finally
        {
            is.close();
        }
    }
}
