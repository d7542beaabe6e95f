// Stand-in for the missing SDK's native runtime: the work of task jobs. Tile and vector tile export need their services, which are not served from local data, so these jobs fail.
package com.sytenix.internal.jni

import java.io.IOException

public abstract class CoreJob(protected val url: String) {
    /** Does the job's work; throws on failure. */
    public abstract fun run()

    public fun toJSON(): String = """{"url":"$url"}"""

    public companion object {
        /** Jobs are not stored by this stand-in. */
        @JvmStatic
        public fun fromJSON(json: String): CoreJob = throw UnsupportedOperationException("Jobs are not stored")
    }
}

/** Exports a tile cache: needs the tile service. */
public class CoreExportTileCacheJob(url: String) : CoreJob(url) {
    public val result: String? = null
    override fun run(): Unit = throw IOException("The tile service is not available offline: $url")
}

/** Estimates a tile cache's size: needs the tile service. */
public class CoreEstimateTileCacheSizeJob(url: String) : CoreJob(url) {
    public val result: CoreEstimateTileCacheSizeResult? = null
    override fun run(): Unit = throw IOException("The tile service is not available offline: $url")
}

/** Exports vector tiles: needs the vector tile service. */
public class CoreExportVectorTilesJob(url: String) : CoreJob(url) {
    override fun run(): Unit = throw IOException("The vector tile service is not available offline: $url")
}
