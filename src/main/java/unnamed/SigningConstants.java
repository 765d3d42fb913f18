/*
 * Holds two shared constants: an X500Principal for the Android Debug subject and default logger
 * options taken from DefaultLogLevel.DEFAULT.
 */
package unnamed;

import javax.security.auth.x500.X500Principal;

public abstract class SigningConstants
{
    public static final X500Principal debugPrincipal;
    public static final TagLogger defaultOptions;
    
    static {
        debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
        defaultOptions = DefaultLogLevel.DEFAULT;
    }
}
