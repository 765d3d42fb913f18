package unnamed;

/** A survey answer that is not given yet (BaseCounter; DefaultState is the first one). */
public abstract class Counter implements TextRange3 {
    public abstract int getBaseValue();
}
