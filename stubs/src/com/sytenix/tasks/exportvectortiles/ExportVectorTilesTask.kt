// Stand-in for the missing SDK: vector tile export needs the vector tile service, which is not served from local data; loading fails.
package com.sytenix.tasks.exportvectortiles

import com.sytenix.LoadStatus
import com.sytenix.Loadable
import com.sytenix.geometry.Geometry
import com.sytenix.internal.jni.CoreExportVectorTilesJob
import com.sytenix.internal.localdata.LocalLoadable
import com.sytenix.tasks.Job
import com.sytenix.tasks.JobImpl
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.StateFlow

/** Exports the vector tiles of an area of the service at [url] into a vector tile package. */
public class ExportVectorTilesTask(public val url: String) : Loadable {

    /** The service's vector tile source, once loaded. */
    public var vectorTileSourceInfo: VectorTileSourceInfo? = null
        private set

    /** No vector tile service is reached by this stand-in, so exporting is not possible. */
    private val loader = LocalLoadable { throw IOException("The vector tile service is not available offline: $url") }

    override val loadStatus: StateFlow<LoadStatus> get() = loader.loadStatus
    override suspend fun load(): Result<Unit> = loader.load()
    override suspend fun retryLoad(): Result<Unit> = loader.retryLoad()
    override fun cancelLoad(): Unit = loader.cancelLoad()

    public suspend fun createDefaultExportVectorTilesParameters(
        areaOfInterest: Geometry,
        maxScale: Double
    ): Result<ExportVectorTilesParameters> = runCatching {
        load().getOrThrow()
        ExportVectorTilesParameters().also { it.areaOfInterest = areaOfInterest }
    }.onFailure { if (it is CancellationException) throw it }

    public fun createExportVectorTilesJob(parameters: ExportVectorTilesParameters, vectorTileCachePath: String): ExportVectorTilesJob =
        ExportVectorTilesJob(CoreExportVectorTilesJob(url))
}

/** The scales of a vector tile source. */
public class VectorTileSourceInfo internal constructor(public val minScale: Double, public val maxScale: Double)

/** What to export: the area and the deepest level. */
public class ExportVectorTilesParameters {
    public var areaOfInterest: Geometry? = null
    public var maxLevel: Int = 0
}

/** The job exporting vector tiles. */
public class ExportVectorTilesJob internal constructor(
    internal val coreExportVectorTilesJob: CoreExportVectorTilesJob
) : Job by JobImpl(coreExportVectorTilesJob, result = { null })
