/*
 * Acts as a four-argument callback in one of two roles, chosen by kind. It either fills a
 * ViewStructure's position and size, or builds an SQLiteCursor after registering the query with a
 * binder.
 */
package app.ui.autofill

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import android.view.ViewStructure

// Kind 0 sets view dimensions from bounds; any other kind creates a cursor.
class DimensOrCursorFunction(
    val kind: Int,
    val target: Any?
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        one: Any?,
        two: Any?,
        three: Any?,
        four: Any?
    ): Any? {
        when (kind) {
            0 -> {
                val left = (one as Number).toInt()
                val top = (two as Number).toInt()
                val right = (three as Number).toInt()
                val bottom = (four as Number).toInt()
                val structure = target as ViewStructure
                // Scroll offsets are fixed at 0 and the size comes from the bounds. For example,
                // 10, 20, 110, 70 gives width 100 and height 50.
                structure.setDimens(left, top, 0, 0, right - left, bottom - top)
                return Unit
            }

            else -> {
                // The arguments follow the CursorFactory newCursor order: database, driver, edit
                // table, query. Only the query is cast to a non-null type, so a null query throws.
                val database = one as SQLiteDatabase?
                val driver = two as SQLiteCursorDriver?
                val editTable = three as String?
                val query = four as SQLiteQuery
                val wrapper = y5.i_2(query)
                val queryBinder = target as x5.d_2
                // The binder receives the wrapped query before the cursor is created over it.
                queryBinder.c(wrapper)
                return SQLiteCursor(driver, editTable, query)
            }
        }
    }
}
