/*
 * Wraps a rejection reason as a value-compared RollbackHandler subtype.
 */
package app.session2

import com.uxcam.internals.a4_2

internal data class Rejected(val reason: a4_2): RollbackHandler()
