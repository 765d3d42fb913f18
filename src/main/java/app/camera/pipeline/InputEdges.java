/*
 * Immutable value that groups the main and postview capture edges with one input format and a list
 * of output formats. It compares, hashes and prints over all four fields in constructor order.
 */
package app.camera.pipeline;

import edges.CaptureRequest2;

import java.util.ArrayList;

public final class InputEdges {
    public final CaptureRequest2 edge;
    public final CaptureRequest2 postviewEdge;
    public final int inputFormat;
    /**
     * The list is kept by reference, so later changes by the caller also change equals, hashCode
     * and toString here.
     */
    public final ArrayList outputFormats;

    public InputEdges(CaptureRequest2 edge, CaptureRequest2 postviewEdge, int inputFormat, ArrayList outputFormats) {
        this.edge = edge;
        this.postviewEdge = postviewEdge;
        this.inputFormat = inputFormat;
        this.outputFormats = outputFormats;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof InputEdges) {
                InputEdges obj = (InputEdges) other;
                // Each object field must be non-null here. outputFormats compares element by
                // element in list order.
                return this.edge.equals(obj.edge) && this.postviewEdge.equals(obj.postviewEdge) && this.inputFormat == obj.inputFormat && this.outputFormats.equals(obj.outputFormats);
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next field, and inputFormat contributes
        // its raw int value.
        return ((((((this.edge.hashCode() ^ 1000003) * 1000003) ^ this.postviewEdge.hashCode()) * 1000003) ^ this.inputFormat) * 1000003) ^ this.outputFormats.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        // The printed text begins with In{ rather than the class name.
        StringBuilder sb = new StringBuilder("In{edge=");
        sb.append(this.edge);
        sb.append(", postviewEdge=");
        sb.append(this.postviewEdge);
        sb.append(", inputFormat=");
        sb.append(this.inputFormat);
        sb.append(", outputFormats=");
        sb.append(this.outputFormats);
        sb.append("}");
        return sb.toString();
    }
}
