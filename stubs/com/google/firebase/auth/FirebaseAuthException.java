/* Stand-in for Firebase Auth's FirebaseAuthException: an auth error with its error code (ERROR_WRONG_PASSWORD, ...). */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException
{
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode()
    {
        return errorCode;
    }
}
