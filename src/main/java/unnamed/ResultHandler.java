/*
 * Hands an operation's outcome to a Flutter result object. On failure it calls c with the
 * failure's code, its description and a details map, and on success it calls a with null.
 */
package unnamed;

public final class ResultHandler implements MethodCallHandler2 {

    public final io.flutter.plugin.common.a result;

    public ResultHandler(io.flutter.plugin.common.a result) {
        this.result = result;
    }

    @Override
    public final void handleMethodCall(Failure failure) {
        CodedFailure codedFailure = (CodedFailure) failure;
        // Throws NullPointerException at once if the failure is null.
        codedFailure.getClass();
        String str = codedFailure.getCode();
        String strB = codedFailure.getDescription();
        NotificationMap notificationMapT = Auth0Maps.toDetails(codedFailure);

        result.c(str, strB, notificationMapT);
    }

    @Override
    public final void onSuccess(Object obj) {
        result.a(null);
    }
}
