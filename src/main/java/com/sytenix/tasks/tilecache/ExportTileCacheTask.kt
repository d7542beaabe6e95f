package com.sytenix.tasks.tilecache

import com.sytenix.ApiKeyResource
import com.sytenix.ApiKeyResourceImpl
import com.sytenix.Loadable
import com.sytenix.LoadableImplWithCore
import com.sytenix.arcgisservices.ArcGISMapServiceInfo
import com.sytenix.geometry.Geometry
import com.sytenix.internal.CoreTaskWrapper
import com.sytenix.internal.jni.CoreExportTileCacheTask
import com.sytenix.internal.wrapping.WrappingFactory

import java.util.concurrent.CancellationException

/**
 * A task for generating tile cache from [ArcGISMapImageLayer].
 */
public class ExportTileCacheTask internal constructor(
    internal val coreExportTileCacheTask: CoreExportTileCacheTask
) : ApiKeyResource by ApiKeyResourceImpl(coreExportTileCacheTask),
    Loadable by LoadableImplWithCore(coreExportTileCacheTask) {

    /**
     * Constructs an [ExportTileCacheTask] with an [ArcGISMapImageLayer] as a url.
     *
     * Example url: &&www.example.com/arcgis/rest/services/MapServer&&
     */
    public constructor(url: String) : this(CoreExportTileCacheTask(url))

    /**
     * The [ArcGISMapServiceInfo] for the `ExportTileCacheTask`.
     */
    private var _mapServiceInfo: ArcGISMapServiceInfo? = null
    /**
     * The first non-null value is kept in _mapServiceInfo and reused. A null result is not
     * remembered, so the core task is queried again on the next read, for example once loading has
     * finished.
     */
    public val mapServiceInfo: ArcGISMapServiceInfo?
        get() = _mapServiceInfo ?: ArcGISMapServiceInfo.Factory.convertToPublic(
            coreExportTileCacheTask.getMapServiceInfo()
        ).also { _mapServiceInfo = it }

    /**
     * The URL of the `ExportTileCacheTask`.
     *
     * e.g. "https://www.example.com/arcgis/rest/services/MapServer"
     */
    public val url: String
        get() = coreExportTileCacheTask.getURL()

    /**
     * Creates the default [ExportTileCacheParameters] object.
     *
     * Retrieves a list of levels of detail from [MapServiceCacheInfo] which fall
     * within the given range (i.e. `minScale`, `maxScale`) of scales.
     * The export area is the same as the geometry passed in as the `areaOfInterest` parameter.
     *
     * @param areaOfInterest the geometry used as a boundary on the requested tiles
     * @param minScale the minimum scale to cache.
     * @param maxScale the maximum scale to cache.
     * @return A [Result] object wrapping [ExportTileCacheParameters] when success.
     * Failure messages are available for failed results.
     */
    public suspend fun createDefaultExportTileCacheParameters(
        areaOfInterest: Geometry,
        minScale: Double,
        maxScale: Double
    ): Result<ExportTileCacheParameters> = runCatching {
        // Both `!!` calls turn a null from the core into a NullPointerException. runCatching
        // catches it, so the caller gets a failed Result instead of a crash. The await lambda
        // converts the core element into public parameters once the async call completes.
        CoreTaskWrapper.Factory.convertToPublic(
            coreExportTileCacheTask.createDefaultExportTileCacheParametersAsync(
                areaOfInterest.coreGeometry, minScale, maxScale
            )
        )!!.await { coreElement ->
            ExportTileCacheParameters.Factory.convertToPublic(
                coreElement.valueAsExportTileCacheParameters
            )!!
        }
    }.also { result ->
        // Cancellation is rethrown rather than returned as a failed result
        val exception = result.exceptionOrNull()
        // runCatching also catches CancellationException. Returning it as a failure would let the
        // caller go on as if cancellation had not happened, which breaks structured coroutine
        // cancellation.
        if (exception is CancellationException) throw exception
    }

    /**
     * Creates an [EstimateTileCacheSizeJob] from the specified [ExportTileCacheParameters] to determine
     * the stored tile cache size and time it will take to download a tile cache.
     */
    public fun createEstimateTileCacheSizeJob(
        parameters: ExportTileCacheParameters
    ): EstimateTileCacheSizeJob = EstimateTileCacheSizeJob.Factory.convertToPublic(
        coreExportTileCacheTask.estimateTileCacheSize(parameters.coreExportTileCacheParameters)
    )!!

    /**
     * Creates an [ExportTileCacheJob] for a tile cache, using the given parameters and
     * destination directory and filename. The final extension of the filename must
     * be .tpk or .tpkx.
     *
     * @param downloadFilePath the file path for the output tpk or tpkx file.
     *
     * Example file path: "Rexford2018.tpk"
     *                    "/storage/emulated/0/india.tpkx".
     */
    public fun createExportTileCacheJob(
        parameters: ExportTileCacheParameters, downloadFilePath: String
    ): ExportTileCacheJob = ExportTileCacheJob.Factory.convertToPublic(
        coreExportTileCacheTask.exportTileCache(parameters.coreExportTileCacheParameters, downloadFilePath)
    )!!

    /**
     * Builds a public ExportTileCacheTask around an existing core task, using the internal
     * constructor. The public String constructor instead creates the core task from a URL.
     */
    internal object Factory :
        WrappingFactory<CoreExportTileCacheTask, ExportTileCacheTask>({ ExportTileCacheTask(it) })
}
