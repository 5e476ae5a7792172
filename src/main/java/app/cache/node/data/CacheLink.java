package app.cache.node.data;

/**
 * Part of a CacheRecord; the record only holds a reference to it.
 */
public class CacheLink {
}
