package unnamed;

/**
 * What a ListeningCheckableGroup tells about its choice (the radio question's choice listener).
 */
public interface OnCheckedChangeListener {
}
