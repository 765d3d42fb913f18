package unnamed

class DelegatingSuspendCall(
    val repository: RepositoryLike,
    val key: String,
    val value: String,
    val kind: Int
) : suspend (ScopeKt) -> Unit {

    // Every variant forwards the key and value to the repository.
    override suspend fun invoke(scope: ScopeKt) {
        // The kind value changes nothing here. Any value, including unlisted ones, stores the same
        // pair.
        when (kind) {
            0 -> repository.store(key, value)
            1 -> repository.store(key, value)
            else -> repository.store(key, value)
        }
    }
}
