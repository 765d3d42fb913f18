/*
 * Lays out an app bar by passing each child that is present to a v48 call, with two integer
 * offsets computed from layoutParams, contentWidth, totalWidth and density. The back child goes
 * first and the menu child goes last. bottomBarHeight and tintBottomBarHeight are computed once
 * and shared by every AppBarLayoutParams.childTop call. The label is read from layoutDirectionRef
 * when invoke runs, not at construction, and its first offset depends on the layout direction.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Ref

/**
 * Places the measured children of the bar: background, leading and trailing items,
 * the floating label, the main content and the bottom item.
 */
class AppBarLayoutBlock(
    val layoutParams: AppBarLayoutParams,
    val contentWidth: Int,
    val totalWidth: Int,
    val navIconPlaceable: w48?,
    val titlePlaceable: w48?,
    val subtitlePlaceable: w48?,
    val actionsPlaceable: w48?,
    val endPlaceable: w48,
    val layoutDirectionRef: Ref.ObjectRef<w48?>,
    val startActionPlaceable: w48?,
    val backPlaceable: w48,
    val menuPlaceable: w48?,
    val density: cl6,
    val verticalBias: Float
) : (v48) -> Unit {
    override fun invoke(placeableScope: v48) {
        val a = layoutDirectionRef.element
        val density1 = density.density
        val screenLayoutParams = density.layoutDirection
        val dimension = density.d0(layoutParams.iconPadding)
        val param2 = layoutParams.labelPosition
        val o = layoutParams.contentPadding
        v48.g(placeableScope, backPlaceable, 0, 0)
        val p = menuPlaceable
        val backPlaceableI = p?.b ?: 0
        // This is contentWidth less the menu child's b, or all of contentWidth when there is no
        // menu child; for example, 120 and 40 give 80, which is also the second offset the menu
        // child gets at the end.
        val bottomBarHeight = contentWidth - backPlaceableI
        // Scales o.d() by density and passes it through ok6.P; the label uses it as top when
        // centerLabel is false, and every childTop call receives it.
        val tintBottomBarHeight = ok6.P(o.d() * density1)
        val navPlaceable = navIconPlaceable
        if (navPlaceable != null) {
            // The second offset is half of what remains after the child's b, for example (80 - 24)
            // / 2 = 28; titlePlaceable uses the same formula.
            v48.i(placeableScope, navPlaceable, 0, Math.round((bottomBarHeight - navPlaceable.b) / 2.0f * 1.0f))
        }
        val subTitlePlaceable = titlePlaceable
        if (a != null) {
            val top = if (layoutParams.centerLabel) {
                Math.round((bottomBarHeight - a.b) / 2.0f * 1.0f)
            } else {
                tintBottomBarHeight
            }
            // This uses integer division, so a b of 31 gives -15.
            val left: Int = -(a.b / 2)
            val pair1 = wbd.F(verticalBias, top, left)
            val dimension2 = rc5.p(o, screenLayoutParams) * density1
            val dimension3 = rc5.o(o, screenLayoutParams) * density1
            val left1 = if (navPlaceable == null) {
                dimension2
            } else {
                // With a nav child, only the padding beyond iconPadding is added to its a, and
                // that excess is floored at zero: a 48, padding 16 and iconPadding 4 give 60,
                // while iconPadding 20 gives 48.
                navPlaceable.a + (dimension2 - dimension).coerceAtLeast(0.0f)
            }
            val left2 = if (subTitlePlaceable == null) {
                dimension3
            } else {
                subTitlePlaceable.a + (dimension3 - dimension).coerceAtLeast(0.0f)
            }
            val screenLayoutParams1 = LayoutDirection.Ltr
            val left3 = if (screenLayoutParams == screenLayoutParams1) dimension2 else dimension3
            val right = if (screenLayoutParams == screenLayoutParams1) left1 else left2
            // Takes half of totalWidth left after both side insets and the label's a, for example
            // (400 - 100 - 100) / 2 = 100.
            val bottom3 = (totalWidth - ok6.P(left1 + left2) - a.a) / 2.0f
            // The second argument is -1 for Ltr and 1 otherwise, and right then adds the inset for
            // the side that the direction selects.
            val pair2 = v82.f(
                1.0f,
                if (screenLayoutParams == LayoutDirection.Ltr) -1.0f else -1.0f * -1.0f,
                bottom3
            ) + right
            vh7.F(param2)
            // Computes the same room as bottom3 but from the raw paddings, ignoring the nav and
            // title children; the two values are then combined through wbd.E with verticalBias.
            val bottom4 = (totalWidth - ok6.P(dimension2 + dimension3) - a.a) / 2.0f
            placeableScope.f(
                a,
                ok6.P(
                    wbd.E(
                        pair2,
                        v82.f(
                            1.0f,
                            if (screenLayoutParams != LayoutDirection.Ltr) -1.0f * -1.0f else -1.0f,
                            bottom4
                        ) + left3,
                        verticalBias
                    )
                ),
                pair1,
                0.0f
            )
        }
        val subtitle = subtitlePlaceable
        if (subtitle != null) {
            v48.i(
                placeableScope,
                subtitle,
                navPlaceable?.a ?: 0,
                AppBarLayoutParams.childTop(0, layoutParams, bottomBarHeight, tintBottomBarHeight, a, subtitle)
            )
        }
        // The end and start-action children share this first offset, which is the sum of the nav
        // and subtitle a values with 0 for any that is absent, for example 48 + 100 = 148.
        val i3 = (navPlaceable?.a ?: 0) + (subtitle?.a ?: 0)
        v48.i(
            placeableScope,
            endPlaceable,
            i3,
            AppBarLayoutParams.childTop(0, layoutParams, bottomBarHeight, tintBottomBarHeight, a, endPlaceable)
        )
        val actionPlaceable = startActionPlaceable
        if (actionPlaceable != null) {
            v48.i(
                placeableScope,
                actionPlaceable,
                i3,
                AppBarLayoutParams.childTop(0, layoutParams, bottomBarHeight, tintBottomBarHeight, a, actionPlaceable)
            )
        }
        val actions = actionsPlaceable
        // The first offset is totalWidth less titlePlaceable's a (0 when it is absent) and less
        // the actions child's own a, for example 400 - 48 - 96 = 256.
        if (actions != null) {
            v48.i(
                placeableScope,
                actions,
                totalWidth - (subTitlePlaceable?.a ?: 0) - actions.a,
                AppBarLayoutParams.childTop(0, layoutParams, bottomBarHeight, tintBottomBarHeight, a, actions)
            )
        }
        if (subTitlePlaceable != null) {
            v48.i(
                placeableScope,
                subTitlePlaceable,
                totalWidth - subTitlePlaceable.a,
                Math.round((bottomBarHeight - subTitlePlaceable.b) / 2.0f * 1.0f)
            )
        }
        if (p != null) {
            v48.i(placeableScope, p, 0, bottomBarHeight)
        }
    }
}
