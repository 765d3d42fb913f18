/*
 * Builds the two values that ConfigRegistry holds. Kind 0 reads the primary provider. Any other
 * kind maps each lookup record to an option through the primary value's configs, then passes the
 * map to I0.
 */
package app.tasks

class StateFactory(val owner: ConfigRegistry, val kind: Int) : () -> Any? {

	override fun invoke(): Any? {
		when (kind) {
			0 -> return owner.primaryProvider.get() as M.b_2
			else -> {
				val map = LinkedHashMap<V.W, I.o0_2>()
				val registry = owner
				val entries = registry.lookupProvider.get() as Map<*, *>
				for ((key, value) in entries) {
					val config = key as I.y_2
					val record = value as V.W
					val configs = registry.primary().c
					// Configs missing from configs.b are dropped, so their records get no option.
					val entry = configs.b[config] as I.z_2?
					if (entry != null) {
						map[record] = I.o0_2(entry.a)
					}
				}
				return Gf.D_2.I0(map)
			}
		}
	}
}
