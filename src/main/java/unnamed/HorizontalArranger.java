/*
 * Contract for working out an int from a total size, a spacing and the layout direction.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public interface HorizontalArranger {
    int arrange(int totalSize, int spacing, LayoutDirection layoutDirection);
}
