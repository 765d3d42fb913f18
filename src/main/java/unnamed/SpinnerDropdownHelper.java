/*
 * Extends an appcompat helper built on a spinner. b returns the popup given at construction. c
 * calls m on the spinner's field f with its text direction and alignment unless
 * getInternalPopup().a() is true.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerDropdownHelper extends androidx.appcompat.widget.f {
    public final AppCompatSpinner spinner;
    public final androidx.appcompat.widget.d popup;

    /**
     * The first spinner is stored in a field. The second one is only handed to the superclass
     * constructor.
     */
    public SpinnerDropdownHelper(AppCompatSpinner appCompatSpinner, AppCompatSpinner spinner, androidx.appcompat.widget.d dropdownHelper) {
        super(spinner);
        this.spinner = appCompatSpinner;
        this.popup = dropdownHelper;
    }

    @Override
    public final ShowablePopup b() {
        return this.popup;
    }

    @Override
    public final boolean c() {
        AppCompatSpinner spinner = this.spinner;
        // c returns true on both paths.
        if (!spinner.getInternalPopup().a()) {
            spinner.f.m(spinner.getTextDirection(), spinner.getTextAlignment());
            return true;
        }
        return true;
    }
}
