package com.sytenix.mapping.view

import com.sytenix.internal.convertToPublic
import com.sytenix.internal.jni.CoreLayerViewState
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * The state of a Layer or FeatureCollectionTable in a GeoView.
 */
public class LayerViewState internal constructor(
  internal val coreLayerViewState: CoreLayerViewState
) {
  /**
   * Caches the converted error after the first non-null read. Once cached, later reads return that
   * object without consulting the core. A null result leaves the cache empty, so each read asks
   * the core again.
   */
  private var _error: Throwable? = null

  /**
   * The error that occurred in the layer view.
   *
   * This will be `null` unless status is Error.
   */
  public val error: Throwable?
    get() = _error ?: coreLayerViewState.error?.convertToPublic().also {
      _error = it
    }

  /**
   * The status of the Layer in the GeoView. Can be multiple values.
   */
  public val status: Set<LayerViewStatus>
    get() = LayerViewStatus.Factory.convertToPublic(coreLayerViewState.status)

  public object Factory : WrappingFactory<CoreLayerViewState, LayerViewState>(
    creator = ::LayerViewState
  )
}
