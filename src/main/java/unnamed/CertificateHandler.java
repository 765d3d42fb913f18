/*
 * Data holder that adds one ItemHeader reference to the context-based base holder.
 */
package unnamed;

public final class CertificateHandler extends AbstractDataHolder {
    public final ItemHeader handler;

    public CertificateHandler(HolderContext context, ItemHeader handler) {
        super(context);
        this.handler = handler;
    }
}
