/*
 * Holds shared Charset constants that are looked up when the class loads. UTF-8 and US-ASCII are
 * kept in fields. The UTF-16 family and ISO-8859-1 are looked up but not stored. The two volatile
 * fields are not set here.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets{
  public static final Charset usAscii;
  public static volatile Charset defaultCharset;
  public static volatile Charset fallbackCharset;
  public static final Charset utf8;

  static {
    utf8 = Charset.forName("UTF-8");
    Charset.forName("UTF-16");
    Charset.forName("UTF-16BE");
    Charset.forName("UTF-16LE");
    usAscii = Charset.forName("US-ASCII");
    Charset.forName("ISO-8859-1");
  }
}
