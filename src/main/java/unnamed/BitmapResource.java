/*
 * Wraps either a raw Bitmap (type 0) or a BitmapDrawable built over another holder (type 1) behind
 * one holder interface, and each method switches on type. For type 0, value is the bitmap and
 * delegate is the BitmapStore that reset hands it back to. For type 1, value is the Resources and
 * delegate is the wrapped holder, which receives the size, initialize and reset calls.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapResource implements ItemHolder, InitializableResource {
   public final int type;
   public final Object value;
   public final Object delegate;

   public BitmapResource(Resources resources, ItemHolder resource) {
      this.type = 1;
      IntentFactory.checkNotNull(resources, "Argument must not be null");
      this.value = resources;
      IntentFactory.checkNotNull(resource, "Argument must not be null");
      this.delegate = resource;
   }

   public BitmapResource(BitmapStore store, Bitmap bitmap) {
      this.type = 0;
      IntentFactory.checkNotNull(bitmap, "Bitmap must not be null");
      this.value = bitmap;
      this.delegate = store;
   }

   /**
    * Returns null instead of throwing when bitmap is null, so a possibly absent bitmap can be
    * passed straight in; the constructor itself rejects null.
    */
   public static BitmapResource obtain(BitmapStore store, Bitmap bitmap) {
      BitmapResource resource;
      if (bitmap == null) {
         resource = null;
      } else {
         resource = new BitmapResource(store, bitmap);
      }

      return resource;
   }

   @Override
   public Class getElementClass() {
      switch(this.type) {
      case 0:
         return Bitmap.class;
      default:
         return BitmapDrawable.class;
      }
   }

   @Override
   public Object get() {
      switch(this.type) {
      case 0:
         return (Bitmap)this.value;
      default:
         // A new BitmapDrawable is built on every call over the delegate's current bitmap, so
         // repeated calls give distinct drawables sharing one bitmap.
         return new BitmapDrawable((Resources)this.value, (Bitmap)((ItemHolder)this.delegate).get());
      }
   }

   @Override
   public int getSize() {
      switch(this.type) {
      case 0:
         // Type 0 reports the bitmap's allocation size as computed by the helper; type 1 reports
         // the wrapped holder's size.
         return SqlQuery.getBitmapAllocationSize((Bitmap)this.value);
      default:
         return ((ItemHolder)this.delegate).getSize();
      }
   }

   @Override
   public void initialize() {
      switch(this.type) {
      case 0:
         ((Bitmap)this.value).prepareToDraw();
         break;
      default:
         ItemHolder resource = (ItemHolder)this.delegate;
         // Forwards only when the wrapped holder also supports initialization; other holders are
         // left alone.
         if (resource instanceof InitializableResource) {
            ((InitializableResource)resource).initialize();
         }
      }

   }

   @Override
   public void reset() {
      switch(this.type) {
      // Type 0 returns the bitmap to its store through put; type 1 resets the wrapped holder
      // instead.
      case 0:
         ((BitmapStore)this.delegate).put((Bitmap)this.value);
         break;
      default:
         ((ItemHolder)this.delegate).reset();
      }

   }
}
