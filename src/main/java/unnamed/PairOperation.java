/*
 * Operation whose execute passes its first two arguments to target.set and ignores the cursor,
 * scope and path builder. DEFAULT is built with bounds 2, 0, 2.
 */
package unnamed;

public final class PairOperation extends BaseOperation {
    public static final PairOperation DEFAULT = new PairOperation(2, 0, 2);

    public PairOperation(int minArgs, int extraArgs, int maxArgs) {
        super(minArgs, extraArgs, maxArgs);
    }

    @Override // unnamed.BaseOperation
    public final void execute(ArgumentList argumentList, Target target, PathCursor pathCursor, Scope scope, PathBuilder pathBuilder) {
        target.set(argumentList.get(0), argumentList.get(1));
    }
}
