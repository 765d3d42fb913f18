/*
 * Wraps one of three no-argument actions behind a single callable, chosen by the integer kind
 * fixed at construction. Kinds 0 and 1 pop the navigator and finish the activity if nothing was
 * popped. Kinds 2 and 3 hand the back press to the activity's dispatcher when the navigator has no
 * previous entry. Any other kind returns a held state unless a dispatch flag is set. subject and
 * host hold different types per kind and are cast in invoke, so the constructor used must match
 * the kind.
 */
package unnamed

import kotlin.jvm.internal.Ref

class BackNavigationCallback private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val host: Any?,
    name: String,
    signature: String,
) : FunctionReferenceBase(0, Ints::class.java, name, signature, 0), () -> Any? {

    /**
     * The name and descriptor come from kind: 2 or 3 gives "onBackClicked", while 0, 1 and any
     * other value give "navigateUp".
     */
    constructor(kind: Int, activity: ScreenConfig, navigator: AppNavigator) :
        this(kind, navigator, activity, signatureName(kind), signatureDescriptor(kind))

    /**
     * Always kind 4, so invoke takes the else branch, with the flag as subject and the state
     * reference as host.
     */
    constructor(isDispatching: Ref.BooleanRef, currentState: Ref.ObjectRef<*>) :
        this(
            4,
            isDispatching,
            currentState,
            "getState",
            "createStore\$getState(Lkotlin/jvm/internal/Ref\$BooleanRef;Lkotlin/jvm/internal/Ref\$ObjectRef;)Ljava/lang/Object;",
        )

    override fun invoke(): Any? {
        return when (kind) {
            0, 1 -> {
                val navigator = subject as AppNavigator
                val activity = host as ScreenConfig
                // A false result from navigateUp is the only case that finishes the activity.
                val handled = navigator.navigateUp()
                if (!handled) {
                    activity.finish()
                }
                Unit
            }
            2, 3 -> {
                val navigator = subject as AppNavigator
                val activity = host as ScreenConfig
                val parentId = navigator.previousEntry()
                if (parentId == null) activity.onBackPressedDispatcher.onBackPressed() else navigator.navigateUp()
                Unit
            }
            else -> {
                val isDispatching = subject as Ref.BooleanRef
                val currentStateRef = host as Ref.ObjectRef<*>
                // Returns the held state only while no dispatch is marked. Otherwise it reports
                // through Logger5.fail and, if that call returns, yields null.
                if (!isDispatching.element) {
                    currentStateRef.element
                } else {
                    Logger5.fail(
                        "You may not call store.getState() while the reducer is executing.\n" +
                                "The reducer has already received the state as an argument.\n" +
                                "Pass it down from the top reducer instead of reading it from the \n" +
                                "store.\n" +
                                "You may be accessing getState while dispatching from another thread.\n" +
                                "Try createThreadSafeStore().\n" +
                                "https://reduxkotlin.org/introduction/threading",
                    )
                    null
                }
            }
        }
    }

    companion object {
        private fun signatureName(kind: Int): String =
            when (kind) {
                0, 1 -> "navigateUp"
                2, 3 -> "onBackClicked"
                else -> "navigateUp"
            }

        private fun signatureDescriptor(kind: Int): String =
            when (kind) {
                0, 1 -> "createTicketDestination\$navigateUp(Landroidx/navigation/NavHostController;Landroidx/activity/ComponentActivity;)V"
                2, 3 -> "ticketDetailDestination\$onBackClicked(Landroidx/navigation/NavHostController;Landroidx/activity/ComponentActivity;)V"
                else -> "createTicketDestination\$navigateUp(Landroidx/navigation/NavHostController;Landroidx/activity/ComponentActivity;)V"
            }
    }
}
