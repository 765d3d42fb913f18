/*
 * Holds template segments, a segment cursor and a match count, plus shared ':' and '*' character
 * predicates.
 */
package unnamed;

import java.util.ArrayList;

public final class PathTemplate {
    public static final CharPredicate PARAM_SEPARATOR = CharPredicate.of(':');
    public static final CharPredicate WILDCARD = CharPredicate.of('*');
    public int matchCount;
    public final ArrayList segments = new ArrayList<>();
    public int segmentIndex = 0;
}
