/*
 * A logger that reports its name as NOP and whose three overridden output methods discard their
 * arguments; the single shared INSTANCE can be reused wherever a logger is required.
 */
package unnamed;

public final class NopLogger extends tj6 {
    public static final NopLogger INSTANCE = new NopLogger();
    private static final long serialVersionUID = -517220405410904473L;

    @Override
    public final String getName() {
        return "NOP";
    }

    @Override
    public final void h(Object value, String message) {
    }

    @Override
    public final void i(String format, Object... args) {
    }

    @Override
    public final void o(String message) {
    }
}
