/*
 * Serialized form of a regex: readResolve compiles the stored pattern with its flags and returns a
 * CompiledRegex in place of this object, so an invalid pattern makes deserialization throw.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializedPattern implements Serializable {
    private static final long serialVersionUID = 0L;
    public final String pattern;
    public final int flags;

    public SerializedPattern(String pattern, int flags) {
        this.pattern = pattern;
        this.flags = flags;
    }

    private final Object readResolve() {
        return new CompiledRegex(Pattern.compile(this.pattern, this.flags));
    }
}
