package com.sytenix.http.internal

import com.sytenix.httpcore.ArcGISHttpClient

import java.io.File

import okhttp3.Cache

/**
 * Defines a [Cache] for [String] references and [ByteArray] stream values. The cached values
 * are stored on disk in a particular [directory] with a [maxSize] bounded size.
 *
 * On Android, the given [directory] will usually be a sub-directory of the application's cache
 * directory created by calling [context.getCacheDir]. A new instance of this class should always
 * reference the same `cache` directory to be operational. Note that it is not threadsafe to use
 * the same `cache` directory with multiple Cache instances at a given time.
 *
 * @param directory the location of the cache.
 * @param maxSize the maximum number of bytes for the cache.
 */
internal class CacheImpl(
    directory: File,
    maxSize: Long
) : ArcGISHttpClient.Cache(
    directory = directory,
    maxSize = maxSize
) {

    // HTTP cache for requesting API calls
    internal val httpCache = Cache(
        directory = directory,
        maxSize = maxSize
    )

    /**
     * Property initializers run before this block, so the OkHttp cache is already built when a
     * zero or negative size throws IllegalArgumentException.
     */
    init {
        require(maxSize > 0) { "Cache size must be greater than 0." }
    }

    /**
     * Removes every entry from the OkHttp disk cache in the shared directory.
     */
    override fun evictAll() {
        httpCache.evictAll()
    }

}
