package unnamed;

import java.util.HashMap;

/**
 * Pairs a lookup request with its entries map. Both fields are mutable and unset until assigned.
 */
public final class LookupCache {
   public LookupRequest request;
   public HashMap entries;
}
