package unnamed;

/** What a conversation push carries: the message's text. */
public class Destination {
    public final String text;

    public Destination(String text) {
        this.text = text;
    }
}
