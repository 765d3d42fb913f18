/*
 * String codes for the status field of authorisation events. AuthorisationActivity produces
 * AUTHORISED, DENIED and SHOULD_EXPLAIN.
 */
package com.elsarix.extension.camera.permissions;

public class AuthorisationStatus
{
    public static final String AUTHORISED           = "authorised";
    public static final String DENIED               = "denied";
    public static final String NOT_DETERMINED       = "not_determined";
    public static final String SHOULD_EXPLAIN       = "should_explain";
    public static final String RESTRICTED           = "restricted";
    public static final String UNKNOWN              = "unknown";
}
