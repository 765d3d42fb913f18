/*
 * Immutable key that pairs a packet with an int rotation and is equal to another key only when
 * both match.
 */
package app.camera.pipeline;

import app.camera.CameraUtils;

import imaging.Packet;

public final class InputKey {
    public final Packet packet;
    public final int packetRotation;

    public InputKey(Packet packet, int packetRotation) {
        // Only packet needs this check, since the int rotation cannot be null.
        if (packet == null) {
            throw new NullPointerException("Null packet");
        }
        this.packet = packet;
        this.packetRotation = packetRotation;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof InputKey) {
            InputKey obj2 = (InputKey) other;
            return this.packet.equals(obj2.packet) && this.packetRotation == obj2.packetRotation;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // For example, a packet hash of 0 and rotation 90 give (1000003 * 1000003, wrapped in int)
        // ^ 90.
        return ((this.packet.hashCode() ^ 1000003) * 1000003) ^ this.packetRotation;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("In{packet=");
        sb.append(this.packet);
        // The rotation value is printed under the label jpegQuality.
        sb.append(", jpegQuality=");
        return CameraUtils.appendIntString(this.packetRotation, "}", sb);
    }
}
