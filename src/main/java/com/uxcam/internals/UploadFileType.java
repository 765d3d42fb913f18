package com.uxcam.internals;

/**
 * The kinds of file a session uploads, each under its own key of the upload tokens.
 */
public enum UploadFileType { DATA, VIDEO, ICON, DEBUG_LOG, BUNDLE }
