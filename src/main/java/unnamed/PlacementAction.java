/*
 * Placement block for a layout that puts up to three placeables at stored positions. The first is
 * always placed. The second and third are each skipped when null.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlacementAction implements Function1 {
    public final Placeable first;
    public final int firstX;
    public final Placeable second;
    public final int secondX;
    public final int secondY;
    public final Placeable third;
    public final int thirdX;
    public final int thirdY;

    /**
     * The second and third placeables must be given with both coordinates. The first takes only
     * firstX.
     */
    public PlacementAction(final Placeable first, final int firstX, final Placeable second, final int secondX, final int secondY, final Placeable third, final int thirdX, final int thirdY) {
        this.first = first;
        this.firstX = firstX;
        this.second = second;
        this.secondX = secondX;
        this.secondY = secondY;
        this.third = third;
        this.thirdX = thirdX;
        this.thirdY = thirdY;
    }

    @Override
    public final Object invoke(final Object o) {
        final EmptyResult $this$layout = (EmptyResult)o;
        // firstX is passed in the same argument slot as secondY and thirdY, and 0 goes in the slot
        // that secondX and thirdX use.
        EmptyResult.place($this$layout, this.first, 0, this.firstX);
        final Placeable second = this.second;
        if (second != null) {
            EmptyResult.place($this$layout, second, this.secondX, this.secondY);
        }
        final Placeable third = this.third;
        if (third != null) {
            EmptyResult.place($this$layout, third, this.thirdX, this.thirdY);
        }
        return Unit.INSTANCE;
    }
}
