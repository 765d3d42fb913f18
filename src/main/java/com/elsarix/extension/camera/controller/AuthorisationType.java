/*
 * Names the three permission groups, camera, audio and photos, that authorisation calls accept.
 */
package com.elsarix.extension.camera.controller;

@SuppressWarnings("unused")
public class AuthorisationType
{

	static public final String CAMERA = "camera";

	static public final String AUDIO = "audio";

	static public final String PHOTOS = "photos";


}
