/*
 * Value type naming a carousel by its id string; equality, hashing and text form all depend on
 * that id alone.
 */
package unnamed;

public final class CarouselItem extends IntentRouter {
    public final String carouselId;

    public CarouselItem(String str) {
        this.carouselId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof CarouselItem && this.carouselId.equals(((CarouselItem) obj).carouselId);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.carouselId.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as Carousel(id=abc).
        return StringAppender.append(new StringBuilder("Carousel(id="), this.carouselId, ')');
    }
}
