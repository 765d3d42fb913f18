/*
 * Single-method contract that encodes a string, in a ZXing BarcodeFormat and with an EnumMap
 * argument, into an EncodedMatrix.
 */
package barcode;

import com.google.zxing.BarcodeFormat;

import encoding.EncodedMatrix;

import java.util.EnumMap;

public abstract interface BarcodeWriter {
    public EncodedMatrix encode(String str, BarcodeFormat barcodeFormat, EnumMap enumMap);
}
