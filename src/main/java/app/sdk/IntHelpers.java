package app.sdk;

public abstract class IntHelpers {
    public static final int[] EMPTY_INTS = {};

    // Zero is not a valid value and fails
    public static boolean intEquals(int value, int other) {
        if (value == 0) {
            throw null;
        }
        return value == other;
    }

    public static String StringConcat(String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    // Zero is not a valid value and fails
    public static int dec(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int[] copyOf(int size) {
        int[] res = new int[size];
        System.arraycopy(EMPTY_INTS, 0, res, 0, Math.min(EMPTY_INTS.length, size));
        return res;
    }
}
