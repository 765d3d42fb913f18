/*
 * Copies a finished video file, in the background, into the public Movies directory on external
 * storage and reports the outcome as a status event. execute takes the source path as its first
 * parameter, and the constructor's file name becomes the destination name. On success,
 * onPostExecute broadcasts a media scan request for the copy and then dispatches
 * video:savetocameraroll. Otherwise it dispatches video:savetocameraroll:error with code -20 and
 * the stored message.
 */
package com.elsarix.extension.camera.controller.legacy.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.events.VideoRecordEvent;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveVideoTask extends AsyncTask<String, Void, Boolean> 
{
	public static final String TAG = "SaveVideoTask";

	private String	_filename			= "";
	private String	_destinationPath	= "";
	private String	_sourcePath			= "";
	private String 	_error				= "";

	/**
	 * Constructor 
	 * 
	 * @param filename The video file name
	 */
	public SaveVideoTask(String filename)
	{
		Logger.d(TAG, "created");
		
		_filename = filename;
	}
	
	/**
	 * Execute the task in the background
	 * @param params Source video path
	 */
	@Override
	protected Boolean doInBackground(String... params) 
	{
		Boolean success = false;		
		_sourcePath = params[0];
		Logger.d(TAG, String.format("doInBackground( %s ) -> %s", _sourcePath, _filename));
		
		try
		{
			// Nothing is copied unless external storage is mounted; in that case success stays
			// false and the storage error below is set.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), _filename);
				_destinationPath = file.getPath();

				// Copy the recording into the Movies directory
				InputStream in = null;
				OutputStream out = null;
				try
				{
					in = new FileInputStream(_sourcePath);
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int length;
					// Copies in 8 KB chunks until read reports no more bytes.
					while ((length = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, length);
					}
				}
				finally
				{
					// The nested finally closes the output first and still closes the input if
					// closing the output throws.
					try
					{
						if (out != null) out.close();
					}
					finally
					{
						if (in != null) in.close();
					}
				}
				success = true;
			}
			
			if (!success)
			{
				_error = "Cannot write to storage";
			}
		} 
		catch (Exception e)
		{
			Errors.handleException(e);
			_error = e.getMessage();
		}

		return success;
	}
	
	@Override 
	protected void onPostExecute(Boolean success) 
	{
		if (success)
		{
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(_destinationPath)));
	
			if (CameraExtension.context != null)
			{
				CameraExtension.context.getActivity().sendBroadcast(intent);
			}
	     
			// Exceptions from dispatching are swallowed, so a failed event cannot propagate out of
			// onPostExecute.
			try {
				if (CameraExtension.context != null)
				{
					CameraExtension.context.dispatchStatusEventAsync("video:savetocameraroll", "");
				}
			} catch (Exception e)
			{
			}	        
		}
		else
		{
			try {
				if (CameraExtension.context != null)
				{
					CameraExtension.context.dispatchStatusEventAsync("video:savetocameraroll:error", VideoRecordEvent.formatErrorForEvent(-20, _error));
				}
			} catch (Exception e)
			{	        
			}
		}
	}
}
