/*
 * Declares the one accessor through which callers get a cache record.
 */
package app.cache.node;

import app.cache.node.data.CacheRecord;

public interface RecordSource {
    CacheRecord getRecord();
}
