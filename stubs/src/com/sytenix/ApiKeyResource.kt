// Stand-in for the missing SDK (see README): a resource that can carry its own API key.
package com.sytenix

public interface ApiKeyResource {
    public var apiKey: ApiKey?
}
