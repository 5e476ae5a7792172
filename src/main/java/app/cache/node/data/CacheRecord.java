/*
 * Mutable holder that groups a record's stamp, metadata value, sections, links, tags and root.
 */
package app.cache.node.data;

public class CacheRecord {
    public long stamp;
    public CacheValue meta;
    public FileNode[] sections;
    public CacheLink[] links;
    public CacheTag[] tags;
    public CacheRoot root;
}
