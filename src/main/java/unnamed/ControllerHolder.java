/*
 * Keeps a ControllerOwner and forwards show() to whatever controller the owner holds at call time.
 */
package unnamed;

public final class ControllerHolder {
    public final ControllerOwner owner;

    public ControllerHolder(final ControllerOwner owner) {
        super();
        this.owner = owner;
    }

    public final void show() {
        this.owner.controller.show();
    }
}
