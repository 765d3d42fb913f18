/*
 * Pairs an image with its frame info as a value with equality and hashing.
 */
package unnamed;

public final class InputRequest {

    public final Image image;

    public final FrameInfo frameInfo;

    public InputRequest(Image image, FrameInfo frameInfo) {
        this.image = image;
        this.frameInfo = frameInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof InputRequest)) {
                return false;
            }
            InputRequest inputRequest = (InputRequest) obj;
            // Images match only when they are the same object, while frame info is compared with
            // equals. Both fields must be non-null for equals and hashCode to work.
            if (this.image != inputRequest.image || !this.frameInfo.equals(inputRequest.frameInfo)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, an image hash of 2 and a frame info hash of 5 give 5 + 2*31 = 67.
        return this.frameInfo.hashCode() + (this.image.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "InputRequest(image=" + this.image + ", frameInfo=" + this.frameInfo + ")";
    }
}
