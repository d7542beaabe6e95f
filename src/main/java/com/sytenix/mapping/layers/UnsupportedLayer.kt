package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreUnsupportedLayer
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A class to represent Web Map layers in the map that are not currently supported by the Maps SDK.
 */
public class UnsupportedLayer internal constructor(
  internal val coreUnsupportedLayer: CoreUnsupportedLayer,
  addToCache: Boolean
) : Layer(coreUnsupportedLayer) {

  /**
   * This wrapper is registered against its core layer only when addToCache is set. Only then do
   * later conversions of that core layer reuse this instance.
   */
  init {
    if (addToCache) {
      Factory.cache(coreUnsupportedLayer, this)
    }
  }

  /**
   * Creates a copy of this [UnsupportedLayer].
   */
  override fun clone(): UnsupportedLayer =
    Factory.convertToPublic(coreUnsupportedLayer.clone() as CoreUnsupportedLayer)!!

  public companion object Factory : WrapperCachingFactory<CoreUnsupportedLayer, UnsupportedLayer>(::UnsupportedLayer)
}
