package cache.policy;

/**
 * What a ResponseParser makes of a response.
 */
public class ParsedResponse {
}
