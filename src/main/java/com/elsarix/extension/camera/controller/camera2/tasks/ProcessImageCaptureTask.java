/*
 * Handles one captured Image. It copies the first plane's bytes into the CaptureImageResult,
 * records the image size and, when requested, writes the bytes to the public Pictures directory.
 * It then closes the Image and dispatches image:capture:complete. When saving is requested and a
 * context exists, exactly one of image:save:complete or image:save:error is sent first.
 */
package com.elsarix.extension.camera.controller.camera2.tasks;

import android.annotation.SuppressLint;
import android.media.Image;
import android.os.Environment;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.camera.controller.CaptureImageRequest;
import com.elsarix.extension.camera.controller.camera2.CaptureImageResult;
import com.elsarix.extension.camera.events.CameraCaptureEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class ProcessImageCaptureTask
		implements Runnable
{
	public static final String TAG	= "ProcessImageCaptureTask";
	
	public ProcessImageCaptureTask( final Image image, final CaptureImageRequest request, final CaptureImageResult result, IExtensionContext context )
	{
		_image		= image;
		_request	= request;
		_result		= result;
		_extContext = context;
		
		Date date			= new Date();
		// The name is fixed at construction, not when run; Locale.UK keeps the digits the same
		// whatever the device locale, and millisecond resolution separates captures made at least
		// a millisecond apart.
		SimpleDateFormat ft = new SimpleDateFormat( "yyyy-MM-dd HH-mm-ss-SSS", Locale.UK );
		_filename			= ft.format( date ) + ".jpg";
	}

	
	@Override
	public void run()
	{		
		FileOutputStream output = null;
		boolean saved = false;

		// Read the data into a bytes array
		ByteBuffer buffer	= _image.getPlanes()[0].getBuffer();
		// The result supplies the array for the plane's remaining bytes, and get fills it from the
		// buffer's position.
		byte[] bytes		= _result.allocateBytes( buffer.remaining() );
		buffer.get( bytes );
		
		// update result
		_result.setWidth( _image.getWidth() );
		_result.setHeight( _image.getHeight() );
		
		// And save it to file
		if (_request.saveToCameraRoll)
		{
			try
			{
				final String state = Environment.getExternalStorageState();
				// When storage is not mounted no stream is opened, so the finally block reports
				// image:save:error.
				if (Environment.MEDIA_MOUNTED.equals( state ))
				{
					_file = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), _filename );
					_path = _file.getPath();
					
					// update result
					_result.setFilename( _path );

					
					output = new FileOutputStream( _file );
					output.write( bytes );
					saved = true;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (output != null)
				{
					try
					{
						output.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					if (_extContext != null)
					{
						// saved is set only after write returns, so a failed write reports an
						// error even though the file was opened.
						if (saved)
							_extContext.dispatchEvent( "image:save:complete", CameraCaptureEvent.formatForEvent( _path ) );
						else
							_extContext.dispatchEvent( "image:save:error", CameraCaptureEvent.formatForErrorEvent( "save failed" ) );
					}
				}
				else
				{
					if (_extContext != null)
					{
						_extContext.dispatchEvent( "image:save:error", CameraCaptureEvent.formatForErrorEvent( "save failed" ) );
					}
				}
			}
		}

		// Closed only after its bytes have been copied into the result's array.
		_image.close();

		if (_extContext != null)
		{
			_extContext.dispatchEvent( "image:capture:complete", CameraCaptureEvent.formatForEvent() );
		}
	}
	
	
	private final Image _image;
	private final CaptureImageResult _result;
	private final CaptureImageRequest _request;
	private final IExtensionContext _extContext;
	
	private final String _filename;
	private String		 _path = "";
	private File _file;
}
