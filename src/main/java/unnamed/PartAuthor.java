package unnamed;

/** Who wrote a conversation part, as its snippet shows them: c() their name, image their avatar. */
public final class PartAuthor {
    public final String name;
    public final ImageSource image;

    public PartAuthor(String name, ImageSource image) {
        this.name = name;
        this.image = image;
    }

    public String c() {
        return name;
    }
}
