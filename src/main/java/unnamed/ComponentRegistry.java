package unnamed;

public abstract class ComponentRegistry {
   /**
    * volatile, so a value written on one thread is seen by every other thread.
    */
   public static volatile SessionState instance;

   // Registers the mapper with the default store when the class is loaded.
   static {
      SessionStateStore store = SessionStateStore.DEFAULT;
      SessionKeyProvider keyProvider = SessionKeyProvider.get();
      Mapper mapper = new Mapper(1);
      store.map.register(keyProvider, new MappedValue(1, mapper));
   }
}
