package com.sytenix.mapping.view

import com.sytenix.geometry.LinearUnit
import com.sytenix.internal.jni.CoreLayerSceneProperties
import com.sytenix.internal.wrapping.WrappingFactory

/**
 * Holds a value that adjusts how a Layer is displayed in a SceneView.
 */
public class LayerSceneProperties(internal val coreLayerSceneProperties: CoreLayerSceneProperties) {
  /**
   * The placement goes into the core constructor, so the core object has it from creation.
   */
  public constructor(surfacePlacement: SurfacePlacement = SurfacePlacement.DrapedBillboarded) :
    this(CoreLayerSceneProperties(surfacePlacement.coreSurfacePlacement))

  /**
   * Flag used to indicate whether or not the Layer has features who's vertical values are
   * relative to the ground or treated as an offset from the ground.
   */
  public var surfacePlacement: SurfacePlacement
    get() = SurfacePlacement.Factory.convertToPublic(coreLayerSceneProperties.surfacePlacement)
    set(value) {
      coreLayerSceneProperties.surfacePlacement = value.coreSurfacePlacement
    }

  /**
   * Caches the public unit after the first read or write, so later reads skip conversion and
   * return the same object. The getter asserts non-null with !!, so a null core unit throws
   * NullPointerException.
   */
  private var _altitudeUnit: LinearUnit? = null

  /**
   * The unit of measure of the layer's altitude offset values.
   */
  internal var altitudeUnit: LinearUnit
    get() = _altitudeUnit ?: LinearUnit.Factory.convertToPublic(coreLayerSceneProperties.altitudeUnit)!!.also {
      _altitudeUnit = it
    }
    set(value) {
      // The cache and the core value are set together so the next read returns the unit just
      // assigned.
      _altitudeUnit = value
      coreLayerSceneProperties.altitudeUnit = value.coreLinearUnit
    }

  /**
   * The offset value of the layer features' z values from the ground or non-z value of their location.
   */
  public var altitudeOffset: Double
    get() = coreLayerSceneProperties.altitudeOffset
    set(value) {
      // Not cached: every read comes straight from the core object.
      coreLayerSceneProperties.altitudeOffset = value
    }

  public object Factory : WrappingFactory<CoreLayerSceneProperties, LayerSceneProperties>(
    creator = ::LayerSceneProperties
  )
}
