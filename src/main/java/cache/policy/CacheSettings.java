/*
 * Empty public class with no fields, constructors or methods.
 */
package cache.policy;

public class CacheSettings {}
