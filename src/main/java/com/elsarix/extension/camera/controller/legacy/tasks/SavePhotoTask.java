package com.elsarix.extension.camera.controller.legacy.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.elsarix.extension.camera.CameraExtension;
import com.elsarix.extension.camera.events.CameraCaptureEvent;
import com.elsarix.extension.camera.utils.Errors;
import com.elsarix.extension.camera.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Run with the JPEG bytes as the execute argument. They are written unchanged to the constructor's
 * filename inside the public Pictures directory.
 */
public class SavePhotoTask extends AsyncTask<byte[], Void, Boolean>
{
	public static final String TAG = "SavePhotoTask";

	private String	_filename			= "";
	private String	_destinationPath	= "";
	private String 	_error				= "";

	/**
	 * Constructor
	 *
	 * @param filename The photo file name
	 */
	public SavePhotoTask(String filename)
	{
		Logger.d(TAG, "created");

		_filename = filename;
	}

	/**
	 * Execute the task in the background
	 * @param params JPEG data
	 */
	@Override
	protected Boolean doInBackground(byte[]... params)
	{
		Boolean success = false;
		Logger.d(TAG, String.format("doInBackground( %d ) -> %s", params[0].length, _filename));

		try
		{
			// The destination is only written when external storage is mounted read-write.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			{
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), _filename);
				_destinationPath = file.getPath();

				FileOutputStream output = new FileOutputStream(file);
				try
				{
					output.write(params[0]);
				}
				finally
				{
					output.close();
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
		if (CameraExtension.context == null) return;
		if (success)
		{
			// Asks the media scanner to index the photo so it shows in gallery apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(_destinationPath)));
			CameraExtension.context.getActivity().sendBroadcast(intent);

			CameraExtension.context.dispatchStatusEventAsync(CameraCaptureEvent.IMAGE_SAVE_COMPLETE, CameraCaptureEvent.formatForEvent(_destinationPath));
		}
		else
		{
			CameraExtension.context.dispatchStatusEventAsync(CameraCaptureEvent.IMAGE_SAVE_ERROR, CameraCaptureEvent.formatForErrorEvent(_error));
		}
	}
}
