/*
 * Forwards callback outcomes to the stored result: a failure is cast to AuthFailure and its code,
 * description and details go to c; a success is cast to EnrollmentChallenge, converted to a map
 * and passed to a.
 */
package unnamed;

import com.auth0.android.result.EnrollmentChallenge;

public final class EnrollmentChallengeResultHandler implements MethodCallHandler2 {

    public final io.flutter.plugin.common.a result;

    public EnrollmentChallengeResultHandler(io.flutter.plugin.common.a result) {
        this.result = result;
    }

    @Override
    public final void onFailure(CallbackException exception) {
        final AuthFailure authEx = (AuthFailure) exception;
        result.c(authEx.getCode(), authEx.getDescription(), Ranges.toDetails(authEx));
    }

    @Override
    public final void onSuccess(Object payload) {
        final EnrollmentChallenge enrollmentChallenge = (EnrollmentChallenge) payload;
        result.a(KeyStrategy.toMap(enrollmentChallenge));
    }
}
