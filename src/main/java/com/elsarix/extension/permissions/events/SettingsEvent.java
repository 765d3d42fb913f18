package com.elsarix.extension.permissions.events;

/**
 * The events sent when a settings screen that the controller opened is closed. They carry no
 * data.
 */
public class SettingsEvent
{
	public static final String MANAGE_SETTINGS_CLOSED							= "manage_settings_closed";
	public static final String MANAGE_ALL_FILES_ACCESS_PERMISSION_CLOSED		= "manage_all_files_access_permission_closed";
	public static final String MANAGE_APP_ALL_FILES_ACCESS_PERMISSION_CLOSED	= "manage_app_all_files_access_permission_closed";


	public static String formatForEvent()
	{
		return "{}";
	}
}
