/*
 * Single-method contract turning a request and its JSON response into a ParsedResponse.
 */
package cache.policy;

import vendor.sdk.core.platform.services.common.CacheRequest;

import org.json.JSONObject;

public interface ResponseParser {
    ParsedResponse parse(CacheRequest request, JSONObject response);
}
