/*
 * Wraps a server environment type, so that equality and hash codes depend only on that type.
 */
package app.session2

import com.uxcam.internals.ServerEnvironment

internal class VerificationEnvironment(val type: ServerEnvironment) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VerificationEnvironment) {
            return false
        }
        val verificationEnvironment = other
        // The map comparison is always true, so two instances are equal exactly when their types
        // are equal.
        return type == verificationEnvironment.type && emptyMap<Any, Any>() == emptyMap<Any, Any>()
    }

    override fun hashCode(): Int {
        return type.hashCode() * 31 * 31
    }

    override fun toString(): String {
        // baseUrl and customHeaders are fixed text here, not fields.
        return "VerificationEnvironment(type=$type, baseUrl=null, customHeaders=${emptyMap<Any, Any>()})"
    }
}
