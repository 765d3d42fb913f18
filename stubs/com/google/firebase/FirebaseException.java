/* Stand-in for Firebase's FirebaseException: the base of the errors that Firebase services report. */
package com.google.firebase;

public class FirebaseException extends Exception
{
    public FirebaseException(String message)
    {
        super(message);
    }
}
