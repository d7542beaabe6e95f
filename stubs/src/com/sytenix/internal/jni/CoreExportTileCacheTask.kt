// Stand-in for the missing SDK's native runtime: tile cache export needs the tile service, which is not served from local data; loading fails.
package com.sytenix.internal.jni

import java.io.IOException

public class CoreExportTileCacheTask(private val url: String) : CoreLoadable, CoreAPIKeyResource {
    private var apiKey: String = ""

    override fun getApiKey(): String = apiKey
    override fun setApiKey(apiKey: String?) { this.apiKey = apiKey.orEmpty() }

    /** No tile service is reached by this stand-in, so exporting is not possible. */
    override fun loadWork() {
        throw IOException("The tile service is not available offline: $url")
    }

    public fun getURL(): String = url

    public fun getMapServiceInfo(): CoreArcGISMapServiceInfo? = null

    public fun createDefaultExportTileCacheParametersAsync(areaOfInterest: CoreGeometry, minScale: Double, maxScale: Double): CoreTask =
        CoreTask { CoreElement(CoreExportTileCacheParameters().also { it.areaOfInterest = areaOfInterest }) }

    public fun estimateTileCacheSize(parameters: CoreExportTileCacheParameters): CoreEstimateTileCacheSizeJob =
        CoreEstimateTileCacheSizeJob(url)

    public fun exportTileCache(parameters: CoreExportTileCacheParameters, downloadFilePath: String): CoreExportTileCacheJob =
        CoreExportTileCacheJob(url)
}

public class CoreExportTileCacheParameters {
    public var areaOfInterest: CoreGeometry? = null
    public var compressionQuality: Float = 75f
    public val levelIds: JvmCoreVector = JvmCoreVector(CoreElementType.INT32)

    public fun clone(): CoreExportTileCacheParameters = CoreExportTileCacheParameters().also {
        it.areaOfInterest = areaOfInterest
        it.compressionQuality = compressionQuality
        levelIds.values.forEach { v -> it.levelIds.add(CoreElement(v)) }
    }
}

public class CoreEstimateTileCacheSizeResult(public val fileSize: Long, public val tileCount: Long)

/** A map service's JSON description. */
public class CoreArcGISMapServiceInfo(public val json: String)
