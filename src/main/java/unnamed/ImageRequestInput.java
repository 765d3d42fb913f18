/*
 * Key pairing an image loader, a request and a delegate that decides request equality. Equality
 * needs the same loader instance, equal delegates, then the delegate's modelsEqual on both
 * requests. hashCode uses the delegate's modelHashCode for the request so it matches that
 * equality: ((loader hash * 31) + delegate hash) * 31 + model hash.
 */
package unnamed;

public final class ImageRequestInput {
    public final ImageLoaderInstance imageLoader;
    public final RequestModel request;
    public final ModelEqualityDelegate modelEqualityDelegate;

    public ImageRequestInput(ImageLoaderInstance imageLoader, RequestModel request, ModelEqualityDelegate modelEqualityDelegate) {
        this.imageLoader = imageLoader;
        this.request = request;
        this.modelEqualityDelegate = modelEqualityDelegate;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ImageRequestInput) {
                ImageRequestInput imageRequestInput = (ImageRequestInput) obj;
                // The loader is compared by identity (==), not by equals().
                if (this.imageLoader == imageRequestInput.imageLoader && StringUtils.areEqual(this.modelEqualityDelegate, imageRequestInput.modelEqualityDelegate) && this.modelEqualityDelegate.modelsEqual(this.request, imageRequestInput.request)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.modelEqualityDelegate.modelHashCode(this.request) + ((this.modelEqualityDelegate.hashCode() + (this.imageLoader.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Input(imageLoader=" + this.imageLoader + ", request=" + this.request + ", modelEqualityDelegate=" + this.modelEqualityDelegate + ")";
    }
}
