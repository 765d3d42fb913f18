package unnamed

/** The screen in pixels and its density (codec tag 134; width, height, scale in that order). */
data class NativeContextScreen(
    val width: Long? = null,
    val height: Long? = null,
    val scale: Double? = null
) {
    companion object {
        @JvmStatic
        fun fromList(list: List<Any?>): NativeContextScreen =
            NativeContextScreen((list[0] as Number?)?.toLong(), (list[1] as Number?)?.toLong(), list[2] as Double?)
    }
}
