package com.sytenix.navigation

import com.sytenix.data.ArcGISFeatureTable
import com.sytenix.internal.jni.CoreReroutingParameters
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.tasks.networkanalysis.RouteParameters
import com.sytenix.tasks.networkanalysis.RouteTask

/**
 * Arguments for rerouting along the calculated route.
 */
public class ReroutingParameters internal constructor(
  internal val coreReroutingParameters: CoreReroutingParameters
) {

  /**
   * The private instance of the network edge geometries, cached after the first access.
   */
  private var _networkEdgeGeometries: ArcGISFeatureTable? = null

  /**
   * The geometry of the underlying network edges.
   */
  public var networkEdgeGeometries: ArcGISFeatureTable?
    get() = _networkEdgeGeometries
      ?: ArcGISFeatureTable.Factory.convertToPublic(coreReroutingParameters.getNetworkEdgeGeometries())
        .also { _networkEdgeGeometries = it }
    set(value) {
      // The cache is updated together with the core object so the getter returns the instance just
      // set. Setting null clears the cache, so the next read asks the core object again.
      _networkEdgeGeometries = value
      coreReroutingParameters.setNetworkEdgeGeometries(value?.coreArcGISFeatureTable)
    }

  public val routeParameters: RouteParameters
    get() {
      // Cached on first read so repeated reads return the same Kotlin instance. The !! throws if
      // the core object returns no route parameters.
      if (!::_routeParameters.isInitialized) {
        _routeParameters =
          RouteParameters.Factory.convertToPublic(coreReroutingParameters.getRouteParameters())!!
      }
      return _routeParameters
    }

  public val routeTask: RouteTask
    get() {
      if (!::_routeTask.isInitialized) {
        // Cached like routeParameters. The !! throws if the core object returns no route task.
        _routeTask = RouteTask.Factory.convertToPublic(coreReroutingParameters.getRouteTask())!!
      }
      return _routeTask
    }

  /**
   * @param routeTask The route task used to calculate routes.
   * @param routeParameters Route parameters are used to configure a calculation of routes and directions
   * when performing network analysis tasks.
   */
  public constructor(routeTask: RouteTask, routeParameters: RouteParameters) : this(
    CoreReroutingParameters(routeTask.coreRouteTask, routeParameters.coreRouteParameters)
  ) {
    // Seeding the caches makes the getters return the caller's own instances instead of new
    // wrappers.
    this._routeParameters = routeParameters
    this._routeTask = routeTask
  }

  /** Strategy for rerouting along the calculated route. */
  public var strategy: ReroutingStrategy
    get() {
      // Not cached: each read converts the core value again, and the result is one of the
      // singleton objects.
      return ReroutingStrategy.Factory.convertToPublic(coreReroutingParameters.getStrategy())
    }
    set(value) {
      coreReroutingParameters.setStrategy(value.coreReroutingStrategy)
    }


  /** Whether the first stop is visited when rerouting starts. */
  public var visitFirstStopOnStart: Boolean
    get() {
      return coreReroutingParameters.getVisitFirstStopOnStart()
    }
    set(value) {
      coreReroutingParameters.setVisitFirstStopOnStart(value)
    }

  /**
   * The private instance of the route task to use to calculate an updated route.
   * Lazily created and stored to preserve the same kotlin instance for duration of
   * this object's existence.
   */
  private lateinit var _routeTask: RouteTask

  /**
   * The private instance of the route parameters to use to calculate an updated route.
   * Lazily created and stored to preserve the same kotlin instance for duration of
   * this object's existence.
   */
  private lateinit var _routeParameters: RouteParameters

  /**
   * Instances wrapped from an existing core object start with empty caches, filled on first
   * access.
   */
  internal object Factory :
    WrappingFactory<CoreReroutingParameters, ReroutingParameters>(::ReroutingParameters)
}
