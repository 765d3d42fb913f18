package unnamed;

/** Where a picture comes from (a RemoteImage: a URL, and another for the dark theme). */
public interface ImageSource {
}
