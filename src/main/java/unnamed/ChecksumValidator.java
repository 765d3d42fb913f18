/*
 * Holds width tables for barcode digit patterns and computes a mod-10 check digit over a digit
 * string, weighting every other digit from the right by three. The static block builds the
 * reversed table once at class load. isValidChecksum splits off the last character as the check
 * digit and compares it with computeChecksum of the rest.
 */
package unnamed;

public abstract class ChecksumValidator extends IntentRouter {
    public static final int[] START_PATTERN = new int[]{1, 1, 1};
    public static final int[] FIVE_MODULE_PATTERN = new int[]{1, 1, 1, 1, 1};
    public static final int[] SIX_MODULE_PATTERN = new int[]{1, 1, 1, 1, 1, 1};

    public static final int[][] DIGIT_PATTERNS = new int[][]{{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2}, {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    /**
     * Slots 0 to 9 hold the same arrays as DIGIT_PATTERNS, and slots 10 to 19 hold each of them
     * mirrored.
     */
    public static final int[][] DIGIT_PATTERNS_REVERSED = new int[20][];

    static {
       System.arraycopy(DIGIT_PATTERNS, 0, DIGIT_PATTERNS_REVERSED, 0, 10);
       for (int i = 10; i < 20; ++i) {
          // Example: slot 10 mirrors {3, 2, 1, 1} into {1, 1, 2, 3}.
          int[] widths = DIGIT_PATTERNS[i - 10];
          int[] reversedWidths = new int[widths.length];
          for (int j = 0; j < widths.length; ++j) {
             reversedWidths[j] = widths[widths.length - j - 1];
          }
          DIGIT_PATTERNS_REVERSED[i] = reversedWidths;
       }
    }

    public static boolean isValidChecksum(CharSequence s6) {
       int length = s6.length();
       // An empty sequence has no check digit and is rejected without calling computeChecksum.
       if (length == 0) {
          return false;
       } else {
          int check = Character.digit(s6.charAt(length - 1), 10);
          return computeChecksum(s6.subSequence(0, length - 1)) == check;
       }
    }

    public static int computeChecksum(CharSequence s) {
       try {
          int oddTotal = 0;
          // The rightmost digit and every second one to its left get weight three. Example for
          // "123": (3 + 1) * 3 + 2 = 14, and (1000 - 14) % 10 = 6, so "1236" passes
          // isValidChecksum.
          for (int i = s.length() - 1; i >= 0; i -= 2) {
             int digit = s.charAt(i) - 48;
             if (digit < 0 || digit > 9) {
                // Any non-digit character raises BarcodeFormatException; a fresh instance is
                // created only when stack traces are captured.
                throw TraceSettings.captureStackTraces ? new BarcodeFormatException() : BarcodeFormatException.INSTANCE;
             }
             oddTotal += digit;
          }
          oddTotal *= 3;
          for (int i = s.length() - 2; i >= 0; i -= 2) {
             int digit = s.charAt(i) - 48;
             if (digit < 0 || digit > 9) {
                throw TraceSettings.captureStackTraces ? new BarcodeFormatException() : BarcodeFormatException.INSTANCE;
             }
             oddTotal += digit;
          }
          return (1000 - oddTotal) % 10;
       } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
       }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       throw (T) thrown;
    }
}
