package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreUnknownLayer
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * A class to represent layers in the map that are not currently supported by the Maps SDK.
 */
public class UnknownLayer internal constructor(
  internal val coreUnknownLayer: CoreUnknownLayer,
  addToCache: Boolean
) : Layer(coreUnknownLayer) {

  /**
   * Registering this wrapper against its core layer means later conversions of that same core
   * layer return this instance rather than a new one.
   */
  init {
    if (addToCache) {
      Factory.cache(coreUnknownLayer, this)
    }
  }

  /**
   * Creates a copy of this [UnknownLayer].
   */
  override fun clone(): UnknownLayer = Factory.convertToPublic(coreUnknownLayer.clone() as CoreUnknownLayer)!!

  /**
   * Factory object to create a [UnknownLayer].
   */
  public companion object Factory : WrapperCachingFactory<CoreUnknownLayer, UnknownLayer>(::UnknownLayer)
}
