/*
 * Adapts two Kotlin function objects to Mapper: map passes the seed to the one-argument function,
 * reduce passes scope and element to the two-argument one, returning their results unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FunctionPair implements Mapper {
  public final Function2 reducer;
  public final Function1 mapper;

  public FunctionPair(Function2 function2, Function1 function1) {
    this.reducer = function2;
    this.mapper = function1;
  }

  @Override
  public final Object map(Object seed) {
    return this.mapper.invoke(seed);
  }

  @Override
  public final Object reduce(ScopeHolder scope, Object element) {
    return this.reducer.invoke(scope, element);
  }
}
