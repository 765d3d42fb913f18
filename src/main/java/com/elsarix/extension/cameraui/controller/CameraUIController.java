/*
 * Launches the device camera app through capture intents for a still image or a video, checks and
 * requests camera, audio and photos permissions through an Authorisation helper, and reports
 * outcomes as "complete", "cancel", "error" and "authorisation:changed" events on the extension
 * context. launch() stores the media type, options, output path and capture time in fields.
 * onActivityResult() reads them when the camera app returns: it works out the orientation,
 * registers the file with the media scanner or relocates it, dispatches the event, then clears the
 * media type and options. Permission sets are fixed at construction from the API level and the app
 * manifest. launch() must run before onActivityResult(), which depends on the state it saves.
 */
package com.elsarix.extension.cameraui.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.auth.Authorisation;
import com.elsarix.core.auth.AuthorisationRequestTypeListener;
import com.elsarix.core.auth.events.AuthorisationEvent;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.cameraui.content.FileProvider;
import com.elsarix.extension.cameraui.events.CameraUIEvent;
import com.elsarix.extension.cameraui.utils.Errors;
import com.elsarix.extension.cameraui.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraUIController 
		extends ActivityStateListener
		implements AuthorisationRequestTypeListener
{
	public static final String TAG = "CameraUIController";
	/**
	 * Request codes tell image results from video results in onActivityResult; any other code
	 * matches no case there and only clears the saved state.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 0x00002937;
	private static final int REQUEST_VIDEO_CAPTURE = 0x00002938;


	//
	//	CONSTRUCTOR
	//


	public CameraUIController( IExtensionContext context )
	{
		// Must be assigned before the checkManifestForPermissions calls below, which read the
		// activity from it.
		_extContext = context;
		_auth = new Authorisation( _extContext, this );
		
		// From Q on, the camera set holds CAMERA only if the manifest declares it, and the photos
		// set is always empty; before Q, WRITE_EXTERNAL_STORAGE is always in both sets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			_permissions = checkManifestForPermissions(new String[] {}, new String[] {
					Manifest.permission.CAMERA
			});

			_photosPermissions = checkManifestForPermissions(new String[] {}, new String[] {});
		}
		else
		{
			_permissions = checkManifestForPermissions(new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, new String[] {
					Manifest.permission.CAMERA
			});
			_photosPermissions = checkManifestForPermissions(new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE
			}, new String[] {});
		}

		// RECORD_AUDIO is included only when the manifest declares it; otherwise the audio set is
		// empty.
		_audioPermissions = checkManifestForPermissions(new String[] {}, new String[] {
				Manifest.permission.RECORD_AUDIO
		});

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
	}


	// requiredPermissions are always included, manifestPermissions only if requested in the manifest
	private String[] checkManifestForPermissions(String[] requiredPermissions, String[] manifestPermissions)
	{
		// Every required permission is kept, and each manifest permission is appended for each
		// matching requested entry. Example: before Q with CAMERA declared, the result is
		// [WRITE_EXTERNAL_STORAGE, CAMERA].
		ArrayList<String> checkedPermissions = new ArrayList<String>(Arrays.asList(requiredPermissions));

		PackageManager pm = _extContext.getActivity().getPackageManager();
		try
		{
			PackageInfo pi = pm.getPackageInfo(_extContext.getActivity().getPackageName(), PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null when the manifest requests none; the
			// NullPointerException is caught below, so only the required permissions are returned.
			for (int i = 0; i < pi.requestedPermissions.length; i++) {
				Logger.d( TAG, "requestedPermissions[%d]=%s", i, pi.requestedPermissions[i] );
				for (String permission : manifestPermissions)
				{
					if (permission.equals( pi.requestedPermissions[i] ))
					{
						checkedPermissions.add( permission );
					}
				}
			}
		}	
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Converts the Object[] from toArray into a String[] of the same length.
		return Arrays.copyOf(checkedPermissions.toArray(), checkedPermissions.size(), String[].class);
	}

	
	
	
	
	//
	//	FUNCTIONALITY
	//
	
	
	public boolean isSupported()
	{
		// Returns true unconditionally; a missing camera app only shows up when launch gets
		// ActivityNotFoundException.
		return true;
	}	
	
	
	// AUTHORISATION
	
	public String authorisationStatus( String authorisationType )
	{
		Logger.d( TAG, "authorisationStatus( %s )", authorisationType );
		// Checks in order: granted gives "authorised", a needed rationale gives "should_explain",
		// and anything else, including an unknown type, gives "not_determined". A null type throws
		// from equals.
		if (authorisationType.equals( "camera" ))
		{
			if (_auth.hasPermissions( _permissions ))
				return "authorised";
			
			if (_auth.shouldExplainPermissions( _permissions ))
				return "should_explain";
		}
		else
		if (authorisationType.equals( "audio" ))
		{
			if (_auth.hasPermissions( _audioPermissions ))
				return "authorised";
			
			if (_auth.shouldExplainPermissions( _audioPermissions ))
				return "should_explain";
		}
		else
		if (authorisationType.equals( "photos" ))
		{
			if (_auth.hasPermissions( _photosPermissions ))
				return "authorised";
			
			if (_auth.shouldExplainPermissions( _photosPermissions ))
				return "should_explain";
		}
		
		return "not_determined";
	}

	
	/**
	 * Unknown types report false rather than throwing.
	 */
	public boolean hasAuthorisation( String type )
	{
		if (type.equals( "camera" ))
		{
			return _auth.hasPermissions( _permissions );
		}
		else
		if (type.equals( "audio" ))
		{
			return _auth.hasPermissions( _audioPermissions );
		}
		else
		if (type.equals( "photos" ))
		{
			return _auth.hasPermissions( _photosPermissions );
		}
		
		return false;
	}

	
	/**
	 * The type is passed on so the helper can hand it back to authorisationChangedWithType when
	 * the user answers; unknown types return false without requesting anything.
	 */
	public boolean requestAuthorisation( String type )
	{
		Logger.d( TAG, "requestAuthorisation( %s )", type );
		
		if (type.equals( "camera" ))
		{
			return _auth.requestPermissions( _permissions, type );
		}
		else
		if (type.equals( "audio" ))
		{
			return _auth.requestPermissions( _audioPermissions, type );
		}
		else
		if (type.equals( "photos" ))
		{
			return _auth.requestPermissions( _photosPermissions, type );
		}
		
		return false;
	}

	
	@Override
	public void authorisationChanged( String[] permissions, int[] grantResults )
	{	
	}
	

	@Override
	public void authorisationChangedWithType( String[] permissions, int[] grantResults, String type )
	{
		// Recomputes the status for the type instead of reading grantResults, so the event carries
		// the same value authorisationStatus would return now.
		_extContext.dispatchEvent( 
				"authorisation:changed",
				AuthorisationEvent.formatForEvent( authorisationStatus( type ), type )
			);
	}
	
	
	/**
	 * Always false; no settings screen is opened by this class.
	 */
	public boolean canOpenDeviceSettings()
	{
		Logger.d( TAG, "canOpenDeviceSettings()" );
		return false;
	}
	
	
	public boolean openDeviceSettings()
	{
		Logger.d( TAG, "openDeviceSettings()" );
		return false;
	}

	
	
	// LAUNCH
	
	public boolean launch( String mediaType, CameraUIOptions options )
	{
		Logger.d( TAG, "launch( %s, %s )", mediaType, options.toString() );
		// Only the camera set is checked here, for both images and videos; audio permission is not
		// required to launch.
		if (!hasAuthorisation( "camera" ))
		{
			return false;
		}
		
		// Read later by onActivityResult, createImageFile, createVideoFile and
		// applyOptionsToLaunchIntent, so they must be set before any of those run.
		_requestedMediaType = mediaType;
		_options = options;

		try
		{
			if ("image".equals( mediaType ))
			{
				Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
				// The File is only named here, not created; the camera app writes to it through
				// the content URI below.
				File photoFile = createImageFile();
				if (photoFile != null)
				{
					_path = photoFile.getAbsolutePath();
					Logger.d( TAG, "path=%s", _path );
					// getUriForFile throws if the directory isn't covered by the provider's paths;
					// the outer catch reports it and launch returns false with no event.
					Uri photoURI = androidx.core.content.FileProvider.getUriForFile( _extContext.getActivity(),
							FileProvider.authority( _extContext.getActivity() ),
							photoFile );
					takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, photoURI );
					Logger.d( TAG, "imageFile=%s", _path );
					Logger.d( TAG, "imageUri=%s", photoURI.toString() );
					
					// Grants read and write on the URI to every activity that resolves the intent,
					// so whichever camera app handles it can write the output file.
					List<ResolveInfo> resInfoList = _extContext.getActivity().getPackageManager().queryIntentActivities( takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY );
					for (ResolveInfo resolveInfo : resInfoList)
					{
						String packageName = resolveInfo.activityInfo.packageName;
						_extContext.getActivity().grantUriPermission( packageName, 
								photoURI, 
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION );
					}						
				}
				
				// Two extra keys ask for the front lens; they are hints carried in the intent and
				// don't affect which app is chosen. A null device throws here and reaches the
				// outer catch.
				if (_options.device.equals( "front" ))
				{
					takePictureIntent.putExtra( "android.intent.extras.LENS_FACING_FRONT", 1 );
					takePictureIntent.putExtra( "android.intent.extra.USE_FRONT_CAMERA", true );
				}
				
				// Milliseconds; onActivityResult converts this to seconds for its MediaStore
				// query.
				_captureTime = System.currentTimeMillis();
				try
				{
					// Only ActivityNotFoundException produces an "error" event (code -2); other
					// exceptions reach the outer catch and return false silently.
					_extContext.getActivity().startActivityForResult( applyOptionsToLaunchIntent(_extContext.getActivity(), takePictureIntent ), REQUEST_IMAGE_CAPTURE );
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
					_extContext.dispatchEvent( 
							"error",
							CameraUIEvent.formatForErrorEvent( "No process found to perform native capture (there may not be a camera application on the device)", -2 ) );
					return false;
				}
				
				return true;
			}
			else
			if ("video".equals( mediaType ))
			{
				Intent takeVideoIntent = new Intent( MediaStore.ACTION_VIDEO_CAPTURE );
				takeVideoIntent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, _options.videoQualityForIntent() );
				
				// From R on, the video goes to a FileProvider URI in a location chosen by
				// createVideoFile; before R no output is given, _path is cleared and the location
				// comes from the result intent's data URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				{
					File videoFile = createVideoFile();
					_path = videoFile.getAbsolutePath();
					Logger.d( TAG, "path=%s", _path );
					Uri videoURI = androidx.core.content.FileProvider.getUriForFile( _extContext.getActivity(),
							FileProvider.authority( _extContext.getActivity() ),
							videoFile );

					takeVideoIntent.putExtra( MediaStore.EXTRA_OUTPUT, videoURI );
				} else {
					_path = null;
				}
				// -1 means no duration limit, so the extra is left out.
				if (_options.videoMaximumDuration != -1)
				{
					takeVideoIntent.putExtra( MediaStore.EXTRA_DURATION_LIMIT, _options.videoMaximumDuration );
				}
				
				_captureTime = System.currentTimeMillis();
				try
				{
					_extContext.getActivity().startActivityForResult( applyOptionsToLaunchIntent(_extContext.getActivity(), takeVideoIntent ), REQUEST_VIDEO_CAPTURE );
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
					_extContext.dispatchEvent( 
							"error",
							CameraUIEvent.formatForErrorEvent( "No process found to perform native capture (there may not be a camera application on the device)", -2 ) );
					return false;
				}
				
				return true;
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}
	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString( data.getExtras() ) );
		// Stays -1 if neither MediaStore nor EXIF yields an orientation; that -1 is then sent in
		// the event.
		int orientation = -1;
		switch (requestCode)
		{
			case REQUEST_IMAGE_CAPTURE:
			{
				try
				{
					if (resultCode == Activity.RESULT_OK)
					{
						try
						{
							//
							//	LOAD ORIENTATION (MEDIA STORE / EXIF)
							//
							
							try
							{
								File imageFile = new File( _path );
								long size = imageFile.length();
								// Selects images added from one second before capture onward,
								// newest first. Example: _captureTime 12345678 ms gives 12345 s,
								// so rows with DATE_ADDED >= 12344 are returned.
								Cursor mediaCursor = _extContext.getActivity().getContentResolver().query(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.SIZE }, MediaStore.Images.Media.DATE_ADDED + ">=?",
										new String[] { String.valueOf( (_captureTime / 1000) - 1 ) }, MediaStore.Images.Media.DATE_ADDED + " desc" );
								// A row counts as the captured image only when its byte size
								// equals the local file's; the newest matching row wins. A zero
								// _captureTime means no launch was recorded, so the lookup is
								// skipped.
								if (mediaCursor != null && _captureTime != 0 && mediaCursor.getCount() > 0)
								{
									Logger.d( TAG, "mediaCursor.getCount()=%d", mediaCursor.getCount() );
									while (mediaCursor.moveToNext())
									{
										long imageSize = mediaCursor.getLong( 1 );
										if (imageSize == size)
										{
											orientation = mediaCursor.getInt( 0 );
											Logger.d( TAG, "orientation from media store: %d", orientation );
											break;
										}
									}
								}
								if (mediaCursor != null)
								{
									mediaCursor.close();
								}
								
								// Fallback when no MediaStore row matched. The MediaStore column
								// holds degrees, while the EXIF tag holds an ExifInterface
								// orientation code; a missing tag makes parseInt throw, leaving
								// -1.
								if (orientation == -1)
								{
									ExifInterface exif = new ExifInterface( _path );
									orientation = Integer.parseInt( exif.getAttribute( ExifInterface.TAG_ORIENTATION ) );
									Logger.d( TAG, "orientation from EXIF: %d", orientation );
								}
							}
							catch (Exception e)
							{
								// Orientation failures are swallowed here so the gallery scan and
								// "complete" event still happen.
								Errors.handleException( e );
							}
							
							
							//
							//	SAVE IMAGE TO GALLERY
							//
							
							if (_options.saveToCameraRoll)
							{
								addPathToGallery( _path );
							}
							
							_extContext.dispatchEvent(
									"complete",
									CameraUIEvent.formatForEvent( "file://" + _path, _requestedMediaType, orientation ) );
						}
						catch (Exception e) 
						{
							Errors.handleException( e );
						}
					}
					else
					{
						// Any result other than RESULT_OK, such as the user backing out, becomes
						// "cancel" with empty data.
						_extContext.dispatchEvent( "cancel", "" );
					}
				} 
				catch (Exception e)
				{
					Errors.handleException( e );
				}
			}
			break;
			
			case REQUEST_VIDEO_CAPTURE:
			{
				try
				{
					if (resultCode == Activity.RESULT_OK)
					{
						Uri videoUri = null;
						
						// From R on, videoUri stays null, so removeUriFromGallery below does
						// nothing. Before R, a null data intent throws here; the catch reports it
						// and no event is sent.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							// already set in launch()
						} else {
							videoUri = data.getData();
							_path = filepathForUri( videoUri );
						}

						// A null path, from a missing URI or a URI with no path, is reported as
						// "cancel".
						if (_path != null)
						{
							// Before R, when not saving to the gallery, the camera app's file is
							// copied into the cache or the private .nomedia directory and its
							// MediaStore entry deleted. From R on, the file already sits where
							// createVideoFile put it.
							if (_options.saveToCameraRoll)
							{
								addPathToGallery( _path );
							} else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
								if(_options.saveFilesInCache) {
									_path = moveToCache(_path);
								} else {
									_path = moveToNoMedia(_path);
								}

								removeUriFromGallery( videoUri );
							}

							// Any exception here, for example from an empty or missing path, skips
							// the "complete" event and goes to the catch below.
							orientation = orientationForVideo( _path );
							
							_extContext.dispatchEvent( 
									"complete",
									CameraUIEvent.formatForEvent( _path, _requestedMediaType, orientation ) );
						}

						else
						{
							_extContext.dispatchEvent( "cancel", "" );
						}
					}
					else
					{
						_extContext.dispatchEvent( "cancel", "" );
					}
				} 
				catch (Exception e)
				{
					Errors.handleException( e );
				}
			}
			break;
		}
		
		// Cleared after every request code, including unknown ones; _path and _captureTime are
		// kept until the next launch.
		_requestedMediaType = null;
		_options = null;
	}
	

	/**
	 * With useChooser, returns a chooser titled chooserTitle whose initial intents are
	 * package-bound copies of the launch intent, one per candidate package that has a matching
	 * activity. Example: candidates [a, b] with only a matching gives one initial intent for a.
	 * The copies keep the original extras, including EXTRA_OUTPUT.
	 */
	private Intent applyOptionsToLaunchIntent(Context context, Intent launchIntent) {
		if(_options.useChooser) {
			ArrayList<Intent> cameraIntents = new ArrayList<>();

			PackageManager packageManager = context.getPackageManager();
			for (String cameraPackage : _options.cameraPackageCandidates) {
				try {
					Intent pkgCameraIntent = new Intent(launchIntent).setPackage(cameraPackage);
					List<ResolveInfo> list = packageManager.queryIntentActivities(pkgCameraIntent, 0);
					if (!list.isEmpty()) {
						cameraIntents.add(pkgCameraIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Intent[] intentArr = cameraIntents.toArray(new Intent[0]);

			Intent chooserIntent = Intent.createChooser(launchIntent, _options.chooserTitle)
					.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArr);

			return chooserIntent;
		} else {
			return launchIntent;
		}
	}

	private File createImageFile() throws IOException
	{
		// Millisecond precision keeps names distinct between captures; Locale.UK fixes the digit
		// format regardless of device locale.
		String timeStamp = new SimpleDateFormat( "yyyyMMdd_HHmmssSSS", Locale.UK ).format( new Date() );
		String imageFileName = "IMG_" + timeStamp;
		
		File storageDir = null;

		// Public DCIM is used only when saving to the gallery and photos is authorised; otherwise
		// the cache when requested, else a private directory marked with .nomedia. Failure to
		// create the marker is ignored.
		if (_options.saveToCameraRoll && hasAuthorisation( "photos" ))
		{
			storageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM );
		} else if (_options.saveFilesInCache) {
			storageDir = _extContext.getActivity().getCacheDir();
		} else {
			storageDir = new File(_extContext.getActivity().getFilesDir(),  "/.elsarix_nomedia/");
			storageDir.mkdirs();

			try {
				File file = new File(storageDir, ".nomedia");
				file.createNewFile();
			} catch (Exception ignore) {
			}
		}
		
		File image = new File( storageDir, imageFileName + ".jpg" );
		
		return image;
	}


	private File createVideoFile() throws IOException
	{
		// Same directory rules as createImageFile, with a MOV_ prefix and .mp4 extension.
		String timeStamp = new SimpleDateFormat( "yyyyMMdd_HHmmssSSS", Locale.UK ).format( new Date() );
		String videoFileName = "MOV_" + timeStamp;

		File storageDir = null;

		if (_options.saveToCameraRoll && hasAuthorisation( "photos" ))
		{
			storageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM );
		} else if (_options.saveFilesInCache) {
			storageDir = _extContext.getActivity().getCacheDir();
		} else {
			storageDir = new File(_extContext.getActivity().getFilesDir(),  "/.elsarix_nomedia/");
			storageDir.mkdirs();

			try {
				File file = new File(storageDir, ".nomedia");
				file.createNewFile();
			} catch (Exception ignore) {
			}
		}

		File image = new File( storageDir, videoFileName + ".mp4" );

		return image;
	}

	
	/**
	 * content URIs are resolved through the DATA column of the first row; other schemes use the
	 * URI path; null gives null. An empty cursor makes getString throw, which reaches the caller's
	 * catch.
	 */
	private String filepathForUri( Uri uri )
	{
		String filePath = null;
		Logger.d( TAG, "URI = %s", String.valueOf( uri ) );
		
		// returned uri may be of 'content://' scheme, and we query the content resolver
		if (uri != null && "content".equals( uri.getScheme() ))
		{
			Cursor cursor = _extContext.getActivity().getContentResolver().query( uri, new String[] { android.provider.MediaStore.Video.Media.DATA }, null, null, null );
			if (cursor != null)
			{
				try
				{
					int columnIndex = cursor.getColumnIndexOrThrow( MediaStore.Video.Media.DATA );
					cursor.moveToFirst();
					filePath = cursor.getString( columnIndex );
				}
				finally
				{
					cursor.close();
				}
			}
		}
		else if (uri != null)
		{
			filePath = uri.getPath();
		}
		
		Logger.d( TAG, "Chosen path = %s", filePath );
		return filePath;
	}
	
	
	private void addMediaToGallery( String path )
	{
		Logger.d( TAG, "addMediaToGallery( %s )", path );
		// Wraps the path as a file URI and hands it to addUriToGallery, which broadcasts a scan
		// request.
		Uri contentUri = Uri.fromFile( new File( path ) );
		addUriToGallery( contentUri );
	}
	
	
	private void addUriToGallery( Uri contentUri )
	{
		Logger.d( TAG, "addUriToGallery( %s )", contentUri.toString() );
		Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
		mediaScanIntent.setData( contentUri );
		_extContext.getActivity().sendBroadcast( mediaScanIntent );
	}
	
	
	private void addPathToGallery( String path )
	{
		Logger.d( TAG, "addPathToGallery( %s )", path );
		// Null MIME types let the scanner infer the type from the extension; no completion
		// callback is registered.
		MediaScannerConnection.scanFile(
				_extContext.getActivity(),
				new String[] { path },
				null,
				null );
	}
	
	
	private void removeUriFromGallery( Uri contentUri )
	{
		// A null URI, as on R and later, does nothing; delete failures are reported and not
		// rethrown.
		if (contentUri != null)
		{
			Logger.d( TAG, "removeUriFromGallery( %s )", contentUri.toString() );
			try
			{
				_extContext.getActivity().getContentResolver().delete( contentUri, null, null );
			}
			catch (Exception e)
			{
				Errors.handleException( e );
			}
		}
	}


	/**
	 * Copies the file in 1 KB chunks into the cache directory under the same name, overwriting any
	 * existing file, then deletes the source. Returns null if the source is missing, an empty
	 * string on failure, else the new absolute path. Example: a source named VID_1.mp4 becomes
	 * <cacheDir>/VID_1.mp4.
	 */
	private String moveToCache( String path )
	{
		Logger.d( TAG, "moveToCache( %s )", path );
		try
		{
			File srcFile = new File( path );
			if (!srcFile.exists())
			{
				return null;
			}
			
			File dstDir = _extContext.getActivity().getCacheDir();
			File dstFile = new File( dstDir, srcFile.getName() );
			
			InputStream in = new FileInputStream( path );
			OutputStream out = null;
			try
			{
				out = new FileOutputStream( dstFile, false );
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read( buf )) != -1)
				{
					out.write( buf, 0, len );
				}
			}
			catch (IOException e)
			{
				in.close();
				if (out != null)
				{
					out.close();
				}
				Errors.handleException( e );
				return "";
			}
			in.close();
			out.flush();
			out.close();
			
			// Runs only after a complete copy, so a failed copy leaves the source in place.
			srcFile.delete();
			
			return dstFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return "";
	}
	
	/**
	 * Same copy-then-delete as moveToCache, into the private .elsarix_nomedia directory that
	 * createImageFile also uses; the .nomedia marker is recreated each time.
	 */
	private String moveToNoMedia( String path )
	{
		Logger.d( TAG, "moveToNoMedia( %s )", path );
		try
		{
			File srcFile = new File( path );
			if (!srcFile.exists())
			{
				return null;
			}

			File dstDir = new File(_extContext.getActivity().getFilesDir(),  "/.elsarix_nomedia/");
			dstDir.mkdirs();
			File file = new File(dstDir, ".nomedia");
			file.createNewFile();

			File dstFile = new File( dstDir, srcFile.getName() );

			InputStream in = new FileInputStream( path );
			OutputStream out = null;
			try
			{
				out = new FileOutputStream( dstFile, false );
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read( buf )) != -1)
				{
					out.write( buf, 0, len );
				}
			}
			catch (IOException e)
			{
				in.close();
				if (out != null)
				{
					out.close();
				}
				Errors.handleException( e );
				return "";
			}
			in.close();
			out.flush();
			out.close();

			// The delete result is only logged; if it fails, both the copy and the original remain
			// and the copy's path is still returned.
			if(srcFile.delete()) {
				Logger.d(TAG, "moveToNoMedia(): Source file deleted successfully");
			} else {
				Logger.d(TAG, "moveToNoMedia(): Source file could not be deleted");
			}

			return dstFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return "";
	}
	
	
	// maps the video rotation in degrees to an EXIF orientation value
	private int orientationForVideo( String path )
	{
		// Degrees from the rotation metadata map to ExifInterface codes, for example 90 gives
		// ORIENTATION_ROTATE_90; any other value returns 0. Parse or data-source exceptions
		// propagate to the caller.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int d;
		try
		{
			retriever.setDataSource( path );
			retriever.getFrameAtTime();
			d = Integer.parseInt( retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION ) );
		}
		finally
		{
			try
			{
				// Released in finally so the retriever is freed even when reading the rotation
				// throws.
				retriever.release();
			}
			catch (Exception ignore)
			{
			}
		}
		switch (d)
		{
			case 0:
				return ExifInterface.ORIENTATION_NORMAL;
			case 90:
				return ExifInterface.ORIENTATION_ROTATE_90;
			case 180:
				return ExifInterface.ORIENTATION_ROTATE_180;
			case 270:
				return ExifInterface.ORIENTATION_ROTATE_270;
		}
		return 0;
	}
	
	
	
	
	//
	//	VARIABLES
	//
	
	private IExtensionContext _extContext;
	/**
	 * Checks and requests permissions and calls back authorisationChangedWithType with the
	 * requested type.
	 */
	private Authorisation _auth;

	/**
	 * Zero until the first launch; onActivityResult skips the MediaStore lookup while it is zero.
	 */
	private long _captureTime = 0;
	/**
	 * Expected output file: set by launch for images and for videos from R on, and from the result
	 * intent for videos before R.
	 */
	private String _path;
	
	private String _requestedMediaType = null;
	/**
	 * Set by launch and cleared after each result, so helpers that read it must run inside that
	 * window.
	 */
	private CameraUIOptions _options = null;

	/**
	 * Camera permission set, fixed at construction; the photos and audio sets below are fixed the
	 * same way.
	 */
	private String[] _permissions;
	private String[] _photosPermissions;
	private String[] _audioPermissions;


	/**
	 * No-op; the controller holds no resources that need releasing here.
	 */
	public void dispose()
	{
	}
	
}
