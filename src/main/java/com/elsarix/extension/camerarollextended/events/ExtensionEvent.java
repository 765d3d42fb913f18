/*
 * Holds the event name used for general extension errors.
 */
package com.elsarix.extension.camerarollextended.events;

public class ExtensionEvent
{
    public static String ERROR  = "extension:error";
}
