package unnamed;

/** A carousel waiting to start over the app (its id); EMPTY when none waits. */
public final class Carousel {
    public static final Carousel EMPTY = new Carousel("");
    public final String id;

    public Carousel(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Carousel && ((Carousel) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
