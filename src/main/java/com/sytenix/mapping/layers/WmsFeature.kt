/*
 * Wraps a native WMS feature as a GeoElement by delegating that interface to GeoElementImpl over
 * the same core object; the companion factory builds wrappers from core instances.
 */
package com.sytenix.mapping.layers

import com.sytenix.internal.jni.CoreElement
import com.sytenix.internal.jni.CoreWMSFeature
import com.sytenix.internal.wrapping.WrappingFactory
import com.sytenix.mapping.GeoElement
import com.sytenix.mapping.GeoElementImpl

/**
 * Represents WMS Feature.
 */
public class WmsFeature internal constructor(
  internal val coreWmsFeature: CoreWMSFeature
) : GeoElement by GeoElementImpl(coreWmsFeature) {

  /**
   * Passes the name straight to the core feature and returns its raw CoreElement, unwrapped, or
   * null.
   */
  internal fun getAttributeValue(attributeName: String): CoreElement? {
    return coreWmsFeature.getAttributeValue(attributeName)
  }

  /**
   * Factory object to create a [WmsFeature].
   */
  public companion object Factory : WrappingFactory<CoreWMSFeature, WmsFeature>(::WmsFeature)
}
