package unnamed;

import com.auth0.android.Auth0;

import java.util.HashMap;

/**
 * Pairs a lookup request with its entries map. Both fields are mutable and unset until assigned.
 */
public final class LookupCache {
   public Auth0 request;
   public HashMap entries;
}
