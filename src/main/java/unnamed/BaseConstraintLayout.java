/*
 * Abstract ConstraintLayout base that also implements ViewContract, constructed without a Context
 * by passing null.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ViewContract
{
    public static final int DEFAULT_FLAGS = 0;
    
    protected BaseConstraintLayout() {
        super(null);
    }
}
