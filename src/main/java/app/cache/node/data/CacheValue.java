/*
 * Immutable key, value and expiry triple, with all three fields set once in the constructor.
 */
package app.cache.node.data;

public class CacheValue {
    public final String key;
    public final String value;
    public final long expiry;

    public CacheValue(String key, String value, long expiry) {
        this.key = key;
        this.value = value;
        this.expiry = expiry;
    }
}
