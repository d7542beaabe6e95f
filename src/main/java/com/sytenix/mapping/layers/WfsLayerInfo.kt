package com.sytenix.mapping.layers

import com.sytenix.geometry.Envelope
import com.sytenix.geometry.SpatialReference
import com.sytenix.internal.collections.convertToPublic
import com.sytenix.internal.jni.CoreWFSLayerInfo
import com.sytenix.internal.wrapping.WrapperCachingFactory

/**
 * Information about a layer of a WFS service.
 */
public class WfsLayerInfo internal constructor(
  internal val coreWfsLayerInfo: CoreWFSLayerInfo,
  addToCache: Boolean
) {
  /**
   * The description for this layer.
   */
  public val description: String get() = coreWfsLayerInfo.description

  /**
   * The extent of this WFS layer.
   */
  public val extent: Envelope get() = _extent ?: Envelope.Factory.convertToPublic(coreWfsLayerInfo.extent)
    .also { _extent = it }

  /**
   * Filled on the first read of extent and never cleared, so every later read returns the same
   * Envelope instance.
   */
  private var _extent: Envelope? = null

  /**
   * The keywords for this layer.
   */
  public val keywords: List<String> get() = coreWfsLayerInfo.keywords.convertToPublic()

  /**
    * The name of this layer.
   */
  public val name: String get() = coreWfsLayerInfo.name

  /**
   * The spatial references this layer supports.
   */
  public val spatialReferences: List<SpatialReference> get() = coreWfsLayerInfo.spatialReferences.convertToPublic()

  /**
   * The title of this layer.
   */
  public val title: String get() = coreWfsLayerInfo.title

  /**
   * Registers this instance in the factory cache only when addToCache is set. Without that, later
   * conversions of the same core info create a new wrapper.
   */
  init {
    if (addToCache) {
      Factory.cache(coreWfsLayerInfo, this)
    }
  }

  /**
   * Factory object to create a [WfsLayerInfo].
   */
  public companion object Factory : WrapperCachingFactory<CoreWFSLayerInfo, WfsLayerInfo>(::WfsLayerInfo)
}
