/*
 * Copies a file into the media store in the background and reports the result on the main thread.
 * doInBackground inserts a media store row whose collection and directory follow the MIME type,
 * then streams the file's bytes into that row. It then reads the new row back into an Asset and
 * hands it to onPostExecute. Any failure leaves the asset null and a message in _error, which
 * onPostExecute sends as the add file error event in place of the complete event.
 */
package com.elsarix.extension.camerarollextended.assets.tasks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camerarollextended.assets.Asset;
import com.elsarix.extension.camerarollextended.events.CameraRollExtendedEvent;
import com.elsarix.extension.camerarollextended.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Adds a copy of a file to the media store (videos to the movies, everything else to the pictures),
 * then reports the new asset as an addfile:complete event, or an addfile:error event.
 */
public class AddFileTask
        extends AsyncTask<Void,Void,Asset>
{
    public final static String TAG = "AddFileTask";

    public AddFileTask( IExtensionContext extensionContext, String filename, String mimetype )
    {
        _extContext = extensionContext;
        // The activity is taken at construction; doInBackground uses it for the content resolver
        // and for reading the new asset.
        _activity = extensionContext.getActivity();
        _filename = filename;
        _mimetype = mimetype;
    }

    private IExtensionContext _extContext;
    private Activity _activity;
    private String _filename;
    private String _mimetype;
    private String _error = "";


    @Override
    protected Asset doInBackground( Void... voids )
    {
        Logger.d( TAG, "doInBackground( %s, %s )", _filename, _mimetype );
        Uri uri = null;
        try
        {
            File file = new File( _filename );
            // A MIME type beginning with Asset.VIDEO goes to the video collection and the movies
            // directory; any other type, images included, goes to pictures.
            boolean video = _mimetype.startsWith( Asset.VIDEO );
            String directory = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;

            ContentValues values = new ContentValues();
            values.put( MediaStore.MediaColumns.DISPLAY_NAME, file.getName() );
            values.put( MediaStore.MediaColumns.MIME_TYPE, _mimetype );
            // From Android 10 the store places the file by relative path. Earlier versions need
            // the full target path in DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                values.put( MediaStore.MediaColumns.RELATIVE_PATH, directory );
            }
            else
            {
                values.put( MediaStore.MediaColumns.DATA,
                        new File( Environment.getExternalStoragePublicDirectory( directory ), file.getName() ).getAbsolutePath() );
            }

            ContentResolver cr = _activity.getContentResolver();
            uri = cr.insert( video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
            // The insert returns null when the store refuses the row; nothing was created, so no
            // cleanup is needed.
            if (uri == null)
            {
                _error = "The media store did not add the file";
                return null;
            }

            InputStream in = new FileInputStream( file );
            OutputStream out = null;
            try
            {
                out = cr.openOutputStream( uri );
                byte[] buffer = new byte[1024];
                int read;
                // The file is copied in 1 KB chunks until the read returns -1 at end of file.
                while ((read = in.read( buffer )) != -1)
                {
                    out.write( buffer, 0, read );
                }
            }
            finally
            {
                in.close();
                if (out != null)
                {
                    out.close();
                }
            }

            Asset asset = new Asset();
            asset.uri = uri;
            // The asset is filled in from the newly inserted uri before it is returned for the
            // complete event.
            Asset.populateAssetFromUri( _activity, asset );
            return asset;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null", so the error
            // event always carries a string.
            _error = String.valueOf( e.getMessage() );
            // A row that was inserted but whose copy failed is deleted, so no empty entry stays in
            // the store; a failure of that delete is ignored.
            if (uri != null)
            {
                try
                {
                    _activity.getContentResolver().delete( uri, null, null );
                }
                catch (Exception ignored)
                {
                }
            }
        }
        return null;
    }


    @Override
    protected void onPostExecute( Asset asset )
    {
        if (asset != null)
        {
            _extContext.dispatchEvent( CameraRollExtendedEvent.ADD_FILE_COMPLETE, CameraRollExtendedEvent.formatAssetForEvent( asset ) );
        }
        else
        {
            // Failures carry the error code -1 together with the message from _error.
            _extContext.dispatchEvent( CameraRollExtendedEvent.ADD_FILE_ERROR, CameraRollExtendedEvent.formatErrorForEvent( -1, _error ) );
        }
    }
}
