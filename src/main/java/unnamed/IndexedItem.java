/*
 * Pairs a media item source with its integer position.
 */
package unnamed;

public final class IndexedItem {
   public final int index;
   public final MediaItemSource item;

   public IndexedItem(int index, MediaItemSource item) {
      this.index = index;
      this.item = item;
   }
}
