/*
 * Arithmetic over a binary Galois field: the constructor fills an exponent table by repeated
 * doubling reduced by the primitive polynomial, then inverts it into a log table, and multiply
 * adds logarithms to multiply two elements. The preset fields are shared constants.
 */
package unnamed;

public final class GaloisField {

    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);

    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);

    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);

    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);

    public static final GaloisField FIELD_256_BASE0 = new GaloisField(285, 256, 0);

    public static final GaloisField FIELD_256_BASE1 = new GaloisField(301, 256, 1);
    public final int size;
    public final GaloisPolynomial zero;
    public final int[] expTable;

    public final int primitivePolynomial;

    public final int[] logTable;
    public final int generatorBase;

    public GaloisField(int primitivePolynomial, int size, int generatorBase) {
        this.primitivePolynomial = primitivePolynomial;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[this.size];
        this.logTable = new int[this.size];
        int x = 1;
        for (int i = 0; i < this.size; i++) {
            this.expTable[i] = x;
            int shifted = x << 1;
            // Doubling past the field size XORs in the polynomial; the mask with size - 1 assumes
            // size is a power of two.
            if (shifted >= this.size) {
                x = (shifted ^ this.primitivePolynomial) & (this.size - 1);
            } else {
                x = shifted;
            }
        }
        // Covers exponents 0 to size - 2, the range that multiply's modulo size - 1 reads back; a
        // zero operand is handled in multiply instead of through the log table.
        for (int i = 0; i < this.size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        GaloisPolynomial galoisPolynomial = new GaloisPolynomial(this, new int[]{0});
        this.zero = galoisPolynomial;
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example in FIELD_16: multiply(2, 4) reads exp[(1 + 2) % 15] = exp[3] = 8.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return StringHelper.appendTail(new StringBuilder("GF(0x").append(Integer.toHexString(this.primitivePolynomial)).append(','), this.size, ')');
    }
}
