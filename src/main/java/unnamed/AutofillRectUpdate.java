/*
 * Receives a node's bounds as four boxed numbers, stores them in the owner's shared rect, and asks
 * the platform AutofillManager to request autofill for that layout node's semantics id at those
 * bounds.
 */
package unnamed;

import android.view.autofill.AutofillManager;

import androidx.compose.ui.node.LayoutNode;

import kotlin.Unit;

public final class AutofillRectUpdate extends LambdaBase implements SuspendFunction4 {
    public final AndroidAutofillState owner;
    public final LayoutNode layoutNode;

    public AutofillRectUpdate(AndroidAutofillState owner, LayoutNode layoutNode) {
        super(4);
        this.owner = owner;
        this.layoutNode = layoutNode;
    }

    @Override
    public Object invoke(Object l, Object t, Object r, Object b) {
        int left = ((Number)l).intValue();
        int top = ((Number)t).intValue();
        int right = ((Number)r).intValue();
        int bottom = ((Number)b).intValue();
        // The owner has one rect that every call overwrites, so it only ever holds the latest
        // bounds passed here.
        this.owner.rect.set(left, top, right, bottom);
        ((AutofillManager) this.owner.platformAutofill.manager).requestAutofill(this.owner.view, this.layoutNode.semanticsId, this.owner.rect);
        return Unit.INSTANCE;
    }
}
