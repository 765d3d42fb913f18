package app.session2

/**
 * Result of successful screen name resolution.
 *
 * @property screenName Resolved screen name
 */
data class ScreenNameSuccess(val screenName: String) : SessionEvent() {
    /**
     * Prints as "Success(...)" without the class name.
     */
    override fun toString(): String = "Success(screenName=$screenName)"
}
