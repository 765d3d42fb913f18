/*
 * Holds two values built by StateFactory from its providers: the primary value and a map from
 * records to options. It answers option lookups for lists of records.
 */
package app.tasks

class ConfigRegistry(
	val primaryProvider: ConfigProvider,
	val session: A.t_2,
	val params: A.P_2,
	val lookupProvider: ConfigProvider
) {

	val primaryValue = Z.g_2.B(StateFactory(this, 0))
	val optionsByRecord = Z.g_2.B(StateFactory(this, 1))

	fun primary(): M.b_2 {
		return primaryValue.value as M.b_2
	}

	fun optionsFor(list: List<*>): LinkedHashSet<I.o0_2> {
		val set = LinkedHashSet<I.o0_2>()
		for (item in list) {
			val record = item as V.W
			// Records with no entry in the map are skipped, and the set keeps the order of first
			// insertion.
			val option = (optionsByRecord.value as Map<*, *>)[record] as I.o0_2?
			if (option != null) {
				set.add(I.o0_2(option.a))
			}
		}
		return set
	}
}
