/*
 * Holds shared handler, callback, listener and action instances created once when the class loads.
 * The four modal ones are constructed with the argument 2 and the plain ones with none.
 */
package unnamed;

public final class Singletons {
  public static final ModalHandler modalHandler = new ModalHandler(2);

  public static final PlainHandler plainHandler = new PlainHandler();

  public static final ModalCallback modalCallback = new ModalCallback(2);

  public static final ModalListener modalListener = new ModalListener(2);

  public static final ModalAction modalAction = new ModalAction(2);

  public static final PlainCallback plainCallback = new PlainCallback();

  public static final PlainListener plainListener = new PlainListener();
}
