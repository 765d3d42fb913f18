package unnamed;

/** A survey answer that is not given yet (BaseCounter; DefaultState is the first one). */
public abstract class Counter implements SurveyAnswer {
    public abstract int getBaseValue();
}
