/*
 * Image request that reports its own width and height, taken from the given size or from the
 * wrapped image when size is null, and returns the frame info it was created with.
 */
package unnamed;

import android.util.Size;

public final class ResizedImageRequest extends ImageRequest {
   public final Object lock = new Object();
   public final int width;
   public final int height;
   public final FrameInfo source;

   public ResizedImageRequest(ImageFrame image, Size size, FrameInfo source) {
      super(image);
      if (size == null) {
         this.width = this.image.getWidth();
         this.height = this.image.getHeight();
      } else {
         this.width = size.getWidth();
         this.height = size.getHeight();
      }

      this.source = source;
   }

   @Override
   public FrameInfo getFrameInfo() {
      return this.source;
   }

   @Override
   public int getHeight() {
      return this.height;
   }

   @Override
   public int getWidth() {
      return this.width;
   }
}
