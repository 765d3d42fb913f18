package com.elsarix.extension.camera;

import com.adobe.fre.FREObject;
import com.elsarix.extension.camera.controller.CameraMode;

/**
 * Converts camera modes to and from the ActionScript objects carrying mode, type, width and height.
 */
public class CameraFREUtils
{
	public static FREObject freModeFromMode( CameraMode mode ) throws Exception
	{
		FREObject obj = FREObject.newObject( "Object", null );
		obj.setProperty( "mode", FREObject.newObject( mode.mode ) );
		obj.setProperty( "type", FREObject.newObject( mode.type ) );
		obj.setProperty( "width", FREObject.newObject( mode.width ) );
		obj.setProperty( "height", FREObject.newObject( mode.height ) );
		return obj;
	}


	/**
	 * Every property must be present; a missing one throws.
	 */
	public static CameraMode modeFromFREObject( FREObject obj ) throws Exception
	{
		CameraMode mode = new CameraMode();
		mode.mode = obj.getProperty( "mode" ).getAsString();
		mode.type = obj.getProperty( "type" ).getAsString();
		mode.width = obj.getProperty( "width" ).getAsInt();
		mode.height = obj.getProperty( "height" ).getAsInt();
		return mode;
	}
}
