/*
 * Stand-in for Firebase Auth's PhoneAuthProvider: phone credentials, and the verification of a phone number.
 * Verifying sends a 6-digit code by SMS to the number; this machine is the phone that receives it, so the code
 * is read back at once (as Android's SMS retrieval does) and the verification completes with its credential.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider
{
    public static final String PROVIDER_ID = "phone";

    private static PhoneAuthProvider instance;

    public static synchronized PhoneAuthProvider getInstance()
    {
        if (instance == null) instance = new PhoneAuthProvider();
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode)
    {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks)
    {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}"))
        {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        final String verificationId = auth.newId(32);
        final String code = String.format(Locale.US, "%06d", auth.random.nextInt(1000000));
        auth.verifications.put(verificationId, new String[] { phoneNumber, code });
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        main.post(() -> callbacks.onVerificationCompleted(getCredential(verificationId, code)));
    }

    public static class ForceResendingToken
    {
    }

    public abstract static class OnVerificationStateChangedCallbacks
    {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token)
        {
        }
    }
}
