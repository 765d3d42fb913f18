/*
 * A TypedFactory whose type is always 3; the constructor forwards all four arguments unchanged to
 * the superclass.
 */
package unnamed;

public final class FixedTypeFactory extends TypedFactory {
   @Override
   public final int getType() {
      return 3;
   }

   public FixedTypeFactory(ComposeContext workerParams, String utils, MetricsProvider workManager, Observer context) {
      super(workerParams, utils, workManager, context);
   }
}
