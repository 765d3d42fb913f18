/*
 * Passes parent and callback to RequestBase, adding no behaviour.
 */
package unnamed;

public final class TypedRequest extends RequestBase {
  public TypedRequest(RequestParent parent, RequestCallback callback) {
    super(parent, callback);
  }
}
