/*
 * Declares an empty class with no members or behaviour.
 */
package com.elsarix.extension.camerarollextended.assets;

public class Orientation
{
}
