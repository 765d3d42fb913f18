/*
 * Value object pairing a main edge and a postview edge with an input format and a list of output
 * formats. equals, hashCode and toString cover all four fields.
 */
package unnamed;

import java.util.ArrayList;

public final class InputConfig {
    public final int inputFormat;
    public final ArrayList outputFormats;
    public final Edge edge;
    public final Edge postviewEdge;

    public InputConfig(Edge edge, Edge postviewEdge, int inputFormat, ArrayList outputFormats) {
        this.edge = edge;
        this.postviewEdge = postviewEdge;
        this.inputFormat = inputFormat;
        this.outputFormats = outputFormats;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof InputConfig)) {
            return false;
        } else if (this.edge != ((InputConfig) obj).edge) {
            return false;
        } else if (this.postviewEdge != ((InputConfig) obj).postviewEdge) {
            return false;
        } else {
            return this.inputFormat == ((InputConfig) obj).inputFormat && this.outputFormats.equals(((InputConfig) obj).outputFormats);
        }
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in the order edge, postviewEdge, inputFormat, outputFormats, XOR-ing
        // each in and multiplying by 1000003. Equal objects hash alike as long as equal edges are
        // the same instance.
        return ((((this.edge.hashCode() ^ 1000003) * 1000003 ^ this.postviewEdge.hashCode()) * 1000003 ^ this.inputFormat) * 1000003) ^ this.outputFormats.hashCode();
    }

    @Override
    public final String toString() {
        return "In{edge=" + this.edge + ", postviewEdge=" + this.postviewEdge + ", inputFormat=" + this.inputFormat + ", outputFormats=" + this.outputFormats + "}";
    }
}
