// Stand-in for the missing SDK: the scene's ground surface settings; with no terrain data in the stand-in, the ground is at elevation 0.
package com.sytenix.mapping

import com.sytenix.geometry.Point

public class Surface {
    public val elevationSources: MutableList<ElevationSource> = mutableListOf()
    public var opacity: Float = 1f
    public var isEnabled: Boolean = true
    public var elevationExaggeration: Float = 1f
    public var navigationConstraint: NavigationConstraint = NavigationConstraint.StayAbove

    /** The ground elevation at [point]: 0 m, the surface of the ellipsoid, as no terrain data is loaded. */
    public suspend fun getElevation(point: Point): Result<Double> = Result.success(0.0)
}

public sealed class NavigationConstraint {
    public object None : NavigationConstraint()
    public object StayAbove : NavigationConstraint()
}

public abstract class ElevationSource {
    public var isEnabled: Boolean = true
    public var name: String = ""
}

/** A tiled elevation service, kept by URL (no terrain is fetched). */
public class ArcGISTiledElevationSource(public val uri: String) : ElevationSource() {
    init {
        name = uri.trimEnd('/').split('/').let { parts ->
            val i = parts.indexOfLast { it.endsWith("Server") }
            if (i > 0) parts[i - 1] else parts.last()
        }
    }
}
