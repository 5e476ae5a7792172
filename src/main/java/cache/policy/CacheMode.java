/*
 * Declares three cache-mode constants with no fields or behavior.
 */
package cache.policy;

public enum CacheMode {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION;
}
