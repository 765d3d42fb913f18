package com.elsarix.extension.camerarollextended.controller;

/**
 * The options of a browse, read from the ActionScript options object.
 */
public class BrowseOptions
{
    public int      maximumCount            = 1;
    public int      minimumCount            = 1;
    public boolean  autoCloseOnCountReached = false;
    /**
     * The media shown: "image", "video", or anything else for both.
     */
    public String   type                    = "image";
    /**
     * When set, each selected asset's autoLoadType representation is loaded as soon as it is
     * selected.
     */
    public boolean  autoLoadBitmapData      = false;
    public String   autoLoadType            = "thumbnail";
    public boolean  useNativePicker         = false;
}
