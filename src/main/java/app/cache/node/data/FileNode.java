/*
 * Named node that holds a count and an array of entries, each with an offset, label, path, size
 * and flags.
 */
package app.cache.node.data;

public class FileNode {
    public String name;
    public int count;
    public FileEntry[] entries;

    public static final class FileEntry {
        public long offset;
        public String label;
        public String path;
        public long size;
        public int flags;
    }
}
