/*
 * Stand-in for the crash-reporting SDK's request type, which can't be had here; named by
 * cache.policy.ResponseParser only. Does nothing.
 */
package vendor.sdk.core.platform.services.common;

public class CacheRequest {
}
