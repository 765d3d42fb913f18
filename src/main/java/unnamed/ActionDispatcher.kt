package unnamed

/** Runs one of the [SheetHolder]'s suspend actions, chosen by [action]. */
class ActionDispatcher(private val sheet: SheetHolder, private val action: Int) {

    suspend fun launch() {
        // Unlisted codes fall back to expand, the same as 0.
        when (action) {
            0 -> sheet.expand()
            1, 3 -> sheet.collapse()
            2, 5 -> sheet.show()
            4, 6 -> sheet.dismiss()
            else -> sheet.expand()
        }
    }
}
