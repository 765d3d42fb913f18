/*
 * Maps SelectedTextType ordinals to switch case numbers: EditableText is 1 and StaticText is 2.
 * Any constant that is unlisted or missing at runtime stays 0 and so reaches the default branch.
 */
package unnamed;

import androidx.compose.foundation.text.selection.SelectedTextType;

public abstract class SelectionSwitchMaps {
    public static final int[] $SwitchMap$androidx$compose$foundation$text$selection$SelectedTextType;

    static {
        int[] textTypes = new int[SelectedTextType.values().length];
        try {
            textTypes[SelectedTextType.EditableText.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            textTypes[SelectedTextType.StaticText.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$compose$foundation$text$selection$SelectedTextType = textTypes;
    }
}
