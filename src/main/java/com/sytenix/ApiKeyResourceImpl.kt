/*
 * Adapts a native key resource to ApiKeyResource, converting its raw string to and from ApiKey on
 * every read and write.
 */
package com.sytenix

import com.sytenix.internal.jni.CoreAPIKeyResource

/**
 * An [ApiKeyResource] backed by a [CoreAPIKeyResource].
 */
internal class ApiKeyResourceImpl(
    internal val coreApiKeyResource: CoreAPIKeyResource
) : ApiKeyResource {

    /**
     * An empty native string reads back as null, because ApiKey.create rejects empty input.
     */
    override var apiKey: ApiKey?
        get() = ApiKey.create(coreApiKeyResource.apiKey)
        set(value) {
            coreApiKeyResource.apiKey = value?.coreApiKey
        }
}
