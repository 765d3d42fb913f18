/*
 * Holds the event name used for errors at the extension level.
 */
package com.elsarix.extension.camera.events;

public class ExtensionEvent
{

    public static String ERROR = "extension:error";

}
