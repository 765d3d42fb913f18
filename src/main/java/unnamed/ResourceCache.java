/*
 * Abstract base that builds a factory from its data source through FactoryHolder and a
 * CounterState of 16. It creates its u81 provider on the first request and reuses it afterwards;
 * subclasses supply the listed accessors.
 */
package unnamed;

public abstract class ResourceCache {
   public final wl0 dataSource;
   public u81 lazyProvider;
   public final ym4 factory;
   public boolean initialized;


   public ResourceCache(wl0 dataSource) {
      // A null data source fails here with NullPointerException.
      dataSource.getClass();
      this.dataSource = dataSource;
      FactoryHolder holder = new FactoryHolder(dataSource);
      CounterState state = new CounterState(16, holder);
      this.factory = new ym4(state);
   }

   public final PigeonApi getCachedProvider() {
      u81 provider = this.lazyProvider;
      if(provider == null) {
         provider = new u81(this);
         this.lazyProvider = provider;
      }

      return provider;
   }

   public abstract rz0 getLowerBound();

   public abstract c01 getUpperBound();

   public abstract a31 getMetadata();

   public abstract kg getSortKey();

   public abstract c01 getHeader();

   public abstract c01 getFooter();

   public abstract c01 getTrailer();

   public abstract rz0 getPrimaryValue();

   public abstract kg getSecondaryValue();

   public abstract c01 getTertiaryValue();

   public abstract kg getQuaternaryValue();
}
