/*
 * Holds a list of media items and, once at construction, splits it into image items and everything
 * else; equality, hashing and toString use only the full list.
 */
package unnamed;

import io.intercom.android.sdk.m5.conversation.media.data.MediaKind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Content2 implements ContentSource {
   public final List items;
   public final ArrayList imageItems;
   public final List nonImageItems;

   public Content2(List items) {
      // Fails fast with NullPointerException on a null list.
      items.getClass();
      this.items = items;
      ArrayList images = new ArrayList();
      Iterator iterator = items.iterator();

      // Keeps image items, except SVG images.
      while(iterator.hasNext()) {
         Object next = iterator.next();
         MediaItem2 item = (MediaItem2)next;
         // Mime parameters after ';' are dropped and the rest is trimmed and compared ignoring
         // case, so "image/SVG+xml; charset=utf-8" is left out of the images.
         if (item.kind == MediaKind.IMAGE && !TextMatching.textEquals(StringEmptyChecks.trim(StringEmptyChecks.substringBefore(item.metadata.mimeType, ';')).toString(), "image/svg+xml", true)) {
            images.add(next);
         }
      }

      this.imageItems = images;
      // Subtracts by set membership, so every item equal to an image item is removed from the
      // non-image list, duplicates included.
      this.nonImageItems = CollectionUtilsKt.minus(this.items, (Iterable)CollectionUtilsKt.toSet(images));
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Content2)) {
         return false;
      } else {
         Content2 content = (Content2)other;
         return StringUtils.areEqual(this.items, content.items);
      }
   }

   @Override
   public int hashCode() {
      return this.items.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("Content(items=");
      return MessageFormatter.appendAndClose(builder, this.items, ')');
   }
}
